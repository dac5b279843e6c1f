/*
 * Holds one news entry as decoded by Gson, whose @SerializedName keys such as "Abstract" and
 * "MoreLink" map onto the private fields. Because the class is Serializable, a whole entry can be
 * passed as one object. Both constructors start mAttachments as an empty list. getAttachments()
 * therefore returns a list unless setAttachments or the decoded JSON assigns something else.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {

    @SerializedName("Id")
    private long mId;
    @SerializedName("ImageUrl")
    private String mImageURL;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Date")
    private String mDate;
    /**
     * The JSON "Abstract" value is stored here and exposed through getDescription and
     * setDescription.
     */
    @SerializedName("Abstract")
    private String mDescription;
    @SerializedName("MoreLink")
    private String mMoreLink;
    @SerializedName("Attachments")
    private ArrayList<Attachment> mAttachments;

    /**
     * Gson calls this no-argument constructor when decoding, so an entry whose JSON lacks
     * "Attachments" keeps this empty list.
     */
    public News(){
        mAttachments = new ArrayList<>();
    }
    /**
     * mMoreLink is not a parameter, so it stays null until setMoreLink is called.
     */
    public News(long id, String imageURL, String title, String date, String description){
        mId = id;
        mImageURL = imageURL;
        mTitle = title;
        mDate = date;
        mDescription = description;
        mAttachments = new ArrayList<>();
    }

    public void setId(long id){
        mId = id;
    }
    public long getId(){
        return mId;
    }
    public void setImageURL(String imageURL){
        mImageURL = imageURL;
    }
    public String getImageURL(){
        return mImageURL;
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
    public void setDescription(String description){
        mDescription = description;
    }
    public String getDescription(){
        return mDescription;
    }
    public void setMoreLink(String moreLink){
        mMoreLink = moreLink;
    }
    public String getMoreLink(){
        return mMoreLink;
    }
    /**
     * Replaces the list by reference; the previous list is dropped, not merged.
     */
    public void setAttachments(ArrayList<Attachment> attachments){
        mAttachments = attachments;
    }
    public ArrayList<Attachment> getAttachments(){
        return mAttachments;
    }
}
