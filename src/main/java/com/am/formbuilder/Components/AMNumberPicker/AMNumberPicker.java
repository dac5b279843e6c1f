/*
 * A text field that, when touched, opens a NumberPickerDialog and shows the chosen value as its
 * text. It runs in one of two modes. In numeric mode, set by setMinMax, the value is the picked
 * number. In list mode, set by setValues, the dialog picks an index into a list of key/label
 * pairs, and the field stores the key and shows the label. On each touch-up the mode fields are
 * copied into a new dialog, which calls back into didSelectValue, and the result is passed on to
 * an optional listener.
 */
package com.am.formbuilder.Components.AMNumberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.NumberPicker;

import com.am.formbuilder.Components.AMEditText;

import java.util.ArrayList;

public class AMNumberPicker extends AMEditText implements NumberPickerDialogInterface {

    private String mDialogTitle;
    /**
     * True after setMinMax and false after setValues; it decides how mValue, mDisplayedValue and
     * the dialog's input are read.
     */
    private boolean mIsNumericValues;
    private String mDisplayedValue;
    private int mMin;
    private int mMax;
    /**
     * Holds the picked number in numeric mode, or the key (pair.first) of the picked pair in list
     * mode; as an int field it starts at 0.
     */
    private int mValue;
    private ArrayList<Pair<Integer, String>> mValues;
    private NumberPicker.Formatter mFormatter;
    private NumberPickerDialogInterface mNumberPickerDialogInterface;
    private Pair<Integer, String> mPairValue;

    public class AMNumberPickerException extends Exception {
        public AMNumberPickerException() {
            super("The values are numeric, use getValue() to get the value of the NumberPicker");
        }
    }

    public AMNumberPicker(Context context) {
        super(context);
    }

    public AMNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMinMax(int min, int max)
    {
        // Switches to numeric mode and drops any list, so a later dialog uses min and max
        // directly.
        mIsNumericValues = true;
        if (mValues != null)
            mValues = null;
        mMin = min;
        mMax = max;
    }

    public void setValues(ArrayList<Pair<Integer,String>> values)
    {
        mIsNumericValues = false;
        // In list mode the range is the list's indices, e.g. three pairs give min 0 and max 2.
        mMin = 0;
        mMax = values.size() -1;
        mValues = values;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            NumberPickerDialog dialog = new NumberPickerDialog(getContext());

            if(mDialogTitle != null)
                dialog.setTitle(mDialogTitle);

            // The field registers itself so the dialog's result comes back through didSelectValue
            // below.
            dialog.setNumberPickerDialogInterface(this);

            if(mIsNumericValues)
                dialog.setMinMax(mMin, mMax);
            else
                dialog.setValues(mValues);

            // In list mode mValue is a key, which the dialog's setDefaultValue maps back to an
            // index; that is why setMinMax or setValues is called on the dialog first.
            if(mValue != -1)
                dialog.setDefaultValue(mValue);

            if(mFormatter != null)
                dialog.setFormatter(mFormatter);

            dialog.show();
        }
        // The event still goes to the superclass, so the text field also gets its normal touch
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void didSelectValue(int value) {

        if (mIsNumericValues)
        {
            mValue = value;
            mDisplayedValue = String.valueOf(value);
        }
        else
        {
            // In list mode the incoming value is an index, e.g. index 1 of [(10,"A"),(20,"B")]
            // stores key 20 and shows "B".
            mPairValue = mValues.get(value);
            mValue = mPairValue.first;
            mDisplayedValue = mPairValue.second;
        }

        setText(mDisplayedValue);

        if(mNumberPickerDialogInterface != null)
            mNumberPickerDialogInterface.didSelectValue(value);
    }

    public int getValue()
    {
        return mValue;
    }
    public void setValue(int value){

        // In list mode the value is matched against keys; if no pair has that key, the previous
        // value and text are kept and reapplied below.
        if (!mIsNumericValues)
        {
            for (Pair<Integer, String> pair : mValues){
                if (pair.first == value)
                {
                    mValue = pair.first;
                    mDisplayedValue = pair.second;
                    mPairValue = pair;
                    break;
                }
            }
        }
        else
        {
            mValue = value;
            mDisplayedValue = String.valueOf(mValue);
        }

        setText(mDisplayedValue);

        // Unlike a dialog selection, this forwards mValue, which is the key in list mode.
        if (mNumberPickerDialogInterface != null)
            mNumberPickerDialogInterface.didSelectValue(mValue);
    }

    /**
     * The text shown in either mode, set by a selection or by setValue.
     */
    public String getDisplayedValue()
    {
        return mDisplayedValue;
    }

    public void setDialogTitle(String title)
    {
        mDialogTitle = title;
    }

    public void setFormatter(NumberPicker.Formatter formatter)
    {
        mFormatter = formatter;
    }

    public void setNumberPickerDialogInterface(NumberPickerDialogInterface numberPickerDialogInterface)
    {
        mNumberPickerDialogInterface = numberPickerDialogInterface;
    }

    /**
     * Only meaningful in list mode, where it returns null until a value has been picked or set.
     */
    public Pair<Integer, String> getPairValue() throws Exception {
        if(mIsNumericValues)
            throw new AMNumberPickerException();
        return mPairValue;
}
}
