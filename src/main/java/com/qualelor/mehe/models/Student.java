/*
 * Carries one student's result record as decoded by Gson from keys such as "Number", "Name",
 * "Grade" and "Materials", including a list of per-course Note entries. Integer codes for status,
 * region and degree are turned into string resource ids through lookup maps in MEHEHelper. The
 * success flag comes from the same helper's SUCCESS_MAP, keyed by status. The many constructors
 * set overlapping subsets of fields, and whether each leaves mNotes null is noted on it.
 */
package com.qualelor.mehe.models;

import android.support.annotation.StringRes;

import com.qualelor.mehe.helpers.MEHEHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Student {

    private boolean mIsSuccess;
    /**
     * The JSON "Id" lands in mBId while "Number" lands in mId, so getId() returns the number and
     * getBId() returns the JSON id.
     */
    @Expose
    @SerializedName("Id")
    private long mBId;
    @Expose
    @SerializedName("Number")
    private long mId;
    @Expose
    @SerializedName("Name")
    private String mFullName;
    @Expose
    @SerializedName("Grade")
    private float mGrade;
    @Expose
    @SerializedName("GradeTotal")
    private float mGradeTotal;
    @Expose
    @SerializedName("GradeAvg")
    private float mGradeAvg;
    @Expose
    @SerializedName("GradeAvgTotal")
    private float mGradeAvgTotal;
    @Expose
    @SerializedName("Rachat")
    private float mRachat;
    @Expose
    @SerializedName("Rank")
    private int mRank;
    @Expose
    @SerializedName("RankByRegion")
    private int mRankByRegion;
    @Expose
    @SerializedName("Status")
    private int mStatus;
    @Expose
    @SerializedName("Region")
    private int mRegion;
    @Expose
    @SerializedName("Degree")
    private int mDegree;
    /**
     * Null after the no-argument constructor unless the JSON supplies "Materials". Constructors
     * differ on whether they create an empty list.
     */
    @Expose
    @SerializedName("Materials")
    private ArrayList<Note> mNotes;

    public Student(){}
    /**
     * The only constructor that sets mBId; mNotes stays null. The isSuccess argument is stored,
     * but isSuccess() recomputes from mStatus, which is 0 here.
     */
    public Student(long bId, long id, String fullName, boolean isSuccess){
        mBId = bId;
        mId = id;
        mFullName = fullName;
        mIsSuccess = isSuccess;
    }
    public Student(long id, String fullName, boolean isSuccess){
        mId = id;
        mFullName = fullName;
        mIsSuccess = isSuccess;
    }
    /**
     * Creates an empty notes list so getNotes() is non-null; mIsSuccess stays false.
     */
    public Student(long id, String fullName, float grade, int rank){
        mId = id;
        mFullName = fullName;
        mNotes = new ArrayList<>();
        mGrade = grade;
        mRank = rank;
    }
    public Student(long id, String fullName, float grade, int rank, boolean isSuccess){
        mId = id;
        mFullName = fullName;
        mNotes = new ArrayList<>();
        mGrade = grade;
        mRank = rank;
        mIsSuccess = isSuccess;
    }
    /**
     * A null notes argument becomes a new empty list. So does a null passed to the other
     * notes-taking constructors, so all of them leave mNotes non-null.
     */
    public Student(long id, String fullName, float grade, int rank, ArrayList<Note> notes){
        mId = id;
        mFullName = fullName;
        mGrade = grade;
        mRank = rank;
        if (notes != null) {
            mNotes = notes;
        }else{
            mNotes = new ArrayList<>();
        }
    }
    public Student(long id, String fullName, float grade, int rank, boolean isSuccess, ArrayList<Note> notes){
        mId = id;
        mFullName = fullName;
        mGrade = grade;
        mRank = rank;
        mIsSuccess = isSuccess;
        if (notes != null) {
            mNotes = notes;
        }else{
            mNotes = new ArrayList<>();
        }
    }
    /**
     * Region, degree, status and rank by region stay 0.
     */
    public Student(long id, String fullName, float grade, float gradeTotal, float gradeAvg, float gradeAvgTotal, float rachat, int rank, boolean isSuccess, ArrayList<Note> notes) {
        mId = id;
        mFullName = fullName;
        mGrade = grade;
        mGradeTotal = gradeTotal;
        mGradeAvg = gradeAvg;
        mGradeAvgTotal = gradeAvgTotal;
        mRachat = rachat;
        mRank = rank;
        mIsSuccess = isSuccess;
        if(notes != null) {
            mNotes = notes;
        }else {
            mNotes = new ArrayList<>();
        }
    }
    /**
     * The only constructor that sets the region, degree and status codes that the string getters
     * below look up.
     */
    public Student(long id, String fullName, float grade, float gradeTotal, float gradeAvg, float gradeAvgTotal,
                   float rachat, int rank, int rankByRegion, int status, int region, int degree, ArrayList<Note> notes) {
        mId = id;
        mFullName = fullName;
        mGrade = grade;
        mGradeTotal = gradeTotal;
        mGradeAvg = gradeAvg;
        mGradeAvgTotal = gradeAvgTotal;
        mRachat = rachat;
        mRank = rank;
        mRankByRegion = rankByRegion;
        mStatus = status;
        mRegion = region;
        mDegree = degree;
        if(notes != null) {
            mNotes = notes;
        }else {
            mNotes = new ArrayList<>();
        }
    }
    /**
     * mNotes stays null, and mIsSuccess stays false until isSuccess() or setStatus() reads
     * SUCCESS_MAP.
     */
    public Student(long id, String fullName, int status){
        mId = id;
        mFullName = fullName;
        mStatus = status;
    }

    public void setId(long id){
        mId = id;
    }
    public long getId(){
        return mId;
    }
    public long getBId() {
        return mBId;
    }
    public ArrayList<Note> getNotes(){
        return mNotes;
    }
    /**
     * Stores the list by reference; passing null here makes getNotes() return null.
     */
    public void setNotes(ArrayList<Note> notes){
        mNotes = notes;
    }
    public String getFullName(){
        return mFullName;
    }
    public void setFullName(String fullName){
        mFullName = fullName;
    }
    public float getGrade() {
        return mGrade;
    }
    public void setGrade(float grade) {
        mGrade = grade;
    }
    public int getRank() {
        return mRank;
    }
    public void setRank(int rank) {
        mRank = rank;
    }
    /**
     * Not a plain getter: each call reloads mIsSuccess from SUCCESS_MAP using the current status,
     * so the value a constructor stored is never what callers see. For example, new Student(5,
     * "x", true) has status 0, so this returns SUCCESS_MAP's entry for 0.
     */
    public boolean isSuccess() {
        mIsSuccess = MEHEHelper.SUCCESS_MAP.get(mStatus);
        return mIsSuccess;
    }
    public void setGradeTotal(float gradeTotal) {
        mGradeTotal = gradeTotal;
    }
    public float getGradeTotal() {
        return mGradeTotal;
    }
    public void setGradeAvg(float gradeAvg) {
        mGradeAvg = gradeAvg;
    }
    public float getGradeAvg() {
        return mGradeAvg;
    }
    public void setGradeAvgTotal(float gradeAvgTotal) {
        mGradeAvgTotal = gradeAvgTotal;
    }
    public float getGradeAvgTotal() {
        return mGradeAvgTotal;
    }
    public void setRachat(float rachat) {
        mRachat = rachat;
    }
    public float getRachat() {
        return mRachat;
    }
    public void setRankByRegion(int rankByRegion) {
        mRankByRegion = rankByRegion;
    }
    public int getRankByRegion() {
        return mRankByRegion;
    }
    /**
     * Updates mIsSuccess immediately, so it matches what isSuccess() would compute for the new
     * status.
     */
    public void setStatus(int status) {
        mStatus = status;
        mIsSuccess = MEHEHelper.SUCCESS_MAP.get(mStatus);
    }
    /**
     * Returns the string resource id that SUCCESS_MAP_STRING holds for the status code. That
     * includes code 0 when the status was never set.
     */
    public @StringRes int getStatusString() {
        return MEHEHelper.SUCCESS_MAP_STRING.get(mStatus);
    }
    /**
     * The same kind of lookup for the region code, through REGION_MAP_STRING.
     */
    public @StringRes int getRegionString() {
        return MEHEHelper.REGION_MAP_STRING.get(mRegion);
    }
    /**
     * The same kind of lookup for the degree code, through DEGREE_MAP_STRING.
     */
    public @StringRes int getDegreeString() {
        return MEHEHelper.DEGREE_MAP_STRING.get(mDegree);
    }
    public int getStatus() {
        return mStatus;
    }
    public void setRegion(int region) {
        mRegion = region;
    }
    public int getRegion() {
        return mRegion;
    }
    public void setDegree(int degree) {
        mDegree = degree;
    }
    public int getDegree() {
        return mDegree;
    }

}
