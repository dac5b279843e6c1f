/*
 * Builds snackbars on a root view and shows them at once. Each one is returned so callers can
 * dismiss or adjust it afterwards.
 */
package com.am.baseapp.Helpers.Snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarHelper {

    public static Snackbar showSimpleSnackbar(View root, String message, int length) {
        Snackbar snackbar = Snackbar.make(root, message, length);

        snackbar.show();

        return snackbar;
    }

    public static Snackbar showActionSnackbar(View root, String message, int length, SnackbarAction snackbarAction) {
        Snackbar snackbar = Snackbar.make(root, message, length);

        // A null action gives a snackbar without an action button, the same as showSimpleSnackbar.
        if (snackbarAction != null) {
            snackbar.setAction(snackbarAction.getActionText(), snackbarAction.getActionListener());
        }
        snackbar.show();

        return snackbar;
    }

}
