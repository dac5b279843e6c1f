/*
 * Pairs a layout resource id with a view holder class to describe how one form element is built;
 * both values can be replaced through setters after construction.
 */
package com.am.formbuilder.FormBuilderConfig;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

public class FormElementInfo
{
    @LayoutRes
    private int mLayoutResId;
    private Class<RecyclerView.ViewHolder> mViewHolderClass;

    /**
     * The raw Class argument is assigned to the typed field unchecked, so any class is accepted
     * here.
     */
    @SuppressWarnings("unchecked")
    public FormElementInfo(@LayoutRes int layoutResId, Class viewHolderClass)
    {
        mLayoutResId = layoutResId;
        mViewHolderClass = viewHolderClass;
    }

    @LayoutRes
    public int getLayoutResId() {
        return mLayoutResId;
    }

    public void setLayoutResId(@LayoutRes int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public Class<RecyclerView.ViewHolder> getViewHolderClass() {
        return mViewHolderClass;
    }

    public void setViewHolderClass(Class<RecyclerView.ViewHolder> viewHolderClass) {
        this.mViewHolderClass = viewHolderClass;
    }
}
