/*
 * Binds a date picker form object to a row. The label fills the caption and the hint, and the
 * stored value and date format go to the picker. A text watcher then copies every later change of
 * the picker's text back into the object.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.DatePickerFormObject;
import com.am.formbuilder.Components.AMDatePicker;
import com.am.formbuilder.R;

public class DatePickerViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface {


    private AMDatePicker amDatePicker;

    public TextView textView;
    // The watcher of the current bind; a recycled row drops it before binding another object.
    private TextWatcher mTextWatcher;

    public DatePickerViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.frm_txt_element);
        amDatePicker = (AMDatePicker) itemView.findViewById(R.id.frm_val_element);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        final DatePickerFormObject dpFromObj = (DatePickerFormObject) formObject;
        this.textView.setText(dpFromObj.getLabel());
        // The old watcher must come off before setText, or filling this row would write the new
        // text into the previously bound object.
        if (mTextWatcher != null)
            amDatePicker.removeTextChangedListener(mTextWatcher);
        this.amDatePicker.setText(dpFromObj.getValue());
        this.amDatePicker.setHint(dpFromObj.getLabel());
        this.amDatePicker.setDisplayFormat(dpFromObj.getDateFormat());

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any exception from setValue is ignored, so the picker can show text that the
                    // object did not take.
                    dpFromObj.setValue(s.toString());
                }catch (Exception e){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached only after setText, so the initial fill is not echoed back into
        // the object.
        amDatePicker.addTextChangedListener(mTextWatcher);
    }
}
