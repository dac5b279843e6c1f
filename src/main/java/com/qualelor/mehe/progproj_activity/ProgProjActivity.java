/*
 * Screen with a tab bar over a paged list of programs fetched by a network call. loadData enqueues
 * mCall with a MEHECallBack that reports back to onRequestSuccess under the request name
 * "getPrograms". onRequestSuccess turns the response's "Programs" array into Program objects in
 * mObjects, the list ProgramsAdapter shares. mIsLoadMore decides whether a response replaces the
 * list or is appended to it, and mTotalCount, read from "TotalRecords", caps paging.
 * Pull-to-refresh, scroll-to-end and horizontal swipes arrive as BaseActivity callbacks, and the
 * progress bar's visibility serves as the marker for a request in flight.
 */
package com.qualelor.mehe.progproj_activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Program;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProgProjActivity extends BaseActivity implements MEHECallBackInterface {


    /**
     * Selects what loadData requests; only "Programs" has a branch there, so any other value makes
     * loadData start nothing.
     */
    private String mDataType;

    private TabLayout mTabLayout;
    private Toolbar mToolbar;
    private RecyclerView mRv;
    private ProgressBar mPb;
    private ProgramsAdapter mAdapter;
    /**
     * Backing list shared by reference with mAdapter; onRequestSuccess edits it in place and then
     * tells the adapter.
     */
    private ArrayList<Object> mObjects;
    private Call<JsonObject> mCall;
    /**
     * Set by a load-more trigger; the next successful response appends instead of clearing and
     * then resets it to false.
     */
    private boolean mIsLoadMore;
    /**
     * Total reported by the server; loadMoreRecyclerView stops paging once mObjects holds this
     * many.
     */
    private int mTotalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDataType = "Programs";
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null){
            SpannableString s = new SpannableString(getString(R.string.programs_projects));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The styled title goes on the toolbar directly, while the up button is enabled
            // through the support action bar.
            mToolbar.setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mObjects = new ArrayList<>();

        mAdapter = new ProgramsAdapter(this, mObjects);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(mAdapter);

        // configure recyclerview views listeners
        addPullRefreshSwipeLoadMore(mRv);
        loadData();


        // configure tabview listener
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mDataType = "Programs";
                        loadData();
                        break;
                    case 1:
                        mDataType = "Projects";
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initViewResources() {
        mTabLayout = findViewById(R.id.tabs);
        // apply the app font to the tab titles
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(AppConfig.getInstance().getFont());
                }
            }
        }

        mRv = findViewById(R.id.rv);

        mPb = findViewById(R.id.pb);
        // Tints the spinner with the primary color; SRC_IN keeps the drawable's shape and replaces
        // its color.
        mPb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_prog_proj;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage());
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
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
    public void refreshRecyclerView(SwipeRefreshLayout refreshLayout, View view) {
        super.refreshRecyclerView(refreshLayout, view);
        // Stops a running request before starting a fresh one; the refresh indicator is turned off
        // at once because the progress bar shows the loading instead.
        cancelCall();
        refreshLayout.setRefreshing(false);
        loadData();
    }

    @Override
    public void loadMoreRecyclerView(View view) {
        super.loadMoreRecyclerView(view);
        // Pages only when no request is running (progress bar hidden) and the list cannot scroll
        // further down (direction 1 is down).
        if(mPb.getVisibility() != View.VISIBLE && !mRv.canScrollVertically(1)) {
            // Example: with 20 loaded and TotalRecords 45, another page is requested; with 45 of
            // 45, nothing happens.
            if(mObjects.size() < mTotalCount) {
                mIsLoadMore = true;
                loadData();
            }
        }
    }

    @Override
    public void swipeLeftRv(View view) {
        super.swipeLeftRv(view);
        cancelCall();
        TabLayout.Tab tab;
        // The swipe-to-tab mapping is mirrored for Arabic: a left swipe selects tab 0 there and
        // tab 1 otherwise.
        if(AppConfig.getInstance().getLanguage().equals("ar")){
            tab = mTabLayout.getTabAt(0);
        }else{
            tab = mTabLayout.getTabAt(1);
        }

        // Selecting an already-selected tab is skipped, so the tab listener is not called again
        // for it.
        if(tab != null && !tab.isSelected()){
            tab.select();
        }
    }

    @Override
    public void swipeRightRv(View view) {
        super.swipeRightRv(view);
        cancelCall();
        TabLayout.Tab tab;
        // Mirror of swipeLeftRv: a right swipe selects tab 1 in Arabic and tab 0 otherwise.
        if(AppConfig.getInstance().getLanguage().equals("ar")){
            tab = mTabLayout.getTabAt(1);
        }else{
            tab = mTabLayout.getTabAt(0);
        }

        if(tab != null && !tab.isSelected()){
            tab.select();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelCall acts only while the progress bar shows a request in flight.
        cancelCall();
    }

    private void loadData(){
        switch (mDataType){
            case "Programs":
                // The callback gets this activity, the request name and the progress bar; the name
                // comes back to onRequestSuccess to choose the parser.
                mCall.enqueue(new MEHECallBack<JsonObject>(this, "getPrograms", mPb));
                break;
        }
    }

    /**
     * Progress bar visibility is the in-flight marker, so a request running while the bar is
     * hidden is not cancelled.
     */
    private void cancelCall(){
        if(mPb.getVisibility() == View.VISIBLE){
            if(mCall != null) {
                mCall.cancel();
            }
        }
    }

    @Override
    public void onRequestSuccess(JsonElement jsonElement, String requestName) {
        // Reads the page from the response object's "Programs" array and the overall count from
        // its "TotalRecords" integer.
        JsonArray jsonArray = jsonElement.getAsJsonObject().getAsJsonArray("Programs");
        mTotalCount = jsonElement.getAsJsonObject().get("TotalRecords").getAsInt();
        // A first load or refresh replaces the list; only a load-more keeps the earlier rows.
        if(!mIsLoadMore){
            mObjects.clear();
        }
        // Appended rows start here; for example, 20 rows present and 10 received gives
        // insertPosition 20 and itemCount 10, so rows 20 to 29 are reported as inserted.
        int insertPosition = mObjects.size();
        int itemCount = 0;
        switch (requestName){
            case "getPrograms":
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    // Each element needs Id, Title, Date and Description; if one is missing, get
                    // returns null and the getAs call throws NullPointerException.
                    Program program = new Program(
                            jsonObject.get("Id").getAsLong(),
                            jsonObject.get("Title").getAsString(),
                            jsonObject.get("Date").getAsString(),
                            jsonObject.get("Description").getAsString()
                    );
                    mObjects.add(program);
                }
                itemCount = jsonArray.size();
                break;
        }
        if(!mIsLoadMore) {
            // After a replace, resetting the adapter redraws the whole list; a load-more only
            // reports the inserted range, so existing rows stay in place.
            mRv.setAdapter(mAdapter);
        } else{
            mAdapter.notifyItemRangeInserted(insertPosition, itemCount);
            mIsLoadMore = false;
        }
        // display the mObjects is empty txt if no data
        try{
            // Shows the no-data message when the list ends up empty and removes it otherwise; any
            // exception from the message view is printed and ignored.
            if(mObjects.size() == 0) { // check if it returned 0 records
                addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
            }else{ // check if it returned items
                hideMessageView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
