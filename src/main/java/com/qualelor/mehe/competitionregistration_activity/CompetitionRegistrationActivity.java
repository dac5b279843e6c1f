/*
 * Collects a registration for a competition. The user picks a governorate, then a district, then a
 * school from lists sent by the server, types a person's name, a phone number and two emails, and
 * submits everything as a form-encoded string. The three pickers form a chain: each pick returned
 * from SearchActivity clears and disables the pickers below it and fetches the next level's list,
 * and that list's reply enables the next picker. Every web call reports back to onRequestSuccess
 * by a string tag. The one shared progress dialog is shown before each call and hidden when any
 * reply arrives.
 */
package com.qualelor.mehe.competitionregistration_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMEditText;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Competition;
import com.qualelor.mehe.models.SearchItem;
import com.qualelor.mehe.search_activity.SearchActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import es.dmoral.toasty.Toasty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompetitionRegistrationActivity extends BaseActivity implements View.OnClickListener, MEHECallBackInterface {

    /**
     * Intent extra key for the Competition being registered. Of that competition, only its id goes
     * into the request body.
     */
    public static final String COMPETITION_TAG = "competition_tag";
    /**
     * Request codes passed to SearchActivity. onActivityResult uses them to tell which picker
     * returned.
     */
    public final int GOVERNORATE_REQUEST_CODE = 1;
    public final int JUDICIARIES_REQUEST_CODE = 2;
    public final int SCHOOLS_REQUEST_CODE = 3;
    /**
     * Picker fields. They cannot be typed into, and they open SearchActivity on touch once their
     * list has items.
     */
    private AMEditText mEtGovernorate, mEtJudiciary, mEtSchool;
    private AMEditText mEtPhone, mEtEmail1, mEtEmail2, mEtPerson;
    private AMButton mBtnRegister;
    private MaterialDialog mProgressDialog;
    private Competition mCompetition;
    private Gson mGson;

    /**
     * Each level keeps the item the user chose and the list offered for it. The chosen items are
     * set back to null whenever a higher level changes.
     */
    private SearchItem mGovernorate;
    private ArrayList<SearchItem> mGovernorates;

    private SearchItem mJudiciary;
    private ArrayList<SearchItem> mJudiciaries;

    private SearchItem mSchool;
    private ArrayList<SearchItem> mSchools;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The button and edit texts used below must already be bound by initViewResources by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mBtnRegister.setOnClickListener(this);
        mGson = new GsonBuilder().setPrettyPrinting().create();

        if (getIntent().hasExtra(COMPETITION_TAG)) {
            mCompetition = (Competition) getIntent().getSerializableExtra(COMPETITION_TAG);
        }

        // One non-cancelable progress dialog is reused for every call. Its Cancel button leaves
        // the screen through onBackPressed.
        mProgressDialog = new MaterialDialog.Builder(this).title(R.string.loading).content(R.string.please_wait)
                .cancelable(false).neutralText(R.string.cancel).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onBackPressed();
                    }
                }).progress(true, 0).build();

        // Opens the picker only on ACTION_UP and only when the list is non-empty. Returning true
        // consumes every touch, so the field's own touch handling never runs.
        mEtGovernorate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mGovernorates != null && mGovernorates.size() > 0) {
                        Intent intent = new Intent(CompetitionRegistrationActivity.this, SearchActivity.class);
                        // ArrayList is Serializable, so the whole list travels in the extra. The
                        // pick comes back as selected_item in onActivityResult.
                        intent.putExtra("items", mGovernorates);
                        startActivityForResult(intent, GOVERNORATE_REQUEST_CODE);
                        AnimationHelper.slideInActivity(CompetitionRegistrationActivity.this);
                    }
                }
                return true;
            }
        });

        // Same pattern as the governorate field, using the district list and
        // JUDICIARIES_REQUEST_CODE.
        mEtJudiciary.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mJudiciaries != null && mJudiciaries.size() > 0) {
                        Intent intent = new Intent(CompetitionRegistrationActivity.this, SearchActivity.class);
                        intent.putExtra("items", mJudiciaries);
                        startActivityForResult(intent, JUDICIARIES_REQUEST_CODE);
                        AnimationHelper.slideInActivity(CompetitionRegistrationActivity.this);
                    }
                }
                return true;
            }
        });

        // Same pattern again, using the school list and SCHOOLS_REQUEST_CODE.
        mEtSchool.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mSchools != null && mSchools.size() > 0) {
                        Intent intent = new Intent(CompetitionRegistrationActivity.this, SearchActivity.class);
                        intent.putExtra("items", mSchools);
                        startActivityForResult(intent, SCHOOLS_REQUEST_CODE);
                        AnimationHelper.slideInActivity(CompetitionRegistrationActivity.this);
                    }
                }
                return true;
            }
        });

        try {
            // The dialog is shown before the call, and onRequestSuccess hides it. An exception
            // while building the call is only logged.
            mProgressDialog.show();
            // Fetches the governorate list with the tag getGovernorates. Its reply enables the
            // governorate picker.
            MEHEHelper.getWebService().getGovernorates(getPrefrence("access_token", String.class),
                    MEHEHelper.getLanguageIndex()).enqueue(new MEHECallBack<>(this, "getGovernorates"));
        } catch (Exception e) {
            Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            SpannableString spannableString = new SpannableString(getString(R.string.register));
            spannableString.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initViewResources() {
        AppConfig appConfig = AppConfig.getInstance();
        AMTextView tvGovernorate = (AMTextView) findViewById(R.id.tvGovernorate);
        tvGovernorate.setTypeface(appConfig.getBoldFont());

        AMTextView tvJudiciary = (AMTextView) findViewById(R.id.tvJudiciary);
        tvJudiciary.setTypeface(appConfig.getBoldFont());

        AMTextView tvPhone = (AMTextView) findViewById(R.id.tvPhone);
        tvPhone.setTypeface(appConfig.getBoldFont());

        AMTextView tvSchool = (AMTextView) findViewById(R.id.tvSchool);
        tvSchool.setTypeface(appConfig.getBoldFont());

        AMTextView tvPerson = (AMTextView) findViewById(R.id.tvPerson);
        tvPerson.setTypeface(appConfig.getBoldFont());

        AMTextView tvEmail1 = (AMTextView) findViewById(R.id.tvEmail1);
        tvEmail1.setTypeface(appConfig.getBoldFont());
        // Both email labels share one format string, filled with 1 and 2.
        tvEmail1.setText(getString(R.string.email_number, 1));

        AMTextView tvEmail2 = (AMTextView) findViewById(R.id.tvEmail2);
        tvEmail2.setTypeface(appConfig.getBoldFont());
        tvEmail2.setText(getString(R.string.email_number, 2));

        //Set up AMEditTexts
        mEtGovernorate = (AMEditText) findViewById(R.id.etGovernorate);
        // One dropdown-arrow drawable is created and set on all three pickers. It goes on the end
        // side, so it follows the layout direction.
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getResources(), R.drawable.vc_dropdown_arrow, mEtGovernorate.getContext().getTheme());
        mEtGovernorate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, vectorDrawableCompat, null);
        // Pickers start disabled and empty. The governorate picker is enabled when its list
        // arrives.
        disableEditText(mEtGovernorate);

        mEtJudiciary = (AMEditText) findViewById(R.id.etJudiciary);
        mEtJudiciary.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, vectorDrawableCompat, null);
        disableEditText(mEtJudiciary);

        mEtSchool = (AMEditText) findViewById(R.id.etSchool);
        mEtSchool.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, vectorDrawableCompat, null);
        disableEditText(mEtSchool);

        mEtPhone = (AMEditText) findViewById(R.id.etPhone);
        mEtEmail1 = (AMEditText) findViewById(R.id.etEmail1);
        mEtEmail2 = (AMEditText) findViewById(R.id.etEmail2);
        mEtPerson = (AMEditText) findViewById(R.id.etPerson);
        mBtnRegister = (AMButton) findViewById(R.id.button);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Only the register button is routed here.
        switch (v.getId()) {
            case R.id.button:
                btnRegisterClicked();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing. Any exception while reading the result, such as
        // missing data, is logged and the pick is dropped.
        if (resultCode == Activity.RESULT_OK) {
            try {
                SearchItem selectedItem = (SearchItem) data.getSerializableExtra("selected_item");
                switch (requestCode) {
                    case GOVERNORATE_REQUEST_CODE:
                        // Choosing a governorate resets both lower levels, their fields and their
                        // chosen items, and fetches the districts for the chosen item's name. The
                        // district reply comes back tagged getJudiciaries.
                        mGovernorate = selectedItem;
                        mEtGovernorate.setText(selectedItem.getText());

                        disableEditText(mEtSchool);
                        disableEditText(mEtJudiciary);

                        mJudiciary = null;
                        mSchool = null;

                        mProgressDialog.show();
                        MEHEHelper.getWebService().getDistricts(getPrefrence("access_token", String.class),
                                MEHEHelper.getLanguageIndex(), selectedItem.getName()).enqueue(new MEHECallBack<>(this, "getJudiciaries"));

                        break;

                    case JUDICIARIES_REQUEST_CODE:
                        // Choosing a district keeps the governorate, resets the school and fetches
                        // the schools for the district's name.
                        mJudiciary = selectedItem;
                        mSchool = null;
                        mEtJudiciary.setText(selectedItem.getText());
                        disableEditText(mEtSchool);
                        mProgressDialog.show();
                        MEHEHelper.getWebService().getSchools(getPrefrence("access_token", String.class),
                                MEHEHelper.getLanguageIndex(), selectedItem.getName()).enqueue(new MEHECallBack<>(this, "getSchools"));
                        break;

                    case SCHOOLS_REQUEST_CODE:
                        // The school is the last level, so nothing is fetched.
                        mSchool = selectedItem;
                        mEtSchool.setText(selectedItem.getText());
                        break;
                }
            } catch (Exception e) {
                Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
            }
        }
    }


    private void btnRegisterClicked() {
        try {
            UIUtil.hideKeyboard(this);
            // Stays false when any required field is missing, so a missing field skips the format
            // checks entirely.
            boolean isValid = false;
            //validate Fields; formats are only checked once every field is filled
            if (mJudiciary != null && mSchool != null && mGovernorate != null && mEtPhone.getText().toString().trim().length() != 0 &&
                    mEtEmail1.getText().toString().trim().length() != 0 && mEtEmail2.getText().toString().trim().length() != 0 &&
                    mEtPerson.getText().toString().trim().length() != 0) {
                isValid = true;
                // Each failed check sets an error on its own field, so several errors can show at
                // once.
                if (!MEHEHelper.isEmailValid(mEtEmail1.getText().toString().trim())) {
                    isValid = false;
                    mEtEmail1.setError(getString(R.string.invalid_email));
                }
                if (!MEHEHelper.isEmailValid(mEtEmail2.getText().toString().trim())) {
                    isValid = false;
                    mEtEmail2.setError(getString(R.string.emailError));
                }
                // The phone must be exactly 8 characters after trimming. For example, "1234 5678"
                // keeps its inner space, is 9 characters long and fails.
                if (mEtPhone.getText().toString().trim().length() != 8) {
                    isValid = false;
                    mEtPhone.setError(getString(R.string.invalid_phone_number));
                }
            }
            if (!isValid) {
                // The generic toast appears only when none of the three fields has an error set.
                // That is the case when a required field was missing and the format checks never
                // ran.
                if (mEtPhone.getError() == null && mEtEmail1.getError() == null && mEtEmail2.getError() == null) {
                    Toasty.error(CompetitionRegistrationActivity.this, getString(R.string.all_fields_required), Toast.LENGTH_LONG).show();
                }
                return;
            }
            mProgressDialog.show();

            // Form-style body. Ids come from each item's value and the matching names from its
            // text; what the user typed or picked is URL-encoded.
            String data = "";
            data += "lang=" + MEHEHelper.getLanguageIndex();
            // mCompetition comes from the intent extra, and this field is the only part of it that
            // is sent.
            data += "&competitionId=" + mCompetition.getId();

            data += "&governorateId=" + mGovernorate.getValue();
            data += "&districtId=" + mJudiciary.getValue();
            data += "&schoolId=" + mSchool.getValue();

            // URLEncoder turns spaces into plus signs and escapes reserved characters, so a name
            // like "Ann Lee" is sent as fullname=Ann+Lee.
            data += "&fullname=" + URLEncoder.encode(mEtPerson.getText().toString().trim(), "UTF-8");
            data += "&phone=" + URLEncoder.encode(mEtPhone.getText().toString().trim(), "UTF-8");
            data += "&email1=" + URLEncoder.encode(mEtEmail1.getText().toString().trim(), "UTF-8");
            data += "&email2=" + URLEncoder.encode(mEtEmail2.getText().toString().trim(), "UTF-8");

            data += "&governorateName=" + URLEncoder.encode(mGovernorate.getText(), "UTF-8");
            data += "&districtName=" + URLEncoder.encode(mJudiciary.getText(), "UTF-8");
            data += "&schoolName=" + URLEncoder.encode(mSchool.getText(), "UTF-8");

            // Sent with the tag register, and the reply is handled in onRequestSuccess.
            MEHEHelper.getWebService().registerCompetition(getPrefrence("access_token", String.class),
                    data).enqueue(new MEHECallBack<>(this, "register"));

        } catch (Exception e) {
            Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
        }
    }


    @Override
    public void onRequestSuccess(JsonElement body, String tag) {
        // Hidden for every reply, whatever its tag, because every call shows the same dialog
        // first.
        mProgressDialog.hide();

        if (tag.equals("register")) {
            // The register reply is read as a JSON object with a boolean Status and a string
            // Message. A body that is not an object is ignored without any message.
            if (body == null || !body.isJsonObject()) {
                return;
            }
            boolean status = body.getAsJsonObject().get("Status").getAsBoolean();
            String message = body.getAsJsonObject().get("Message").getAsString();

            // On success the server's message is shown and the screen closes. On failure the
            // message is shown and the form stays filled in for another try.
            if (status) {
                Toasty.success(this, message, Toast.LENGTH_LONG).show();
                onBackPressed();
            } else {
                Toasty.error(this, message, Toast.LENGTH_LONG).show();
            }
        } else if (body == null || !body.isJsonArray()) {
            Toasty.error(this, getString(R.string.error_server), Toast.LENGTH_LONG).show();
        } else if (body.getAsJsonArray().size() > 0) {
            switch (tag) {
                case "getGovernorates":
                    // The list object is kept and cleared rather than replaced, then refilled from
                    // the parsed array.
                    if (mGovernorates == null) {
                        mGovernorates = new ArrayList<>();
                    } else {
                        mGovernorates.clear();
                    }

                    SearchItem[] governorates = mGson.fromJson(body.getAsJsonArray(), SearchItem[].class);
                    mGovernorates.addAll(Arrays.asList(governorates));
                    // A fresh governorate list enables its picker and disables and clears the two
                    // pickers below it.
                    enableEditText(mEtGovernorate);
                    disableEditText(mEtJudiciary);
                    disableEditText(mEtSchool);
                    break;

                case "getJudiciaries":
                    if (mJudiciaries == null) {
                        mJudiciaries = new ArrayList<>();
                    } else {
                        mJudiciaries.clear();
                    }

                    SearchItem[] judiciaries = mGson.fromJson(body.getAsJsonArray(), SearchItem[].class);
                    mJudiciaries.addAll(Arrays.asList(judiciaries));
                    // A fresh district list enables the district picker and disables and clears
                    // the school picker.
                    enableEditText(mEtJudiciary);
                    disableEditText(mEtSchool);
                    break;

                case "getSchools":
                    if (mSchools == null) {
                        mSchools = new ArrayList<>();
                    } else {
                        mSchools.clear();
                    }

                    SearchItem[] schools = mGson.fromJson(body.getAsJsonArray(), SearchItem[].class);
                    mSchools.addAll(Arrays.asList(schools));
                    // The school list only enables its own picker, because nothing depends on it.
                    enableEditText(mEtSchool);
                    break;
            }
        }
    }

    private void enableEditText(AMEditText editText) {
        editText.setEnabled(true);
        // Full opacity marks the field as usable, and its text is left as it is.
        editText.setAlpha(1);
    }

    /**
     * Disabling also clears the text, so a reset picker shows empty at half opacity. It does not
     * clear the chosen SearchItem, so callers set those to null themselves.
     */
    private void disableEditText(AMEditText editText) {
        editText.setEnabled(false);
        editText.setAlpha(.5F);
        editText.setText(null);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_competition_registration;
    }
}
