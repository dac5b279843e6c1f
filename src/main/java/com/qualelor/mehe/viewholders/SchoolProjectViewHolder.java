/*
 * Caches a school project row's name, start date and status text views for a RecyclerView adapter;
 * the lookups run once per holder, and the adapter fills them on each bind.
 */
package com.qualelor.mehe.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;

public class SchoolProjectViewHolder extends RecyclerView.ViewHolder {
    public AMTextView tvName;
    public AMTextView tvStartDate;
    public AMTextView tvStatus;

    public SchoolProjectViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvStartDate = itemView.findViewById(R.id.tvStartDate);
        tvStatus = itemView.findViewById(R.id.tvStatus);
    }
}
