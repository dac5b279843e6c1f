/*
 * Holds one program entry decoded from JSON, with its nested projects as a list of Project objects
 * under "Projects". Unlike Project, it does not implement Serializable.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Program{

    @SerializedName("Id")
    private long mId;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("Date")
    private String mDate;
    /**
     * Holds the JSON "Abstract" value, read and written through getDescription and setDescription.
     */
    @SerializedName("Abstract")
    private String mDescp;
    @SerializedName("MoreLink")
    private String mMoreLink;
    /**
     * Null after either constructor until JSON or setProjects supplies a list, so callers must
     * check before iterating.
     */
    @SerializedName("Projects")
    private List<Project> mProjects;

    public Program(){}
    /**
     * Leaves mMoreLink and mProjects null.
     */
    public Program(long id, String title, String date, String descp){
        mId = id;
        mTitle = title;
        mDate = date;
        mDescp = descp;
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
    public void setProjects(List<Project> projects){
        mProjects = projects;
    }
    public List<Project> getProjects(){
        return mProjects;
    }
    public void setMoreLink(String moreLink){
        mMoreLink = moreLink;
    }
    public String getMoreLink(){
        return mMoreLink;
    }
}
