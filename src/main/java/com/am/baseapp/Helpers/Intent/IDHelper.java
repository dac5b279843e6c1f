package com.am.baseapp.Helpers.Intent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class IDHelper {

    /**
     * Implementation of this helper by singleton
     */
    private static IDHelper mInstance;

    /**
     * Extra key under which the file uri is put into the created intent.
     */
    public static final String FILE_URI = "FILE_URI";

    private PackageManager mPackageManager;

    /**
     * Returns the singleton instance, creating it on the first call.
     * @param packageManager the manager from activity
     * @return the created helper
     */
    public static IDHelper getInstance(PackageManager packageManager)
    {
        // Only the first call's package manager is kept. Arguments to later calls are ignored.
        if(mInstance  == null)
        {
            mInstance = new IDHelper(packageManager);
        }
        return mInstance;
    }

    /**
     * Private constructor for singleton
     * @param packageManager the manager from activity
     */
    private IDHelper(PackageManager packageManager)
    {
        mPackageManager = packageManager;
    }

    /**
     * Creates for every document type the right intent from it and opens the file with it.
     * If the app for the document type is not installed, an intent to its store page is returned.
     * @param file to be opened.
     * @param type to be opened from the file.
     * @param createChooser whether the view intent is wrapped in a chooser.
     * @return the intent for the activity .
     */
    public Intent createDocumentIntent(File file, String type ,boolean createChooser)
    {
        Intent intent;
        String[] packageValue = null;
        // type must not be null, since a switch on a null String throws NullPointerException. Each
        // market constant is "package;store uri": index 0 is checked for installation, and index 1
        // is opened when it is missing. Types without a case, such as TEXT_PLAIN, leave
        // packageValue null and always get the view intent.
        switch(type)
        {
            case Type.MS_WORD:
                packageValue = PackageMarket.MS_WORD.split(";");
                break;
            case Type.MS_EXCEL:
                packageValue = PackageMarket.MS_EXCEL.split(";");
                break;
            case Type.MS_POWERPOINT:
                packageValue = PackageMarket.MS_POWERPOINT.split(";");
                break;
        }
        if(packageValue == null || isPackageInstalled(packageValue[0]))
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(FILE_URI, Uri.fromFile(file));
            if(createChooser) {
                // Once wrapped, the returned intent is the chooser, with the view intent carried
                // inside it.
                intent = Intent.createChooser(intent, "");
            }
        }
        else
        {
            // Points to the store page of the missing app. The file is not attached.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(packageValue[1]));
        }
        return intent;
    }

    /**
     * Verifies if some package installed.
     * @param packageName the name of the package
     * @return state of the package.
     */
    public boolean isPackageInstalled(String packageName)
    {
        // Any failure of the lookup, not only an unknown package, counts as not installed.
        boolean found = true;
        try
        {
            mPackageManager.getPackageInfo(packageName,0);
        }
        catch (Exception ex)
        {
            found = false;
        }
        return found;
    }

    /**
     * Internal class for the market place intents from store.
     */
    public class PackageMarket
    {
        public static final String MS_WORD = "com.microsoft.office.word;market://details?id=com.microsoft.office.word";
        public static final String MS_EXCEL = "com.microsoft.office.excel;market://details?id=com.microsoft.office.excel";
        public static final String MS_POWERPOINT = "com.microsoft.office.powerpoint;market://details?id=com.microsoft.office.powerpoint";
    }

    /**
     * Class for the types of documents to open
     */
    public  class Type
    {
        public static final String MS_WORD = "application/msword";
        public static final String MS_EXCEL = "application/vnd.ms-excel";
        public static final String MS_POWERPOINT = "application/vnd.ms-powerpoint";
        public static final String TEXT_PLAIN = "text/plain";
    }
}
