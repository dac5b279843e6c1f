/*
 * Shows official exam results in a tabbed pager of three ExamsResultsFragment pages, one per mode
 * in TYPES, each titled from the parallel TITLES array. getBundle reads the registered-data flag
 * from the intent, and initViewResources finds the tab strip and the pager. onCreate needs both
 * views already set; it attaches a ViewPagerAdapter and links the tabs to it. The adapter builds
 * each page's fragment on demand and hands it its mode and the flag as arguments. Every Up or back
 * press leaves with the slide-out transition.
 */
package com.qualelor.mehe.examsresults_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts ExamsResultsFragment in its three modes (result, leaderboard, school), one tab each. The
 * "load_registered_data" extra tells the fragments to fill in the stored registration.
 */
public class ExamsResultsActivity extends BaseActivity {

    public static final String LOAD_REGISTERED_DATA_TAG = "load_registered_data";

    /**
     * TYPES and TITLES are read at the same position, so they must keep the same length and order;
     * getCount counts TYPES alone.
     */
    private static final String[] TYPES = {ExamsResultsFragment.RESULT_TYPE,
            ExamsResultsFragment.LEADERBOARD_TYPE, ExamsResultsFragment.SCHOOL_TYPE};
    private static final int[] TITLES = {R.string.results, R.string.leaderboard, R.string.school_results};

    private TabLayout mTlExams;
    private ViewPager mViewPager;
    /**
     * Set only in getBundle and read when the adapter builds a page; it is false when the intent
     * has no such extra.
     */
    private boolean mLoadRegisteredData;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_exams_results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.official_exams));
            // The span covers the whole title, from 0 to its length, and sets it in the current
            // language's font, or in the default font when that language has none.
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        mTlExams.setupWithViewPager(mViewPager);
        // For Arabic, the pager is mirrored horizontally by turning it 180 degrees about its
        // vertical axis.
        if (AppConfig.getInstance().getLanguage().equals("ar"))
            mViewPager.setRotationY(180);
    }

    @Override
    protected void getBundle() {
        mLoadRegisteredData = getIntent().getBooleanExtra(LOAD_REGISTERED_DATA_TAG, false);
    }

    @Override
    protected void initViewResources() {
        mTlExams = (TabLayout) findViewById(R.id.tlExams);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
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
        // super.onBackPressed finishes the activity; the transition override comes after it so
        // that it replaces the default exit animation.
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions 0 to getCount() - 1 that the fragment manager does not
            // already hold; position 1, for example, gives a fragment in the leaderboard mode.
            ExamsResultsFragment fragment = new ExamsResultsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(ExamsResultsFragment.FRAGMENT_TYPE_TAG, TYPES[position]);
            bundle.putBoolean(ExamsResultsFragment.FRAGMENT_LOAD_REGISTERED_TAG, mLoadRegisteredData);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLES[position]);
        }

        @Override
        public int getCount() {
            return TYPES.length;
        }
    }
}
