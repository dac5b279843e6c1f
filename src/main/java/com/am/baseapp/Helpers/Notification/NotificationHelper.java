/*
 * Singleton that posts notifications through the system NotificationManager, either as plain title
 * and text or with a picture downloaded by Glide in big-picture style. Both builders use the app
 * icon as the small icon and channel id "1".
 */
package com.am.baseapp.Helpers.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.Glide;

public class NotificationHelper {

    private Context mContext;
    private NotificationManager mNotificationManager;
    private static NotificationHelper mInstance;

    private NotificationHelper()
    {

    }

    private NotificationHelper(Context context)
    {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance(Context context)
    {
     // The context from the first call is kept for the life of the singleton.
     if(mInstance == null)
     {
         mInstance = new NotificationHelper(context);
     }
     return mInstance;
    }

    // send simple notification
    public void buildSimpleNotification(String title, String message)
            throws Exception {

        final Notification notification = new NotificationCompat.Builder(mContext,"1")
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message).build();
        // The fixed id -1 means each new notification replaces the one this helper posted before.
        mNotificationManager.notify(-1, notification);

    }

    // send notification with an image loaded from url
    public void buildImageNotification(String title, String message, String url)
            throws Exception {


        Notification notification;
        // get() blocks the calling thread until Glide has loaded the bitmap, and load failures
        // reach the caller as exceptions.
        final Bitmap picture = Glide.with(mContext).asBitmap().load(url).submit().get();

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(picture);
        notification = new NotificationCompat.Builder(mContext,"1")
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(title)
                .setStyle(bigPictureStyle).build();
        mNotificationManager.notify(-1, notification);

    }
}
