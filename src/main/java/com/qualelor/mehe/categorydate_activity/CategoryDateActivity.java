/*
 * Hosts a swipeable set of CategoryDateFragment pages, one for each ActivityCategoryController
 * passed in the intent. getBundle reads the controllers, title, date string resource, item layout
 * and load-on-open flag. onCreate builds the tabs from the controllers, sets the styled title,
 * attaches ViewPagerAdatper, and links tab selection and paging in both directions. Every page
 * gets its own controller plus the shared settings in its arguments. The tab strip appears only
 * when there are at least two controllers.
 */
package com.qualelor.mehe.categorydate_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CategoryDateActivity extends BaseActivity {

    private TabLayout mTlCategory;
    private Toolbar mToolbar;
    /**
     * Filled from CONTROLLERS_TAG; the position of each entry is both its tab and its pager page.
     */
    private ArrayList<ActivityCategoryController> mControllers;
    private String mTitle;
    private ViewPager mViewPager;
    /**
     * mItemsLayout and mDateStrRes stay 0 when their extras are absent, and are passed to the
     * fragments unchanged.
     */
    @LayoutRes
    private int mItemsLayout;
    @StringRes
    private int mDateStrRes;
    /**
     * False unless the GET_DATA_ON_OPEN extra is given.
     */
    private boolean mLoadDataOnOpen;
    /**
     * DATE_TAG and GET_DATA_ON_OPEN are reused as the argument keys for each page fragment in
     * getItem.
     */
    public static final String TITLE_TAG = "TITLE"
            , CONTROLLERS_TAG = "CONTROLLERS"
            , DATE_TAG = "DATE_TEXT"
            , LAYOUT_TAG = "LAYOUT"
            , GET_DATA_ON_OPEN = "GET_DATA_ON_OPEN"
            ;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_category_date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initControllers dereferences mControllers, so the controllers must already have been
        // read from the extras before this call.
        initControllers();
        if(getSupportActionBar()!= null){
            SpannableString s = new SpannableString(mTitle);
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(getSupportFragmentManager()!= null){
            ViewPagerAdatper viewPagerAdatper = new ViewPagerAdatper(getSupportFragmentManager());
            mViewPager.setAdapter(viewPagerAdatper);
        }

        // The first listener moves the pager when a tab is picked; the second selects the tab when
        // a page is swiped.
        mTlCategory.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTlCategory));
        // For Arabic the pager is mirrored around its vertical axis, so pages run right to left.
        if(AppConfig.getInstance().getLanguage().equals("ar"))
            mViewPager.setRotationY(180);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void initViewResources() {
        mTlCategory = (TabLayout) findViewById(R.id.tlCategory);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Setting the toolbar as the action bar is what lets onCreate find a non-null action bar
        // for the title.
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void getBundle() {
        try{
            // The cast is unchecked. A wrongly typed extra throws, the exception is logged, and
            // the remaining fields keep their defaults.
            mControllers = (ArrayList<ActivityCategoryController>) getIntent().getSerializableExtra(CONTROLLERS_TAG);
            mTitle = (String) getIntent().getSerializableExtra(TITLE_TAG);
            if(getIntent().hasExtra(DATE_TAG))
                mDateStrRes = (int) getIntent().getSerializableExtra(DATE_TAG);
            if(getIntent().hasExtra(LAYOUT_TAG))
                mItemsLayout = (int) getIntent().getSerializableExtra(LAYOUT_TAG);
            if(getIntent().hasExtra(GET_DATA_ON_OPEN))
                mLoadDataOnOpen = (boolean)getIntent().getSerializableExtra(GET_DATA_ON_OPEN);
        }catch (Exception ex){
            Logger.getInstance().postMessage(this.getClass(), ex.getMessage(), "errors");
        }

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

    private void initControllers(){
        // With zero or one controller no tabs are built and the strip is hidden; the single page
        // is still shown by the pager.
        if(mControllers.size() > 1){
            for(ActivityCategoryController controller : mControllers){
                TabLayout.Tab tab = mTlCategory.newTab();
                tab.setText(controller.getTitle());
                mTlCategory.addTab(tab);
            }
            // Apply the app font to the text views inside each tab
            ViewGroup vg = (ViewGroup) mTlCategory.getChildAt(0);
            // The TabLayout's first child is the strip holding one view per tab, and each tab view
            // contains its own TextView.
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
        }else{
            mTlCategory.setVisibility(View.GONE);
        }
    }
    

    /**
     * FragmentPagerAdapter calls getItem only when no fragment yet exists for a position, so the
     * arguments are set once for each page.
     */
    public class ViewPagerAdatper extends FragmentPagerAdapter{

        public ViewPagerAdatper(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CategoryDateFragment fragment = new CategoryDateFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(DATE_TAG , mDateStrRes);
            // The page reads its controller back under the key "FRAGMENT_CONTROLLER", along with
            // the shared date, layout and load flag.
            bundle.putSerializable("FRAGMENT_CONTROLLER" , mControllers.get(position));
            bundle.putInt("ITEMS_LAYOUT" , mItemsLayout);
            bundle.putBoolean(GET_DATA_ON_OPEN , mLoadDataOnOpen);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page for each controller, matching the tabs built in initControllers.
            return mControllers.size();
        }
    }
}
