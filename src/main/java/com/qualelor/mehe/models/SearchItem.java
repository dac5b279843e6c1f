/*
 * Holds one search result: the JSON "Id" becomes the value and "Title" becomes the text, with
 * "Name" kept separately.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchItem implements Serializable{

    @SerializedName("Id")
    private String mValue;
    @SerializedName("Title")
    private String mText;
    @SerializedName("Name")
    private String mName;

    public SearchItem(){}

    /**
     * Arguments are text first, then value; the value is what maps to JSON "Id". mName stays null.
     */
    public SearchItem(String text, String value){
        mText = text;
        mValue = value;
    }

    public void setValue(String value){
        mValue = value;
    }
    public String getValue(){
        return mValue;
    }

    public void setText(String text){
        mText = text;
    }
    public String getText(){
        return mText;
    }

    public void setName(String name){
        mName = name;
    }
    public String getName(){
        return mName;
    }
}
