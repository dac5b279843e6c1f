/*
 * Button that takes its default text size and typeface from the shared ComponentConfig. The config
 * size applies unless the XML sets android:textSize, and the config's regular or bold font is
 * chosen from the textStyle attribute.
 */
package com.am.formbuilder.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.R;

public class AMButton extends AppCompatButton {
    public AMButton(Context context) {
        super(context);
        init(null);
    }

    public AMButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AMButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init (AttributeSet attrs){
        ComponentConfig config = ComponentConfig.getInstance(this.getContext());
        TypedArray a;
        TypedArray b = null;
        int typeStyle = 0;

        if (attrs != null) {
            a = this.getContext().obtainStyledAttributes(attrs, new int []{android.R.attr.textSize});

            // Only the attribute's presence in the raw XML is checked, so any size set in the
            // layout wins over the config size.
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

            a.recycle();
            b = this.getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            typeStyle = b.getInt(R.styleable.View_textStyle, 0);
        }else
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        // textStyle 0 (normal, also the value when absent) gets the regular font, and 1 (bold)
        // gets the bold font. Other styles such as italic keep the current typeface, and so does a
        // null config font.
        if( typeStyle == Typeface.NORMAL ){
            if(config.getFont() != null)
                this.setTypeface(config.getFont());
        }else
            if( typeStyle == Typeface.BOLD )
                if(config.getBoldFont() != null)
                    this.setTypeface(config.getBoldFont());


        // b is obtained only when attributes were given, so it is recycled only in that case.
        if (b != null)
            b.recycle();
    }
}
