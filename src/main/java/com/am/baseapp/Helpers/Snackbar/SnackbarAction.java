/*
 * Pairs a snackbar action's label with the click listener to run.
 * SnackbarHelper.showActionSnackbar reads both when it builds the snackbar.
 */
package com.am.baseapp.Helpers.Snackbar;

import android.view.View;

public class SnackbarAction {
    private String mActionText;
    private View.OnClickListener mActionListener;

    /**
     * Both values are stored as given, with no checks, and can be replaced later through the
     * setters.
     */
    public SnackbarAction(String mActionText, View.OnClickListener mActionListener) {
        this.mActionText = mActionText;
        this.mActionListener = mActionListener;
    }

    public String getActionText() {
        return mActionText;
    }

    public void setActionText(String mActionText) {
        this.mActionText = mActionText;
    }

    public View.OnClickListener getActionListener() {
        return mActionListener;
    }

    public void setActionListener(View.OnClickListener mActionListener) {
        this.mActionListener = mActionListener;
    }
}
