/*
 * Text view used for labels, with its defaults drawn from the shared ComponentConfig. The config
 * text size applies unless android:textSize is set in XML, the font is the config's regular or
 * bold one by textStyle, and undeclared gravity becomes right-aligned for "ar" and left-aligned
 * otherwise.
 */
package com.am.formbuilder.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.am.formbuilder.ComponentConfig;
import com.am.formbuilder.R;

public class AMTextView extends AppCompatTextView {
    public AMTextView(Context context) {
        super(context);
        init(null);
    }

    public AMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init (AttributeSet attrs){
        ComponentConfig config = ComponentConfig.getInstance(this.getContext());
        TypedArray a;
        int typeStyle = 0, gravity = -1;
		
        if (attrs != null) {
            a = this.getContext().obtainStyledAttributes(attrs, new int []{android.R.attr.textSize, android.R.attr.gravity});

            // The raw attribute lookup tells an explicit size apart from a themed one, so only
            // sizes absent from the layout XML are replaced.
            if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null)
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

            // Reads index 1, the gravity entry of the array. The -1 fallback marks an undeclared
            // gravity for the check at the end.
            gravity = a.getInt(1, -1);
            a.recycle();
            a = this.getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);
            typeStyle = a.getInt(R.styleable.View_textStyle, 0);
            a.recycle();
        }else
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());

        // 0 (normal, also the value when absent) selects the regular config font and 1 (bold) the
        // bold config font. Italic and bold-italic keep the theme's typeface, as does a null
        // config font.
        if( typeStyle == Typeface.NORMAL ){
            if(config.getFont() != null)
                this.setTypeface(config.getFont());
        }else
            if( typeStyle == Typeface.BOLD )
                if(config.getBoldFont() != null)
                    this.setTypeface(config.getBoldFont());

        // Only an undeclared gravity is replaced; text aligns right when the language is "ar" and
        // left for any other value.
        if (gravity == -1) {
            if (config.getLanguage().equals("ar"))
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            else
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

}
