/*
 * Shows the latest news as swipeable tabs: a fixed ministry tab first, then one tab for each news
 * category, with a NewsFragment on every page. Categories are read from the local database. When
 * the database has none, they are fetched from the web service and then stored. Once the tabs
 * exist, postGetCategories builds the pager adapter and requests the first page for tab 0, and
 * every other tab requests its first page the first time it is selected. Each news response
 * carries its tab position in the callback tag, and processGetNewsRequest passes it to that page's
 * fragment through firstLoad.
 */
package com.qualelor.mehe.latestnews_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.TextView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.MEHEDatabase;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.GlobalParsing;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.News;
import com.qualelor.mehe.models.category.Category;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LatestNewsActivity extends BaseActivity implements MEHECallBackInterface {

    /**
     * Tags passed to MEHECallBack and handed back as methodName in onRequestSuccess; news tags get
     * the tab position appended, for example getNews2.
     */
    private interface MEHECallBackMethodsInterface {
        String getNewsCategories = "getNewsCategories";
        String getNews = "getNews";
    }

    private Toolbar mToolbar;
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;

    private FragmentStatePagerItemAdapter mFpItems;
    private FragmentPagerItems.Creator mCreator;
    /**
     * One entry per tab, in pager order: the category id, whose -1 marks the ministry tab and is
     * sent to the service as an empty category; the tab title; and whether the first-page request
     * for that tab has been sent.
     */
    private ArrayList<Pair<Integer, Pair<String, Boolean>>> mTabs;
    private NewsFragment mCurrentFragment;
    /**
     * Position counter used by getItemPosition; it advances by one on each call and wraps to 0
     * after the last tab.
     */
    private int mFPosition;

    /**
     * Tab positions the user has selected; it starts with 0 because the first tab is shown and
     * loaded on creation.
     */
    private ArrayList<Integer> mHistoryIndexes;

    @Override
    protected void initViewResources() {
        mToolbar = findViewById(R.id.toolbar);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_latest_news;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the app's configured language to the context before Calligraphy wraps it for
        // custom fonts.
        newBase = MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage());
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTabs = new ArrayList<>();

        setSupportActionBar(mToolbar);
        mHistoryIndexes = new ArrayList<>();
        mHistoryIndexes.add(0);

        if (getSupportActionBar() != null) {
            // The title gets the app font through a span that covers the whole string.
            SpannableString s = new SpannableString(getString(R.string.latest_news));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()),
                    0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            List<Category> newsCategories = MEHEDatabase.getInstance(this).categoryDao().getNewsCategories();
            mCreator = FragmentPagerItems.with(this);

            Bundle bundle = new Bundle();

            // The ministry tab is always added first, so categories start at position 1 and each
            // tab's index in mTabs matches its page index in the adapter.
            mTabs.add(new Pair<>(-1, new Pair<>(getString(R.string.the_ministry), false)));
            // NewsFragment reads its category id from this argument, so each tab needs its own
            // bundle.
            bundle.putInt(NewsFragment.NEWS_VALUE_TAG, mTabs.get(mTabs.size() - 1).first);
            mCreator.add(mTabs.get(mTabs.size() - 1).second.first, NewsFragment.class, bundle);

            // A null or empty cached list falls back to the web service; the response arrives in
            // processGetCategoryRequest, which saves the categories and builds the tabs.
            if (newsCategories != null && newsCategories.size() != 0) {
                processGetCategoryDB(newsCategories);

            } else {
                MEHEHelper.getWebService().getCategories(getPrefrence("access_token", String.class),
                        MEHEHelper.getLanguageIndex(),
                        MEHEHelper.getDeviceId(this),
                        3).enqueue(new
                        MEHECallBack<>(this, MEHECallBackMethodsInterface.getNewsCategories));

            }

        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
        // In Arabic the pager is mirrored so pages run right to left; NewsFragment rotates its own
        // root view back so its content reads normally.
        if (AppConfig.getInstance().getLanguage().equals("ar"))
            mViewPager.setRotationY(180);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed also plays the slide-out animation before the call falls through to
            // super.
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
    public void onRequestSuccess(JsonElement response, String methodName) {
        // Responses with any other method name are ignored. A first page's tag is getNews followed
        // by the position of the tab that asked for it.
        switch (methodName) {
            case MEHECallBackMethodsInterface.getNewsCategories:
                processGetCategoryRequest(response);
                break;
            default:
                // For example, the tag getNews3 leaves "3" after the prefix, so the response goes
                // to page 3.
                if (methodName.startsWith(MEHECallBackMethodsInterface.getNews))
                    processGetNewsRequest(response, Integer.parseInt(methodName.substring(MEHECallBackMethodsInterface.getNews.length())));
                break;
        }
    }

    /**
     * Adds a tab for each cached category in list order, then builds the pager.
     */
    private void processGetCategoryDB(List<Category> categories) {
        for (Category category : categories) {
            mTabs.add(new Pair<>((int) category.getId(), new Pair<>(category.getTitle(), false)));

            Bundle bundle = new Bundle();
            bundle.putInt(NewsFragment.NEWS_VALUE_TAG, mTabs.get(mTabs.size() - 1).first);
            mCreator.add(mTabs.get(mTabs.size() - 1).second.first,
                    NewsFragment.class,
                    bundle);
        }
        postGetCategories(mCreator);
    }

    private void postGetCategories(FragmentPagerItems.Creator creator) {
        if (getSupportFragmentManager() != null) {
            mFPosition = 0;
            // The position is not taken from object: mFPosition counts the calls, so the n-th call
            // since the last wrap is treated as page n. With three tabs and pages 0 and 2 visited,
            // successive calls return the base result, POSITION_NONE and the base result, and then
            // the counter is back at 0.
            mFpItems = new FragmentStatePagerItemAdapter(getSupportFragmentManager(), creator.create()) {
                @Override
                public int getItemPosition(@NonNull Object object) {
                    // Pages that were never visited report POSITION_NONE so they get recreated.
                    int pos = POSITION_NONE;
                    // Visited positions instead keep whatever the base adapter reports.
                    if (mHistoryIndexes.contains(mFPosition))
                        pos = super.getItemPosition(object);
                    // Wrapping after the last tab restarts the count at page 0 once every tab has
                    // been counted.
                    if (mFPosition == mTabs.size() - 1)
                        mFPosition = 0;
                    else
                        mFPosition++;
                    return pos;
                }
            };
            mViewPager.setAdapter(mFpItems);
            mTabLayout.setViewPager(mViewPager);
            // Keeps the other tabs' pages attached when they go off screen, so a response for a
            // tab that is no longer visible can still reach its fragment.
            mViewPager.setOffscreenPageLimit(mTabs.size());
            try {
                // The tag's position 0 makes processGetNewsRequest deliver this response to page 0.
                String category = mTabs.get(0).first == -1 ? "" : String.valueOf(mTabs.get(0).first);
                MEHEHelper.getWebService().getNews(getPrefrence("access_token", String.class),
                        MEHEHelper.getLanguageIndex(),
                        0L, "", category, 10).enqueue(new MEHECallBack<>(this,
                        MEHECallBackMethodsInterface.getNews + 0));
                // android.util.Pair is immutable, so marking tab 0's request as sent means storing
                // a new pair.
                mTabs.set(0, new Pair<>(mTabs.get(0).first, new Pair<>(mTabs.get(0).second.first, true)));
            } catch (Exception e) {
                e.printStackTrace();
            }


            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mCurrentFragment = (NewsFragment) mFpItems.getPage(position);

                    Pair<Integer, Pair<String, Boolean>> tab = mTabs.get(position);
                    //we need to know which fragment had been visited.
                    if (!mHistoryIndexes.contains(position))
                        mHistoryIndexes.add(position);
                    // If the request was sent before do nothing
                    if (!tab.second.second) {
                        try {
                            // The fragment's own category id is used, with -1 again sent as an
                            // empty category.
                            String category = mCurrentFragment.getCategoryId() == -1 ? "" : String.valueOf(mCurrentFragment.getCategoryId());
                            MEHEHelper.getWebService().getNews(getPrefrence("access_token", String.class),
                                    MEHEHelper.getLanguageIndex(),
                                    0L, "", category, 10).enqueue(new MEHECallBack<>(LatestNewsActivity.this,
                                    MEHECallBackMethodsInterface.getNews + position));
                            // Storing the updated pair marks the tab as sent, so coming back to it
                            // later does not request its first page again.
                            tab = new Pair<>(tab.first, new Pair<>(tab.second.first, true));
                            mTabs.remove(position);
                            mTabs.add(position, tab);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            AppConfig appConfig = AppConfig.getInstance();
            for (int i = 0; i < mTabs.size(); i++) {
                // Each tab view is cast to TextView to set the app font, one tab for each entry in
                // mTabs.
                TextView tv = (TextView) mTabLayout.getTabAt(i);
                tv.setTypeface(appConfig.getFont());
            }
        }
    }

    private void processGetCategoryRequest(JsonElement response) {
        // Anything other than a JSON array is ignored, and no pager is built from it.
        if (response != null && !response.isJsonNull() && response.isJsonArray()) {
            Category[] categories = new GsonBuilder().
                    setPrettyPrinting().create().fromJson(response, Category[].class);
            List<Category> categoryList = Arrays.asList(categories);
            MEHEDatabase db = MEHEDatabase.getInstance(this);
            for (Category category : categoryList) {
                // Every category is stored, but only those flagged as news become tabs, appended
                // after the ministry tab in response order.
                db.categoryDao().insert(category);
                if (category.isNews()) {
                    mTabs.add(new Pair<>((int) category.getId(), new Pair<>(category.getTitle(), false)));

                    Bundle bundle = new Bundle();
                    bundle.putInt(NewsFragment.NEWS_VALUE_TAG, mTabs.get(mTabs.size() - 1).first);
                    mCreator.add(mTabs.get(mTabs.size() - 1).second.first,
                            NewsFragment.class,
                            bundle);
                }
            }
            postGetCategories(mCreator);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewsViewHolder starts the details screen for a result. On return, notifyDataSetChanged
        // makes getItemPosition decide again which pages are kept and which are recreated.
        if (mViewPager.getAdapter() != null)
            mViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Delivers a first page to the fragment at position. A missing HasMoreResult counts as false.
     */
    private void processGetNewsRequest(JsonElement response, int position) {
        List<News> news = GlobalParsing.parseNews(response);
        boolean hasMoreResult = false;
        if (response != null && response.isJsonObject() && response.getAsJsonObject().has("HasMoreResult")) {
            hasMoreResult = response.getAsJsonObject().get("HasMoreResult").getAsBoolean();
        }
        ((NewsFragment) mFpItems.getPage(position)).firstLoad(news, hasMoreResult);
    }

}
