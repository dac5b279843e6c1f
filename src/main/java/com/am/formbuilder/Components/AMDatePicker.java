/*
 * Text view that acts as a date field. Releasing a touch opens a DatePickerDialog seeded from an
 * internal Calendar, and the chosen date is written back to that Calendar and shown as text. The
 * display pattern comes from a constructor, the dateFormat attribute or setDisplayFormat, with
 * dd/MM/yyyy as the default. The locale comes from a constructor, with US as the default. Text
 * size, font and default gravity follow ComponentConfig, as in the other components.
 */
package com.am.formbuilder.Components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AMDatePicker extends AppCompatTextView implements View.OnTouchListener{

    private DatePickerDialog.OnDateSetListener mDateListener;
    /**
     * Starts at the current date and time; each pick changes only the year, month and day.
     */
    private Calendar mCalendar;
    private String mDisplayFormat;
    private final String DEFAULT_FORMAT = "dd/MM/yyyy";
    private final Locale DEFAULT_LOCALE = Locale.US;
    private Locale mLocale;

    public AMDatePicker(Context context) {
        super(context); init(null);
    }

    public AMDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs); init(attrs);
    }

    public AMDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init(attrs);}

    /**
     * The format is set before init runs, and init replaces it only when a dateFormat attribute is
     * present. Here attrs is null, so the format set here is kept.
     */
    public AMDatePicker(Context context, String format) {
        super(context); mDisplayFormat = format; init(null);
    }

    public AMDatePicker(Context context, String format, Locale mLocale) {
        super(context); mDisplayFormat = format; this.mLocale = mLocale; init(null);
    }

    private void init (AttributeSet attrs){
        ComponentConfig config = ComponentConfig.getInstance(this.getContext());
        TypedArray a;
        int typeStyle = 0, gravity = -1;
		
        if (attrs != null) {
            a = this.getContext().obtainStyledAttributes(attrs, new int []{android.R.attr.textSize, android.R.attr.gravity});
            // Index 1 is gravity in the attribute array above. -1 means the layout set no gravity,
            // which triggers the language-based default at the end of init.
            gravity = a.getInt(1, -1);

            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

            a.recycle();
            a = this.getContext().obtainStyledAttributes(attrs, R.styleable.AMDatePicker, 0, 0);

            String format =  a.getString(R.styleable.AMDatePicker_dateFormat);
            typeStyle = a.getInt(R.styleable.View_textStyle, 0);
            a.recycle();
            
            // A missing dateFormat attribute leaves any format set earlier unchanged.
            if( format != null )
                mDisplayFormat = format;
        }else
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        if( typeStyle == Typeface.NORMAL ){
            if(config.getFont() != null)
                this.setTypeface(config.getFont());
        }else
            if( typeStyle == Typeface.BOLD )
                if(config.getBoldFont() != null)
                    this.setTypeface(config.getBoldFont());

        this.setOnTouchListener(this);
        mCalendar = Calendar.getInstance();
        // The dialog delivers months zero-based, which matches Calendar.MONTH, so they are stored
        // without conversion.
        mDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
		
        // Without an explicit gravity, text aligns right when the configured language is "ar" and
        // left for any other language.
        if (gravity == -1) {
            if (config.getLanguage().equals("ar"))
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            else
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }


    /**
     * A new formatter is built on each update, so a changed pattern or locale takes effect at the
     * next pick. The text is empty until a date is first chosen.
     */
    private void updateLabel() {
        final String myFormat = (mDisplayFormat != null ) ? mDisplayFormat : DEFAULT_FORMAT;
        Locale locale = (mLocale != null) ? mLocale : DEFAULT_LOCALE;
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, locale);
        setText(sdf.format(mCalendar.getTime()));
    }

    /**
     * A null argument is ignored. Text already shown is not reformatted; the new pattern applies
     * from the next date chosen.
     */
    public void setDisplayFormat(String displayFormat){
        if( displayFormat != null)
            mDisplayFormat = displayFormat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Opening the dialog only on ACTION_UP gives one dialog per tap. Returning true consumes
        // every touch, so the text view's default touch handling never runs.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)
            new DatePickerDialog(
                getContext(),
                mDateListener,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)
            ).show();
        return true;
    }
}
