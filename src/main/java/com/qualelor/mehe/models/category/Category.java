/*
 * A news category that Room stores in the CATEGORIES table and that Gson also reads from the
 * server's JSON, with each field mapped both to an upper-case column and to a JSON key. The
 * server's Id is the primary key and is not generated locally. Booleans are stored as 0 or 1.
 */
package com.qualelor.mehe.models.category;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "CATEGORIES")
public class Category {
    @PrimaryKey
    @ColumnInfo(name = "ID")
    @SerializedName("Id")
    private long mId;
    @ColumnInfo(name = "TITLE")
    @SerializedName("Title")
    private String mTitle;
    @ColumnInfo(name = "DISPLAY")
    @SerializedName("Display")
    private String mDisplay;
    @ColumnInfo(name = "IS_NEWS")
    @SerializedName("IsNews")
    private boolean mIsNews;
    @ColumnInfo(name = "IS_CHECKED")
    @SerializedName("IsChecked")
    private boolean mIsChecked;

    /**
     * The setters let CategoryDao_Impl rebuild a Category from a cursor row.
     */
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDisplay() {
        return mDisplay;
    }

    public void setDisplay(String display) {
        mDisplay = display;
    }

    public boolean isNews() {
        return mIsNews;
    }

    public void setNews(boolean isNews) {
        mIsNews = isNews;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }
}
