/*
 * Holds one course grade: the course name, the grade, and the total it is out of, read from the
 * JSON keys "Name", "Grade" and "GradeTotal". Student keeps a list of these under "Materials".
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Note {

    private long mId;
    @Expose
    @SerializedName("Name")
    private String mCourseName;
    /**
     * A float, while the total below is an int, so a value such as 14.5 against 20 is
     * representable.
     */
    @Expose
    @SerializedName("Grade")
    private float mGrade;
    @Expose
    @SerializedName("GradeTotal")
    private int mTotalGrade;

    public Note(){}
    public Note(long id, String courseName, float grade, int totalGrade){
        mId = id;
        mCourseName = courseName;
        mGrade = grade;
        mTotalGrade = totalGrade;
    }

    public void setId(long id){
        mId = id;
    }
    public long getId(){
        return mId;
    }
    public void setCourseName(String courseName){
        mCourseName = courseName;
    }
    public String getCourseName(){
        return mCourseName;
    }
    public void setGrade(float grade){
        mGrade = grade;
    }
    public float getGrade(){
        return mGrade;
    }
    public void setTotalGrade(int totalGrade){
        mTotalGrade = totalGrade;
    }
    public int getTotalGrade(){
        return mTotalGrade;
    }
}
