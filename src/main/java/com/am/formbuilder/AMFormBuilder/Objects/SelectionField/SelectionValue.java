/*
 * Plain holder for one option of a selection field: a key, a display value, an optional related
 * key and a selected flag, set by constructor, setter or JSON.
 */
package com.am.formbuilder.AMFormBuilder.Objects.SelectionField;

import org.json.JSONObject;

public class SelectionValue{

    private String mKey;
    private String mValue;
    private String mRelatedKey;
    private boolean mIsSelected;

    public SelectionValue(){

    }

    public SelectionValue(String key, String value){
        this.mKey = key;
        this.mValue = value;
    }

    public SelectionValue(String key, String value, String relatedKey){
        this.mKey = key;
        this.mValue = value;
        this.mRelatedKey = relatedKey;
    }

    /**
     * "key" and "value" must be present or org.json throws, while "relatedKey" is optional. The
     * selected flag is never read from JSON, so it starts false.
     */
    public SelectionValue(JSONObject obj) throws Exception {
        this.mKey = obj.getString("key");
        this.mValue = obj.getString("value");

        if (obj.has("relatedKey"))
            this.mRelatedKey = obj.getString("relatedKey");
    }

    public void setKey(String val){
        mKey = val;
    }

    public String getKey(){
        return mKey;
    }

    public void setValue(String val){
        mValue = val;
    }

    public String getValue(){
        return mValue;
    }

    public void setRelatedKey(String val){
        mRelatedKey = val;
    }

    public String getRelatedKey(){
        return mRelatedKey;
    }

    public void setIsSelected(boolean value){
        mIsSelected = value;
    }

    public boolean IsSelected(){
        return mIsSelected;
    }
}
