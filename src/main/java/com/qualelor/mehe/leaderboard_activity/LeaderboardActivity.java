/*
 * Shows a ranked list of students for the year, class, round and region passed in the launching
 * Intent. onCreate reads the region id, builds an adapter over the shared mStudents list and calls
 * loadData(true), which sends the leaderboard request. The reply comes back tagged
 * "getLeaderboard" to onRequestSuccess, which parses it with Gson, fills the list and shows either
 * the rows or a message view. The view holder reads getRegionId() back from this activity to
 * decide which rank to show.
 */
package com.qualelor.mehe.leaderboard_activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Student;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LeaderboardActivity extends BaseActivity implements MEHECallBackInterface {

    private RecyclerView mRvLeaderboard;
    private LeaderboardAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private ProgressBar mPbLB;
    /**
     * Holds the raw size of the last response array, counted before students with a zero grade
     * average are filtered out.
     */
    private int mTotalCount;

    /**
     * The adapter is given this list in onCreate, and onRequestSuccess changes the same instance
     * in place rather than assigning a new list.
     */
    private ArrayList<Student> mStudents;
    /**
     * When false, each response clears the list and attaches the adapter again; when true, rows
     * are appended and only the inserted range is notified.
     */
    private boolean mIsLoadMore;
    /**
     * Falls back to -1 when the Intent has no region extra; any non-zero value is sent to the
     * region endpoint.
     */
    private int mRegionId;

    public static final String YEAR = "year";
    public static final String CLASS_ID = "class_id";
    public static final String ROUND_ID = "round_id";
    public static final String REGION_ID = "region_id";

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_leaderboard;
    }

    @Override
    protected void initViewResources() {
        mRvLeaderboard = (RecyclerView) findViewById(R.id.rvLeaderboard);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // Wraps the title in a span so the action bar draws it in the configured font.
            SpannableString s = new SpannableString(getString(R.string.leaderboards));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(s);
        }

        mPbLB = (ProgressBar) findViewById(R.id.pbLB);
        // SRC_IN keeps the spinner's shape but paints it in the primary colour.
        mPbLB.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);

        mRegionId = getIntent().getIntExtra(REGION_ID, -1);
        mStudents = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvLeaderboard.setLayoutManager(layoutManager);
        // The adapter is attached to the RecyclerView only when the first response arrives.
        mAdapter = new LeaderboardAdapter(this, R.layout.leaderboard_item_layout, mStudents,
                LeaderboardViewHolder.class);

        loadData(true);
    }

    /**
     * Only a call with isFirst true sends a request, and its result arrives later in
     * onRequestSuccess under the id "getLeaderboard".
     */
    public void loadData(boolean isFirst) {

        try {

            // Integer.valueOf below throws NumberFormatException if this extra is missing or not
            // numeric, so the catch only logs the error and no request is sent.
            String year = getIntent().getStringExtra(YEAR);
            String classType = MEHEHelper.CLASS_MAP.get(getIntent().getIntExtra(CLASS_ID, -1));
            String roundType = MEHEHelper.ROUND_MAP.get(getIntent().getIntExtra(ROUND_ID, -1));

            if (isFirst) {

                // Region id 0 requests the country-wide leaderboard
                if (mRegionId == 0) {
                    MEHEHelper.getWebService().getLeaderboardByCountry(getPrefrence("access_token", String.class),
                            Integer.valueOf(year), classType, roundType)
                            .enqueue(new MEHECallBack<>(this, "getLeaderboard", mPbLB));

                } else {
                    MEHEHelper.getWebService().getLeaderboardByRegion(getPrefrence("access_token", String.class),
                            Integer.valueOf(year), classType, roundType, mRegionId)
                            .enqueue(new MEHECallBack<>(this, "getLeaderboard", mPbLB));
                }
            }
        } catch (Exception ex) {
            Logger.getInstance().postMessage(getClass(), ex.getMessage(), "errors");
        }
    }

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, View view) {

    }

    @Override
    public void loadMoreRecyclerView(View view) {
        super.loadMoreRecyclerView(view);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The context is first wrapped for the configured language and then by Calligraphy, so
        // inflated text views pick up custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance()
                .getLanguage())));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated as a back press so it gets the same slide-out animation.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String requestID) {

        switch (requestID) {
            case "getLeaderboard":

                // A null or JSON-null body is shown as a server error, and a body that is not an
                // array makes getAsJsonArray throw.
                if (response != null && !response.isJsonNull()) {
                    JsonArray list = response.getAsJsonArray();

                    mTotalCount = list.size();

                    if (!mIsLoadMore) {
                        mStudents.clear();
                    }

                    // This is the list size before appending, and it is used as the start position
                    // when inserted rows are notified.
                    int pastItemsCount = mStudents.size();
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting()
                            .create();

                    for (int i = 0; i < list.size(); i++) {

                        Student student = gson.fromJson(list.get(i).getAsJsonObject(), Student.class);
                        // Students with a grade average of zero or below are skipped, so 10
                        // entries with three at 0.0 leave 7 rows.
                        if (student.getGradeAvg() > 0.0f)
                            mStudents.add(student);
                    }

                    if (!mIsLoadMore)
                        mRvLeaderboard.setAdapter(mAdapter);
                    else {

                        if (mStudents.size() > 0) {

                            mAdapter.notifyItemRangeInserted(pastItemsCount, list.size());
                            mIsLoadMore = false;
                        } else
                            addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(),
                                    AppConfig.getInstance().getFont());

                    }

                    try {
                        // Whichever branch ran, an empty list shows the no-data message and a
                        // non-empty one hides it.
                        if (mStudents.size() == 0) {
                            addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(),
                                    AppConfig.getInstance().getFont());
                        } else
                            hideMessageView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    addMessageView(getString(R.string.error_server), AppConfig.getInstance().getTextSize(),
                            AppConfig.getInstance().getFont());

                break;

            default:
                break;
        }
    }

    /**
     * LeaderboardViewHolder calls this while binding a row.
     */
    public int getRegionId() {
        return mRegionId;
    }
}
