/*
 * RecyclerView adapter that turns pairs of resource ids (first a string, second a drawable) into
 * tappable rows and starts the screen for the tapped row. Each bind sets the label and icon and
 * attaches a click listener that picks the target by the holder's current adapter position. Row 0
 * opens exam results when a student number is stored in preferences and registration otherwise;
 * row 1 opens the test center. The context is cast to BaseActivity for the slide-in transition
 * after each launch, so it must be one.
 */
package com.qualelor.mehe.official_exams_activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.examsresults_activity.ExamsResultsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.registration_activity.RegistrationActivity;
import com.qualelor.mehe.testcenter_activity.TestCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class OfficialExamsAdapter extends RecyclerView.Adapter<OfficialExamsAdapter.ItemViewHolder> {

    private Context mContext;
    private List<Pair<Integer, Integer>> mElements;

    /**
     * A null list becomes an empty one so getItemCount returns 0 instead of throwing; a non-null
     * list is kept by reference, so later changes to it show up here.
     */
    public OfficialExamsAdapter(Context ctx, ArrayList<Pair<Integer, Integer>> elements) {
        mContext = ctx;
        if(elements != null) {
            mElements = elements;
        } else{
            mElements = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.offical_exams_item_layout, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        Pair<Integer, Integer> p = mElements.get(position);
        // p.first must be a string resource id and p.second a drawable id; swapping them makes
        // these lookups fail.
        holder.tvItem.setText(mContext.getString(p.first));
        holder.ivItem.setImageResource(p.second);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Reads the position at click time rather than the bound position, so it matches
                // the row's current place; any position other than 0 or 1 leaves intent null and
                // nothing starts.
                switch(holder.getAdapterPosition()) {
                    case 0: // exams result
                        PreferenceUtility prefs = PreferenceUtility.getInstance();
                        // if already registered with the app
                        if(prefs.getIntValue("rg_student_number", -1) != -1){
                            intent = new Intent(mContext, ExamsResultsActivity.class);
                            // load registered data if signed in
                            if(prefs.getIntValue("rg_student_number", -1) != -1)
                                intent.putExtra("load_registered_data", true);
                        }else{
                            intent = new Intent(mContext, RegistrationActivity.class);
                        }
                        break;
                    case 1: // test center
                        intent = new Intent(mContext, TestCenterActivity.class);
                        break;
                }

                if(intent != null) {
                    mContext.startActivity(intent);
                    // The cast assumes mContext is a BaseActivity; any other Context type throws
                    // ClassCastException here.
                    AnimationHelper.slideInActivity((BaseActivity) mContext);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mElements.size();
    }

    /**
     * Returns the live backing list, so edits to it change what the adapter shows.
     */
    public List<Pair<Integer, Integer>> getElements() {
        return mElements;
    }

    /**
     * Keeps the row's root view, icon and label so binding does not search the layout again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivItem;
        public AMTextView tvItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivItem = itemView.findViewById(R.id.ivItem);
            tvItem = itemView.findViewById(R.id.tvItem);
        }
    }
}
