/*
 * Holds the settings of one button: a view id, a label, a drawable, and either an activity class
 * or an external URL, plus an optional list of key/value pairs with Serializable values.
 * Constructors fill different subsets of these fields, and setters can change any of them later.
 * Only the two constructors that take a class without an explicit flag derive the enabled flag
 * from that class. Everywhere else the flag is stored as given, and no setter ever re-derives it.
 */
package com.qualelor.mehe.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeButton {

    private @IdRes int mId;
    private String mText;
    private @DrawableRes int mDrawableId;
    private Class mActivityClass;
    private boolean mIsEnabled;
    /**
     * Null until a constructor or setSerializable supplies a list, so callers must handle null.
     * The list is stored by reference, not copied.
     */
    private ArrayList<Pair<String, Serializable>> mDataPair = null;
    /**
     * Set only by the String-URL constructor or by setExternalUrl; no constructor sets both this
     * and an activity class.
     */
    private String mExternalUrl = null;

    /**
     * Only the id is set, so the button starts disabled because mIsEnabled defaults to false.
     */
    public HomeButton(@IdRes int id){
        mId = id;
    }

    public HomeButton(@IdRes int id, String text){
        mId = id;
        mText = text;
    }

    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId){
        mId = id;
        mText = text;
        mDrawableId = drawableId;
    }

    /**
     * Enabled exactly when activityClass is non-null; for example, passing null gives a disabled
     * button that still has a label and an icon.
     */
    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId, Class activityClass){
        mId = id;
        mText = text;
        mDrawableId = drawableId;
        mActivityClass = activityClass;
        if (mActivityClass != null) mIsEnabled = true;
    }

    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId, Class activityClass, ArrayList<Pair<String, Serializable>> dataPair){
        mId = id;
        mText = text;
        mDrawableId = drawableId;
        mActivityClass = activityClass;
        if (mActivityClass != null) mIsEnabled = true;
        mDataPair = dataPair;
    }

    /**
     * The flag is taken as given here, so a button can be enabled with a null activity class, or
     * disabled with a real one.
     */
    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId, Class activityClass, boolean isEnabled) {
        mId = id;
        mText = text;
        mDrawableId = drawableId;
        mActivityClass = activityClass;
        mIsEnabled = isEnabled;
    }

    /**
     * Leaves mActivityClass null, so this instance carries a URL instead of a class.
     */
    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId, String externalUrl, boolean isEnabled) {
        mId = id;
        mText = text;
        mDrawableId = drawableId;
        mExternalUrl = externalUrl;
        mIsEnabled = isEnabled;
    }

    public HomeButton(@IdRes int id, String text, @DrawableRes int drawableId, Class activityClass, ArrayList<Pair<String, Serializable>> dataPair, boolean isEnabled){
        mId = id;
        mText = text;
        mDrawableId = drawableId;
        mActivityClass = activityClass;
        mIsEnabled = isEnabled;
        mDataPair = dataPair;
    }

    public void setText(String text){
        mText = text;
    }
    public String getText(){
        return mText;
    }
    public void setDrawableId(@DrawableRes int drawableId){
        mDrawableId = drawableId;
    }
    public @DrawableRes int getDrawableId(){
        return mDrawableId;
    }
    public void setId(@IdRes int id){
        mId = id;
    }
    public @IdRes int getId(){
        return mId;
    }
    /**
     * Does not touch mIsEnabled, so setting or clearing the class leaves the enabled flag as it
     * was.
     */
    public void setActivityClass(Class activityClass){
        mActivityClass = activityClass;
    }
    public Class getActivityClass(){
        return mActivityClass;
    }
    public void setEnabled(boolean enabled){
        mIsEnabled = enabled;
    }
    public boolean isEnabled(){
        return mIsEnabled;
    }
    /**
     * Despite its name, replaces the whole pair list by reference.
     */
    public void setSerializable(ArrayList<Pair<String, Serializable>> dataPair){
        mDataPair = dataPair;
    }
    public ArrayList<Pair<String, Serializable>> getDataPair(){
        return mDataPair;
    }
    public void setExternalUrl(String externalUrl) {
        mExternalUrl = externalUrl;
    }
    public String getExternalUrl() {
        return mExternalUrl;
    }
}
