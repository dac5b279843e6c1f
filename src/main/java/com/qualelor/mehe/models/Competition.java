/*
 * Holds one competition record parsed from JSON: id, title, abstract, source, deadline, date,
 * link, attachments and a registration flag, with plain getters and setters. The fields have
 * @SerializedName but no @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation leaves
 * every field at its default.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Competition implements Serializable {

    @SerializedName("Id")
    private long mId;

    @SerializedName("Title")
    private String mTitle;

    /**
     * The JSON key Abstract is stored here.
     */
    @SerializedName("Abstract")
    private String mDescp;

    @SerializedName("Source")
    private String mSource;

    /**
     * The deadline and date stay as raw strings, since nothing in this class parses them.
     */
    @SerializedName("Deadline")
    private String mDeadline;

    @SerializedName("Date")
    private String mDate;

    @SerializedName("MoreLink")
    private String mMoreLink;

    @SerializedName("Attachments")
    private List<Attachment> mAttachments;

    /**
     * Stays false when the key is missing from the JSON.
     */
    @SerializedName("RequireRegistration")
    private boolean mRequireRegistration;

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

    public void setDescp(String descp) {
        mDescp = descp;
    }

    public String getDescp() {
        return mDescp;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }

    public void setDeadline(String deadline) {
        mDeadline = deadline;
    }

    public String getDeadline() {
        return mDeadline;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

    public void setMoreLink(String moreLink) {
        mMoreLink = moreLink;
    }

    public String getMoreLink() {
        return mMoreLink;
    }

    public void setAttachments(List<Attachment> list) {
        mAttachments = list;
    }

    public List<Attachment> getAttachments() {
        return mAttachments;
    }

    public void setRequireRegistration(boolean requireRegistration) {
        mRequireRegistration = requireRegistration;
    }

    public boolean isRequireRegistration() {
        return mRequireRegistration;
    }
}
