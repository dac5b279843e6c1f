/*
 * Holds a row's root view and the context set by the adapter, which calls onCreateViewHolder once
 * after construction and onBindViewHolder with the item at each bound position; getContext returns
 * null until setContext runs.
 */
package com.am.baseapp.Base.BaseRecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private View        mRoot;
    private Context     mContext;

    public BaseViewHolder(View itemView)
    {
        super(itemView);

        mRoot = itemView;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    { return mContext;  }

    public View getRootView()
    { return mRoot; }

    public abstract void onCreateViewHolder();

    public abstract void onBindViewHolder(T objData);

}
