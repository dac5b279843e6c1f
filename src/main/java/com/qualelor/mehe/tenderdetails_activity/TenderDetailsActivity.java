/*
 * Shows the details of one tender. onCreate attaches an empty adapter and reads the tender id from
 * the intent. When an id is given, it turns on the refresh spinner and requests the tender with
 * the stored access token. onRequestSuccess stops and disables the spinner, parses the JSON object
 * into a Tender and passes it to the adapter, which builds the rows. onStart sets the styled
 * title, the up arrow and a vertical layout manager. Up and back close the screen with a slide-out
 * animation.
 */
package com.qualelor.mehe.tenderdetails_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Tender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TenderDetailsActivity extends BaseActivity implements MEHECallBackInterface {

    // UI
    private SwipeRefreshLayout mSrl;
    private RecyclerView mRvTenderDetails;

    /**
     * Parser built once in onCreate and reused for each response.
     */
    private Gson mGson;
    private TenderDetailsAdapter mAdapter;

    // Default
    public static final String TENDER_ID_TAG= "tender_id_tag";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter=new TenderDetailsAdapter(this);
        // The adapter is attached empty; getItemCount is 0 until setTender is called, so nothing
        // is drawn before the response arrives.
        mRvTenderDetails.setAdapter(mAdapter);

        // -1 marks a missing id; in that case no request is sent and the list stays empty.
        final long tenderId=getIntent().getLongExtra(TENDER_ID_TAG,-1);

        // The swipe layout comes from the base-class helper for this list, and it must exist
        // before setRefreshing below and in onRequestSuccess.
        mSrl=addPullRefreshSwipeLoadMore(mRvTenderDetails);

        GsonBuilder builder=new GsonBuilder();
        builder.setPrettyPrinting();
        mGson=builder.create();

        if (tenderId != -1) {
            try {

                mSrl.setRefreshing(true);
                // The response comes back to onRequestSuccess under the tag "getTenderDetails".
                MEHEHelper.getWebService().getTender(getPrefrence("access_token",String.class),MEHEHelper.getLanguageIndex(),tenderId).enqueue(new MEHECallBack<>(this, "getTenderDetails"));


            } catch (Exception e) {
                Logger.getInstance().postMessage(getClass(),e.getMessage(),"errors");
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getSupportActionBar() != null) {
            SpannableString title = new SpannableString(getString(R.string.tenders));
            title.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The layout manager is set here, after the adapter attached in onCreate; rows appear only
        // once both are present.
        mRvTenderDetails.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        if (AppConfig.getInstance().isTablet()){

        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tender_details;
    }

    @Override
    protected void initViewResources() {
        mRvTenderDetails=(RecyclerView)findViewById(R.id.rvTenderDetails);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(context, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void onRequestSuccess(JsonElement jsonElement, String tag) {

        // The spinner is stopped and swipe disabled before the tag or payload is checked. So even
        // an empty answer ends the loading state, and further pull-to-refresh is turned off.
        mSrl.setRefreshing(false);
        mSrl.setEnabled(false);

        switch (tag){
            case "getTenderDetails":

                // A null or JSON-null answer returns early and leaves the adapter empty.
                if (jsonElement==null||jsonElement.isJsonNull())return;

                if (jsonElement.isJsonObject()){
                    Tender tender=mGson.fromJson(jsonElement,Tender.class);
                    // The layout animation is scheduled before setTender, so the rows created by
                    // notifyDataSetChanged animate in.
                    mRvTenderDetails.scheduleLayoutAnimation();
                    mAdapter.setTender(tender);
                }

                break;
        }

    }

}
