/*
 * Shows a year-filtered, paged list of dated category items and sends every data request to a
 * controller passed in through the fragment arguments. The arguments decide whether a year picker
 * is shown, which row layout the adapter uses and whether the first load starts at once. Full
 * reloads from opening, pull-to-refresh or a picked year all use LOAD_DATA with id 0 and an empty
 * date. Paging sends LOAD_MORE_DATA with the id and date of the last real row. refreshItems
 * replaces the rows and loadMoreItems appends to them, while the swipe layout's refreshing and
 * enabled states decide which request may start.
 */
package com.qualelor.mehe.categorydate_activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseFragment;
import com.am.formbuilder.Components.AMNumberPicker.AMNumberPicker;
import com.am.formbuilder.Components.AMNumberPicker.NumberPickerDialogInterface;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.superclass.AMRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryDateFragment extends BaseFragment implements NumberPickerDialogInterface, OnLoadMoreListener {

    public static final String DATE_TEXT_TAG = "DATE_TEXT";
    public static final String FRAGMENT_CONTROLLER_TAG = "FRAGMENT_CONTROLLER";
    public static final String ITEMS_LAYOUT_TAG = "ITEMS_LAYOUT";
    public static final String GET_DATA_ON_OPEN_TAG = "GET_DATA_ON_OPEN";

    /**
     * Format string for the picker's label; 0, as when the argument is absent, hides the picker
     * entirely.
     */
    @StringRes private int mDateStrRes;
    private ActivityCategoryController mController;
    @LayoutRes private int mResLayout;
    private boolean mLoadDataOnOpen;
    private AMNumberPicker mNpDate;
    /**
     * Lowest year the picker offers; the highest is the device's current calendar year, read in
     * onCreateView.
     */
    private final int MIN_DATE = 2009;
    private AMTextView mTvMessage;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CategoryDateItemsAdapter mAdapter;
    private AMRecyclerView mRvItems;

    public CategoryDateFragment() {
        // Required empty public constructor
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mDateStrRes = getArguments().getInt(DATE_TEXT_TAG);
            // Every request below goes through this controller; without arguments it stays null.
            mController = (ActivityCategoryController) getArguments().getSerializable(FRAGMENT_CONTROLLER_TAG);
            mResLayout = getArguments().getInt(ITEMS_LAYOUT_TAG);
            mLoadDataOnOpen = getArguments().getBoolean(GET_DATA_ON_OPEN_TAG, false);
        }

        View myView = inflater.inflate(R.layout.category_date_fragment, container, false);

        // Mirrors the whole view horizontally when the app language is Arabic, for right-to-left
        // reading.
        if (AppConfig.getInstance().getLanguage().equals("ar")) {
            myView.setRotationY(180);
        }

        mRvItems = (AMRecyclerView) myView.findViewById(R.id.rvItems);
        mSwipeRefreshLayout = addPullRefreshSwipeLoadMore(mRvItems);
        mTvMessage = (AMTextView) myView.findViewById(R.id.tvMessage);
        int maxDate = Calendar.getInstance().get(Calendar.YEAR);

        // The adapter starts empty; a zero or unknown mResLayout falls back to the adapter's
        // default row layout.
        mAdapter = new CategoryDateItemsAdapter(getContext(), mResLayout, new ArrayList<>());
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvItems.setLayoutManager(llm);
        // The adapter calls onLoadMore whenever its trailing loading row is bound, which drives
        // paging.
        mAdapter.setOnLoadMoreListener(this);
        mRvItems.setItemAnimator(null);
        mRvItems.setAdapter(mAdapter);

        mNpDate = (AMNumberPicker) myView.findViewById(R.id.npDate);

        // Without a label resource the picker is hidden and never gets this fragment as its
        // listener, so didSelectValue can only fire when mDateStrRes is set.
        if (mDateStrRes == 0) {
            mNpDate.setVisibility(View.GONE);
        } else {
            mNpDate.setMinMax(MIN_DATE, maxDate);
            mNpDate.setNumberPickerDialogInterface(this);
            // The first request, including the immediate one below, uses this newest year.
            mNpDate.setValue(maxDate);
            VectorDrawableCompat ddArrow = VectorDrawableCompat.create(getResources(), R.drawable.vc_dropdown_arrow, mNpDate.getContext().getTheme());
            mNpDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ddArrow, null);
        }

        if (mLoadDataOnOpen) {
            // Showing the spinner before the request makes onLoadMore's isRefreshing check block
            // paging until refreshItems clears it.
            mSwipeRefreshLayout.setRefreshing(true);
            mController.invokeCall(this, mNpDate.getValue(), 0, "", ActivityCategoryController.LOAD_DATA);
        }

        return myView;
    }

    @Override
    public void loadMoreRecyclerView(View view) {}

    @Override
    public void onLoadMore() {
        // Skips paging while a full reload is running; disabling the swipe layout keeps a
        // pull-to-refresh from starting until loadMoreItems re-enables it.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(false);
            // The cursor is the last real row, because getLastItem skips the trailing loading row.
            mController.invokeCall(this,
                    mNpDate.getValue(),
                    mAdapter.getLastItem().getId(),
                    mAdapter.getLastItem().getDate(),
                    ActivityCategoryController.LOAD_MORE_DATA);
        }
    }

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout, View view) {
        // Same request as picking a year, using the picker's current value and no cursor.
        mController.invokeCall(this, mNpDate.getValue(), 0, "", ActivityCategoryController.LOAD_DATA);
    }

    @Override
    public void didSelectValue(int value) {
        mSwipeRefreshLayout.setRefreshing(true);

        // Fills the label resource's placeholder with the chosen year, e.g. value 2015 puts 2015
        // into the text.
        mNpDate.setText(getString(mDateStrRes, value));

        mController.invokeCall(CategoryDateFragment.this, value, 0, "", ActivityCategoryController.LOAD_DATA);
    }

    /**
     * Handles a full load in three cases: a non-empty list replaces the rows, null shows the
     * server error text, and an empty list shows the no-data text; both of the last two empty the
     * adapter.
     */
    public void refreshItems(ArrayList<Object> objects, boolean showLoadMore) {
        mTvMessage.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        if (objects != null && objects.size() > 0) {
            mRvItems.scheduleLayoutAnimation();
            mAdapter.setItems(objects);
            // Must follow setItems because setLoadMore inspects the last element of the new list,
            // which the size check guarantees exists.
            mAdapter.setLoadMore(showLoadMore);
        } else if (objects == null) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
            mAdapter.clearItems();
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.no_data_found);
            mAdapter.clearItems();
        }
    }

    public void loadMoreItems(ArrayList<Object> objects, boolean showLoadMore) {
        // Lets pull-to-refresh work again after onLoadMore disabled it.
        mSwipeRefreshLayout.setEnabled(true);

        // Removes the trailing loading row first so the new rows land after the last real item;
        // showLoadMore then decides whether a fresh loading row is appended.
        mAdapter.setLoadMore(false);
        mAdapter.addItems(objects);

        mAdapter.setLoadMore(showLoadMore);
    }
}
