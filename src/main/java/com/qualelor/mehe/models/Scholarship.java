/*
 * Holds one scholarship entry decoded from JSON: country, deadline and more-link strings kept
 * exactly as received, plus a list of attachments. There is no explicit constructor. The implicit
 * no-argument one leaves every reference field null until Gson or the setters fill it.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Scholarship implements Serializable{

    @SerializedName("Id")
    private long mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Abstract")
    private String mDescp;
    @SerializedName("Country")
    private String mCountry;
    /**
     * Kept as the raw JSON string with no date parsing, so it has whatever format the source sent.
     */
    @SerializedName("Deadline")
    private String mDeadline;
    @SerializedName("MoreLink")
    private String mMoreLink;
    /**
     * Null, not an empty list, when the JSON omits "Attachments".
     */
    @SerializedName("Attachments")
    private List<Attachment> mAttachments;

    public void setId(long id){
        mId = id;
    }
    public long getId(){
        return mId;
    }
    public void setTitle(String title){
        mTitle = title;
    }
    public String getTitle(){
        return mTitle;
    }
    public void setDate(String date){
        mDate = date;
    }
    public String getDate(){
        return mDate;
    }
    public void setDescription(String descp){
        mDescp = descp;
    }
    public String getDescription(){
        return mDescp;
    }
    public void setCountry(String country){
        mCountry = country;
    }
    public String getCountry(){
        return mCountry;
    }
    public void setDeadline(String deadline){
        mDeadline = deadline;
    }
    public String getDeadline(){
        return mDeadline;
    }
    public void setMoreLink(String moreLink){
        mMoreLink = moreLink;
    }
    public String getMoreLink(){
        return mMoreLink;
    }
    /**
     * Stores the list by reference without copying it.
     */
    public void setAttachments(List<Attachment> attachments){
        mAttachments = attachments;
    }
    public List<Attachment> getAttachments(){
        return mAttachments;
    }
}
