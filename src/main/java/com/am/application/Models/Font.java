/*
 * Plain holder for one font entry of the config: the asset paths of its regular and bold
 * typefaces, the language code it serves and whether it is the default. App builds it with the
 * no-argument constructor and setters, and unset fields stay null or false.
 */
package com.am.application.Models;

public class Font {
    private String mLocation;
    private String mBoldLocation;
    private String mLanguageCode;
    /**
     * True marks the fallback used when no font matches the current language.
     */
    private boolean mDefaultFont;

    public Font() {

    }

    /**
     * Leaves the default flag false.
     */
    public Font(String location, String boldLocation, String languageCode) {
        this.mLocation = location;
        this.mBoldLocation = boldLocation;
        this.mLanguageCode = languageCode;
    }

    public Font(String location, String boldLocation, String languageCode, boolean isDefaultFont) {
        this.mLocation = location;
        this.mBoldLocation = boldLocation;
        this.mLanguageCode = languageCode;
        this.mDefaultFont = isDefaultFont;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getLocation() {
        return this.mLocation;
    }

    public void setBoldLocation(String boldLocation) {
        this.mBoldLocation = boldLocation;
    }

    public String getBoldLocation() {
        return mBoldLocation;
    }

    public void setLanguageCode(String languageCode) {
        this.mLanguageCode = languageCode;
    }

    public String getLanguageCode() {
        return this.mLanguageCode;
    }

    public void setDefault(boolean isDefault) {
        this.mDefaultFont = isDefault;
    }

    public boolean isDefault() {
        return this.mDefaultFont;
    }
}
