/*
 * Holds the text and checkbox of one row in the selection list, and shows the checkbox only in
 * multi-selection mode.
 */
package com.am.formbuilder.Components.AMSelectionField;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class ChoiceViewHolder extends RecyclerView.ViewHolder {

    public Button btnSelect;
    public AMTextView tvSelection;
    public CheckBox cbSelection;
    public View rootView;
    private SelectionDialog.SelectionMode mMode;

    public ChoiceViewHolder(View itemView) {
        super(itemView);

        // rootView is kept so the adapter can make the whole row clickable in single mode.
        rootView = itemView;
        tvSelection = (AMTextView)itemView.findViewById(R.id.tvSelection);
        cbSelection = (CheckBox)itemView.findViewById(R.id.cbSelection);
    }

    public void setSelectionMode(SelectionDialog.SelectionMode mode)
    {
        mMode = mode;
        switch (mMode){
            case SINGLE:
                // INVISIBLE rather than GONE, so the hidden checkbox still takes its space in the
                // row.
                cbSelection.setVisibility(View.INVISIBLE);
                break;
            case MULTI:
                cbSelection.setVisibility(View.VISIBLE);
                break;
        }

    }

}
