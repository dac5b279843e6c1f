/*
 * Links one School to a project, with a start date and status decoded from "School",
 * "ProjectStartDate" and "ProjectStatus". Project holds a list of these.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolProject implements Serializable {

    @SerializedName("School")
    private School mSchool;
    @SerializedName("ProjectStartDate")
    private String mStartDate;
    @SerializedName("ProjectStatus")
    private String mProjectStatus;

    public SchoolProject(){}
    /**
     * Takes status before startDate, the reverse of the field order. Both are strings, so swapping
     * the two arguments still compiles.
     */
    public SchoolProject(School school, String status, String startDate){
        mSchool = school;
        mStartDate = startDate;
        mProjectStatus = status;
    }

    public void setSchool(School school){
        mSchool = school;
    }
    public School getSchool(){
        return mSchool;
    }
    public void setProjectStatus(String projectStatus){
        mProjectStatus = projectStatus;
    }
    public String getProjectStatus(){
        return mProjectStatus;
    }
    public void setStartDate(String startDate){
        mStartDate = startDate;
    }
    public String getStartDate(){
        return mStartDate;
    }
}
