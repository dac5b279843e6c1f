package com.am.formbuilder;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Asign component configuration once
 */
@SuppressWarnings("unused")
public class ComponentConfig {

    private static ComponentConfig mInstance;

    private Context mContext;

    private String mLanguage;

    // Text size
    private float mTextSize;

    // Settings if is tablet
    private boolean mIsTablet;

    // Fonts
    private Typeface mFont;
    private Typeface mBoldFont;

    /**
     * singlentón
     *
     * @param context the calling component Context
     */
    private ComponentConfig(Context context){
        this.mContext = context;
    }

    /**
     * Return config object
     *
     * @param context the calling component Context
     * @return object to modify
     */
    public static ComponentConfig getInstance(Context context){
        if ( mInstance == null ){
            // Only the first Context is kept; later calls return the same instance and ignore
            // their argument.
            mInstance = new ComponentConfig(context);
        }
        return mInstance;
    }

    /**
     * Return the config object
     * @return object to modify
     */
    public static ComponentConfig getInstance() {return mInstance;}

    /**
     * Set the text size, fonts, device format & language
     * @param size the default text size
     * @param normalFont the normal font
     * @param boldFont the bold font
     * @param isTabletFormat if is tablet format
     * @param language the language
     * @return object to modify
     */
    public ComponentConfig init(float size, Typeface normalFont, Typeface boldFont, boolean isTabletFormat, String language){
        // Values are written to the shared instance, which the getters below also read from.
        if ( mInstance != null) {
            mInstance.mTextSize = size;
            mInstance.mFont = normalFont;
            mInstance.mBoldFont = boldFont;
            mInstance.mLanguage = language;
            mInstance.mIsTablet = isTabletFormat;
        }
        return mInstance;
    }

    /**
     * Each getter returns its default (0, null or false) until init has been called.
     */
    public float getTextSize(){
        return mInstance.mTextSize;
    }

    public Typeface getFont(){
        return mInstance.mFont;
    }

    public Typeface getBoldFont(){
        return mInstance.mBoldFont;
    }

    public String getLanguage(){
        return mInstance.mLanguage;
    }

    public boolean isTablet(){
        return mInstance.mIsTablet;
    }
}
