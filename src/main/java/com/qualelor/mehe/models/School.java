/*
 * A Serializable model whose title Gson fills from the JSON key "Title".
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class School implements Serializable {

    @SerializedName("Title")
    private String mTitle;

    public String getTitle(){
        return mTitle;
    }
}
