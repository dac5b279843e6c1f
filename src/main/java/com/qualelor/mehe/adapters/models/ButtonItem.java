/*
 * Pairs a display text with a Callable for the item's action; both fields stay null after the
 * no-argument constructor until their setters run.
 */
package com.qualelor.mehe.adapters.models;

import java.util.concurrent.Callable;

public class ButtonItem {

    private String mText;
    private Callable mFun;

    public ButtonItem(){}

    public ButtonItem(String text, Callable fun){
        mText = text;
        mFun = fun;
    }

    public void setText(String text){
        mText = text;
    }

    public String getText(){
        return mText;
    }

    public void setFunction(Callable fun){
        mFun = fun;
    }

    public Callable getFunction(){
        return mFun;
    }
}
