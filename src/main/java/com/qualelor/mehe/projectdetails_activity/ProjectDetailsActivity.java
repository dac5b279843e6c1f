/*
 * Shows the details of one project. onCreate reads the project id from the intent and requests the
 * project from the web service. onRequestSuccess turns the JSON reply into rows for
 * MEHEGenericAdapter: title, date, status and description, then an optional more-link, an optional
 * link to the school list, and an optional files header followed by the attachments. The parsed
 * project is kept in mProject so the school link can later pass its schools to
 * ShowSchoolsActivity. A reply that is not a JSON object shows a server error message instead of
 * the list.
 */
package com.qualelor.mehe.projectdetails_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.FunctionLink;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.adapters.models.MoreLink;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Project;
import com.qualelor.mehe.showschools_activity.ShowSchoolsActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This activity is started with PROJECT_ID_TAG holding the project id, for example from a project
 * row in ProgramDetailsAdapter.
 */
public class ProjectDetailsActivity extends BaseActivity implements MEHECallBackInterface {

    public static final String PROJECT_ID_TAG = "PROJECT_ID_TAG";
    private RecyclerView mRvProject;
    private SwipeRefreshLayout mSrl;
    /**
     * The id stays at its default of 0 when the intent has no PROJECT_ID_TAG extra, because the
     * read is skipped.
     */
    private long mProjectId;
    private Gson mGson;
    /**
     * onRequestSuccess sets this field, and schoolBtnClicked reads its schools, so the school link
     * is only offered after a project has been parsed.
     */
    private Project mProject;
    private AMTextView mTvMessage;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_project_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, mProjectId stays 0, so the request below is still sent with id 0.
        // Only an explicit -1 skips it.
        if (getIntent().hasExtra(PROJECT_ID_TAG))
            mProjectId = getIntent().getLongExtra(PROJECT_ID_TAG, -1);
        mSrl = addPullRefreshSwipeLoadMore(mRvProject);
        if (mProjectId != -1) {
            try {
                mSrl.setRefreshing(true);
                // mGson is created before the request is sent, so it exists when the reply is
                // parsed.
                mGson = new GsonBuilder().setPrettyPrinting().create();
                // The tag "getProject" is passed here, but onRequestSuccess in this class does not
                // check it.
                MEHEHelper.getWebService().getProject(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), mProjectId).enqueue(new MEHECallBack<>(this, "getProject"));
            } catch (Exception ex) {
                // Failures while starting the request are only logged.
                Logger.getInstance().postMessage(getClass(), ex.getMessage(), "errors");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRvProject.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.project));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initViewResources() {
        mRvProject = (RecyclerView) findViewById(R.id.rvProject);
        // tvMessage shows the server error text when the reply cannot be used.
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // The message is hidden and the spinner stopped first, so both branches below start from
        // the same state.
        mTvMessage.setVisibility(View.GONE);
        mSrl.setRefreshing(false);
        mSrl.setEnabled(false);
        if (response != null && response.isJsonObject()) {
            mProject = mGson.fromJson(response, Project.class);
            ArrayList<Object> list = new ArrayList<>();
            list.add(new LabelValue(getString(R.string.title), mProject.getTitle()));
            list.add(new LabelValue(getString(R.string.date), mProject.getDate()));
            // Status gets its own row between date and description, which makes it the third row.
            list.add(new LabelValue(getString(R.string.status_controllers), mProject.getStatus()));
            list.add(new LabelValue(getString(R.string.content), mProject.getDescription()));
            if (mProject.getMoreLink() != null && !mProject.getMoreLink().equals(""))
                list.add(new MoreLink(getString(R.string.more), mProject.getMoreLink()));
            // The schools row appears only when the project has at least one school. When invoked,
            // its callable runs schoolBtnClicked.
            if (mProject.getSchools() != null && mProject.getSchools().size() > 0)
                list.add(new FunctionLink(getString(R.string.list_of_schools), getString(R.string.schools), new Callable() {
                    @Override
                    public Object call() {
                        schoolBtnClicked();
                        return null;
                    }
                }));
            // The files header is added only together with the attachments, so a project with no
            // files shows neither.
            if (mProject.getAttachments() != null && mProject.getAttachments().size() > 0) {
                list.add(new Label(getString(R.string.files)));
                list.addAll(mProject.getAttachments());
            }
            MEHEGenericAdapter adapter = new MEHEGenericAdapter(this, list);
            // The layout animation is scheduled before the adapter is set, so the new rows animate
            // in.
            mRvProject.scheduleLayoutAnimation();
            mRvProject.setAdapter(adapter);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    /**
     * Opens the school list for the loaded project and needs mProject to be set first.
     */
    public void schoolBtnClicked() {
        Intent intent = new Intent(this, ShowSchoolsActivity.class);
        // The schools are copied into a new ArrayList, which is Serializable, so they can travel
        // as the "schools" extra.
        intent.putExtra("schools", new ArrayList<>(mProject.getSchools()));
        startActivity(intent);
        AnimationHelper.slideInActivity(this);
    }

}
