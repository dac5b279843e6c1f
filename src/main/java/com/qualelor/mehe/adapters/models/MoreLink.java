/*
 * Holds a link text and a URL, and can open that URL through a view intent.
 */
package com.qualelor.mehe.adapters.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MoreLink {

    private String mText;
    private String mUrl;

    public MoreLink(){}

    public MoreLink(String text, String url){
        mText = text;
        mUrl = url;
    }

    public void setText(String text){
        mText = text;
    }

    public String getText(){
        return mText;
    }

    public void setUrl(String url){
        mUrl = url;
    }

    public String getUrl(){
        return mUrl;
    }

    /**
     * The URL must be set first, since Uri.parse rejects null; if no installed activity handles
     * the view intent, startActivity throws.
     */
    public void openLink(Context context){
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
        context.startActivity(browseIntent);
    }
}
