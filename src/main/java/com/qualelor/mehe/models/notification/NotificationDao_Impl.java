package com.qualelor.mehe.models.notification;

import android.arch.persistence.room.RoomDatabase;

/**
 * Written by hand in the form that Room 1.1's compiler gives, since the build does not run it.
 */
public class NotificationDao_Impl implements NotificationDao {
  private final RoomDatabase __db;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
