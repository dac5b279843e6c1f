/*
 * Edit text whose defaults come from the shared ComponentConfig. It uses the config text size
 * unless android:textSize is set in XML, and the regular or bold config font according to
 * textStyle. When no gravity is declared, it aligns right for the "ar" language and left
 * otherwise.
 */
package com.am.formbuilder.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.R;

public class AMEditText extends AppCompatEditText {
    public AMEditText(Context context) {
        super(context);
        init(null);
    }

    public AMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init (AttributeSet attrs){
        ComponentConfig config = ComponentConfig.getInstance(this.getContext());
        TypedArray a;
        int typeStyle = 0, gravity = -1;
		
        if (attrs != null) {
            a = this.getContext().obtainStyledAttributes(attrs, new int []{android.R.attr.textSize, android.R.attr.gravity});

            // Checks whether the attribute appears in the XML at all, so any explicit size is
            // kept.
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

            // Index 1 matches android.R.attr.gravity in the array above, and -1 means no gravity
            // was declared.
            gravity = a.getInt(1, -1);
            a.recycle();
            a = this.getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            typeStyle = a.getInt(R.styleable.View_textStyle, 0);
            a.recycle();
        }else
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        // Normal style (0, the value when absent) takes the regular font and bold (1) takes the
        // bold font. Other styles and null config fonts keep the current typeface.
        if( typeStyle == Typeface.NORMAL ){
            if(config.getFont() != null)
                this.setTypeface(config.getFont());
        }else
            if( typeStyle == Typeface.BOLD )
                if(config.getBoldFont() != null)
                    this.setTypeface(config.getBoldFont());

        // A gravity declared in the layout is never overridden; only its absence brings in the
        // language-based default.
        if (gravity == -1) {
            if (config.getLanguage().equals("ar"))
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            else
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }
}
