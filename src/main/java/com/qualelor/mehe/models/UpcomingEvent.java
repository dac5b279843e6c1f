/*
 * A Serializable calendar event that Gson fills from the JSON keys named in each SerializedName. A
 * key absent from the answer leaves a String field null and a number field 0.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event of the calendar. dateFrom is the paging cursor that the next page is asked after;
 * date is the text shown.
 */
public class UpcomingEvent implements Serializable {
    @SerializedName("Id")
    private long mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("Date")
    private String mDate;
    /**
     * Kept as the server's text; it is not parsed into a date here.
     */
    @SerializedName("DateFrom")
    private String mDateFrom;
    @SerializedName("Location")
    private String mLocation;
    /**
     * Latitude and longitude are plain doubles, so a missing coordinate reads as 0.0 rather than
     * as absent.
     */
    @SerializedName("Latitude")
    private double mLatitude;
    @SerializedName("Longitude")
    private double mLongitude;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDate() {
        return mDate;
    }

    public String getDateFrom() {
        return mDateFrom;
    }

    public String getLocation() {
        return mLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
