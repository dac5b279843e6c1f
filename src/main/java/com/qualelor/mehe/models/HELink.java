/*
 * Tree node for a titled link parsed from JSON, with an id, title and URL, where the HELinks key
 * holds child links of the same type.
 */
package com.qualelor.mehe.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HELink {
    @SerializedName("Id")
    public int id;
    @SerializedName("Title")
    public String title;
    @SerializedName("URL")
    public String url;
    @SerializedName("HELinks")
    public ArrayList<HELink> links;

    public HELink(int id, String title, String url, ArrayList<HELink> links) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.links = links;
    }
}
