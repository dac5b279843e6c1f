/*
 * Holds the key, label, string value and mandatory flag shared by the field objects that extend
 * it. Subclasses pass these values up through the constructors and override the value accessors
 * where a field keeps its value in another form.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import org.json.JSONObject;

public class BaseFormObject{
    private String mValue;
    private String mLabel;
    private String mKey;
    /**
     * Defaults to false and is changed only through setMandatory; the constructors here never read
     * it.
     */
    private boolean mIsMandatory;

    public BaseFormObject() {
    }

    public BaseFormObject(String mLabel){
        this.mLabel = mLabel;
    }

    public BaseFormObject(String key, String label) {
        this.mLabel = label;
        this.mKey = key;
    }

    public BaseFormObject(String key, String label, String mValue) {
        this.mLabel = label;
        this.mValue = mValue;
        this.mKey = key;
    }

    /**
     * Each of the three keys is optional, and a missing key leaves its field null; mIsMandatory
     * stays false, so subclasses that accept it read it themselves.
     */
    public BaseFormObject(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("key")) this.mKey = jsonObject.getString("key");
        if (jsonObject.has("value")) this.mValue = jsonObject.getString("value");
        if (jsonObject.has("label")) this.mLabel = jsonObject.getString("label");
    }

    public void setLabel(String title) {
        this.mLabel = title;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * The throws clause lets overrides such as DatePickerFormObject.setValue pass on a parse
     * failure; this version only stores the string.
     */
    public void setValue(String value) throws Exception {
        this.mValue = value;
    }

    public String getValue(){
        return mValue;
    }

    public void setMandatory(boolean mandatory) {
        this.mIsMandatory = mandatory;
    }

    public boolean isMandatory() {
        return mIsMandatory;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
