/*
 * Holds the shared-preferences file name and the key used for the language setting.
 */
package com.am.baseapp.Helpers.Preference;

public class PreferenceInfo {
    public static final String PREFERENCE_FILE_NAME = "ESProduct";
    public static final String PREFERENCE_LANGUAGE = "Language";
}
