/*
 * Adapter for the programs list that tells BaseRecyclerViewAdapter how to render each item class.
 * The item list passed in goes straight to the base adapter, which holds it.
 */
package com.qualelor.mehe.progproj_activity;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.am.baseapp.Base.BaseRecyclerView.HolderInfo;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.Program;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgramsAdapter extends BaseRecyclerViewAdapter{
    public ProgramsAdapter(Context mContext, ArrayList<Object> mObjects) {
        super(mContext, mObjects);
    }

    @Override
    public HashMap<Class, HolderInfo> configViewTypeHashMap() {
        HashMap<Class, HolderInfo> holderInfoHashMap = new HashMap<>();
        holderInfoHashMap.put(
                Program.class, new HolderInfo<>(0, ProgramViewHolder.class, R.layout.news_layout)
        );
        return holderInfoHashMap;
    }
}
