/*
 * Shows the details of one program. onCreate reads the program id from the launching intent,
 * starts the refresh spinner and asks the web service for the program, tagging the call
 * "getProgram". onRequestSuccess then stops the spinner, parses the JSON with Gson and fills the
 * list through MEHEGenericAdapter: label/value rows, an optional more-link, then the program's
 * projects. onStart, attachBaseContext and the back handlers set up the title, fonts, locale and
 * exit animation.
 */
package com.qualelor.mehe.programdetails_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.adapters.models.MoreLink;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Program;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Other screens start this activity with PROGRAM_ID_TAG set to a long id, and the web service
 * reply comes back through onRequestSuccess.
 */
public class ProgramDetailsActivity extends BaseActivity implements MEHECallBackInterface {
    public static final String PROGRAM_ID_TAG = "PROGRAM_ID_TAG";
    private RecyclerView mRvProgram;
    private SwipeRefreshLayout mSrl;
    private Gson mGson;
    private MEHEGenericAdapter mAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_program_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A value of -1 marks a missing extra, and in that case no request is sent.
            long programId = getIntent().getLongExtra(PROGRAM_ID_TAG, -1);
            // The swipe layout is attached to mRvProgram, so initViewResources must already have
            // found the list by this point.
            mSrl = addPullRefreshSwipeLoadMore(mRvProgram);
            mSrl.setEnabled(true);
            // The spinner is shown at once, and only onRequestSuccess turns it off.
            mSrl.setRefreshing(true);
            if (programId != -1)
                MEHEHelper.getWebService().getProgram(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), programId).enqueue(new MEHECallBack<>(this, "getProgram"));
            mGson = new GsonBuilder().setPrettyPrinting().create();
        }catch (Exception ex){
            // Any failure while starting the request is only logged, and the list stays empty.
            Logger.getInstance().postMessage(getClass(), ex.getMessage(), "errors");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            // The title is wrapped in a TypefaceSpan so the action bar uses the app's configured
            // font instead of the theme font.
            SpannableString s = new SpannableString(getString(R.string.program));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRvProgram.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initViewResources() {
        mRvProgram = (RecyclerView) findViewById(R.id.rvProgram);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The language-wrapped context is wrapped again for Calligraphy, so views get both the
        // chosen locale and the font injection.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so it gets the same slide-out animation as the
        // back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super has finished the activity, so the slide-out plays as the screen
        // closes.
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // Pull-to-refresh is turned off once a reply arrives, so the screen loads its data only
        // once.
        mSrl.setEnabled(false);
        mSrl.setRefreshing(false);
        switch (tag) {
            case "getProgram":
                // A reply that is not a JSON object leaves the list as it was, with the spinner
                // already stopped.
                if (response != null && response.isJsonObject()) {
                    mRvProgram.scheduleLayoutAnimation();
                    Program program = mGson.fromJson(response, Program.class);
                    ArrayList<Object> list = new ArrayList<>();
                    list.add(new LabelValue(getString(R.string.title), program.getTitle()));
                    list.add(new LabelValue(getString(R.string.date), program.getDate()));
                    list.add(new LabelValue(getString(R.string.content), program.getDescription()));
                    // A null or empty link adds no "more" row.
                    if (program.getMoreLink() != null && !program.getMoreLink().equals(""))
                        list.add(new MoreLink(getString(R.string.more), program.getMoreLink()));
                    // Project objects are appended as they are, after the fixed rows, in the order
                    // the parsed list holds them.
                    if (program.getProjects() != null && program.getProjects().size() > 0) {
                        list.addAll(program.getProjects());
                    }
                    mAdapter = new MEHEGenericAdapter(this, list);
                    mRvProgram.setAdapter(mAdapter);
                }
                break;
        }
    }
}
