/*
 * Holds one contact entry: title, URL, phone, fax, an internal number and a list of label and
 * value pairs. The detail list is created the first time it is needed, so both add methods work on
 * an item built with the empty constructor.
 */
package com.qualelor.mehe.models;

import android.util.Pair;

import java.util.ArrayList;

public class ContactUsItem {

    private String mTitle, mUrl, mPhone, mInternal, mFax;
    private ArrayList<Pair<String, String>> mDetails;

    public ContactUsItem() {
    }

    /**
     * The arguments come as title, url, phone, fax, internal, while the fields are declared with
     * internal before fax.
     */
    public ContactUsItem(String title, String url, String phone, String fax, String internal, ArrayList<Pair<String,
            String>> details) {

        this.mTitle = title;
        this.mUrl = url;
        this.mPhone = phone;
        this.mFax = fax;
        this.mInternal = internal;
        this.mDetails = details;
    }

    public void addDetail(Pair<String, String> pair) {

        if (mDetails == null)
            mDetails = new ArrayList<>();

        mDetails.add(pair);
    }

    /**
     * A call with no pairs still creates the empty list, and pairs are appended in the order
     * given, duplicates included.
     */
    public void addDetails(Pair<String, String>... pairs) {

        if (mDetails == null)
            mDetails = new ArrayList<>();

        for (Pair<String, String> pair : pairs)
            mDetails.add(pair);
    }

    /**
     * Stores the caller's list itself, so later add calls append to it, and passing null lets the
     * next add start a new list.
     */
    public void setDetails(ArrayList<Pair<String, String>> details) {
        mDetails = details;
    }

    public ArrayList<Pair<String, String>> getDetails() {
        return mDetails;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
