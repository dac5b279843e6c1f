/*
 * Caches the one label text view of a RecyclerView row, found once at creation so every later bind
 * reuses it.
 */
package com.qualelor.mehe.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;

public class LabelViewHolder extends RecyclerView.ViewHolder {
    public AMTextView tvLabel;

    public LabelViewHolder(View itemView) {
        super(itemView);
        tvLabel = itemView.findViewById(R.id.tvLabel);
    }
}
