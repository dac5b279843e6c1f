/*
 * Shows a notification's title and body, which arrive as intent string extras under the two public
 * keys. The screen's action bar has a title in the app font and an up button. onCreate fills the
 * two text views once, and onStart restyles the action bar each time the screen becomes visible.
 * The up button and the back key both finish through onBackPressed, which plays the slide-out
 * transition.
 */
package com.qualelor.mehe.notification_no_type_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

public class NotificationNoTypeActivity extends AppCompatActivity {

    private AMTextView mNotificationBody;
    private AMTextView mNotificationTitle;

    /**
     * Callers must put the title and body extras under these keys; a missing extra reads as null
     * and is passed to setText unchanged.
     */
    public static final String NOTIFICATION_TITLE_TAG = "NOTIFICATION_TITLE", NOTIFICATION_BODY_TAG = "NOTIFICATION_BODY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_no_type);

        mNotificationTitle = findViewById(R.id.tvNotificationTitle);
        mNotificationBody = findViewById(R.id.tvNotificationBody);

        // get notification string contents
        String title = getIntent().getStringExtra(NOTIFICATION_TITLE_TAG);
        String body = getIntent().getStringExtra(NOTIFICATION_BODY_TAG);

        // display them in textviews
        mNotificationTitle.setText(title);
        mNotificationBody.setText(body);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(getSupportActionBar() != null){
            SpannableString s = new SpannableString(getString(R.string.notification));
            // The span runs from 0 to s.length(), so every character of the title gets the font
            // whose location MEHEHelper's font info reports.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, and the slide-out animation is then
        // applied to that exit.
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it animates the same way as the back key; the
        // event still falls through to super afterwards.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
