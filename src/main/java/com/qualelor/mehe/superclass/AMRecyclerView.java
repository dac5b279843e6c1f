/*
 * RecyclerView subclass that adds isLastVisible, which reports whether the final adapter item is
 * on screen under a linear or grid layout manager.
 */
package com.qualelor.mehe.superclass;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// RecyclerView with additional helper functions
public class AMRecyclerView extends RecyclerView {
    public AMRecyclerView(Context context) {
        super(context);
    }

    public AMRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AMRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs an adapter to be set. totalItemCount holds the last index, not the count: with 10
     * items it is 9, and the method returns true once position 9 is visible. Zero or one item
     * always gives false, and -1 (nothing visible) also gives false.
     */
    public boolean isLastVisible() {
        int totalItemCount = getAdapter().getItemCount()-1;
        int lastVisibleItemPosition = 0;

        if (totalItemCount > 0) {
            if (getLayoutManager() instanceof LinearLayoutManager)
                lastVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            else
                lastVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            return lastVisibleItemPosition >= totalItemCount;
        }
        return false;
    }
}
