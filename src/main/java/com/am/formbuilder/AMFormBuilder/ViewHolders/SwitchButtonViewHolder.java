package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SwitchButtonFormObject;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class SwitchButtonViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface {

    Switch mSwitchButton;
    AMTextView mLabel;

    public SwitchButtonViewHolder(View itemView) {
        super(itemView);
        mLabel = (AMTextView) itemView.findViewById(R.id.frm_switch_label);
        mSwitchButton = (Switch) itemView.findViewById(R.id.frm_switch_button);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        final SwitchButtonFormObject switchFormObj = (SwitchButtonFormObject) formObject;

        mLabel.setText(formObject.getLabel());
        // The switch is checked only when the value is exactly "on", so "ON" or "true" leave it
        // off. A null value throws NullPointerException here. The listener of an earlier bind is
        // dropped first, so this state is not written into that row's object.
        mSwitchButton.setOnCheckedChangeListener(null);
        mSwitchButton.setChecked(formObject.getValue().equals("on"));
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    switchFormObj.setValue(isChecked ? SwitchButtonFormObject.SWITCH_STATE_ON : SwitchButtonFormObject.SWITCH_STATE_OFF);
                } catch (Exception e) {
                }
            }
        });

    }
}
