/*
 * Shows a paged list of tenders: the first page of ten is requested when the activity is created
 * and again on pull-to-refresh, and each further page is requested when the adapter binds its
 * trailing loading row. Both kinds of request report to onRequestSuccess, which tells them apart
 * by the tags "getTenders" and "loadMoreTenders". The flag mIsRefresh carries a refresh across
 * that round trip, so the old rows are cleared only when the new first page arrives. The swipe
 * layout's refreshing state also works as a guard that stops paging while a first page is loading.
 */
package com.qualelor.mehe.tenders_activity;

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
import com.qualelor.mehe.models.Tender;
import com.qualelor.mehe.superclass.AMRecyclerView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TendersActivity extends BaseActivity implements MEHECallBackInterface , OnLoadMoreListener {

    private SwipeRefreshLayout mSrl;
    private AMRecyclerView mRvTenders;
    private AMTextView mTvMessage;

    private TendersAdapter mAdapter;

    /**
     * Set once a refresh request has been queued and cleared by the next "getTenders" reply, so
     * only a reply to a refresh replaces the current rows; the first load leaves it false.
     */
    private boolean mIsRefresh;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tenders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new TendersAdapter(this);
        mAdapter.setOnLoadMoreListener(this);
        mRvTenders.setAdapter(mAdapter);

        mIsRefresh = false;

        try {
            // The spinner stays on until onRequestSuccess turns it off, and onLoadMore checks it,
            // so no next page is requested before the first page is in.
            mSrl.setRefreshing(true);

            // A zero id and an empty date ask for the first page, ten items long; later pages pass
            // the last shown tender's id and date instead.
            MEHEHelper.getWebService().getTenders(
                    getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), 0L ,"" , 10)
                    .enqueue(new MEHECallBack<>(this, "getTenders"));
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //title
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.tenders));
            s.setSpan(new TypefaceSpan(TendersActivity.this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvTenders.setLayoutManager(layoutManager);
        // With no item animator, the rows added and removed during paging appear and vanish
        // without animation.
        mRvTenders.setItemAnimator(null);
    }

    @Override
    public void onLoadMore() {
        // Skips while the first page or a refresh is loading, so a page request does not overlap a
        // reply that may clear the rows.
        if (!mSrl.isRefreshing()){
            // The adapter steps over its trailing loading row, so this is the last real tender,
            // whose id and date mark where the next page starts.
            Tender tender = mAdapter.getLastTender();
            try {
                MEHEHelper.getWebService().getTenders(
                        getPrefrence("access_token", String.class),
                        MEHEHelper.getLanguageIndex(), tender.getId(), tender.getDate(), 10)
                        .enqueue(new MEHECallBack<>(this, "loadMoreTenders"));
            } catch (Exception e) {
                Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
            }
        }
    }

    @Override
    protected void initViewResources() {
        mRvTenders = (AMRecyclerView) findViewById(R.id.rvTenders);
        mSrl = addPullRefreshSwipeLoadMore(mRvTenders);
        mTvMessage = (AMTextView) findViewById(R.id.tvMessage);
    }

    @Override
    public void refreshRecyclerView(final SwipeRefreshLayout swipeRefreshLayout, final View view) {
        super.refreshRecyclerView(swipeRefreshLayout, view);

        try {
            MEHEHelper.getWebService().getTenders(
                    getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(), 0L ,"" , 10)
                    .enqueue(new MEHECallBack<>(this, "getTenders"));

            // Set only after the request is queued; if building or queueing it throws, the flag
            // stays false and the current rows are kept.
            mIsRefresh = true;
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    public void loadMoreRecyclerView(final View view) {
        super.loadMoreRecyclerView(view);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public void onRequestSuccess(JsonElement jsonElement, String tag) {
        try {
            // Every reply, good or bad, enables pull-to-refresh, hides the earlier message and
            // stops the spinner.
            mSrl.setEnabled(true);
            mTvMessage.setVisibility(View.GONE);
            mSrl.setRefreshing(false);

            boolean dataValid = false;

            if (jsonElement != null && jsonElement.isJsonObject()) {

                // The old rows are dropped only when the refreshed first page has arrived, so the
                // list stays filled during the refresh.
                if (mIsRefresh && tag.equals("getTenders")) {
                    mAdapter.removeAll();
                    mIsRefresh = false;
                }

                // Defaults to false when the field is absent, which ends paging after this page.
                boolean hasMoreResult = false;
                if (jsonElement.getAsJsonObject().has("HasMoreResult"))
                    hasMoreResult = jsonElement.getAsJsonObject().get("HasMoreResult").getAsBoolean();

                JsonArray tendersJson = jsonElement.getAsJsonObject().get("List").getAsJsonArray();

                if (tendersJson != null) {

                    dataValid = true;

                    List<Tender> list = Arrays.asList(new GsonBuilder().setPrettyPrinting().create().
                            fromJson(tendersJson, Tender[].class));

                    // An empty first page leaves the adapter as it is and only shows the no-data
                    // message; an empty next page ends the paging.
                    if (list.size() > 0)
                    {
                        // A first page plays the layout animation; a next page first removes the
                        // loading row, so the new tenders follow the last tender and not that row.
                        switch (tag) {
                            case "getTenders":
                                mRvTenders.scheduleLayoutAnimation();
                                break;
                            case "loadMoreTenders":
                                mAdapter.setLoadMore(false);
                                break;
                        }

                        mAdapter.addTenders(list);
                        // Adds a fresh loading row only when the server reports more results: a
                        // first page of ten with HasMoreResult true leaves eleven rows, the last
                        // one the loading row.
                        mAdapter.setLoadMore(hasMoreResult);
                    }
                    else if (tag.equals("loadMoreTenders"))
                        mAdapter.setLoadMore(false);
                    else
                    {
                        mTvMessage.setVisibility(View.VISIBLE);
                        mTvMessage.setText(R.string.no_data_found);
                    }
                }
            }

            //message
            if (!dataValid) {

                // Reached when the reply is not a JSON object, which shows the server error, or
                // when the tender array could not be read, where an empty "List" shows the no-data
                // message.
                if (jsonElement != null && jsonElement.isJsonObject()) {

                    //no data found
                    if (jsonElement.getAsJsonObject().has("List") && jsonElement.getAsJsonObject().getAsJsonArray("List").size() == 0) {
                        mTvMessage.setVisibility(View.VISIBLE);
                        mTvMessage.setText(R.string.no_data_found);
                    }
                }
                else {
                    mTvMessage.setVisibility(View.VISIBLE);
                    mTvMessage.setText(R.string.error_server);
                }
            }
        } catch (Exception ex) {
            // Parsing failures are only logged; by this point the spinner has already been
            // stopped.
            Logger.getInstance().postMessage(getClass(), ex.getMessage(), "errors");
        }
    }


}
