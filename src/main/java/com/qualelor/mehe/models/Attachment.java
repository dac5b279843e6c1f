/*
 * Holds an attachment's name, URL and date, which Gson maps from the JSON keys Name, Url and Date,
 * and can open the URL with an ACTION_VIEW intent. Two private helpers do more. One copies a
 * response body into a file under external storage, named after the last path segment of the URL.
 * The other opens a URL with a MIME type chosen from the extension it contains. Errors in
 * openAttachment and in the file copy are logged to the errors channel instead of being thrown.
 */
package com.qualelor.mehe.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.am.baseapp.Helpers.Logger.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import okhttp3.ResponseBody;

public class Attachment implements Serializable {

    @SerializedName("Name")
    @Expose
    private String mName;

    @SerializedName("Url")
    @Expose
    private String mUrl;

    @SerializedName("Date")
    @Expose
    private String mDate;

    public Attachment() {
    }

    public Attachment(String name, String url) {

        this.mName = name;
        this.mUrl = url;
    }

    public Attachment(String name, String url, String date) {

        this.mName = name;
        this.mUrl = url;
        this.mDate = date;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

    public void openAttachment(Context context) {

        try {

            // The system picks whichever app handles the URL; if none does, or the URL is null,
            // the exception is logged and nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    private void openFile(Context context, final File file) {

        Uri uri = Uri.parse(getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Tests use contains on the whole URL and the first match wins, so ".docx" matches the
        // ".doc" test and report.pdf.txt is typed as a PDF.
        if (getUrl().contains(".doc") || getUrl().contains(".docx"))
            intent.setDataAndType(uri, "application/msword");
        else if (getUrl().contains(".pdf"))
            intent.setDataAndType(uri, "application/pdf");
        else if (getUrl().contains(".ppt") || getUrl().contains(".pptx"))
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        else if (getUrl().contains(".xls") || getUrl().contains(".xlsx"))
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        else if (getUrl().contains(".zip") || getUrl().contains(".rar"))
            intent.setDataAndType(uri, "application/x-wav");
        else if (getUrl().contains(".rtf"))
            intent.setDataAndType(uri, "application/rtf");
        else if (getUrl().contains(".wav") || getUrl().contains(".mp3"))
            intent.setDataAndType(uri, "audio/x-wav");
        else if (getUrl().contains(".gif"))
            intent.setDataAndType(uri, "image/gif");
        else if (getUrl().contains(".jpg") || getUrl().contains(".jpeg") || getUrl().contains(".png"))
            intent.setDataAndType(uri, "image/jpeg");
        else if (getUrl().contains(".txt"))
            intent.setDataAndType(uri, "text/plain");
        else if (getUrl().contains(".3gp") || getUrl().contains(".mpg") || getUrl().contains(".mpeg") || getUrl()
                .contains(".mpe") || getUrl().contains(".mp4") || getUrl().contains(".avi"))
            intent.setDataAndType(uri, "video/*");
        else
            intent.setDataAndType(uri, "*/*");

        // NEW_TASK allows the intent to start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private File writeResponseBodyToDisk(ResponseBody body, String url) {

        try {

            File downloadDirectory = new File(Environment.getExternalStorageDirectory(), "MEHE");

            if (!downloadDirectory.exists())
                downloadDirectory.mkdir();

            // The file name is the text after the last slash, so .../docs/a.pdf is saved as a.pdf,
            // and FileOutputStream overwrites any existing file with that name.
            String[] tmpUrl = url.split("/");

            File file = new File(downloadDirectory, tmpUrl[tmpUrl.length - 1]);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                // Copies in 4 KB chunks until read returns -1 at the end of the stream, writing
                // only the bytes actually read.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {

                    int read = inputStream.read(fileReader);

                    if (read == -1)
                        break;

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return file;

            } catch (Exception e) {
                Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                return null;
            } finally {

                // If closing fails, the exception escapes to the outer catch, which logs it and
                // returns null even after a successful copy.
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            }

        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
            return null;
        }
    }
}
