/*
 * Room type converters that store a Date as its epoch-millisecond Long and read it back, mapping
 * null to null in both directions.
 */
package com.qualelor.mehe.converters;

import android.arch.persistence.room.TypeConverter;

import java.util.Date;

public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timeStamp) {
        return timeStamp == null ? null : new Date(timeStamp);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }
}
