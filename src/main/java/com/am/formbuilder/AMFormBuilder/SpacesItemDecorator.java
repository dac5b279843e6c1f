package com.am.formbuilder.AMFormBuilder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Simple spaces decorator.
 */
public class SpacesItemDecorator extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mSideSpace;

    public SpacesItemDecorator(int space, int sideSpace) {
        this.mSpace = space;
        this.mSideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with space 16, the first item gets 16 above it and every item gets 16 below, so
        // rows are 16 apart.
        outRect.bottom = mSpace;
        outRect.left = mSideSpace;
        outRect.right = mSideSpace;

        // Add top margin only for the first item to avoid double space between items
        if(parent.getChildLayoutPosition(view) == 0) {
            outRect.top = mSpace;
        } else {
            outRect.top = 0;
        }
    }
}
