/*
 * Loading dialog that picks a circular or bar layout and optionally shows a title. Style, title
 * and hide flag are plain fields read once in onCreate, so they must be set before the first show.
 * Font and text size come from the LoadingTask singleton at creation time.
 */
package com.am.loadinglib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TitleLoadingDialog extends Dialog
{
    private TextView mTvLoading;
    private ProgressBar mPbLoading;

    private int mStyle;
    private String mTitle;
    private boolean mHideTitle;

    public TitleLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only touches outside are blocked; the dialog stays cancelable by the back key.
        setCanceledOnTouchOutside(false);

        switch (mStyle)
        {
            case LoadingTask.Style.CIRCULAR:
                setContentView(R.layout.title_loading_circle_layout);
                break;

            case LoadingTask.Style.BAR:
                setContentView(R.layout.title_loading_layout);
                break;

            // Unknown styles, and the default mStyle of 0, both use the circular layout.
            default:
                setContentView(R.layout.title_loading_circle_layout);
                break;
        }

        LoadingTask instance = LoadingTask.getInstance();
        mTvLoading = findViewById(R.id.tvLoading);
        mPbLoading = findViewById(R.id.pbLoading);

        if(instance.getFont() != null)
            mTvLoading.setTypeface(instance.getFont());

        // A size of 0 means none was configured; any other value is applied in sp.
        if(instance.getTextSize() != 0)
            mTvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getTextSize());

        if(!mHideTitle)
        {
            // A null or empty title leaves whatever text the layout defines.
            if (mTitle != null && !mTitle.isEmpty())
                mTvLoading.setText(mTitle);
        }
        else
        {
            // INVISIBLE keeps the title's space so the indicator does not move.
            mTvLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Overloads Dialog.setTitle with a String parameter, so String calls land here and only feed
     * the loading text, not the window title.
     */
    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setStyle(int style)
    {
        mStyle = style;
    }

    public void isTitleHidden(boolean hide)
    {
        mHideTitle = hide;
    }
}
