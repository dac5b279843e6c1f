/*
 * Collects a year, exam round, class and student number and stores them in preferences under the
 * rg_ keys. initViewResources fills the three pickers and sets a watcher on the number field.
 * onClick checks every field and writes the values. It then either opens ExamsResultsActivity with
 * load_registered_data and closes this screen, or, when started with SHARE_TAG true, returns
 * RESULT_OK to its caller. In share mode the skip menu is not shown.
 */
package com.qualelor.mehe.registration_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMEditText;
import com.am.formbuilder.Components.AMNumberPicker.AMNumberPicker;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.examsresults_activity.ExamsResultsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra; true makes register finish with RESULT_OK instead of opening the results
     * screen, and hides the skip menu.
     */
    public static final String SHARE_TAG = "share_tag";
    /**
     * Lowest year the year picker offers; the highest is the current calendar year.
     */
    private final int MIN_YEAR = 2016;
    private AMNumberPicker mNpYear;
    private AMNumberPicker mNpRound;
    private AMNumberPicker mNpClass;
    private AMEditText mEtStudentNumber;
    private boolean mIsShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsShare = getIntent().getBooleanExtra(SHARE_TAG, false);

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.register));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(s);
        }

    }

    @Override
    protected void initViewResources() {

        AppConfig config = AppConfig.getInstance();
        final int year = Calendar.getInstance().get(Calendar.YEAR);

        ((AMTextView) findViewById(R.id.tvYear)).setTypeface(config.getBoldFont());
        mNpYear = (AMNumberPicker) findViewById(R.id.npYear);
        // The range runs from MIN_YEAR to the current year, with the current year preselected;
        // e.g. if the current year is MIN_YEAR + 3, four years are offered.
        mNpYear.setMinMax(MIN_YEAR, year);
        mNpYear.setValue(year);
        mNpYear.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Formats with Locale.US so years show Western digits whatever the app language.
                return String.format(Locale.US, "%d", value);
            }
        });

        // One dropdown arrow drawable is reused as the end drawable of all three pickers.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.vc_dropdown_arrow, mNpYear.getContext().getTheme());
        mNpYear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);


        ((AMTextView) findViewById(R.id.tvSession)).setTypeface(config.getBoldFont());
        mNpRound = (AMNumberPicker) findViewById(R.id.npRound);

        // Each pair holds the value saved as rg_round (first) and the label shown (second).
        ArrayList<Pair<Integer, String>> rounds = new ArrayList<>();
        rounds.add(new Pair<>(0, getString(R.string.round_1)));
        rounds.add(new Pair<>(1, getString(R.string.round_2)));
        rounds.add(new Pair<>(2, getString(R.string.round_3)));

        mNpRound.setValues(rounds);
        mNpRound.setValue(0);

        mNpRound.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);


        ((AMTextView) findViewById(R.id.tvClass)).setTypeface(config.getBoldFont());
        mNpClass = (AMNumberPicker) findViewById(R.id.npClass);

        // Display order differs from the stored keys: general_science is listed last but saves 2,
        // while economics_sociology and literature_humanities save 3 and 4. Picking the fourth
        // entry therefore stores 4, not 3.
        ArrayList<Pair<Integer, String>> classes = new ArrayList<>();
        classes.add(new Pair<>(0, getString(R.string.brevet)));
        classes.add(new Pair<>(1, getString(R.string.life_science)));
        classes.add(new Pair<>(3, getString(R.string.economics_sociology)));
        classes.add(new Pair<>(4, getString(R.string.literature_humanities)));
        classes.add(new Pair<>(2, getString(R.string.general_science)));

        mNpClass.setValues(classes);
        mNpClass.setValue(0);

        mNpClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);

        ((AMButton) findViewById(R.id.btnRegister)).setOnClickListener(this);

        ((AMTextView) findViewById(R.id.tvNbrStudent)).setTypeface(config.getBoldFont());
        mEtStudentNumber = (AMEditText) findViewById(R.id.etNbrStudent);
        mEtStudentNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (s != null) {
                        // Any entry that parses to zero or less is cleared. Non-numeric text,
                        // including the empty text left after clearing (setText fires the watcher
                        // again), makes valueOf throw, which is caught and logged, so the field is
                        // left as it is.
                        if (Integer.valueOf(s.toString()) <= 0) {
                            mEtStudentNumber.setText(null);
                        }
                    }
                } catch (Exception e) {
                    Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The number field stays left-to-right even when the app runs in a right-to-left language.
        ViewCompat.setLayoutDirection(mEtStudentNumber, ViewCompat.LAYOUT_DIRECTION_LTR);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_registration;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnRegister) {

                // Register needs a year other than 0, a selected round and class, and a non-blank
                // student number. If any is missing, an error toast appears near the center and
                // nothing is saved.
                if (mNpYear.getValue() != 0 && mNpRound.getPairValue() != null && mNpClass.getPairValue() != null && mEtStudentNumber.getText().toString().trim().length() > 0) {
                    PreferenceUtility preferences = PreferenceUtility.getInstance();

                    // parseInt throws for text that does not fit an int; the outer catch then logs
                    // it, and because this write comes first nothing is stored or opened.
                    preferences.setValue("rg_student_number", Integer.parseInt(mEtStudentNumber.getText().toString().trim()));
                    // Round and class save the pair's first element, the key, not the picker
                    // position.
                    preferences.setValue("rg_round", mNpRound.getPairValue().first);
                    preferences.setValue("rg_year", mNpYear.getValue());
                    preferences.setValue("rg_class", mNpClass.getPairValue().first);

                    // The normal flow replaces this screen with ExamsResultsActivity, flagged to
                    // load the saved data. The share flow returns RESULT_OK and goes back, which
                    // also plays the slide-out animation.
                    if (!mIsShare) {
                        Intent intent = new Intent(this, ExamsResultsActivity.class);
                        intent.putExtra("load_registered_data", true);
                        startActivity(intent);
                        AnimationHelper.slideInActivity(this);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        onBackPressed();
                    }

                } else {
                    Toast toast = Toasty.error(this, getString(R.string.all_fields_required), Toast.LENGTH_SHORT, true);
                    toast.setGravity(Gravity.CENTER, 0, 10);
                    toast.show();
                }
            }
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The skip entry is only offered outside share mode.
        if (!mIsShare)
            getMenuInflater().inflate(R.menu.register_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Skip opens ExamsResultsActivity without load_registered_data and without finishing
            // this screen, so back returns here.
            case R.id.nav_skip:
                startActivity(new Intent(this, ExamsResultsActivity.class));
                AnimationHelper.slideInActivity(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
