/*
 * Room database holding the notifications and categories tables at schema version 3, kept as a
 * process-wide singleton. The Context overload builds it once; the no-argument overload returns
 * that instance, or null if no build has happened yet. Queries are allowed on the main thread.
 */
package com.qualelor.mehe;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.qualelor.mehe.models.category.Category;
import com.qualelor.mehe.models.category.CategoryDao;
import com.qualelor.mehe.models.notification.Notification;
import com.qualelor.mehe.models.notification.NotificationDao;

@Database(entities = {Notification.class, Category.class}, version = 3)
public abstract class MEHEDatabase extends RoomDatabase
{
    public abstract NotificationDao notificationDao();
    public abstract CategoryDao categoryDao();

    private static MEHEDatabase mInstance = null;
    private static final String DATABASE_NAME = "MeheDB";

    // Only the first call's context is used; later calls return the existing instance whatever
    // context they pass.
    public static MEHEDatabase getInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = Room.databaseBuilder(context, MEHEDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    // Both tables are filled from the server again, so an older schema is dropped.
                    .fallbackToDestructiveMigration()
                    .build();
        }

        return mInstance;
    }

    // Returns null until the Context overload has run.
    public static MEHEDatabase getInstance()
    {
        return mInstance;
    }

    public static String getDatabaseName()
    {
        return DATABASE_NAME;
    }
}
