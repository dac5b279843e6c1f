/*
 * Date field that keeps its value both as a string and as a parsed Date, converting between them
 * with a SimpleDateFormat built from a pattern and locale (default dd/MM/yyyy and US). setValue
 * parses a string into mDate, setDate formats a Date into the stored string, and getValue formats
 * mDate instead of returning the stored string. Any change to the pattern or locale must rebuild
 * mSdFormat, as setDateFormat does, or parsing and formatting keep using the old pattern.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DatePickerFormObject extends BaseFormObject {
    private String mDateFormat;
    private Locale mLocale;
    private SimpleDateFormat mSdFormat;
    /**
     * Null until setValue or setDate succeeds; while it is null, getValue returns an empty string.
     */
    private Date mDate;

    public DatePickerFormObject() {
        this.mDateFormat = "dd/MM/yyyy";
        this.mLocale = Locale.US;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
    }

    public DatePickerFormObject(String key, String title) {
        super(key, title);
        this.mDateFormat = "dd/MM/yyyy";
        this.mLocale = Locale.US;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
    }

    /**
     * The value goes straight to the base class without parsing, so mDate stays null and getValue
     * returns "" until setValue or setDate is called.
     */
    public DatePickerFormObject(String key, String title, String value) {
        super(key, title, value);
        this.mDateFormat = "dd/MM/yyyy";
        this.mLocale = Locale.US;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
    }

    public DatePickerFormObject(String key, String title, String value, String dateFormat, Locale locale) {
        super(key, title, value);
        this.mDateFormat = dateFormat;
        this.mLocale = locale;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
    }

    public DatePickerFormObject(JSONObject jsonObject) throws Exception {
        // "key" and "label" are required, and getString throws if either is missing. A non-empty
        // value is parsed into mDate with the format, so the field starts on that date.
        super(jsonObject.getString("key"), jsonObject.getString("label"), (jsonObject.has("value") ? jsonObject.getString("value") : ""));

        // The pattern is chosen before the formatter is built, so the value parse below uses the
        // pattern from the JSON.
        if (jsonObject.has("dateFormat"))
            this.mDateFormat = jsonObject.getString("dateFormat");
        else
            this.mDateFormat = "dd/MM/yyyy";

        this.mLocale = Locale.US;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
        // A value that does not match the pattern makes parse throw a ParseException out of the
        // constructor.
        if (jsonObject.has("value") && !jsonObject.getString("value").isEmpty())
            this.setValue(jsonObject.getString("value"));

        if (jsonObject.has("isMandatory"))
            this.setMandatory(jsonObject.getBoolean("isMandatory"));
    }

    public void setDateFormat(String format, Locale locale) {
        this.mDateFormat = format;

        // A null locale falls back to US. mDate is kept, so getValue then renders the same date in
        // the new pattern.
        if (locale == null)
            this.mLocale = Locale.US;
        else
            this.mLocale = locale;
        this.mSdFormat = new SimpleDateFormat(mDateFormat, mLocale);
    }

    public String getDateFormat() {
        return this.mDateFormat;
    }

    @Override
    public String getValue() {
        // Because the stored string is not returned, the result is normalised to the current
        // pattern, for example zero-padded day and month under dd/MM/yyyy, whatever form the
        // string was written in.
        return (mDate != null ? mSdFormat.format(mDate) : "");
    }

    @Override
    public void setValue(String value) throws Exception {
        super.setValue(value);
        // The base string is stored before parsing, so if parse throws, the stored string has
        // changed while mDate keeps its previous date.
        mDate = mSdFormat.parse(value);
    }

    public void setDate(Date date) throws Exception {
        // Formats with the current pattern, so the stored string and mDate describe the same day.
        super.setValue(mSdFormat.format(date));
        mDate = date;
    }

    public Date getDate() {
        return this.mDate;
    }
}
