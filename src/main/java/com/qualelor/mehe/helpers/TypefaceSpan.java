/*
 * A text span that swaps in a typeface loaded from the app's assets, applied the same way when
 * text is measured and when it is drawn.
 */
package com.qualelor.mehe.helpers;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that draws its text in the typeface loaded from an asset path.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String assetPath) {
        mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    /**
     * Measuring and drawing both call this, so the measured widths match what is drawn. The
     * subpixel flag is ORed in so the paint keeps its other flags.
     */
    private void apply(Paint paint) {
        paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
