/*
 * Holds one project decoded from JSON, including its attachments and a list of SchoolProject links
 * that tie the project to schools, each with its own start date and status. Project is
 * Serializable. For the whole object to serialize, any non-null SchoolProject and Attachment
 * elements in its lists must be serializable too.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Project implements Serializable{

    @SerializedName("Id")
    private long mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Abstract")
    private String mDescp;
    /**
     * A project-level status, separate from the per-school "ProjectStatus" held in each
     * SchoolProject.
     */
    @SerializedName("Status")
    private String mStatus;
    /**
     * Null after both constructors; only JSON or setSchools fills it.
     */
    @SerializedName("Schools")
    private List<SchoolProject> mSchools;
    @SerializedName("MoreLink")
    private String mMoreLink;
    @SerializedName("Attachments")
    private List<Attachment> mAttachments;

    public Project(){}
    /**
     * The description comes before the date in this parameter list, unlike Program's constructor,
     * which takes the date first. The attachments list is stored by reference and may be null.
     * mSchools, mStatus and mMoreLink stay null.
     */
    public Project(long id, String title, String descp, String date, ArrayList<Attachment> attachments){
        mId = id;
        mTitle = title;
        mDescp = descp;
        mDate = date;
        mAttachments = attachments;
    }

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
    public void setDescription(String descp){
        mDescp = descp;
    }
    public String getDescription(){
        return mDescp;
    }
    public void setDate(String date){
        mDate = date;
    }
    public String getDate(){
        return mDate;
    }
    public void setStatus(String status){
        mStatus = status;
    }
    public String getStatus(){
        return mStatus;
    }
    public void setAttachments(List<Attachment> attachments){
        mAttachments = attachments;
    }
    public List<Attachment> getAttachments(){
        return mAttachments;
    }
    public void setSchools(List<SchoolProject> schools){
        mSchools = schools;
    }
    public List<SchoolProject> getSchools(){
        return mSchools;
    }
    public void setMoreLink(String moreLink){
        mMoreLink = moreLink;
    }
    public String getMoreLink(){
        return mMoreLink;
    }
}
