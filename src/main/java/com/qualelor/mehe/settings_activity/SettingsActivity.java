/*
 * A two-button language screen whose radio fields are used right after super.onCreate, so they
 * rely on initViewResources having filled them by then. onCreate ticks the button of the stored
 * language before it starts listening. onCheckedChanged turns a later choice into "ar" or "en",
 * stores it, flags the change and restarts the app. attachBaseContext builds each context of the
 * screen from the stored language, and the home arrow shares the back path with its slide-out
 * animation.
 */
package com.qualelor.mehe.settings_activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.MEHEApp;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The settings tab: the app's language. Choosing another one stores it, sets the "changeLang"
 * preference so that the splash skips its version check once, and restarts the app.
 */
public class SettingsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgLanguage;
    private RadioButton mRbArabic, mRbEnglish;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.settings));
            // The span runs from 0 to the full length, so the whole title is drawn in the font
            // whose location MEHEHelper gives.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Any stored value other than "ar", null included, checks English.
        if ("ar".equals(AppConfig.getInstance().getLanguage()))
            mRbArabic.setChecked(true);
        else
            mRbEnglish.setChecked(true);
        // Set after the current language is checked, so that only a choice of the person acts.
        mRgLanguage.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViewResources() {
        mRgLanguage = (RadioGroup) findViewById(R.id.rgLanguage);
        mRbArabic = (RadioButton) findViewById(R.id.rbArabic);
        mRbEnglish = (RadioButton) findViewById(R.id.rbEnglish);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rbArabic maps to "en".
        String language = checkedId == R.id.rbArabic ? "ar" : "en";
        // A failure in storing, flagging or restarting is only logged under "errors"; the new
        // button stays checked though the app keeps its old language.
        try {
            AppConfig.getInstance().setLanguage(getApplicationContext(), language);
            setPreference("changeLang", true);
            ((MEHEApp) getApplication()).restartApplication();
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrap sits inside the Calligraphy wrap, so the font layer wraps the already
        // localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }
}
