/*
 * Connects the leaderboard's Student list to LeaderboardViewHolder rows by passing the context,
 * row layout, list and holder class straight to the base adapter.
 */
package com.qualelor.mehe.leaderboard_activity;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.qualelor.mehe.models.Student;

import java.util.ArrayList;

public class LeaderboardAdapter extends BaseRecyclerViewAdapter<LeaderboardViewHolder, Student> {

    public LeaderboardAdapter(Context context, int itemLayoutRes, ArrayList<Student> list,
                              Class<LeaderboardViewHolder> holder) {
        super(context, itemLayoutRes, list, holder);
    }
}
