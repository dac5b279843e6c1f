/*
 * A dialog wrapping an Android NumberPicker and a save button, configured through setters before
 * it is shown. The setters only store state. onCreate, which runs when the dialog is first shown,
 * applies the range, labels, formatter and starting value to the picker. Pressing save reports the
 * picker's value through NumberPickerDialogInterface and closes the dialog.
 */
package com.am.formbuilder.Components.AMNumberPicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.NumberPicker;

import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.R;

import java.util.ArrayList;

public class NumberPickerDialog extends Dialog implements View.OnClickListener {

    private NumberPicker mNp;
    private boolean mIsNumericValues;
    private AMButton mBtnSave;
    private int mMin;
    private int mMax;
    /**
     * -1 means no starting value; in list mode it holds an index, not a key.
     */
    private int mDefaultValue = -1;
    private ArrayList<Pair<Integer, String>> mValues;
    private NumberPicker.Formatter mFormatter;
    private NumberPickerDialogInterface mNumberPickerDialogInterface;

    public NumberPickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.number_picker_dialog_layout);

        mNp = (NumberPicker)findViewById(R.id.np);

        mBtnSave = (AMButton)findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);

        mNp.setMinValue(mMin);
        mNp.setMaxValue(mMax);

        // In list mode the picker still runs over indices 0..size-1 but shows each pair's label
        // instead of the number.
        if (!mIsNumericValues)
        {
            ArrayList<String> values = new ArrayList<>();
            for (Pair<Integer, String> pair : mValues)
                values.add(pair.second);

            mNp.setDisplayedValues(values.toArray(new String[values.size()]));
        }
        else
        {
            // A formatter only applies in numeric mode, since displayed values replace the numbers
            // in list mode.
            if(mFormatter != null)
                mNp.setFormatter(mFormatter);
        }

        if(mDefaultValue != -1) {
            mNp.setValue(mDefaultValue);
        }
    }

    public void setMinMax(int min, int max)
    {
        mIsNumericValues = true;
        if (mValues != null)
            mValues = null;
        mMin = min;
        mMax = max;
    }

    public void setValues(ArrayList<Pair<Integer,String>> values)
    {
        mIsNumericValues = false;
        mMin = 0;
        mMax = values.size() -1;
        mValues = values;
    }

    public void setDefaultValue(int value){

        // Needs setValues first, because it searches mValues for the key and stores that key's
        // index, e.g. key 20 in [(10,"A"),(20,"B")] gives 1; with no match the default stays as it
        // was.
        if(!mIsNumericValues)
        {
            for (int i = 0; i < mValues.size(); i++){
                Pair<Integer, String> pair = mValues.get(i);

                if(pair.first == value)
                {
                    mDefaultValue = i;
                    break;
                }
            }
        }
        else {
            mDefaultValue = value;
        }
    }
    public void setNumberPickerDialogInterface(NumberPickerDialogInterface numberPickerDialogInterface)
    {
        mNumberPickerDialogInterface = numberPickerDialogInterface;
    }

    public void setFormatter(NumberPicker.Formatter formatter)
    {
        mFormatter = formatter;
    }

    @Override
    public void onClick(View v) {

        if(mNumberPickerDialogInterface != null) {
            // Any view other than the save button reports -1.
            int value = -1;

            if(v.getId() == R.id.btnSave)
                value = mNp.getValue();

            mNumberPickerDialogInterface.didSelectValue(value);
        }
        // The dialog closes after every click, whether or not a listener is set.
        dismiss();
    }
}
