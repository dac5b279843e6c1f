/*
 * Wraps one SharedPreferences file in a process-wide instance. The first getInstance(Context,
 * String) call fixes which file is used, and later calls return that same object whatever name
 * they pass. The no-argument getInstance returns null until that first call has happened. Every
 * setter writes through one shared editor and commits synchronously before returning.
 */
package com.am.baseapp.Helpers.Preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {
    private static final String TAG = PreferenceUtility.class.getSimpleName();
    /**
     * Set only by the first call to the two-argument getInstance.
     */
    private static PreferenceUtility mInstance;
    private Context mContext;
    private SharedPreferences mSettings;
    private SharedPreferences.Editor mEditor;

    public PreferenceUtility(Context c, String preferenceName) {
        this.mContext = c;
        mSettings = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // One editor is kept for the object's lifetime; each setter reuses it and commits
        // immediately.
        mEditor = mSettings.edit();
    }

    public static PreferenceUtility getInstance(Context c, String preferenceName) {
        if (mInstance == null) {
            mInstance = new PreferenceUtility(c, preferenceName);
        }
        return mInstance;
    }

    public static PreferenceUtility getInstance() {
        return mInstance;
    }

    public void setValue(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void setValue(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * Doubles are stored as strings, so they must be read back with getValue(key, String) and
     * parsed; for example, 2.5 is stored as "2.5".
     */
    public void setValue(String key, double value) {
        this.setValue(key, Double.toString(value));
    }

    public void setValue(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public String getValue(String key, String s) {
        return mSettings.getString(key, s);
    }

    public int getIntValue(String key, int s) {
        return mSettings.getInt(key, s);
    }

    public long getLongValue(String key, long s) {
        return mSettings.getLong(key, s);
    }

    public boolean getValue(String key, boolean b) {
        return mSettings.getBoolean(key, b);
    }

    public void setValue(String key, boolean bool) {
        mEditor.putBoolean(key, bool);
        mEditor.commit();
    }

    public void clear() {
        mEditor.clear().commit();
    }

    public void removeValue(String key) {
        if (mEditor != null) {
            mEditor.remove(key).commit();
        }
    }

    /**
     * Returns the raw stored object, or null when the key is absent, with no type-specific
     * default.
     */
    public Object getPreference(String key) {
        return mSettings.getAll().get(key);
    }

    private void initDefaultPreferences() {

    }
}
