/*
 * Shows a paged list of competitions fetched from one of two web service endpoints, chosen by the
 * IS_DOP intent extra. Every request goes through MEHECallBack with a tag, and onRequestSuccess
 * uses that tag to choose what to do. "getCompetitions", used by the first load and by
 * pull-to-refresh, replaces the list; "loadMoreComp" appends a page. Paging is driven by the
 * adapter: when its trailing loading row is bound it calls onLoadMore, which asks for the next 10
 * items after the last shown competition's id and date. Swipe refresh is disabled while a page
 * loads and re-enabled when a response arrives.
 */
package com.qualelor.mehe.competitions_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.qualelor.mehe.models.Competition;
import com.qualelor.mehe.superclass.AMRecyclerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CompetitionsActivity extends BaseActivity implements MEHECallBackInterface,
        OnLoadMoreListener {
    /**
     * Intent extra key; when it is true, every request uses getCompetitionsDOP instead of
     * getCompetitions.
     */
    public static String IS_DOP = "is_dop";
    private AMTextView mTvMessage;
    private SwipeRefreshLayout mSrl;
    private AMRecyclerView mRvCompetitions;
    private CompetitionAdapter mAdapter;
    /**
     * Used to turn the response's List array into Competition objects.
     */
    private Gson mGson;
    private boolean mIsDop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves mIsDop false, so the regular endpoint is used.
        if (getIntent() != null) {
            mIsDop = getIntent().getBooleanExtra(IS_DOP, false);
        }
        mAdapter = new CompetitionAdapter(this);
        mAdapter.setOnLoadMoreListener(this);
        // mRvCompetitions has to be assigned by initViewResources before this line runs, or
        // setAdapter cannot be called on it.
        mRvCompetitions.setAdapter(mAdapter);
        mSrl = addPullRefreshSwipeLoadMore(mRvCompetitions);
        mGson = new GsonBuilder().setPrettyPrinting().create();

        try {
            // The first page is requested with id 0 and an empty date in place of a last item's
            // values, with a page size of 10. The spinner stays on until onRequestSuccess stops
            // it.
            mSrl.setRefreshing(true);
            if (mIsDop) {
                MEHEHelper.getWebService().getCompetitionsDOP(getPrefrence
                                ("access_token", String.class),
                        MEHEHelper.getLanguageIndex(),
                        0L,
                        "",
                        10).enqueue(new MEHECallBack<>(this, "getCompetitions"));
            } else {
                MEHEHelper.getWebService().getCompetitions(getPrefrence
                                ("access_token", String.class),
                        MEHEHelper.getLanguageIndex(),
                        0L,
                        "",
                        10).enqueue(new MEHECallBack<>(this, "getCompetitions"));
            }
        } catch (Exception e) {
            // Failures while building or enqueuing the request are only logged, and the spinner
            // set above stays on.
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getSupportActionBar() != null) {
            // The title is the exams string drawn in the configured font, through a span that
            // covers the whole text.
            SpannableString spannableString = new SpannableString(this.getString(R.string.
                    exams));
            spannableString.setSpan(new TypefaceSpan(this,
                            MEHEHelper.getFontInfo().getLocation()), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRvCompetitions.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // With no item animator, adding or removing the loading row and inserting new pages
        // happens without animation.
        mRvCompetitions.setItemAnimator(null);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_competitions;
    }

    @Override
    protected void initViewResources() {
        mRvCompetitions = (AMRecyclerView) findViewById(R.id.rvCompetitions);
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
    }


    @Override
    public void onLoadMore() {
        try {
            // A running refresh takes priority, so no page is requested while the list is
            // reloading. Otherwise swipe refresh is turned off so a reload cannot start mid-page;
            // onRequestSuccess turns it back on.
            if (!mSrl.isRefreshing()) {
                mSrl.setEnabled(false);
                // The last competition's id and date are sent as the position to continue from,
                // with a page size of 10.
                Competition lastCompetition = mAdapter.getLastCompetition();
                // With no last competition, nothing is requested and swipe refresh stays disabled.
                if (lastCompetition != null) {
                    // The DOP list pages through its own endpoint.
                    String token = getPrefrence("access_token", String.class);
                    (mIsDop ? MEHEHelper.getWebService().getCompetitionsDOP(token, MEHEHelper.getLanguageIndex(), lastCompetition.getId(), lastCompetition.getDate(), 10)
                            : MEHEHelper.getWebService().getCompetitions(token,
                            MEHEHelper.getLanguageIndex(),
                            lastCompetition.getId(),
                            lastCompetition.getDate(),
                            10)).
                            enqueue(new MEHECallBack<>(this, "loadMoreComp"));
                }
            }
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with the configured app language first and then with Calligraphy for
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper
                .wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public void loadMoreRecyclerView(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also plays the slide-out
        // animation.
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

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout pullRefreshLayout, View v) {
        // Reloads the first page under the "getCompetitions" tag, so the response replaces the
        // current list instead of appending to it.
        try {
            // The DOP list reloads from its own endpoint.
            String token = getPrefrence("access_token", String.class);
            (mIsDop ? MEHEHelper.getWebService().getCompetitionsDOP(token, MEHEHelper.getLanguageIndex(), 0L, "", 10)
                    : MEHEHelper.getWebService().getCompetitions(token,
                    MEHEHelper.getLanguageIndex(), 0L,
                    "",
                    10)).enqueue(new MEHECallBack<>(this, "getCompetitions"));
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    public void onRequestSuccess(JsonElement jsonElement, String tag) {
        // Any response ends both the refresh spinner and the paging lock set in onLoadMore.
        mSrl.setEnabled(true);
        mSrl.setRefreshing(false);
        if (jsonElement != null && jsonElement.isJsonObject()) {

            JsonArray jsonArray = null;
            boolean hasMoreResult = false;
            if (jsonElement.getAsJsonObject().has("List")) {
                jsonArray = jsonElement.getAsJsonObject().getAsJsonArray("List");
            }
            // A missing HasMoreResult counts as false, so no loading row is added afterwards.
            if (jsonElement.getAsJsonObject().has("HasMoreResult")) {
                hasMoreResult = jsonElement.getAsJsonObject().get("HasMoreResult").
                        getAsBoolean();
            }

            // An empty or missing List shows the no-data message and leaves the adapter's contents
            // unchanged.
            if (jsonArray != null && jsonArray.size() > 0) {
                mTvMessage.setVisibility(View.GONE);
                List<Competition> competitions = Arrays.asList(mGson.fromJson(jsonArray,
                        Competition[].class));
                switch (tag) {
                    case "loadMoreComp":
                        // The loading row is removed before appending so the new page follows the
                        // last competition; setLoadMore below adds it back when more results
                        // exist.
                        mAdapter.setLoadMore(false);
                        mAdapter.addCompetitions(competitions);
                        break;
                    case "getCompetitions":
                        // A full reload replays the layout animation and replaces all rows.
                        mRvCompetitions.scheduleLayoutAnimation();
                        mAdapter.setCompetitions(competitions);
                        break;
                }
                // Adds or removes the trailing loading row; while it is present, binding it calls
                // onLoadMore for the next page.
                mAdapter.setLoadMore(hasMoreResult);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        } else {
            // A null or non-object response is shown as a server error.
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }


}
