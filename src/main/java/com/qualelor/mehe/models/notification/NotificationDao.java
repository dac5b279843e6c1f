/*
 * A Room data-access interface for the notifications table that declares no methods.
 */
package com.qualelor.mehe.models.notification;

import android.arch.persistence.room.Dao;

@Dao
public interface NotificationDao {
}
