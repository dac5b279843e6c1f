/*
 * Adds no behaviour of its own. It fixes the base adapter's types to HomeButton items in
 * HomeButtonViewHolder rows and passes all constructor arguments straight through.
 */
package com.qualelor.mehe.home_activity.HomeFragment;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.qualelor.mehe.models.HomeButton;

import java.util.ArrayList;

public class HomeButtonsAdapter extends BaseRecyclerViewAdapter<HomeButtonViewHolder, HomeButton> {

    public HomeButtonsAdapter(Context context, int xmlLayoutItemId, ArrayList<HomeButton> data, Class<HomeButtonViewHolder> viewHolderClass) {
        super(context, xmlLayoutItemId, data, viewHolderClass);
    }

}
