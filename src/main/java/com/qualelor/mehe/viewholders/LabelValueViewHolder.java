/*
 * Caches a row's label and value text views for a RecyclerView adapter, so each bind can fill both
 * without repeating the findViewById lookups.
 */
package com.qualelor.mehe.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;

public class LabelValueViewHolder extends RecyclerView.ViewHolder {
    public AMTextView tvLabel;
    public AMTextView tvValue;

    public LabelValueViewHolder(View itemView) {
        super(itemView);
        tvLabel = itemView.findViewById(R.id.tvLabel);
        tvValue = itemView.findViewById(R.id.tvValue);
    }
}
