/*
 * Extends the text-and-Callable item with an extra label string; the no-argument and two-argument
 * constructors leave the label null until setLabel is called.
 */
package com.qualelor.mehe.adapters.models;

import java.util.concurrent.Callable;

public class FunctionLink extends ButtonItem {

    private String mLabel;

    public FunctionLink(){}

    public FunctionLink(String text, Callable fun) {
        super(text, fun);
    }

    public FunctionLink(String text, String label, Callable fun){
        super(text, fun);
        mLabel = label;
    }

    public void setLabel(String text){
        mLabel = text;
    }

    public String getLabel(){
        return mLabel;
    }
}
