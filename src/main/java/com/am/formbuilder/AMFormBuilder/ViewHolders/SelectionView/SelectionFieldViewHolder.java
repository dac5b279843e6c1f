/*
 * Binds a selection-type form entry to a list row. The constructor looks up a label view and a
 * selection field in the row layout once, and registerViewHolder later fills them from the form
 * object, so a recycled row can be rebound to a different entry.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders.SelectionView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.ViewHolders.FormViewHolderInterface;
import com.am.formbuilder.Components.AMSelectionField.AMSelectionField;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class SelectionFieldViewHolder  extends RecyclerView.ViewHolder implements FormViewHolderInterface {

    private AMTextView mTv;
    private AMSelectionField mSf;

    public SelectionFieldViewHolder(View rootView) {
        super(rootView);
        mTv = (AMTextView) rootView.findViewById(R.id.frm_txt_element);
        mSf = (AMSelectionField) rootView.findViewById(R.id.frm_val_element);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        // The cast below expects a SelectionFieldFormObject. Any other BaseFormObject subtype
        // throws ClassCastException here, after the label has already been set.
        mTv.setText(formObject.getLabel());
        mSf.setFormObj( (SelectionFieldFormObject) formObject);
    }
}
