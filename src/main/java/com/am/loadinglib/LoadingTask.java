/*
 * Lazily created singleton that drives two separate loading indicators: an inline ProgressBar
 * located by scanning a view tree, and at most one referenced TitleLoadingDialog.
 * analyzeProgressInViewGroup must run before showProgress or hideProgress have any effect; until a
 * bar is found they do nothing. setConfiguration stores a font and text size that
 * TitleLoadingDialog reads back through getInstance when it builds its content, so it should be
 * called before a dialog is shown.
 */
package com.am.loadinglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class LoadingTask
{
    private ProgressBar mPb;
    private Dialog mDialog;

    private Typeface mFont;
    private float mTextSize;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoadingTask mInstance = null;

    private LoadingTask()
    {

    }

    public static LoadingTask getInstance()
    {
        if(mInstance == null)
            mInstance = new LoadingTask();

        return mInstance;
    }

    public void setConfiguration(Typeface font, float textSize)
    {
        mFont = font;
        mTextSize = textSize;
    }

    public void showProgress()
    {
        if(mPb != null)
            mPb.setVisibility(View.VISIBLE);
    }

    public void hideProgress()
    {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so surrounding views do
        // not shift.
        if(mPb != null)
            mPb.setVisibility(View.INVISIBLE);
    }

    public void showProgressDialog(Context context)
    {
        // Dismissing first means a second call replaces the visible dialog instead of stacking
        // another one and losing the reference to it.
        hideDialog();
        mDialog = new TitleLoadingDialog(context);
        mDialog.show();
    }

    public void showProgressDialog(Context context, int style)
    {
        hideDialog();
        mDialog = new TitleLoadingDialog(context);

        ((TitleLoadingDialog) mDialog).isTitleHidden(true);
        ((TitleLoadingDialog) mDialog).setStyle(style);

        mDialog.show();
    }

    public void showProgressDialogWithTitle(Context context, String title, int style)
    {
        hideDialog();
        mDialog = new TitleLoadingDialog(context);

        ((TitleLoadingDialog) mDialog).setTitle(title);
        ((TitleLoadingDialog) mDialog).setStyle(style);

        mDialog.show();
    }

    public void hideDialog()
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public Typeface getFont() {
        return mFont;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void analyzeProgressInViewGroup(ViewGroup viewGroup)
    {
        // A nested call runs only while no bar is found, so this forgets only an earlier screen's.
        mPb = null;
        // Depth-first scan in child order that keeps the first ProgressBar found; for example, a
        // bar inside the first child group wins over one that is a later direct child.
        for (int i=0; i<viewGroup.getChildCount(); i++)
        {
            View view = viewGroup.getChildAt(i);

            if(view instanceof ViewGroup)
            {
                analyzeProgressInViewGroup((ViewGroup) view);

                // A nested scan found a bar, so the remaining siblings are skipped.
                if(mPb != null)
                    break;
            }
            else
            {
                if(view instanceof ProgressBar)
                {
                    mPb = (ProgressBar) view;
                    break;
                }
            }
        }
    }

    /**
     * Values match the cases in TitleLoadingDialog.onCreate; any other number falls back to the
     * circular layout there.
     */
    public static class Style
    {
        public static final int CIRCULAR = 0;
        public static final int BAR = 1;
    }
}
