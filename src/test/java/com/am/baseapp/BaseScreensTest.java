/*
 * Robolectric tests of the base screens: bottom navigation that swaps fragments or pages, a live
 * screen's model, deep-link callbacks and the message overlay. Each nested activity fills in only
 * the hooks its base class asks for, with initViewResources left empty because the tests look up
 * views themselves. The @After hook calls Screens.reset after each test.
 */
package com.am.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Base.BaseEmptyFragment;
import com.am.baseapp.Base.BaseLiveActivity;
import com.am.baseapp.Base.BaseNavigationActivity;
import com.am.baseapp.Base.Observer.BaseObserver;
import com.am.baseapp.Helpers.Intent.DeepLinking;
import com.am.baseapp.Helpers.Intent.DeepLinkingInterface;
import com.qualelor.mehe.R;
import com.qualelor.mehe.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /** Tabs swapped in a holder: home and calendar have fragments, the other items none. */
    public static class Tabs extends BaseNavigationActivity {
        /**
         * Both fragments are made once per activity, so the tests can compare the shown fragment
         * by identity with assertSame.
         */
        final Fragment home = new BaseEmptyFragment(), calendar = new BaseEmptyFragment();

        @Override
        public HashMap<Integer, Fragment> getFragmentsHashMap() {
            // A new map on each call holds only two of the menu's items; the other items have no
            // fragment.
            HashMap<Integer, Fragment> map = new HashMap<>();
            map.put(R.id.navigation_home, home);
            map.put(R.id.navigation_calendar, calendar);
            return map;
        }

        @Override
        public boolean withViewPager() {
            return false;
        }

        @Override
        public int getMenuId() {
            return R.menu.navigation;
        }

        @Override
        public int getInitialFragment() {
            return R.id.navigation_home;
        }

        @Override
        protected void initViewResources() {
        }
    }

    /** The same tabs as pages. */
    public static class Pages extends Tabs {
        @Override
        public boolean withViewPager() {
            return true;
        }
    }

    /**
     * Returns the fragment now attached to the holder id, or null when nothing is there.
     */
    private static Fragment shown(BaseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framents_holder);
    }

    @Test
    public void theBottomNavigationSwapsFragmentsOrPages() throws Exception {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        BottomNavigationView navigation = tabs.findViewById(R.id.custom_bottom_navigation);
        assertSame(tabs.home, shown(tabs));
        navigation.setSelectedItemId(R.id.navigation_calendar);
        // The swap is checked only after Screens.idle, while the pager checks below need no such
        // wait.
        Screens.idle(100);
        assertSame(tabs.calendar, shown(tabs));
        tabs.onBackPressed();
        Screens.idle(100);
        assertSame(tabs.home, shown(tabs));
        // Back restores both the home fragment and the checked state of its menu item.
        assertTrue(navigation.getMenu().findItem(R.id.navigation_home).isChecked());

        Pages pages = Robolectric.buildActivity(Pages.class).setup().get();
        ViewPager pager = pages.findViewById(R.id.custom_navigation_viewpager);
        BottomNavigationView pageNavigation = pages.findViewById(R.id.custom_bottom_navigation_for_viewpager);
        // Five pages while the map holds two fragments, so the count does not come from the map.
        assertEquals(5, pager.getAdapter().getCount());
        pageNavigation.setSelectedItemId(R.id.navigation_calendar);
        // Calendar is the menu item at index 1, so selecting it moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        // The link runs both ways: moving the pager to page 3 checks menu item 3.
        pager.setCurrentItem(3);
        assertTrue(pageNavigation.getMenu().getItem(3).isChecked());
        // an item without a fragment gets an empty one
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof BaseEmptyFragment);
        // back turns to the page before, and then to the one before that
        pages.onBackPressed();
        // After pages 0, 1 and 3 were visited, the first back gives 1 and the second gives 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pageNavigation.getMenu().getItem(1).isChecked());
        pages.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * A plain ViewModel whose count records how many times initObservation has touched it.
     */
    public static class Counter extends ViewModel {
        int count;
    }

    public static class Live extends BaseLiveActivity<Counter> {
        int observations;

        /**
         * Exposes the protected mModel so the test can compare models across a recreation.
         */
        Counter model() {
            return mModel;
        }

        @Override
        protected Class<Counter> viewModelClass() {
            return Counter.class;
        }

        @Override
        protected void initObservation() {
            // observations counts per activity instance while count lives in the model, so the two
            // show which one survives a recreation.
            observations++;
            mModel.count++;
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.empty_fragment;
        }

        @Override
        protected void initViewResources() {
        }
    }

    @Test
    public void aLiveScreenKeepsItsModelAcrossARecreation() {
        ActivityController<Live> controller = Robolectric.buildActivity(Live.class).setup();
        Counter model = controller.get().model();
        assertEquals(1, controller.get().observations);
        // The new activity observes once on its own, but gets the same model, which both instances
        // have incremented, giving 2.
        controller.recreate();
        assertSame(model, controller.get().model());
        assertEquals(2, model.count);
    }

    /** A screen with a deep link as its observer. */
    public static class Linked extends BaseActivity implements DeepLinkingInterface {
        DeepLinking link;
        final List<String> heard = new ArrayList<>();

        @Override
        protected int getLayoutResourceId() {
            return R.layout.empty_fragment;
        }

        @Override
        protected void initViewResources() {
        }

        @Override
        public BaseObserver setObserver() {
            // The observer is made inside setObserver, so link stays null until the base activity
            // calls it; the loopback Uri is the one checked below.
            link = new DeepLinking(this, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://127.0.0.1/a")));
            link.setDeepLinkingInterface(this);
            return link;
        }

        public void beforeStartLink(Intent intent) {
            // Each callback records its kind and the intent's data, so the order of both can be
            // checked in one string.
            heard.add("before " + intent.getDataString());
        }

        public void finishDeepLinking(Intent intent) {
            heard.add("finish " + intent.getDataString());
        }
    }

    @Test
    public void aDeepLinkTellsItsStartAndTheReturnFromIt() throws Exception {
        ActivityController<Linked> controller = Robolectric.buildActivity(Linked.class).setup();
        Linked screen = controller.get();
        // a plain return to the screen finishes no link
        controller.pause().resume();
        // Only the pause and resume after a started link add the finish entry; the one before it
        // adds nothing.
        screen.link.startDeepLink();
        // The link is started as an activity whose data is the same Uri.
        assertEquals("http://127.0.0.1/a", Screens.nextStarted().getDataString());
        controller.pause().resume();
        assertEquals("[before http://127.0.0.1/a, finish http://127.0.0.1/a]", screen.heard.toString());

        // the message view: shown, hidden, and shown again with a new text
        screen.addMessageView("first", 14, null);
        screen.hideMessageView();
        screen.addMessageView("second", 0, null);
        View message = findText(screen.getWindow().getDecorView(), "second");
        assertNotNull(message);
        assertEquals(View.VISIBLE, ((View) message.getParent()).getVisibility());
    }

    @Test
    public void theMessageViewCoversARootConstraintLayout() throws Exception {
        // A bare ConstraintLayout replaces the layout, so the message has to attach to a
        // ConstraintLayout root.
        Linked screen = Robolectric.buildActivity(Linked.class).setup().get();
        android.support.constraint.ConstraintLayout root = new android.support.constraint.ConstraintLayout(screen);
        screen.setContentView(root);
        screen.addMessageView("nothing here", 0, null);
        Screens.idle(100);
        View overlay = (View) findText(root, "nothing here").getParent();
        // Sizes are compared only after Screens.idle, and the last check keeps an unmeasured 0 by
        // 0 pair from passing.
        assertEquals(root.getWidth(), overlay.getWidth());
        assertEquals(root.getHeight(), overlay.getHeight());
        assertTrue(root.getHeight() > 0);
    }

    private static View findText(View view, String text) {
        // contentEquals compares characters, so styled or spanned text still matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        // Depth-first in child order; the first match wins, and null means no TextView in the tree
        // holds the text.
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
