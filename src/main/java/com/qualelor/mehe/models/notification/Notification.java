/*
 * A notification that Room keeps in the NOTIFICATIONS table and Gson reads from JSON, with public
 * fields in place of accessors.
 */
package com.qualelor.mehe.models.notification;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.qualelor.mehe.converters.DateConverter;

import java.util.Date;

/**
 * A notification as the server lists it; type says which screen its id opens.
 */
@Entity(tableName = "NOTIFICATIONS")
@TypeConverters(DateConverter.class)
public class Notification {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    @SerializedName("Id")
    public long id;
    @ColumnInfo(name = "TYPE")
    @SerializedName("Type")
    public String type;
    @ColumnInfo(name = "TITLE")
    @SerializedName("Title")
    public String title;
    @ColumnInfo(name = "BODY")
    @SerializedName("Body")
    public String body;
    /**
     * SQLite has no date type, so Room stores this field through DateConverter.
     */
    @ColumnInfo(name = "DATE")
    @SerializedName("Date")
    public Date date;
}
