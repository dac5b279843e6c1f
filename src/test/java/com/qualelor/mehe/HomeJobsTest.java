/*
 * Robolectric tests that drive the start screen, the home screen and its tabs, and the screens
 * reached from them, against a local StubServer, then check each result by reading the intent the
 * tap or start launched. Most tests call Screens.server() first, then build activities with
 * Robolectric and wait on conditions with Screens.settle or fixed Screens.idle periods, because
 * loads and fragment changes finish after the call that starts them. Several tests change what the
 * server sends (StubServer.stop, setVersion, emptied()) before the screen under test asks for it,
 * so that order is part of each test. tearDown calls Screens.reset() after every test so the next
 * one starts from Screens' initial state.
 */
package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.qualelor.mehe.calendar_details_activity.CalendarDetailsActivity;
import com.qualelor.mehe.categorydate_activity.CategoryDateActivity;
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsActivity;
import com.qualelor.mehe.competitiondetails_activity.CompetitionDetailsActivity;
import com.qualelor.mehe.competitions_activity.CompetitionsActivity;
import com.qualelor.mehe.complaints_activity.ComplaintActivity;
import com.qualelor.mehe.equivalencetracking_activity.EquivalenceTrackingActivity;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.higher_education_activity.HigherEducationActivity;
import com.qualelor.mehe.home_activity.CalendarFragment.CalendarFragment;
import com.qualelor.mehe.home_activity.ContactUsFragment.ContactUsFragment;
import com.qualelor.mehe.home_activity.HomeActivity;
import com.qualelor.mehe.home_activity.HomeFragment.HomeFragment;
import com.qualelor.mehe.home_activity.NotificationsFragment.NotificationsAdapter;
import com.qualelor.mehe.home_activity.NotificationsFragment.NotificationsFragment;
import com.qualelor.mehe.latestnews_activity.LatestNewsActivity;
import com.qualelor.mehe.models.UpcomingEvent;
import com.qualelor.mehe.newsdetails_activity.NewsDetailsActivity;
import com.qualelor.mehe.notification_activity.NotificationActivity;
import com.qualelor.mehe.notification_no_type_activity.NotificationNoTypeActivity;
import com.qualelor.mehe.official_exams_activity.OfficialExamsActivity;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsActivity;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.scholarshipdetails_activity.ScholarshipDetailsActivity;
import com.qualelor.mehe.scholarships_activity.ScholarshipsActivity;
import com.qualelor.mehe.settings_activity.SettingsActivity;
import com.qualelor.mehe.splash_activity.SplashActivity;
import com.qualelor.mehe.tenderdetails_activity.TenderDetailsActivity;
import com.qualelor.mehe.tenders_activity.TendersActivity;
import com.qualelor.mehe.transactions_activity.TransactionsActivity;
import com.qualelor.mehe.webview_activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

/**
 * The Robolectric runner gives each test an application, shadows for the platform classes, and a
 * main looper that the Screens helpers advance.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs after each test whether it passed or failed, so a stopped or emptied server or a
     * leftover started intent does not carry into the next test.
     */
    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Robolectric's application, used as the Context for building intents, reading strings and
     * opening the database.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStartChecksTheVersionStoresTheCategoriesAndOpensHome() throws Exception {
        Screens.server();
        // the device holds the database of an older version of the app
        app().openOrCreateDatabase(MEHEDatabase.getDatabaseName(), Context.MODE_PRIVATE, null).setVersion(2);
        // setup() runs create, start and resume, so the splash's start-up work begins here; the
        // intent it launched is then taken from Screens.nextStarted.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, MEHEDatabase.getInstance().categoryDao().getNewsCategories().size());

        HomeActivity home = Screens.open(next);
        // The home grid must hold 15 tiles; eachHomeTileOpensWhatItNames taps all of them by
        // position.
        assertEquals(15, ((RecyclerView) home.findViewById(R.id.rvHome)).getAdapter().getItemCount());
        // Arabic, the language it starts in, is laid out right to left
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        // a second start stores the same categories over the first ones
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The second run repeats the version check and category load; the count check below is
        // what shows the categories replace the first ones instead of doubling to four.
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(2, MEHEDatabase.getInstance().categoryDao().getNewsCategories().size());
    }

    @Test
    public void aNewerServerVersionShowsTheUpdateDialogAndStops() throws Exception {
        Screens.server().setVersion("2.0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The dialog is shown only after the server answers, so the test waits until a dialog
        // exists before checking that it is showing.
        Screens.settle(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a full second of idling, nothing may have been started: the dialog ends the
        // start-up chain.
        Screens.idle(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerStillLeadsHomeWithTheErrorToast() throws Exception {
        StubServer.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        // a version that is no number: the same
        Screens.server().setVersion("2.0 beta");
        // Clearing the toast record makes the second assertion depend only on the second splash
        // run, not on the toast left by the first.
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(app().getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachHomeTileOpensWhatItNames() throws Exception {
        Screens.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvHome);
        // Positions 4 to 7 all open CategoryDateActivity; the extras checked after the loop are
        // what set them apart.
        Class<?>[] screens = {OfficialExamsActivity.class, LatestNewsActivity.class, TransactionsActivity.class,
                HigherEducationActivity.class, CategoryDateActivity.class, CategoryDateActivity.class,
                CategoryDateActivity.class, CategoryDateActivity.class, ScholarshipsActivity.class,
                CompetitionsActivity.class, null, TendersActivity.class, EquivalenceTrackingActivity.class, null, null};
        // Every launched intent is kept, so the extras of particular tiles can be checked once the
        // loop has finished.
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            Screens.tapRow(grid, i);
            opened[i] = Screens.nextStarted();
            if (screens[i] != null)
                assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
            else
                assertEquals(Intent.ACTION_VIEW, opened[i].getAction());
        }
        // the data pairs of the dated lists become the extras
        assertEquals(home.getString(R.string.programs_projects), opened[4].getStringExtra(CategoryDateActivity.TITLE_TAG));
        // Position 4 must pass the news_layout layout and ask for its data as soon as it opens;
        // position 5 must pass the date text resource used for decisions.
        assertEquals(R.layout.news_layout, opened[4].getSerializableExtra(CategoryDateActivity.LAYOUT_TAG));
        assertEquals(true, opened[4].getSerializableExtra(CategoryDateActivity.GET_DATA_ON_OPEN));
        assertEquals(home.getString(R.string.decisions), opened[5].getStringExtra(CategoryDateActivity.TITLE_TAG));
        assertEquals(R.string.np_date_decisions_text, opened[5].getSerializableExtra(CategoryDateActivity.DATE_TAG));
        // Position 7 must pass a list of two controllers, and position 10 must open its address as
        // the intent's data.
        assertEquals(2, ((java.util.List<?>) opened[7].getSerializableExtra(CategoryDateActivity.CONTROLLERS_TAG)).size());
        assertEquals("http://dops.example", opened[10].getDataString());
    }

    /** Taps a tab of the bottom navigation and gives the fragment it shows. */
    private static Fragment tab(HomeActivity home, int id) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(id);
        // The fragment transaction runs on the main looper, so the container is read only after
        // 200 ms of idling.
        Screens.idle(200);
        return shown(home);
    }

    /**
     * The fragment in the R.id.flHome container, which is where each bottom-navigation tab puts
     * its content.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flHome);
    }

    @Test
    public void theBottomNavigationSwapsTheTabsAndOpensTheSettings() throws Exception {
        Screens.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_calendar, R.id.navigation_notifications, R.id.navigation_contactus, R.id.navigation_home};
        Class<?>[] fragments = {CalendarFragment.class, NotificationsFragment.class, ContactUsFragment.class, HomeFragment.class};
        // The loop ends on navigation_home, so HomeFragment is what the settings check below
        // expects to find.
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            Screens.idle(200);
            assertEquals(fragments[i], shown(home).getClass());
        }
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertEquals(SettingsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // SettingsActivity must be started with the slide_in_bottom enter animation, and the home
        // container must still hold HomeFragment afterwards.
        assertEquals(R.anim.slide_in_bottom, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertEquals(HomeFragment.class, shown(home).getClass());
    }

    @Test
    public void theCalendarListsPagesAndOpensTheEvents() throws Exception {
        Screens.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = tab(home, R.id.navigation_calendar).getView().findViewById(R.id.rvCalendar);
        Intent intent = Screens.pageAndTap(list, 12);
        UpcomingEvent event = (UpcomingEvent) intent.getSerializableExtra(CalendarFragment.EVENT_TAG);
        CalendarDetailsActivity details = Screens.open(intent);
        // The details map must carry one marker at the event's latitude, with the camera at zoom
        // 14, and the mask over the map must be hidden.
        GoogleMap map = map(details);
        assertEquals(1, map.getMarkers().size());
        assertEquals(event.getLatitude(), map.getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        assertEquals(event.getTitle(), ((TextView) details.findViewById(R.id.tvCalendarTitle)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.mapMask).getVisibility());
    }

    /**
     * getMapAsync takes a callback, so the map is passed out through a one-element array; the
     * value is read right after the call, so if the callback has not run by then the method
     * returns null.
     */
    private static GoogleMap map(android.support.v4.app.FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    @Test
    public void anEventWithoutLocationIsMaskedAndAnEventIdIsFetched() throws Exception {
        Screens.server();
        // the event at 0,0 of the stand-in is the third
        CalendarDetailsActivity details = Screens.open(new Intent(app(), CalendarDetailsActivity.class)
                .putExtra(CalendarDetailsActivity.EVENT_ID_TAG, 3L));
        // The fetch is asynchronous, so the test waits for the mask to become visible before
        // checking the text and the map.
        Screens.settle(() -> details.findViewById(R.id.mapMask).getVisibility() == View.VISIBLE);
        TextView notAvailable = details.findViewById(R.id.tvLocationNotAvailable);
        assertEquals(View.VISIBLE, notAvailable.getVisibility());
        assertEquals(details.getString(R.string.location_not_available), notAvailable.getText().toString());
        // The title only has to contain "3", tying the fetched event to the id that was asked for.
        assertTrue(((TextView) details.findViewById(R.id.tvCalendarTitle)).getText().toString().contains("3"));
        GoogleMap map = map(details);
        assertTrue(map.getMarkers().isEmpty());
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());

        // a place without coordinates is named once, however often the screen comes back
        UpcomingEvent online = new com.google.gson.Gson().fromJson("{'Id':5,'Title':'Open day','Location':'Online'}", UpcomingEvent.class);
        // This event comes from JSON with a Location but no coordinates, and is passed whole
        // through EVENT_TAG, so no fetch is needed.
        ActivityController<CalendarDetailsActivity> again = Robolectric.buildActivity(CalendarDetailsActivity.class,
                new Intent(app(), CalendarDetailsActivity.class).putExtra(CalendarDetailsActivity.EVENT_TAG, online)).setup();
        // A full stop-and-restart cycle runs the screen's start and resume code again; the exact
        // text below fails if the location were appended on every pass.
        again.pause().stop().restart().start().resume();
        assertEquals(app().getString(R.string.location_not_available) + " (Online)",
                ((TextView) again.get().findViewById(R.id.tvLocationNotAvailable)).getText().toString());
    }

    @Test
    public void theCalendarKeepsItsPlaceOnReturnAndAnEmptyNextPageEndsIt() throws Exception {
        StubServer server = Screens.server();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment calendar = tab(controller.get(), R.id.navigation_calendar);
        RecyclerView list = calendar.getView().findViewById(R.id.rvCalendar);
        Screens.settle(() -> list.getAdapter().getItemCount() == 11);
        // From this point the events request comes back with no rows, so scrolling to position 10
        // asks for a page that is empty.
        server.emptied().add("events");
        list.scrollToPosition(10);
        Screens.settle(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, calendar.getView().findViewById(R.id.tvMessage).getVisibility());
        // an event's details open and close
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // After the activity stops and restarts, the list must still use the same LayoutManager
        // instance, which is what keeps the scroll position.
        controller.pause().stop().restart().start().resume();
        assertTrue(manager == list.getLayoutManager());
    }

    @Test
    public void aRecreatedHomeKeepsItsTabsAndOpensItsNotificationOnce() throws Exception {
        Screens.server();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app(), HomeActivity.class).putExtra("itemId", "4").putExtra("type", "News")).setup();
        assertEquals(NewsDetailsActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // recreate() passes the saved state to the new instance while the intent stays the same,
        // so only saved state can stop the item from opening a second time.
        controller.recreate();
        Screens.idle(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        HomeActivity home = controller.get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_calendar);
        Screens.idle(200);
        assertEquals(CalendarFragment.class, shown(home).getClass());
        navigation.setSelectedItemId(R.id.navigation_home);
        Screens.idle(200);
        assertEquals(HomeFragment.class, shown(home).getClass());
    }

    @Test
    public void theNotificationRowsFollowAShorterList() throws Exception {
        com.am.formbuilder.FormBuilderTest.FormHost host = Robolectric.buildActivity(com.am.formbuilder.FormBuilderTest.FormHost.class).setup().get();
        NotificationsAdapter adapter = new NotificationsAdapter(host);
        host.list.setAdapter(adapter);
        java.util.List<com.qualelor.mehe.models.notification.Notification> notes = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            notes.add(new com.qualelor.mehe.models.notification.Notification());
            notes.get(i).type = "News";
            notes.get(i).title = "News " + i;
        }
        adapter.setNotifications(notes);
        Screens.settle(() -> host.list.getChildCount() == 3);
        // The sublist is copied into a new ArrayList, so the adapter gets a separate list of one
        // item instead of a view onto notes.
        adapter.setNotifications(new java.util.ArrayList<>(notes.subList(0, 1)));
        Screens.settle(() -> host.list.getChildCount() == 1);
    }

    @Test
    public void eachNotificationOpensItsScreen() throws Exception {
        Screens.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = tab(home, R.id.navigation_notifications).getView().findViewById(R.id.rvNotifications);
        Screens.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        Class<?>[] screens = {NewsDetailsActivity.class, CalendarDetailsActivity.class, ProgramDetailsActivity.class,
                ProjectDetailsActivity.class, CategoryDateDetailsActivity.class, CategoryDateDetailsActivity.class,
                CategoryDateDetailsActivity.class, CompetitionDetailsActivity.class, TenderDetailsActivity.class,
                ScholarshipDetailsActivity.class, null, NotificationNoTypeActivity.class};
        // The id extra keys for positions 0 to 9; positions 4 to 6 all use PROJECT_ID_TAG with
        // CategoryDateDetailsActivity, and each id must be a positive long.
        String[] idKeys = {"NEWS_ID_TAG", "EVENT_ID_TAG", "PROGRAM_ID_TAG", "PROJECT_ID_TAG", "PROJECT_ID_TAG",
                "PROJECT_ID_TAG", "PROJECT_ID_TAG", "competition_ID_tag", "tender_id_tag", "SCHOLARSHIP_ID_TAG"};
        Intent intent = null;
        for (int i = 0; i < screens.length; i++) {
            Screens.tapRow(list, i);
            intent = Screens.nextStarted();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertTrue(intent.getDataString().contains("/Equivalences/Info"));
                continue;
            }
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The last two positions have no id key: position 10 is skipped by the continue above,
            // and position 11 is past the end of idKeys.
            if (i < idKeys.length)
                assertTrue(intent.getLongExtra(idKeys[i], -1) > 0);
        }
        // the plain notification shows its title and body
        NotificationNoTypeActivity plain = Screens.open(intent);
        assertEquals("Results are out", ((TextView) plain.findViewById(R.id.tvNotificationBody)).getText().toString());
        assertEquals("إشعار", ((TextView) plain.findViewById(R.id.tvNotificationTitle)).getText().toString());
    }

    @Test
    public void anEmptyNotificationListShowsItsMessageUntilRowsCome() throws Exception {
        StubServer server = Screens.server();
        server.emptied().add("notifications");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment fragment = tab(home, R.id.navigation_notifications);
        TextView message = fragment.getView().findViewById(R.id.tvNoNotifications);
        Screens.settle(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.no_data_found), message.getText().toString());

        RecyclerView list = fragment.getView().findViewById(R.id.rvNotifications);
        // Clearing the set makes the server send notifications again, which only the next request
        // will pick up, hence the pull.
        server.emptied().clear();
        Screens.pull(list);
        Screens.settle(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, message.getVisibility());
        // emptied again: the rows go
        server.emptied().add("notifications");
        Screens.pull(list);
        // The rows must actually be removed, down to zero children, not just covered by the
        // message.
        Screens.settle(() -> list.getChildCount() == 0);
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    /** The device's task list: which activity is at the base of the top task. */
    private static void topTask(Class<?> base) {
        // A single running task whose base activity is the given class, set on the ActivityManager
        // shadow; the tests use HomeActivity as the base for an app already running and
        // NotificationActivity for a cold start.
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.baseActivity = new ComponentName(app(), base);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(info));
    }

    @Test
    public void aNotificationTappedInTheTrayOpensItsItem() throws Exception {
        Screens.server();
        Intent tap = new Intent(app(), NotificationActivity.class)
                .putExtra(NotificationActivity.ITEM_ID, "4").putExtra(NotificationActivity.TYPE, "News")
                .putExtra(NotificationActivity.BODY, "A new article");
        // the app runs already: the item opens at once
        topTask(HomeActivity.class);
        Activity notification = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent item = Screens.nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), item.getComponent().getClassName());
        // The id arrives as the string "4" but must reach NewsDetailsActivity as the long 4.
        assertEquals(4L, item.getLongExtra(NewsDetailsActivity.NEWS_ID_TAG, -1));
        assertTrue(notification.isFinishing());

        // the tap starts the app: through the splash, which hands the item to HomeActivity
        topTask(NotificationActivity.class);
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        Intent splash = Screens.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Opening the splash runs its start-up chain, which must hand itemId on to HomeActivity
        // unchanged as a string.
        Screens.open(splash);
        Intent homeIntent = Screens.nextStarted();
        assertEquals("4", homeIntent.getStringExtra("itemId"));
        HomeActivity home = Screens.open(homeIntent);
        item = Screens.nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(4L, item.getLongExtra(NewsDetailsActivity.NEWS_ID_TAG, -1));
        Screens.idle(200);
        // Once the item has opened, the home screen must be left showing the notifications tab.
        assertEquals(NotificationsFragment.class, shown(home).getClass());
    }

    @Test
    public void contactUsShowsTheMinistryAndCalls() throws Exception {
        Screens.server();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment contact = tab(home, R.id.navigation_contactus);
        GoogleMap map = map(home);
        assertEquals(33.87968934, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(home.getString(R.string.ministry_of_education), map.getMarkers().get(0).getTitle());
        assertEquals(14f, map.getCameraPosition().zoom, 0);
        assertEquals(home.getString(R.string.tvInfo), ((TextView) contact.getView().findViewById(R.id.tvInfo)).getText().toString());

        View call = contact.getView().findViewById(R.id.btnCall);
        call.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, whatever is started next must not be a call.
        assertFalse(Intent.ACTION_CALL.equals(Screens.nextStarted().getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Once the permission is granted, the same button must start ACTION_CALL with a tel:
        // address.
        assertTrue(dial.getDataString().startsWith("tel:"));
    }

    @Test
    public void choosingALanguageRestartsIntoHomeWithoutTheVersionCheck() throws Exception {
        StubServer server = Screens.server();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rbArabic)).isChecked());
        // a version check would stop at the update dialog
        server.setVersion("2.0");
        ((RadioButton) settings.findViewById(R.id.rbEnglish)).performClick();
        Intent restart = Screens.nextStarted();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        Screens.open(restart);
        HomeActivity home = Screens.open(Screens.nextStarted());
        // Language index 1 is English here; the first calendar event's title coming back as "Event
        // 1" shows the requests after the restart use that language.
        assertEquals(1, MEHEHelper.getLanguageIndex());
        RecyclerView events = tab(home, R.id.navigation_calendar).getView().findViewById(R.id.rvCalendar);
        Screens.settle(() -> events.getAdapter().getItemCount() == 11);
        Screens.tapRow(events, 0);
        assertEquals("Event 1", ((UpcomingEvent) Screens.nextStarted().getSerializableExtra(CalendarFragment.EVENT_TAG)).getTitle());
    }

    @Test
    public void theWebViewLoadsItsLink() throws Exception {
        String link = "http://127.0.0.1:18080/Equivalences/Info?lang=1";
        WebViewActivity web = Screens.open(new Intent(app(), WebViewActivity.class)
                .putExtra(WebViewActivity.LINK_TAG, link).putExtra(WebViewActivity.TITLE_TAG, "Info"));
        assertEquals(link, shadowOf((android.webkit.WebView) web.findViewById(R.id.wvNews)).getLastLoadedUrl());
        assertEquals("Info", web.getSupportActionBar().getTitle().toString());
    }

    /** Taps a button of the dialog on screen. */
    private static void choose(int button) throws Exception {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // A dialog button's click is handled on the main looper, so 100 ms of idling lets it take
        // effect before the next step.
        Screens.idle(100);
    }

    @Test
    public void theComplaintFormTakesAPhotoAndWantsEveryField() throws Exception {
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        complaint.findViewById(R.id.btnSend).performClick();
        assertEquals(complaint.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());

        android.widget.ImageView attachment = complaint.findViewById(R.id.ivAttachment);
        // The camera permission is granted before the tap, so the positive button can start the
        // capture straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        attachment.performClick();
        choose(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent camera = shadowOf(complaint).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries an 8x8 bitmap under "data"; showing it must fill the
        // attachment view and hide the upload icon.
        shadowOf(complaint).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        assertNotNull(attachment.getDrawable());
        assertEquals(View.GONE, complaint.findViewById(R.id.ivUpload).getVisibility());

        attachment.performClick();
        choose(android.content.DialogInterface.BUTTON_NEUTRAL);
        // Removing the picture leaves a BitmapDrawable with no bitmap rather than no drawable at
        // all, and brings the upload icon back.
        assertNull(((android.graphics.drawable.BitmapDrawable) attachment.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, complaint.findViewById(R.id.ivUpload).getVisibility());

        attachment.performClick();
        choose(android.content.DialogInterface.BUTTON_NEGATIVE);
        Intent gallery = shadowOf(complaint).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A gallery result carries a content Uri instead of a bitmap, and must hide the upload
        // icon in the same way.
        shadowOf(complaint).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        assertEquals(View.GONE, complaint.findViewById(R.id.ivUpload).getVisibility());
    }
}
