/*
 * Shows one dated category item as a list of label/value rows, taking the item either ready-made
 * from the launching intent or by fetching it by id from the web service. onCreate reads the
 * extras and chooses the mode. onStart then either renders at once or enqueues one of three
 * requests. The response comes back through onRequestSuccess, which parses it into the shared
 * mItem field. Rendering always goes through processItem. onStart relies on initViewResources
 * having already set the list view, progress bar and message view.
 */
package com.qualelor.mehe.categorydatedetails_activity;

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
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.adapters.models.MoreLink;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.CategoryDateItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements MEHECallBackInterface so that each MEHECallBack created in onStart reports back to
 * onRequestSuccess, tagged with the request name it was given.
 */
public class CategoryDateDetailsActivity extends BaseActivity implements MEHECallBackInterface {
    /**
     * Intent key for the serialized CategoryDateItem, read only in NO_REQUEST mode.
     */
    public static final String CATEGORY_DATE_TAG = "category_date";
    public static final String REQUEST_TAG = "request";
    /**
     * onCreate reads the literal "init_type", which has the same value as this key.
     */
    public static final String INITTYPE_TAG = "init_type";
    public static final String TITLE_TAG = "title";

    /**
     * Item being shown: it comes from the intent or from a parsed response, and whenever it is
     * non-null, onStart renders it rather than fetching.
     */
    private CategoryDateItem mItem;

    private ProgressBar mPb;

    /**
     * Picks which web call onStart makes; null means no request is made.
     */
    private String mRequestCall;
    /**
     * Id of the record to fetch; -1 means no id was supplied, and onStart then skips the request.
     */
    private long mRequestCallId;

    private InitType mInitType;

    private RecyclerView mRvCDate;
    private CategoryDateDetailsAdapter mAdapter;

    private AMTextView mTvErrorMessage;

    /**
     * REQUEST fetches the item by id; NO_REQUEST expects the whole item in the intent.
     */
    public enum InitType {
        REQUEST,
        NO_REQUEST
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The init_type extra is an InitType ordinal. NO_REQUEST is the default when the extra is
        // absent, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        mInitType = InitType.values()[getIntent().getIntExtra("init_type", InitType.NO_REQUEST.ordinal())];

        // The title extra is a string resource id, and with -1 the action bar title stays
        // unchanged.
        int title = getIntent().getIntExtra("title", -1);
        if (title != -1) {
            if (getSupportActionBar() != null) {
                SpannableString s = new SpannableString(getString(title));
                // The span applies the app's configured font across the whole title text.
                s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        switch (mInitType) {
            case REQUEST:
                mRequestCall = getIntent().getStringExtra(REQUEST_TAG);
                // The id is read under the literal key "PROJECT_ID_TAG", and a missing extra gives
                // -1.
                mRequestCallId = getIntent().getLongExtra("PROJECT_ID_TAG", -1);

                break;
            case NO_REQUEST:
                mItem = (CategoryDateItem) getIntent().getSerializableExtra(CATEGORY_DATE_TAG);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mRvCDate.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // An item already present takes priority, so a later onStart after a successful fetch
        // redraws from mItem without fetching again.
        if (mItem != null) {
            processItem();
        } else if (mRequestCall != null && mRequestCallId != -1) {
            // Each of the three recognised strings selects its own service call and the request
            // name that onRequestSuccess switches on; any other string sends nothing and leaves
            // the list empty.
            switch (mRequestCall) {
                case "تعميم": {
                    try {
                        // The access token comes from preferences, and the progress bar is handed
                        // to the callback; an exception while building or enqueuing is only
                        // logged, with no message shown.
                        MEHEHelper.getWebService().getCircularById(getPrefrence("access_token", String.class), 2, mRequestCallId)
                                .enqueue(new MEHECallBack<>(this, "getCircularById", mPb));
                    } catch (Exception e) {
                        Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
                    }
                }
                break;
                case "مذكرة": {
                    try {
                        MEHEHelper.getWebService().getMemoById(getPrefrence("access_token", String.class), 2, mRequestCallId)
                                .enqueue(new MEHECallBack<>(this, "getMemoById", mPb));
                    } catch (Exception e) {
                        Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
                    }
                }
                break;
                case "قرار": {
                    try {
                        MEHEHelper.getWebService().getDecisionById(getPrefrence("access_token", String.class), 2, mRequestCallId)
                                .enqueue(new MEHECallBack<>(this, "getDecisionById", mPb));
                    } catch (Exception e) {
                        Logger.getInstance().postMessage(this.getClass(), e.getMessage(), "errors");
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void initViewResources() {
        mRvCDate = findViewById(R.id.rvCDate);

        mPb = findViewById(R.id.pb);
        mTvErrorMessage = findViewById(R.id.tvMessage);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_category_date_details;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the configured language to the context first, then wraps it for Calligraphy
        // fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like back, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed so that the slide-out transition goes with the finishing
        // activity.
        AnimationHelper.slideOutActivity(this);
    }


    /**
     * Builds the rows in a fixed order: title, number, date, content, then up to two link rows.
     * The list is raw because it mixes LabelValue and MoreLink objects for the generic adapter.
     */
    private void processItem() {
        ArrayList items = new ArrayList<>();

        items.add(new LabelValue(getString(R.string.title), mItem.getTitle()));

        items.add(new LabelValue(getString(R.string.number), mItem.getNumber()));

        items.add(new LabelValue(getString(R.string.date), mItem.getDate()));

        items.add(new LabelValue(getString(R.string.content), mItem.getDescription()));

        // A null or empty link adds no row; for example, an empty link with a file URL gives five
        // rows.
        if (mItem.getMoreLink() != null && !mItem.getMoreLink().equals(""))
            items.add(new MoreLink(getString(R.string.more), mItem.getMoreLink()));

        if (mItem.getFileUrl() != null && !mItem.getFileUrl().equals("")) {
            // The file row is labelled with the item's data type rather than a string resource.
            items.add(new MoreLink(mItem.getDataType(), mItem.getFileUrl()));
        }

        MEHEGenericAdapter adapter = new MEHEGenericAdapter(this, items);
        mRvCDate.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccess(JsonElement jsonElement, String requestName) {
        if (jsonElement != null && !jsonElement.isJsonNull()) {
            // All three request names parse the same JSON into CategoryDateItem; an unrecognised
            // name leaves mItem as it was.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            switch (requestName) {
                case "getCircularById": {
                    mItem = gson.fromJson(jsonElement, CategoryDateItem.class);
                }
                break;
                case "getMemoById": {
                    mItem = gson.fromJson(jsonElement, CategoryDateItem.class);
                }
                break;
                case "getDecisionById": {
                    mItem = gson.fromJson(jsonElement, CategoryDateItem.class);
                }
                break;
            }

            // If mItem is still null after the switch, the error message is shown instead of the
            // list.
            if (mItem != null) {
                processItem();
            } else {
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(R.string.error_server);
            }
        } else {
            // A null or JSON-null response gives the same server error message.
            mTvErrorMessage.setVisibility(View.VISIBLE);
            mTvErrorMessage.setText(R.string.error_server);
        }
    }
}
