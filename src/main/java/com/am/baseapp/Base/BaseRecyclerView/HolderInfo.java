/*
 * Describes one kind of row: the view type number, the holder class built reflectively from an
 * inflated View, and the layout to inflate for it. The adapter looks these up both by item class
 * and by view type.
 */
package com.am.baseapp.Base.BaseRecyclerView;

import android.support.annotation.LayoutRes;

public class  HolderInfo<VH extends BaseViewHolder> {

    private int           mViewType;

    @LayoutRes
    public int            mLayoutId;

    public Class<VH>      mClazz;

    public HolderInfo(int viewType,
                      Class<VH> mClazz,
                      @LayoutRes int layoutId)
    {
        this.mViewType  = viewType;
        this.mClazz     = mClazz;
        this.mLayoutId  = layoutId;
    }

    public int getViewType()
    { return mViewType; }

    public Class<VH> getHolderClass()
    { return mClazz;    }

    @LayoutRes
    public int getLayoutId()
    { return mLayoutId; }
}
