/*
 * Wraps one string, which toString returns unchanged so lists can display it.
 */
package com.qualelor.mehe.adapters.models;

public class Label {

    private String mLabel;

    public Label(String label){
        mLabel = label;
    }

    @Override
    public String toString() {
        return mLabel;
    }

}
