/*
 * Singleton that writes tagged messages to logcat and, optionally, appends them to a text file on
 * external storage. getInstance(context) creates the instance once, init sets the enabled and file
 * flags on it, and both postMessage overloads funnel into logMessage. Nothing is written until
 * init has enabled logging.
 */
package com.am.baseapp.Helpers.Logger;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.am.baseapp.Helpers.Permission.PermissionHelper;
import com.am.baseapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {

    /**
     * Shared instance; getInstance() without a context returns null until getInstance(context) has
     * been called.
     */
    private static Logger mInstance;
    private boolean mLogEnabled;
     private boolean mWithFile;
    private Context mContext;

    private Logger(Context context)
    {
        mContext = context;
    }

    public static Logger getInstance(Context context)
    {
        // Only the first call's context is kept; contexts passed in later calls are ignored.
        if(mInstance == null)
        {
            mInstance = new Logger(context);
        }
        return mInstance;
    }
    public static Logger getInstance()
    {
        return mInstance;
    }

    public Logger init(boolean logEnabled , boolean toFileWriting)
    {
        // Sets the flags on the shared instance, not necessarily on this, and returns it for
        // chaining.
        if(mInstance != null)
        {
            mInstance.mLogEnabled = logEnabled;
            mInstance.mWithFile = toFileWriting;
        }
        return mInstance;
    }

    public void postMessage(Class clazz ,String message,String logType)
    {
        logMessage(clazz.getSimpleName(),message,logType);
    }

    public void postMessage(String clazzName ,String message,String logType)
    {
        logMessage(clazzName,message,logType);
    }


    private void logMessage(String tag,String message,String logType)
    {
        try
        {
            if(mLogEnabled)
            {
                // A logType outside Type matches no case, so nothing goes to logcat, but the file
                // line below is still written.
                switch (logType)
                {
                    case Type.INFORMATION:
                        Log.i(tag,message);
                        break;
                    case Type.VERBOSE:
                        Log.v(tag,message);
                        break;
                    case Type.DEBUG:
                        Log.d(tag,message);
                        break;
                    case Type.ERRORS:
                        Log.e(tag,message);
                        break;
                    case Type.WARNINGS:
                        Log.w(tag,message);
                        break;
                    case Type.WTF:
                        Log.wtf(tag,message);
                        break;
                }
                // File output needs both the flag and the write-storage permission; without the
                // permission the message only reaches logcat.
                if(mWithFile && PermissionHelper.checkForPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // The folder name comes from the Logger string resource, and mkdir creates
                    // just that one level under the storage root.
                    File directory = new File(Environment.getExternalStorageDirectory(), mContext.getResources().getString(R.string.Logger));
                    if(!directory.exists())
                    {
                        directory.mkdir();
                    }
                    File file = new File(directory,"LogFile.txt");
                    if(!file.exists())
                    {
                        file.createNewFile();
                    }
                    Calendar calendar = Calendar.getInstance();
                    System.out.println("Current time => " + calendar.getTime());
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss");
                    String formattedDate = df.format(calendar.getTime());

                    // The file is opened in append mode, so each call adds one line, for example
                    // debug/#<date>#/Main::hi for tag Main and message hi.
                    OutputStreamWriter outputStreamWriter  = new OutputStreamWriter(new FileOutputStream(file,true));
                    outputStreamWriter.write(String.format("%s/#%s#/%s::%s \n\r",logType,formattedDate,tag,message));
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a null logType in the switch or an I/O error, is swallowed
            // here and reported to logcat under LOGGER.
            if(mLogEnabled) {
                Log.e("LOGGER", String.valueOf(ex.getMessage()));
            }
        }
    }

    public static class Type
    {
        public static final String INFORMATION = "information";
        public static final String VERBOSE = "verbose";
        public static final String DEBUG = "debug";
        public static final String ERRORS = "errors";
        public static final String WARNINGS = "warnings";
        public static final String WTF = "wtf";
    }
}
