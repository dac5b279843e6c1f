/*
 * Hosts a set of fragments behind a bottom navigation bar, in one of two modes that the subclass
 * picks with withViewPager(). In pager mode, each menu item is a ViewPager page at the same index.
 * A stack of visited page indices drives the back button. In frame mode, one container swaps
 * fragments by transaction, and each back stack entry is named after its menu item id so the
 * checked item can be restored. The subclass supplies the fragments keyed by menu item id, the
 * menu resource and the id of the first fragment.
 */
package com.am.baseapp.Base;

import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.am.baseapp.R;

import java.util.HashMap;
import java.util.Stack;

public abstract class BaseNavigationActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener
{

    /**
     * Page indices in visit order, with the current page on top; only pager mode uses it.
     */
    private Stack<Integer>                         mTabStack;
    private BottomNavigationView                   mNavigationView;
    /**
     * Keys are menu item ids; in frame mode they also become back stack entry names.
     */
    private HashMap<Integer, Fragment>             mFragmentsHashMap;
    private ViewPager                              mViewPager;
    private FrameLayout                            mFragmentsHolder;
    private FragmentPagerAdapter                   mViewPagerAdapter;
    private Boolean withViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        withViewPager = withViewPager();

        mFragmentsHashMap = getFragmentsHashMap();

        // Each mode's layout has its own bottom bar id, so the lookup must match the layout from
        // getLayoutResourceId.
        if(withViewPager())
        { mNavigationView =(BottomNavigationView) findViewById(R.id.custom_bottom_navigation_for_viewpager); }
        else
        { mNavigationView =(BottomNavigationView) findViewById(R.id.custom_bottom_navigation); }

        // The item order of this menu sets the page positions in pager mode.
        mNavigationView.inflateMenu(getMenuId());

        mNavigationView.setOnNavigationItemSelectedListener(this);

        mTabStack = new Stack<>();

        if(withViewPager())
        {
            mViewPager  = (ViewPager) findViewById(R.id.custom_navigation_viewpager);

            // The adapter reads the menu size once in its constructor, so the menu must be
            // inflated before this point to get one page per item.
            mViewPagerAdapter = new NavigationPagerAdapter(
                    getSupportFragmentManager(),
                    mNavigationView,
                    mFragmentsHashMap);

            mViewPager.setAdapter(mViewPagerAdapter);

            mViewPager.addOnPageChangeListener(this);

            // The listener is added only after setAdapter, so page 0 never reaches onPageSelected;
            // seeding it here gives the first back press something to pop.
            mTabStack.push(0);
        }
        else
        {
            mFragmentsHolder = (FrameLayout) findViewById(R.id.framents_holder);
            // The first fragment gets no back stack entry, so pressing back from it falls through
            // to the default behaviour.
            displayFragment(getInitialFragment(), true);
        }

        initViewResources();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        Boolean                  result = true;

        if(withViewPager())
        {
            int                  itemPos = getItemPosition(item);
            // An item not found in the menu (-1) falls back to page 0; onPageSelected then records
            // the page.
            mViewPager.setCurrentItem( itemPos == -1 ? 0 : itemPos , true);
            item.setChecked(true);
        }
        else
        {
            int itemId = item.getItemId();

            // Reselecting the checked item, or an id with no fragment, returns false and starts no
            // transaction.
            if (!item.isChecked() && mFragmentsHashMap != null && mFragmentsHashMap.containsKey(itemId))
            {
                displayFragment(itemId, false);
                item.setChecked(true);
            }
            else
            { result = false;   }
        }

        return result;
    }

    /**
     * Scans the menu without breaking, so the last item with a matching id wins, or -1 if none
     * matches. Menu ids a, b, c with item b gives 1.
     */
    private int getItemPosition(MenuItem item)
    {
        int itemPos = -1;
        for (int i = 0; i < mNavigationView.getMenu().size(); i++)
        {
            if (mNavigationView.getMenu().getItem(i).getItemId() ==
                    item.getItemId())
            { itemPos = i;  }
        }
        return itemPos;
    }

    private void displayFragment(int frgId, Boolean skipBackstack)
    {
        FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction()
                .replace(mFragmentsHolder.getId(), mFragmentsHashMap.get(frgId));

        // Only the first fragment skips the back stack; each later one is named by its item id for
        // onBackPressed.
        if(!skipBackstack)
        { t.addToBackStack(String.valueOf(frgId)); }
        t.commit();
    }

    @Override
    public void onBackPressed()
    {
        if(withViewPager())
        {
            // Drops the current page. Visiting 0, 2, 1 leaves [0,2,1]: back pops 1 and then 2, and
            // setCurrentItem(2) pushes it again, leaving [0,2].
            mTabStack.pop();

            if (mTabStack.size() > 0)
            {
                // Taken off too: onPageSelected pushes it again and checks its menu item.
                int backTabIndex = mTabStack.pop();

                mViewPager.setCurrentItem(backTabIndex, true);
            }
            else
            {
                // Only the first page was left on the stack.
                super.onBackPressed();
            }
        }
        else
        {
            // The support FragmentActivity pops the back stack immediately, so the count below
            // already reflects the pop.
            super.onBackPressed();

            // Index of the new top entry; -1 means the first fragment is showing again.
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount() - 1;

            if (backStackCount <= -1)
            {
                mNavigationView.getMenu().findItem(getInitialFragment()).setChecked(true);

                return;
            }

            // For entries [b,c], back pops c, the index is 0, and its name b is the item to check.
            String frgTag = getSupportFragmentManager().getBackStackEntryAt(backStackCount).getName();

            mNavigationView.getMenu().findItem(Integer.parseInt(frgTag)).setChecked(true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {   }

    @Override
    public void onPageSelected(int i)
    {
        // Records every page change, whether from a swipe or a tap; i is also the menu index
        // because pages follow menu order.
        mTabStack.push(i);

        mNavigationView.getMenu().getItem(i).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    protected int getLayoutResourceId()
    { return withViewPager() ? R.layout.custom_view_pager_navigation_activity_layout : R.layout.custom_navigation_activity_layout; }

    /* *********** Required overrides ***************** */

    // Get the list of fragments
    public abstract HashMap<Integer, Fragment> getFragmentsHashMap();

    // Whether the tabs are shown in a ViewPager instead of a fragments holder
    public abstract boolean withViewPager();

    // Menu res id
    @MenuRes
    public abstract int getMenuId();

    // Initial Fragment to display id
    public abstract int getInitialFragment();


    /* ***********  Extras ***************** */

    public static class NavigationPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed when the adapter is built, so menu items added later get no page.
         */
        private final int FRAGSCOUNT;
        private Menu                               mBoundedMenu;
        private HashMap<Integer, Fragment>         mBoundedFragments;

        public NavigationPagerAdapter(FragmentManager fragmentsManager,
                                      BottomNavigationView navigationV,
                                      HashMap<Integer, Fragment> fragments
        )
        {
            super(fragmentsManager);

            this.mBoundedMenu = navigationV.getMenu();

            this.mBoundedFragments = fragments;

            FRAGSCOUNT = this.mBoundedMenu.size();
        }

        @Override
        public int getCount()
        {
            return FRAGSCOUNT;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The page position is a menu index; the fragment is found by that item's id, and an
            // item with no fragment gets a new BaseEmptyFragment.
            MenuItem boundedMenuItem  = mBoundedMenu.getItem(position);

            return mBoundedFragments.containsKey(boundedMenuItem.getItemId()) ?
                    mBoundedFragments.get(boundedMenuItem.getItemId()) :
                    new BaseEmptyFragment();
        }
    }
}
