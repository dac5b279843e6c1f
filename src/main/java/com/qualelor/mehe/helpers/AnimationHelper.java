/*
 * Applies paired slide transitions: slideIn when opening an activity and slideOut when leaving
 * one. Each must directly follow startActivity or finish.
 */
package com.qualelor.mehe.helpers;

import android.app.Activity;

import com.qualelor.mehe.R;

public class AnimationHelper {

    public static void slideInActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void slideOutActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
