/*
 * Holds a label and its value as two independent strings, both null after the no-argument
 * constructor until set.
 */
package com.qualelor.mehe.adapters.models;

public class LabelValue {

    private String mLabel;
    private String mValue;

    public LabelValue(){}

    public LabelValue(String label, String value){
        mLabel = label;
        mValue = value;
    }

    public void setLabel(String text){
        mLabel = text;
    }

    public String getLabel(){
        return mLabel;
    }

    public void setValue(String text){
        mValue = text;
    }

    public String getValue(){
        return mValue;
    }
}
