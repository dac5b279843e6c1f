/*
 * Runs a paged scholarship list: it requests ten items on create, shows them through
 * ScholarshipAdapter, and extends or reloads the list as the user scrolls or pulls to refresh. The
 * first load and each refresh use the tag getScholarships and replace the list. Later pages are
 * requested from onLoadMore, which the adapter's placeholder row fires, using the last item's id
 * and date as the cursor; they arrive as loadMoreScholarships and are appended. Every response
 * lands in onRequestSuccess, which reads the List array and the HasMoreResult flag, updates the
 * adapter and its placeholder, and resets the swipe layout.
 */
package com.qualelor.mehe.scholarships_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Scholarship;
import com.qualelor.mehe.superclass.AMRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ScholarshipsActivity extends BaseActivity implements MEHECallBackInterface, OnLoadMoreListener {
    private ScholarshipAdapter mAdapter;

    private AMRecyclerView mRvScholarships;
    private SwipeRefreshLayout mSrl;
    private AMTextView mTvMessage;

    private Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRvScholarships is used here and dereferenced below, so the view lookups in
        // initViewResources must already have run inside super.onCreate.
        mSrl = addPullRefreshSwipeLoadMore(mRvScholarships);

        mAdapter = new ScholarshipAdapter(this);
        mAdapter.setOnLoadMoreListener(this);

        // With no item animator, the placeholder row appears and disappears without transition.
        mRvScholarships.setItemAnimator(null);

        try {
            // The spinner is switched on by hand for the first load, and onRequestSuccess switches
            // it off; paging starts from id 0 and an empty date, ten items per page.
            mSrl.setRefreshing(true);
            MEHEHelper.getWebService().getScholarships(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), 0, "", 10).
                    enqueue(new MEHECallBack<>(this, "getScholarships"));
            // onRequestSuccess parses every response with this instance.
            mGson = new GsonBuilder().setPrettyPrinting().create();
        } catch (Exception e) {
            Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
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

        mRvScholarships.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is created once in onCreate and only attached here, so its items survive
        // stop and start.
        mRvScholarships.setAdapter(mAdapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
        return R.layout.activity_scholarships;
    }

    @Override
    protected void initViewResources() {
        mRvScholarships = findViewById(R.id.rvScholarships);
        mTvMessage = findViewById(R.id.tvMessage);
    }

    @Override
    public void onLoadMore() {
        // No page is requested while a refresh is running, since that response replaces the list
        // anyway; swiping stays disabled until onRequestSuccess re-enables it.
        if (!mSrl.isRefreshing()) {
            mSrl.setEnabled(false);
            try {
                // getLastItem skips the placeholder, so the cursor is the last real scholarship's
                // id and date.
                Scholarship scholarship = mAdapter.getLastItem();
                MEHEHelper.getWebService().getScholarships(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(),
                        scholarship.getId(), scholarship.getDate(), 10).enqueue(new MEHECallBack<>(this, "loadMoreScholarships"));
            } catch (Exception e) {
                Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
            }
        }
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // The swipe layout is reset before parsing so that it recovers even when the body is
        // unusable.
        mTvMessage.setVisibility(View.GONE);
        mSrl.setEnabled(true);
        mSrl.setRefreshing(false);

        if (response != null && response.isJsonObject()) {

            boolean hasMoreItems = false;
            List<Scholarship> scholarships = null;
            if (response.getAsJsonObject().has("List")) {
                scholarships = Arrays.asList(mGson.fromJson(response.getAsJsonObject().getAsJsonArray("List"), Scholarship[].class));
            }
            if (response.getAsJsonObject().has("HasMoreResult")) {
                hasMoreItems = response.getAsJsonObject().get("HasMoreResult").getAsBoolean();
            }

            if (scholarships != null) {
                switch (tag) {
                    case "getScholarships":
                        // A full load drops the old items together with the placeholder, and a
                        // paged load removes the placeholder before appending. In both cases
                        // setLoadMore re-adds it only if HasMoreResult was true; ten items with
                        // more pending show eleven rows.
                        mRvScholarships.scheduleLayoutAnimation();
                        mAdapter.setScholarships(scholarships);
                        break;
                    case "loadMoreScholarships":
                        mAdapter.setLoadMore(false);
                        mAdapter.addScholarships(scholarships);
                        break;
                }
                mAdapter.setLoadMore(hasMoreItems);
            }
            // An empty page, including an empty later page, shows the no-data message while rows
            // already shown stay in place.
            if (scholarships == null || scholarships.size() == 0) {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    /**
     * Paging is driven by onLoadMore from the adapter's placeholder row instead.
     */
    @Override
    public void loadMoreRecyclerView(View view) {

    }

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout srl, View view) {
        try {
            // A refresh sends the first-page request again under getScholarships, so its response
            // replaces the whole list.
            MEHEHelper.getWebService().getScholarships(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), 0, "", 10).
                    enqueue(new MEHECallBack<>(this, "getScholarships"));
        } catch (Exception e) {
            Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
        }
    }
}
