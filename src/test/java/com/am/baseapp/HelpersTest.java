/*
 * Robolectric tests of the shared helpers: notifications, snackbars, the loading dialog and
 * progress bar, document intents, permission requests and the logger. Each test builds its own
 * views or state and reads the outcome back through Robolectric shadows, such as the notification
 * manager, the latest dialog, the package manager or the log buffer. FormHost from the form
 * builder tests serves as a plain host activity, and Screens.reset runs after each test.
 */
package com.am.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.am.baseapp.Helpers.Intent.IDHelper;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Notification.NotificationHelper;
import com.am.baseapp.Helpers.Permission.PermissionHelper;
import com.am.baseapp.Helpers.Snackbar.SnackbarAction;
import com.am.baseapp.Helpers.Snackbar.SnackbarHelper;
import com.am.formbuilder.FormBuilderTest.FormHost;
import com.am.loadinglib.LoadingTask;
import com.qualelor.mehe.R;
import com.qualelor.mehe.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void notificationsArePostedPlainAndWithAPicture() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before anything is posted, since notifications on newer Android
        // versions need one.
        manager.createNotificationChannel(new NotificationChannel("1", "News", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationHelper.getInstance(app()).buildSimpleNotification("Title", "Message");
        // Both notifications are read back under id -1, so the picture one is read from the same
        // slot after the plain one.
        Notification plain = shadowOf(manager).getNotification(-1);
        assertEquals("Title", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", plain.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(plain.getSmallIcon());

        // An 8 by 8 PNG in the cache is the picture the helper loads from its path.
        File png = new File(app().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture notification is built on its own thread, and the test waits through
        // Screens.settle until that thread ends; a checked exception there is rethrown unchecked
        // inside the thread.
        Thread loader = new Thread(() -> {
            try {
                NotificationHelper.getInstance(app()).buildImageNotification("Picture", "", png.getAbsolutePath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        loader.start();
        Screens.settle(() -> !loader.isAlive());
        Notification picture = shadowOf(manager).getNotification(-1);
        assertEquals("Picture", picture.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_PICTURE is the key the big picture style fills, so its presence shows the file
        // reached the notification.
        assertTrue(picture.extras.containsKey(Notification.EXTRA_PICTURE));
        assertNotNull(picture.getSmallIcon());
    }

    @Test
    public void snackbarsAndLoadingDialogsShow() throws Exception {
        FormHost host = Robolectric.buildActivity(FormHost.class).setup().get();
        // The bar sits two levels down inside root, so finding it takes a search through nested
        // groups.
        FrameLayout root = new FrameLayout(host);
        ProgressBar progress = new ProgressBar(host);
        FrameLayout inner = new FrameLayout(host);
        inner.addView(progress);
        root.addView(inner);
        host.setContentView(root);

        Snackbar plain = SnackbarHelper.showSimpleSnackbar(root, "Saved", Snackbar.LENGTH_LONG);
        assertEquals("Saved", ((TextView) plain.getView().findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // A one-element array lets the lambda count clicks, since a lambda may only capture
        // effectively final locals.
        final int[] undone = {0};
        Snackbar action = SnackbarHelper.showActionSnackbar(root, "Deleted", Snackbar.LENGTH_LONG, new SnackbarAction("Undo", v -> undone[0]++));
        action.getView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(1, undone[0]);

        LoadingTask loading = LoadingTask.getInstance();
        // The bar style with a title shows the title in tvLoading, while the circular style
        // without one leaves tvLoading INVISIBLE.
        loading.showProgressDialogWithTitle(host, "Loading", LoadingTask.Style.BAR);
        Dialog titled = ShadowDialog.getLatestDialog();
        assertEquals("Loading", ((TextView) titled.findViewById(R.id.tvLoading)).getText().toString());
        loading.hideDialog();
        assertFalse(titled.isShowing());
        // closed for good, not only hidden
        assertTrue(shadowOf(titled).hasBeenDismissed());
        loading.showProgressDialog(host, LoadingTask.Style.CIRCULAR);
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tvLoading).getVisibility());
        loading.hideDialog();

        // the progress bar found inside a view group is the one shown and hidden
        loading.analyzeProgressInViewGroup(root);
        loading.hideProgress();
        assertEquals(View.INVISIBLE, progress.getVisibility());
        loading.showProgress();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // a second screen without a bar leaves the first screen's bar alone
        loading.analyzeProgressInViewGroup(new FrameLayout(host));
        loading.hideProgress();
        assertEquals(View.VISIBLE, progress.getVisibility());
    }

    @Test
    public void documentsOpenInTheirAppOrItsStorePage() {
        // With no package of that name installed, the intent points to its store page; once the
        // shadow package manager installs it, the same call gives a view intent with the MS_WORD
        // type and the file's path.
        IDHelper helper = IDHelper.getInstance(app().getPackageManager());
        File file = new File(app().getFilesDir(), "report.doc");
        Intent store = helper.createDocumentIntent(file, IDHelper.Type.MS_WORD, false);
        assertEquals("market://details?id=com.microsoft.office.word", store.getDataString());

        PackageInfo word = new PackageInfo();
        word.packageName = "com.microsoft.office.word";
        shadowOf(app().getPackageManager()).installPackage(word);
        assertTrue(helper.isPackageInstalled("com.microsoft.office.word"));
        Intent view = helper.createDocumentIntent(file, IDHelper.Type.MS_WORD, false);
        assertEquals(IDHelper.Type.MS_WORD, view.getType());
        assertEquals(file.getAbsolutePath(), view.getData().getPath());
        // Passing true wraps the intent in a chooser, checked here with the plain text type.
        Intent chooser = helper.createDocumentIntent(file, IDHelper.Type.TEXT_PLAIN, true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissing() {
        Activity host = Robolectric.buildActivity(FormHost.class).setup().get();
        // Only CAMERA is granted, so asking for both sends just CALL_PHONE in the request with
        // code 7.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.checkForPermission(host, Manifest.permission.CAMERA));
        assertFalse(PermissionHelper.checkForPermission(host, Manifest.permission.CALL_PHONE));
        PermissionHelper.askForPermissions(host, 7, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        assertEquals("[android.permission.CALL_PHONE]",
                java.util.Arrays.toString(shadowOf(host).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void theLoggerWritesOnlyWhenEnabledAndToItsFile() throws Exception {
        Logger logger = Logger.getInstance(app());
        // While disabled, the logger writes nothing under the test's simple class name, which is
        // its tag.
        logger.init(false, false);
        ShadowLog.clear();
        logger.postMessage(HelpersTest.class, "hidden", Logger.Type.ERRORS);
        assertTrue(ShadowLog.getLogsForTag("HelpersTest").isEmpty());

        // WRITE_EXTERNAL_STORAGE is granted before both flags are enabled, so the file under the
        // R.string.Logger folder can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logger.init(true, true);
        logger.postMessage(HelpersTest.class, "shown", Logger.Type.ERRORS);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("HelpersTest").get(0).type);
        File log = new File(new File(Environment.getExternalStorageDirectory(), app().getString(R.string.Logger)), "LogFile.txt");
        String line = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The line starts with the type name "errors" and carries the tag and message joined by
        // "::"; the part between the # marks is not checked.
        assertTrue(line.startsWith("errors/#") && line.contains("#/HelpersTest::shown"));
    }
}
