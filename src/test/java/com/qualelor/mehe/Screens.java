package com.qualelor.mehe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.application.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test helpers: what a phone does between taps (run the main looper while the server answers on
 * OkHttp's threads), and the reset of the app's process-wide singletons between tests, since
 * Robolectric keeps static state in one sandbox.
 */
public final class Screens {

    private static final String[] SINGLETONS = {
            "com.am.application.AppConfig", "com.am.dataservice.DataService",
            "com.am.dataservice.BaseOkHttpClient", "com.am.baseapp.Helpers.Preference.PreferenceUtility",
            "com.am.baseapp.Helpers.Logger.Logger", "com.am.formbuilder.ComponentConfig",
            "com.am.loadinglib.LoadingTask", "com.am.baseapp.Helpers.Notification.NotificationHelper",
            "com.am.baseapp.Helpers.Intent.IDHelper", "com.qualelor.mehe.apis.MEHEDataService"};

    private Screens() {
    }

    /** The server stand-in, on the port of the app's ServiceURL. */
    public static StubServer server() throws Exception {
        StubServer server = StubServer.startIfNeeded(AppConfig.getInstance().getServiceUrl());
        server.setVersion(AppConfig.getInstance().getVersion());
        server.emptied().clear();
        return server;
    }

    /** Runs the main looper, with time passing, until the condition holds or 10 s have gone. */
    public static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the screen did not settle");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while, for answers that change nothing that can be waited on. */
    public static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Taps the row at a position of a list, scrolling it into view first. */
    public static void tapRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
    }

    /** The row at a position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull on a list does: the refresh listener of its SwipeRefreshLayout runs. */
    public static void pull(RecyclerView list) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle(() -> !layout.isRefreshing());
    }

    /**
     * A paged list as a person goes through it: the first page (ten rows and the loading row), a
     * pull that reloads it, a scroll to the loading row that brings the next page, then a tap on
     * the first row. Gives what the tap asks to start.
     */
    public static Intent pageAndTap(RecyclerView list, int rowsWithNextPage) throws Exception {
        settle(() -> list.getAdapter().getItemCount() == 11);
        pull(list);
        if (list.getAdapter().getItemCount() != 11)
            throw new AssertionError("the pull did not reload the first page alone");
        list.scrollToPosition(10);
        settle(() -> list.getAdapter().getItemCount() == rowsWithNextPage);
        View first = row(list, 0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) first.getLayoutParams();
        if (first.getWidth() + params.leftMargin + params.rightMargin != list.getWidth() - list.getPaddingLeft() - list.getPaddingRight())
            throw new AssertionError("the rows are narrower than the list");
        first.performClick();
        return nextStarted();
    }

    /** A finger lifted from a view: the end of a tap, as the view's touch handling sees it. */
    public static void release(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks a value in a number picker as a person does: a tap, the wheel, the save button. */
    public static void pick(View picker, int value) throws Exception {
        release(picker);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) dialog.findViewById(com.qualelor.mehe.R.id.np)).setValue(value);
        dialog.findViewById(com.qualelor.mehe.R.id.btnSave).performClick();
        idle(100);
    }

    /** The next activity that the app asked to start, waiting for it. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that an intent names, as the system would. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void reset() throws Exception {
        MEHEDatabase db = MEHEDatabase.getInstance();
        if (db != null)
            db.close();
        clear("com.qualelor.mehe.MEHEDatabase");
        for (String name : SINGLETONS)
            clear(name);
    }

    private static void clear(String className) throws Exception {
        Field field = Class.forName(className).getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
