/*
 * Process-wide holder for the settings App parses at start and for the typefaces it loads, created
 * lazily by getInstance and shared by every caller. App fills it in onCreate, and screens read it
 * afterwards. setLanguage also changes the default locale and resources, and saves the code under
 * "language" in "AppPref", the preference App reads at the next start.
 */
package com.am.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.am.application.Models.Font;

import java.util.HashMap;
import java.util.Locale;

public class AppConfig {
    private static AppConfig mInstance;
    /**
     * Fonts by language code, filled by addFontToMap and looked up by App.initFont with the
     * current language.
     */
    private HashMap<String, Font> mFontsMap;
    private String mLanguage;
    private String mVersion;
    private String mServiceUrl;
    private Font mDefaultFont;
    private Typeface mFont;
    private Typeface mBoldFont;
    /**
     * Text size in sp, from AppTextSize on tablets or AppTextSizePhone otherwise.
     */
    private float mTextSize;
    private boolean mLogEnabled;
    private boolean mIsTablet;
    private boolean mIsOverrideFont;

    private AppConfig() {
        mFontsMap = new HashMap<>();
    }

    public static AppConfig getInstance() {
        if(mInstance == null) {
            mInstance = new AppConfig();
        }
        return mInstance;
    }

    /**
     * A null language changes nothing and writes nothing. Otherwise, for example "fr", the default
     * locale and this context's resources switch to it, and the code is saved synchronously
     * through commit.
     */
    public void setLanguage(Context context, String language) {
        if(language != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit();

            this.mLanguage = language;
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(locale);
            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());

            editor.putString("language", language);
            editor.commit();
        }
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setTextSize(float textSizeSP) {
        this.mTextSize = textSizeSP;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setVersion(String version) { this.mVersion = version; }

    public String getVersion() { return this.mVersion; }

    public void setServiceUrl(String url) {
        this.mServiceUrl = url;
    }

    public String getServiceUrl() {
        return mServiceUrl;
    }

    public void setDefaultFont(Font defaultFont) {
        mDefaultFont = defaultFont;
    }

    public Font getDefaultFont() {
        return mDefaultFont;
    }

    public void setFont(Typeface mFont) {
        this.mFont = mFont;
    }

    public Typeface getFont() {
        return this.mFont;
    }

    public void setBoldFont(Typeface mBoldFont) {
        this.mBoldFont = mBoldFont;
    }

    /**
     * Falls back to the regular typeface when no bold one was loaded; returns null when neither
     * was.
     */
    public Typeface getBoldFont() {
        if(mBoldFont == null) {
            return mFont;
        }
        return mBoldFont;
    }

    public void setLogEnabled(boolean isLogEnabled) {
        this.mLogEnabled = isLogEnabled;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public void setIsTablet(boolean isTablet) {
        this.mIsTablet = isTablet;
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    public void setIsOverrideFont(boolean isOverride) {
        this.mIsOverrideFont = isOverride;
    }

    public boolean isOverrideFont() {
        return mIsOverrideFont;
    }

    /**
     * A second font with the same language code replaces the first.
     */
    public void addFontToMap(Font font) {
        this.mFontsMap.put(font.getLanguageCode(), font);
    }

    public HashMap<String, Font> getFontsMap() {
        return this.mFontsMap;
    }
}
