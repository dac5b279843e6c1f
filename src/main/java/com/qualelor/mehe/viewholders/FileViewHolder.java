/*
 * Holds the views of one file row in a RecyclerView list, looking up its text view once per
 * holder.
 */
package com.qualelor.mehe.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;

public class FileViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public AMTextView tvFile;

    public FileViewHolder(View itemView) {
        super(itemView);
        // Kept so an adapter can act on the whole row, not only its text.
        rootView = itemView;
        tvFile = itemView.findViewById(R.id.tvFile);
    }
}
