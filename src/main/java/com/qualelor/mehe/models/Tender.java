/*
 * Holds one tender decoded from JSON, with release and deadline dates as raw strings and a list of
 * attachments. Both constructors create an empty attachment list, so addAttachment can append
 * right away. Apart from Gson decoding, the list changes only through addAttachment or the list
 * returned by getAttachments, since there is no setter.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Tender {

    @SerializedName("Id")
    private long mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Abstract")
    private String mDescription;
    @SerializedName("Attachments")
    private ArrayList<Attachment> mAttachments;
    @SerializedName("ReleaseDate")
    private String mReleaseDate;
    @SerializedName("DeadlineDate")
    private String mDeadlineDate;

    /**
     * Gson uses this constructor when decoding, so an absent "Attachments" key keeps the empty
     * list.
     */
    public Tender(){
        mAttachments = new ArrayList<>();
    }

    public Tender(long id, String title, String date, String description) {
        mId = id;
        mTitle = title;
        mDate = date;
        mDescription = description;
        mAttachments = new ArrayList<>();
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
    public void setDescription(String description) {
        mDescription = description;
    }
    public String getDescription() {
        return mDescription;
    }
    /**
     * Appends at the end, and duplicates are kept.
     */
    public void addAttachment(Attachment attachment) {
        mAttachments.add(attachment);
    }
    /**
     * Returns the live list, so a caller's changes show up in getAttachment.
     */
    public ArrayList<Attachment> getAttachments() {
        return mAttachments;
    }
    /**
     * The index must be between 0 and size()-1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public Attachment getAttachment(int position) {
        return mAttachments.get(position);
    }
    public void setReleaseDate(String releaseDate) {
        mReleaseDate = releaseDate;
    }
    public String getReleaseDate() {
        return mReleaseDate;
    }
    public void setDeadlineDate(String deadlineDate) {
        mDeadlineDate = deadlineDate;
    }
    public String getDeadlineDate(){
        return mDeadlineDate;
    }
}
