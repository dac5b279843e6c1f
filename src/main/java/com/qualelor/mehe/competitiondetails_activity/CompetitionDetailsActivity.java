/*
 * Shows one competition's details as a vertical list of rows, taking the competition either as an
 * object passed in the intent or by fetching it by id from the web service. onCreate reads the
 * intent extras. onStart sets the styled title and then either builds the list at once or enqueues
 * the fetch. onRequestSuccess parses the JSON reply into mCompetition, builds the list and
 * rebuilds the options menu. The menu's register action hands that same competition object to the
 * registration screen.
 */
package com.qualelor.mehe.competitiondetails_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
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
import com.qualelor.mehe.competitionregistration_activity.CompetitionRegistrationActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Competition;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompetitionDetailsActivity extends BaseActivity implements MEHECallBackInterface {

    /**
     * Intent extra key for a serialized Competition. It is checked before COMPETITION_ID_TAG, so
     * it wins when both are present.
     */
    public static final String COMPETITION_TAG = "competition_tag";
    public static final String COMPETITION_ID_TAG = "competition_ID_tag";

    private ProgressBar mPb;
    private RecyclerView mRvCompetition;
    private AMTextView tvErrorMessage;

    private Competition mCompetition;
    /**
     * Id to fetch when no competition object was passed. It is read with -1 as the fallback, which
     * getLongExtra returns when the value is not a long.
     */
    private Long mCompetitionNotificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The full object takes priority, and the id is read only when no object was passed.
        if (getIntent().hasExtra(COMPETITION_TAG)) {
            mCompetition = (Competition) getIntent().getSerializableExtra(COMPETITION_TAG);
        } else if (getIntent().hasExtra(COMPETITION_ID_TAG)) {
            mCompetitionNotificationId = getIntent().getLongExtra(COMPETITION_ID_TAG, -1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            SpannableString spannableString = new SpannableString(getString(R.string.competition));
            // The span runs from 0 to the title's length, so every character of the title uses the
            // configured font.
            spannableString.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This runs on every start, so coming back to this screen rebuilds the list from the held
        // competition. After a fetch succeeds, mCompetition is set and later starts skip the
        // network.
        if (mCompetition != null) {
            processCompetition();
        } else if (mCompetitionNotificationId != -1) {
            try {
                // The callback is tagged getCompetitionById and given the progress bar, and its
                // result arrives in onRequestSuccess. Any exception thrown while building or
                // enqueuing the call is only logged.
                MEHEHelper.getWebService().getCompetitionById(getPrefrence("access_token", String.class), 2, mCompetitionNotificationId).enqueue(new MEHECallBack<>(this, "getCompetitionById", mPb));
            } catch (Exception e) {
                Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
            }
        }
    }

    @Override
    protected void initViewResources() {
        mRvCompetition = (RecyclerView) findViewById(R.id.rvCompetition);
        mPb = (ProgressBar) findViewById(R.id.pb);
        tvErrorMessage = (AMTextView) findViewById(R.id.tvMessage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The register action shows only if the competition is known when the menu is built and
        // requires registration; a fetched competition builds the menu again.
        if (mCompetition != null && mCompetition.isRequireRegistration()) {
            getMenuInflater().inflate(R.menu.competition_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context for the configured language and then for Calligraphy fonts,
        // before any resources are loaded through it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Passes the current competition on. This item exists only if onCreateOptionsMenu
            // inflated it, which needs a non-null competition that requires registration.
            case R.id.menu_register:
                Intent intent = new Intent(this, CompetitionRegistrationActivity.class);
                intent.putExtra(CompetitionRegistrationActivity.COMPETITION_TAG, mCompetition);
                startActivity(intent);
                AnimationHelper.slideInActivity(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }


    /**
     * Builds the rows in a fixed order: five label/value pairs (title, source, date, deadline,
     * content), then a more-link row only for a non-null, non-empty link, then a files label
     * followed by each attachment only when there is at least one. For example, a competition with
     * no link and two attachments gives 5 + 1 + 2 = 8 rows.
     */
    private void processCompetition() {
        ArrayList<Object> dataSource = new ArrayList<>();
        dataSource.add(new LabelValue(getString(R.string.title), mCompetition.getTitle()));
        dataSource.add(new LabelValue(getString(R.string.source), mCompetition.getSource()));
        dataSource.add(new LabelValue(getString(R.string.date), mCompetition.getDate()));
        dataSource.add(new LabelValue(getString(R.string.deadline), mCompetition.getDeadline()));
        dataSource.add(new LabelValue(getString(R.string.content), mCompetition.getDescp()));
        if (mCompetition.getMoreLink() != null && !mCompetition.getMoreLink().equals("")) {
            dataSource.add(new MoreLink(getString(R.string.more), mCompetition.getMoreLink()));
        }
        if (mCompetition.getAttachments() != null && mCompetition.getAttachments().size() > 0) {
            dataSource.add(new Label(getString(R.string.files)));
            dataSource.addAll(mCompetition.getAttachments());
        }

        // A new layout manager and adapter are set on every call, so the earlier list is replaced
        // rather than updated.
        mRvCompetition.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvCompetition.setAdapter(new MEHEGenericAdapter(this, dataSource));
    }


    @Override
    public void onRequestSuccess(JsonElement body, String tag) {
        // The tag is not checked, so any successful reply is parsed as a Competition. A null or
        // JSON-null body shows the server error text and leaves the list as it was.
        if (body == null || body.isJsonNull()) {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.error_server);
            return;
        }

        // Pretty printing only affects serialization, and only fromJson is used here.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        mCompetition = gson.fromJson(body, Competition.class);
        // A body that parses to null is treated like an empty response. The menu is built again
        // now that the competition is known, for its register action.
        if (mCompetition != null) {
            processCompetition();
            invalidateOptionsMenu();
        } else {
            tvErrorMessage.setVisibility(View.VISIBLE);
            tvErrorMessage.setText(R.string.error_server);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_competition_details;
    }
}
