/*
 * Shows a drill-down list of higher education links and opens a link's URL in the browser when it
 * has no sub-links. onCreate requests the links, and onRequestSuccess parses them into HELink
 * objects and flattens them into a list of Label headers and links for the adapter. Each list
 * shown is pushed onto mPreviewHistory, with the top-level list at the bottom. itemClicked pushes
 * a new list when a link has children. onBackPressed, which the up arrow also calls, pops one
 * level and closes the screen only when a single level is left.
 */
package com.qualelor.mehe.higher_education_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.HELink;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HigherEducationActivity extends BaseActivity implements MEHECallBackInterface, MEHEGenericAdapter.MEHEGenericAdapterInterface {


    /**
     * Top-level links from the last successful response, in server order.
     */
    private ArrayList<HELink> mHELinks;
    private MEHEGenericAdapter mAdapter;
    private RecyclerView mRv;
    private ProgressBar mPb;
    private AMTextView mTvMessage;
    /**
     * Stack of lists shown so far; its last entry is what the adapter displays. It stays null
     * until a non-empty response arrives, which lets back close the screen straight away.
     */
    private ArrayList<ArrayList<Object>> mPreviewHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.higher_education));
            // The span runs from 0 to the full length, so the custom font covers every character
            // of the title.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Any exception thrown while building or enqueueing the call is caught and dropped,
        // leaving the screen without a list or a message.
        try {
            // The tag given to MEHECallBack comes back as onRequestSuccess's tag argument, which
            // this screen does not check.
            MEHEHelper.getWebService()
                    .getHigherEducationLinks(getPrefrence("access_token", String.class),
                            MEHEHelper.getLanguageIndex())
                    .enqueue(new MEHECallBack<>(this, "getHigherEducationLinks", mPb));
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViewResources() {
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPb = findViewById(R.id.pb);
        mTvMessage = findViewById(R.id.tvMessage);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_higher_education;
    }

    @Override
    public void onRequestSuccess(JsonElement obj, String tag) {
        // Only a JSON array counts as data; null, JSON null or an object shows the server error
        // message instead.
        if (obj != null && !obj.isJsonNull() && obj.isJsonArray()) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            mHELinks = new ArrayList<>();

            // Each array element is deserialized on its own into an HELink.
            for (int i = 0; i < obj.getAsJsonArray().size(); i++) {
                HELink link = gson.fromJson(obj.getAsJsonArray().get(i), HELink.class);
                mHELinks.add(link);
            }

            // An empty array is a valid answer and shows the no-data message rather than the
            // error.
            if (mHELinks.size() > 0) {
                // A new response resets the history to a single level, the top-level list.
                mPreviewHistory = new ArrayList<>();
                ArrayList<Object> list = createPreviewList(mHELinks);
                mPreviewHistory.add(list);
                mAdapter = new MEHEGenericAdapter(this);
                mAdapter.setObjects(list);
                mAdapter.setMEHEGenericAdapterInterface(this);
                mRv.setAdapter(mAdapter);

            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    /**
     * A link with children becomes a Label header followed by its children, and the parent itself
     * is not added; a link without children is added as is. For example, A with [a1, a2] and a
     * childless B give [Label(A), a1, a2, B].
     */
    public ArrayList<Object> createPreviewList(ArrayList<HELink> links) {
        ArrayList<Object> list = new ArrayList<>();

        for (HELink link : links) {
            if (link.links != null && link.links.size() > 0) {
                list.add(new Label(link.title));
                list.addAll(link.links);
            } else {
                list.add(link);
            }
        }

        return list;
    }

    /**
     * Builds one drill-down level: the link's title as a header, then its children. link.links
     * must be non-null, and itemClicked checks this before calling.
     */
    public ArrayList<Object> createPreviewList(HELink link) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(new Label(link.title));
        list.addAll(link.links);
        return list;
    }

    @Override
    public void onBackPressed() {
        // With history [top, sub], back drops sub and shows top again. With one level, or before
        // any data (null), the activity closes.
        if (mPreviewHistory != null && mPreviewHistory.size() >= 2) {
            mPreviewHistory.remove(mPreviewHistory.size() - 1);
            mAdapter.setObjects(mPreviewHistory.get(mPreviewHistory.size() - 1));
        } else {
            super.onBackPressed();
            // The slide-out animation is applied after super.onBackPressed starts finishing the
            // activity.
            AnimationHelper.slideOutActivity(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is first wrapped for the configured language, and that result is wrapped by
        // Calligraphy.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, so it pops one drill-down level before it ever closes
        // the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void itemClicked(Object item) {
        // Only HELink rows react; Label headers are ignored.
        if (item instanceof HELink) {
            HELink link = (HELink) item;

            if (link.links != null && link.links.size() > 0) {
                ArrayList<Object> list = createPreviewList(link);
                // Pushing the level lets back return to the list it was opened from, and children
                // with their own links can drill further.
                mPreviewHistory.add(list);
                mAdapter.setObjects(list);
            } else {
                // A leaf link opens its url with ACTION_VIEW, which hands it to whatever app
                // handles that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
                startActivity(browserIntent);
            }
        }
    }
}
