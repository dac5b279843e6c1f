/*
 * A picker screen that reads a list of SearchItem from the intent, shows their texts, and narrows
 * the shown list on every change to the search box. filter rebuilds two parallel lists, the
 * matching items and one Label per item, and passes the labels to the adapter. itemClicked finds
 * the clicked object's position in mLabels, then finishes with the mShownItems entry at that
 * position as the result.
 */
package com.qualelor.mehe.search_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.formbuilder.Components.AMEditText;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.SearchItem;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the items passed under "items" by their text, with a box that filters them. A tap returns
 * RESULT_OK with the chosen SearchItem under "selected_item".
 */
public class SearchActivity extends BaseActivity implements MEHEGenericAdapter.MEHEGenericAdapterInterface {

    public static final String ITEMS_TAG = "items";
    public static final String SELECTED_ITEM_TAG = "selected_item";

    private AMEditText mEtSearch;
    private RecyclerView mRvItems;
    private MEHEGenericAdapter mAdapter;
    private ArrayList<SearchItem> mItems;
    // The items shown, in the same order as the labels the adapter holds.
    private final ArrayList<SearchItem> mShownItems = new ArrayList<>();
    private final ArrayList<Label> mLabels = new ArrayList<>();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is cast without a check. A missing extra becomes an empty list, so filter
        // never meets null.
        mItems = (ArrayList<SearchItem>) getIntent().getSerializableExtra(ITEMS_TAG);
        if (mItems == null)
            mItems = new ArrayList<>();

        mAdapter = new MEHEGenericAdapter(this, mLabels);
        mAdapter.setMEHEGenericAdapterInterface(this);
        mRvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvItems.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvItems.setAdapter(mAdapter);
        // An empty query matches every item that has text, so the whole list shows before anything
        // is typed.
        filter("");

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the list is rebuilt once per keystroke or paste.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initViewResources() {
        mEtSearch = (AMEditText) findViewById(R.id.etSearch);
        mRvItems = (RecyclerView) findViewById(R.id.rvItems);
    }

    private void filter(String text) {
        // The query and the item text are both lower-cased in the device locale and matched as a
        // substring. For example, "  Bei " becomes "bei", which matches "Beirut" but not "Tyre".
        String query = text.trim().toLowerCase(Locale.getDefault());
        ArrayList<Label> labels = new ArrayList<>();
        // mShownItems is cleared and refilled in step with labels, so index i of one list matches
        // index i of the other.
        mShownItems.clear();
        for (SearchItem item : mItems) {
            // Items whose text is null are never shown.
            if (item.getText() != null && item.getText().toLowerCase(Locale.getDefault()).contains(query)) {
                mShownItems.add(item);
                labels.add(new Label(item.getText()));
            }
        }
        mAdapter.setObjects(labels);
    }

    @Override
    public void itemClicked(Object object) {
        // indexOf compares by equals; -1 means the object is not in mLabels, and then the activity
        // stays open.
        int position = mLabels.indexOf(object);
        if (position != -1) {
            // The chosen SearchItem travels as a Serializable extra. The result is set before
            // finish so the caller receives it.
            setResult(Activity.RESULT_OK, new Intent().putExtra(SELECTED_ITEM_TAG, mShownItems.get(position)));
            finish();
            AnimationHelper.slideOutActivity(this);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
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
}
