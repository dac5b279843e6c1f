/*
 * Shows one scholarship as a vertical list of rows, taking the record either from the launching
 * intent or, when only an id was passed, from a by-id web request. onCreate only reads the extras.
 * onStart styles the action bar title, then either renders the record it already holds or enqueues
 * the request, whose result arrives in onRequestSuccess. Both paths end in processScholarship,
 * which builds the row list and installs a new adapter; an empty or unmappable response shows a
 * server error instead.
 */
package com.qualelor.mehe.scholarshipdetails_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.adapters.models.MoreLink;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Scholarship;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ScholarshipDetailsActivity extends BaseActivity implements MEHECallBackInterface {
    public static final String SCHOLARSHIP_TAG = "scholarship";
    public static final String SCHOLARSHIP_ID_TAG = "SCHOLARSHIP_ID_TAG";

    private RecyclerView mRvScholarship;
    private AMTextView tvErrorMessage;
    private ProgressBar mPb;

    private Scholarship mScholarship;

    /**
     * Becomes -1 when the id extra exists but holds no long value, and keeps its default 0 when
     * neither extra was passed.
     */
    private long mScholarshipNotificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full Scholarship extra takes precedence over an id, so when both are present no
        // request is made.
        if (getIntent().hasExtra(SCHOLARSHIP_TAG)) {
            mScholarship = (Scholarship)getIntent().getSerializableExtra(SCHOLARSHIP_TAG);
        } else if (getIntent().hasExtra(SCHOLARSHIP_ID_TAG)) {
            mScholarshipNotificationId = getIntent().getLongExtra(SCHOLARSHIP_ID_TAG, -1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            SpannableString title = new SpannableString(getString(R.string.nominations_and_grants));
            title.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // onStart runs each time the screen becomes visible, so a record already held, including
        // one fetched earlier, is re-rendered without a new request.
        if (mScholarship != null) {
            processScholarship();
        } else {
            if (mScholarshipNotificationId != -1) {
                try {
                    // The token comes from stored preferences, and the response returns to
                    // onRequestSuccess under the tag getScholarshipById, with mPb handed to the
                    // callback.
                    MEHEHelper.getWebService().getScholarshipById(getPrefrence("access_token", String.class), 2
                            , mScholarshipNotificationId).enqueue(new MEHECallBack<>(this, "getScholarshipById", mPb));
                } catch (Exception e) {
                    // The exception is only logged, so the list stays empty and no error text
                    // appears.
                    Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped first for the configured language and then by Calligraphy, so
        // this screen's strings and fonts follow the app settings.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow takes the same path as the system back button, including the
        // slide-out animation.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_scholarship_details;
    }

    @Override
    protected void initViewResources() {
        mRvScholarship = (RecyclerView) findViewById(R.id.rvScholarship);
        tvErrorMessage = (AMTextView) findViewById(R.id.tvMessage);
        mPb = (ProgressBar) findViewById(R.id.pb);
    }

    /**
     * Rows are added in display order: five LabelValue rows, then a MoreLink row only for a
     * non-empty link, then a files Label followed by each attachment object. For example, an empty
     * link and two attachments yield 5 + 1 + 2 = 8 items.
     */
    private void processScholarship() {
        ArrayList<Object> details = new ArrayList<>();
        details.add(new LabelValue(getString(R.string.title), mScholarship.getTitle()));
        details.add(new LabelValue(getString(R.string.donor_country), mScholarship.getCountry()));
        details.add(new LabelValue(getString(R.string.date), mScholarship.getDate()));
        details.add(new LabelValue(getString(R.string.deadline), mScholarship.getDeadline()));
        details.add(new LabelValue(getString(R.string.content), mScholarship.getDescription()));
        if (mScholarship.getMoreLink() != null && mScholarship.getMoreLink().length() > 0) {
            details.add(new MoreLink(getString(R.string.more), mScholarship.getMoreLink()));
        }
        if (mScholarship.getAttachments() != null && mScholarship.getAttachments().size() > 0) {
            details.add(new Label(getString(R.string.files)));
            details.addAll(mScholarship.getAttachments());
        }

        mRvScholarship.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRvScholarship.setAdapter(new MEHEGenericAdapter(this, details));
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // The tag is not checked because the by-id request is the only one this screen makes; a
        // missing body or a JSON null gets the same error as one Gson cannot map.
        if (response != null && !response.isJsonNull()) {
            // Storing the parsed record lets later onStart calls render it without fetching again.
            mScholarship = new GsonBuilder().setPrettyPrinting().create().fromJson(response, Scholarship.class);
            if (mScholarship != null) {
                processScholarship();
            } else {
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.error_server);
            }
        } else {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.error_server);
        }
    }
}
