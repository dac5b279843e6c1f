/*
 * Binds a button form object to a recycled row by showing its label and attaching the object's
 * click listener to the button.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.ButtonFormObject;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface {

    private AMButton button;

    public ButtonViewHolder(View itemView) {
        super(itemView);
        button = (AMButton) itemView.findViewById(R.id.frm_val_element);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        // The cast fails with ClassCastException for any other form object type. Setting the
        // listener replaces the one left from the row's earlier bind.
        final ButtonFormObject buttonFormObj = (ButtonFormObject) formObject;
        button.setText(formObject.getLabel());
        button.setOnClickListener(buttonFormObj.getListener());
    }
}
