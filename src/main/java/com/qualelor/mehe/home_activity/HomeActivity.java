/*
 * Hosts the main screen, where a bottom navigation bar swaps one fragment at a time into the
 * flHome container. Each tab's fragment is created on first use and kept in a field, so going back
 * to a tab reuses the same instance and whatever state it holds. The settings tab opens
 * SettingsActivity instead. A fresh start adds the home fragment, and a launch carrying
 * notification extras switches to the notifications tab and opens NotificationActivity on top.
 * Each pause reports to the application through appStopped.
 */
package com.qualelor.mehe.home_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.MEHEApp;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.BottomNavigationViewHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.home_activity.CalendarFragment.CalendarFragment;
import com.qualelor.mehe.home_activity.ContactUsFragment.ContactUsFragment;
import com.qualelor.mehe.home_activity.HomeFragment.HomeFragment;
import com.qualelor.mehe.home_activity.NotificationsFragment.NotificationsFragment;
import com.qualelor.mehe.notification_activity.NotificationActivity;
import com.qualelor.mehe.settings_activity.SettingsActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends BaseActivity {

    private HomeFragment mHomeFragment;
    private BottomNavigationView mNavigation;
    private CalendarFragment mCalendarFragment;
    private NotificationsFragment mNotificationsFragment;
    private ContactUsFragment mContactUsFragment;

    /**
     * Returning true marks the tapped tab as selected; returning false leaves the selection
     * unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (mHomeFragment == null) {
                        mHomeFragment = new HomeFragment();
                    }

                    // commitAllowingStateLoss lets this transaction run even after the state has
                    // been saved, whereas commit, used for the calendar and notifications tabs,
                    // throws an IllegalStateException in that case.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flHome, mHomeFragment)
                            .commitAllowingStateLoss();
                    return true;

                case R.id.navigation_calendar:
                    if (mCalendarFragment == null) {
                        mCalendarFragment = new CalendarFragment();
                    }

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flHome, mCalendarFragment)
                            .commit();
                    return true;

                case R.id.navigation_notifications:
                    if (mNotificationsFragment == null) {
                        mNotificationsFragment = new NotificationsFragment();
                    }

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flHome, mNotificationsFragment)
                            .commit();
                    return true;

                case R.id.navigation_contactus:
                    if (mContactUsFragment == null) {
                        mContactUsFragment = new ContactUsFragment();
                    }

                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flHome, mContactUsFragment)
                            .commitAllowingStateLoss();
                    return true;

                case R.id.navigation_settings:
                    // Settings opens as its own screen, so the tab itself is not selected
                    Intent intent = new Intent(getBaseContext(), SettingsActivity.class);
                    startActivity(intent);
                    // The settings screen slides up from the bottom while this screen stays in
                    // place.
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
            }

            // Reached by the settings tab and by any id not listed, so neither becomes the
            // selected tab.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // The custom action bar layout is inflated without a parent and sized to fill the
            // whole bar.
            getSupportActionBar().setCustomView(LayoutInflater.from(this).inflate
                    (R.layout.home_action_bar_layout, null), new ActionBar.LayoutParams
                    (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

        // mNavigation comes from initViewResources, which must have run by this point.
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The home fragment is added only on a fresh start. On restore, the calendar fragment is
        // looked up in the saved state under "calendarFragment".
        if (savedInstanceState == null) {
            mHomeFragment = new HomeFragment();
            // On a fresh start the container is empty, so the home fragment is added rather than
            // replaced.
            getSupportFragmentManager().beginTransaction().add(R.id.flHome, mHomeFragment).commitAllowingStateLoss();
        } else {
            mCalendarFragment = (CalendarFragment) getSupportFragmentManager().getFragment(savedInstanceState, "calendarFragment");
        }

        // A launch from a notification needs both "itemId" and "type". "body" is optional and
        // comes through as null if absent. A recreated screen has opened its item already.
        if (savedInstanceState == null && getIntent() != null && getIntent().hasExtra("itemId") && getIntent().hasExtra("type")) {
            // The notifications fragment is reused if the tab listener already created it.
            if (mNotificationsFragment == null)
                mNotificationsFragment = new NotificationsFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flHome, mNotificationsFragment)
                    .commit();

            // Highlights the notifications tab so the bar matches the fragment shown.
            mNavigation.setSelectedItemId(R.id.navigation_notifications);

            // The notification's type, item id and body are passed on, so the item opens in its
            // own screen above this one.
            NotificationActivity.openIntent(this, getIntent().getStringExtra("type"), getIntent().getStringExtra("itemId")
                    , getIntent().getStringExtra("body"));

        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViewResources() {
        mNavigation = findViewById(R.id.navigation);
        BottomNavigationViewHelper.removeShiftMode(mNavigation);
    }

    @Override
    protected void onPause() {
        // The application is told on every pause, including when another screen of the app covers
        // this one.
        super.onPause();

        ((MEHEApp) getApplication()).appStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Uses the same language and font wrapping as the other screens.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
