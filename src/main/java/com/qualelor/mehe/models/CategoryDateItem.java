/*
 * Holds one dated item with an id, title, abstract, number, link, data type, file URL and
 * attachment list. Gson fills these from the JSON keys named on each field, and plain getters and
 * setters read and change them. Every mapped field has @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still reads them all.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryDateItem implements Serializable {

    @SerializedName("Id")
    @Expose
    private long mId;

    @SerializedName("Title")
    @Expose
    private String mTitle;

    @SerializedName("Date")
    @Expose
    private String mDate;

    /**
     * The JSON key Abstract is stored here and read through getDescription.
     */
    @SerializedName("Abstract")
    @Expose
    private String mDescription;

    @SerializedName("Number")
    @Expose
    private String mNumber;

    @SerializedName("MoreLink")
    @Expose
    private String mMoreLink;

    /**
     * Holds the JSON Type value and is separate from mType below.
     */
    @SerializedName("Type")
    @Expose
    private String mDataType;

    @SerializedName("FileUrl")
    @Expose
    private String mFileUrl;

    @SerializedName("Attachments")
    @Expose
    private List<Attachment> mAttachments;

    private String mType;

    public CategoryDateItem() {
    }

    /**
     * This constructor and the next leave the link, data type, file URL, attachments and mType
     * null.
     */
    public CategoryDateItem(long id, String title, String date, String number) {

        this.mId = id;
        this.mTitle = title;
        this.mDate = date;
        this.mNumber = number;
    }

    public CategoryDateItem(long id, String title, String date, String descp, String number) {

        this.mId = id;
        this.mTitle = title;
        this.mDate = date;
        this.mDescription = descp;
        this.mNumber = number;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setMoreLink(String moreLink) {
        mMoreLink = moreLink;
    }

    public String getMoreLink() {
        return mMoreLink;
    }

    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
    }

    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    public void setFileUrl(String fileUrl) {
        mFileUrl = fileUrl;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public void setDataType(String dataType) {
        mDataType = dataType;
    }

    public String getDataType() {
        return mDataType;
    }
}
