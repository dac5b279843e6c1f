/*
 * Shows a tracking form for a reference number, year and family name, sends it to the web service
 * and displays the reply in a dialog. initViewResources binds the fields, pre-fills the year and
 * wires up the search button. btnSearchClicked validates the input, shows a progress dialog and
 * enqueues the request with this activity as the callback receiver. onRequestSuccess closes that
 * dialog and, for a JSON object reply, shows its message with an icon chosen by its Status flag.
 */
package com.qualelor.mehe.equivalencetracking_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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
import com.google.gson.JsonElement;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EquivalenceTrackingActivity extends BaseActivity implements View.OnClickListener, MEHECallBackInterface {
    private AMEditText mEtReference;
    private AMEditText mEtYear;
    private AMEditText mEtFamily;

    /**
     * Built on the first search and reused afterwards; it is shown before each request and
     * dismissed on success or when the request cannot be prepared.
     */
    private MaterialDialog mProgressDialog;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_equivalence_tracking;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null){
            SpannableString s = new SpannableString(getString(R.string.tracking_equations));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void initViewResources() {
        // Initialize.
        AppConfig appConfig = AppConfig.getInstance();

        // Find views.
        AMTextView tvLabel = findViewById(R.id.tvNumber);
        // The same local variable is reused for both label views, and each gets the bold font from
        // AppConfig.
        tvLabel.setTypeface(appConfig.getBoldFont());

        tvLabel = findViewById(R.id.tvFamily);
        tvLabel.setTypeface(appConfig.getBoldFont());

        mEtReference = findViewById(R.id.etReference);
        mEtYear = findViewById(R.id.etYear);

        // Set the year field value.
        Calendar calendar = Calendar.getInstance();
        // Pre-filled with the device's current calendar year, which the user can still overwrite.
        mEtYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));

        mEtFamily = findViewById(R.id.etFamily);

        AMButton btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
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
    public void onClick(View view) {
        // Any exception from click handling is logged under the "errors" tag instead of
        // propagating.
        try {

             switch (view.getId()){
                 case R.id.btnSearch:
                     btnSearchClicked();
                     break;
             }
        } catch (Exception e){
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    private void btnSearchClicked(){

        try {
            String reference = mEtReference.getText().toString().trim();
            String year = mEtYear.getText().toString().trim();
            String family = mEtFamily.getText().toString().trim();

            // The values are checked after trimming, so whitespace-only input counts as empty, and
            // no dialog is shown and no request is sent.
            if (reference.length() <= 0 || year.length() <= 0 || family.length() <= 0){
                // All fields are required.
                Toasty.error(this, getString(R.string.all_fields_required), Toast.LENGTH_SHORT).show();
                return;
            }

            // Instantiate progress dialog.
            if (mProgressDialog == null){
                // Initialize.
                mProgressDialog = new MaterialDialog.Builder(this)
                        .title(R.string.loading)
                        .content(R.string.please_wait)
                        .cancelable(false)
                        .progress(true, 0)
                        .build();
            }

            // The dialog is an indeterminate spinner and cannot be cancelled, so it stays open
            // until onRequestSuccess or the catch block dismisses it.
            mProgressDialog.show();

            // Reference and year are parsed only after the dialog is shown, so input such as "12a"
            // throws NumberFormatException before any request is enqueued. The call, tagged
            // "equivalenceTracking", carries the stored access token and runs asynchronously.
            MEHEHelper.getWebService()
                    .onlineTracking(getPrefrence("access_token", String.class),
                            MEHEHelper.getLanguageIndex(),
                            Integer.parseInt(reference),
                            Integer.parseInt(year),
                            family)
                    .enqueue(new MEHECallBack<>(this, "equivalenceTracking"));

        } catch (Exception e){
            // A request that can't be prepared closes the dialog and says why.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            Toasty.error(this, getString(R.string.invalid_tracking_numbers), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestSuccess(JsonElement result, String callName) {
        // The dialog is closed on every successful reply, including ones that are not a JSON
        // object.
        mProgressDialog.dismiss();

        // A reply that is null, JSON null or not an object, such as an array, produces no result
        // dialog.
        if (result != null && !result.isJsonNull() && result.isJsonObject()){

            // A true Status selects the green success drawable and a false one the red failure
            // drawable, and Message becomes the dialog text under the tracking title.
            int statusIcon = result.getAsJsonObject().get("Status").getAsBoolean() ? R.drawable.vc_success_green : R.drawable.vc_fail_red;

            new MaterialDialog.Builder(this)
                    .title(R.string.tracking_equations)
                    .content(result.getAsJsonObject().get("Message").getAsString())
                    .icon(ContextCompat.getDrawable(this, statusIcon))
                    .show();
        }
    }
}
