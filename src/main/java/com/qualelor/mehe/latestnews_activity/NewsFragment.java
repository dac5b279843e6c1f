/*
 * Shows the news list for one tab. The hosting activity fetches the first page and passes it to
 * firstLoad. Pull to refresh reloads the first page here, and reaching the loading footer requests
 * the next page, keyed by the last item's id and date. Both requests return to onRequestSuccess,
 * which either replaces the list or appends to it, then shows or hides the footer according to
 * HasMoreResult.
 */
package com.qualelor.mehe.latestnews_activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseFragment;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.GlobalParsing;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.News;
import com.qualelor.mehe.superclass.AMRecyclerView;
import com.google.gson.JsonElement;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements MEHECallBackInterface, OnLoadMoreListener {

    private interface MEHECallBackMethodsInterface {
        String getNews = "getNews";
        String loadMoreNews = "loadMoreNews";
    }

    /**
     * Argument key for the category id; -1 marks the ministry tab and is sent to the service as an
     * empty category.
     */
    public static final String NEWS_VALUE_TAG = "NEWS_VALUE";

    private ArrayList<Object> mNews;
    private AMRecyclerView mRvNews;
    private AMTextView mTvMessage;
    private SwipeRefreshLayout mSrl;
    private int mCategoryId;
    /**
     * Set to true only after firstLoad receives at least one item; while it is false, onStart
     * rebuilds the list and the adapter.
     */
    private boolean mIsNewsLoaded;
    private boolean mHasMoreResult;
    private NewsAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null)
        {
            mCategoryId = getArguments().getInt(NEWS_VALUE_TAG);
        }
        View rootView = inflater.inflate(R.layout.news_fragment, container, false);
        mRvNews = rootView.findViewById(R.id.rvNews);
        mTvMessage = rootView.findViewById(R.id.tvMessage);
        // A fresh fragment starts unloaded and assumes there are more results until the service
        // says otherwise.
        if (savedInstanceState == null) {
            mIsNewsLoaded = false;
            mHasMoreResult = true;
        }
        // Undoes the mirroring that LatestNewsActivity applies to the pager in Arabic.
        if (AppConfig.getInstance().getLanguage().equals("ar"))
            rootView.setRotationY(180);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mIsNewsLoaded) {
            mNews = new ArrayList<>();
            mAdapter = new NewsAdapter(getContext(), mNews);
            LinearLayoutManager layoutManager;
            // Tablets show two columns, and other devices show a single vertical list.
            if (AppConfig.getInstance().isTablet())
                layoutManager = new GridLayoutManager(getContext(), 2);
            else
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRvNews.setLayoutManager(layoutManager);
            mRvNews.setAdapter(mAdapter);
            mRvNews.setItemAnimator(null);
            mAdapter.setOnLoadMoreListener(this);
            mSrl = addPullRefreshSwipeLoadMore(mRvNews);
            // The spinner stays on until firstLoad or a response turns it off, and onLoadMore does
            // nothing while it is on.
            mSrl.setRefreshing(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Swiping is disabled until the response arrives, so a pull cannot start a refresh while a
        // page is loading.
        if (!mSrl.isRefreshing()) {
            mSrl.setEnabled(false);
            // The last news item's id and date tell the service where the next page of 10 starts.
            News news = mAdapter.getLastNews();
            String category = mCategoryId == -1 ? "" : String.valueOf(mCategoryId);
            MEHEHelper.getWebService().getNews(PreferenceUtility.
                    getInstance().getValue("access_token", ""), MEHEHelper.getLanguageIndex(),
                    news.getId(), news.getDate(), category,
                    10).enqueue(new MEHECallBack<>(this, MEHECallBackMethodsInterface.loadMoreNews));
        }
    }

    @Override
    public void onRequestSuccess(JsonElement response, String methodName) {
        mSrl.setEnabled(true);
        mSrl.setRefreshing(false);
        List<News> tempNews = GlobalParsing.parseNews(response);
        if (tempNews != null) {
            switch (methodName) {
                case MEHECallBackMethodsInterface.getNews:
                    // A refresh replaces the whole list with the first page.
                    mNews.clear();
                    mNews.addAll(tempNews);
                    if (mNews.size() > 0)
                        mTvMessage.setVisibility(View.INVISIBLE);
                    mHasMoreResult = response.getAsJsonObject().get("HasMoreResult").getAsBoolean();
                    mAdapter.setLoadMore(mHasMoreResult);
                    mAdapter.notifyDataSetChanged();
                    mRvNews.scheduleLayoutAnimation();
                    break;
                case MEHECallBackMethodsInterface.loadMoreNews:
                    // The footer comes off first so the new items follow the last news item. For
                    // example, with 10 news items and a footer, base becomes 10 and the new rows
                    // are inserted from index 10; the footer comes back only if HasMoreResult is
                    // true.
                    mAdapter.setLoadMore(false);
                    int base = mNews.size();
                    mNews.addAll(tempNews);
                    mAdapter.notifyItemRangeInserted(base, tempNews.size());
                    mHasMoreResult = response.getAsJsonObject().get("HasMoreResult").getAsBoolean();
                    mAdapter.setLoadMore(mHasMoreResult);
                    break;
            }
        } else if (getActivity() != null) {
            Toasty.error(getActivity(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
        }
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public boolean isNewsLoaded() {
        return mIsNewsLoaded;
    }

    /**
     * Receives the first page from LatestNewsActivity. An empty list shows the no-data message and
     * a null list shows the server error. Only a non-empty list marks the tab as loaded and sets
     * the footer from hasMoreResult.
     */
    public void firstLoad(List<News> news, boolean hasMoreResult) {
        mSrl.setRefreshing(false);
        if (news != null) {
            if (news.size() > 0) {
                mTvMessage.setVisibility(View.INVISIBLE);
                mNews.addAll(news);
                mAdapter.notifyDataSetChanged();
                mRvNews.scheduleLayoutAnimation();
                mIsNewsLoaded = true;
                mHasMoreResult = hasMoreResult;
                mAdapter.setLoadMore(hasMoreResult);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.no_data_found);
            }
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(R.string.error_server);
        }
    }

    @Override
    public void loadMoreRecyclerView(View view) {
        super.loadMoreRecyclerView(view);
    }

    @Override
    public void refreshRecyclerView(SwipeRefreshLayout swipeRefreshLayout,View view) {
        // Pull to refresh asks for the first page again, with id 0 and an empty date, and its
        // response replaces the list.
        String category = mCategoryId == -1 ? "" : String.valueOf(mCategoryId);
        MEHEHelper.getWebService().getNews(PreferenceUtility.
                        getInstance().getValue("access_token", ""), MEHEHelper.getLanguageIndex(),
                0L, "", category, 10).enqueue(new MEHECallBack<>(this,
                MEHECallBackMethodsInterface.getNews));
    }

    /**
     * Does nothing if onStart has not yet set up the refresh layout.
     */
    public void loadIndicatorStart(){
        if(mSrl != null){
            mSrl.setRefreshing(true);
        }
    }

}
