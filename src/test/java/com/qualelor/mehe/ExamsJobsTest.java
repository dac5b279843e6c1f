/*
 * Robolectric tests for the exam screens: the official-exams menu, student registration kept in
 * PreferenceUtility, the results pager with its student, range, leaderboard and school-email
 * forms, and the QR test-centre scanner. The rg_ preference keys tie them together: register
 * writes the same keys RegistrationActivity fills, so results screens start with a known student
 * without walking the form. Most tests start a StubServer through Screens, follow each started
 * Intent into the next screen with Screens.open or shownList, and read detail rows through their
 * tvValue text.
 */
package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.qualelor.mehe.examsresults_activity.ExamsResultsActivity;
import com.qualelor.mehe.grades_activity.GradesActivity;
import com.qualelor.mehe.leaderboard_activity.LeaderboardActivity;
import com.qualelor.mehe.leaderboard_activity.LeaderboardViewHolder;
import com.qualelor.mehe.models.Student;
import com.qualelor.mehe.official_exams_activity.OfficialExamsActivity;
import com.qualelor.mehe.rangegrades_activity.RangeGradesActivity;
import com.qualelor.mehe.registration_activity.RegistrationActivity;
import com.qualelor.mehe.testcenter_activity.TestCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExamsJobsTest {

    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Writes the keys that registrationStoresTheStudentOrSkips reads back after a real
     * registration, with round and class set to 0, so later screens behave as for a registered
     * student.
     */
    private static void register(int number) {
        PreferenceUtility prefs = PreferenceUtility.getInstance();
        prefs.setValue("rg_student_number", number);
        prefs.setValue("rg_year", 2026);
        prefs.setValue("rg_round", 0);
        prefs.setValue("rg_class", 0);
    }

    /**
     * With no stored student number the first row opens RegistrationActivity; once register has
     * stored one, the same row opens ExamsResultsActivity with load_registered_data true. The
     * second row opens TestCenterActivity.
     */
    @Test
    public void officialExamsOpenRegistrationThenResultsAndTheTestCentre() throws Exception {
        OfficialExamsActivity exams = Robolectric.buildActivity(OfficialExamsActivity.class).setup().get();
        RecyclerView rows = exams.findViewById(R.id.rvItems);
        Screens.tapRow(rows, 0);
        assertEquals(RegistrationActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        register(5003);
        Screens.tapRow(rows, 0);
        Intent results = Screens.nextStarted();
        assertEquals(ExamsResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("load_registered_data", false));
        Screens.tapRow(rows, 1);
        assertEquals(TestCenterActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    /**
     * An empty form is refused with the all-fields toast and writes nothing, checked by reading
     * rg_student_number with -1 as the default. The skip menu item goes straight to results
     * without the load_registered_data extra.
     */
    @Test
    public void registrationStoresTheStudentOrSkips() throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(R.id.btnRegister).performClick();
        assertEquals(registration.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, PreferenceUtility.getInstance().getIntValue("rg_student_number", -1));

        shadowOf(registration).clickMenuItem(R.id.nav_skip);
        Intent skipped = Screens.nextStarted();
        assertEquals(ExamsResultsActivity.class.getName(), skipped.getComponent().getClassName());
        assertFalse(skipped.hasExtra("load_registered_data"));

        // Index 4 of the class picker is chosen here; the round picker is left alone and the
        // stored round is expected to be 0.
        Screens.pick(registration.findViewById(R.id.npClass), 4);
        ((EditText) registration.findViewById(R.id.etNbrStudent)).setText("5003");
        registration.findViewById(R.id.btnRegister).performClick();
        PreferenceUtility prefs = PreferenceUtility.getInstance();
        assertEquals(5003, prefs.getIntValue("rg_student_number", -1));
        // the fifth entry of the class picker is general science, id 2
        assertEquals(2, prefs.getIntValue("rg_class", -1));
        assertEquals(0, prefs.getIntValue("rg_round", -1));
        Intent results = Screens.nextStarted();
        assertEquals(ExamsResultsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("load_registered_data", false));
        // A successful registration both starts the results screen and finishes itself, so back
        // does not return to the form.
        assertTrue(registration.isFinishing());
    }

    /** The exams screen with a registered student, and the form of one of its tabs. */
    private static View form(int tab) throws Exception {
        // register runs first, so the first tab's number field comes prefilled with 5003 from the
        // preferences.
        register(5003);
        ExamsResultsActivity exams = Robolectric.buildActivity(ExamsResultsActivity.class,
                new Intent().putExtra("load_registered_data", true)).setup().get();
        ViewPager pager = exams.findViewById(R.id.viewPager);
        // turned for Arabic, as the fragments inside turn themselves back
        assertEquals(180f, pager.getRotationY(), 0);
        // Switching the page and idling lets the pager create the tab's fragment; instantiateItem
        // then returns that fragment for the position, and its root view holds the form.
        pager.setCurrentItem(tab);
        Screens.idle(100);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    private static RecyclerView shownList(Intent intent, int id) throws Exception {
        RecyclerView list = Screens.open(intent).findViewById(id);
        // Waits for an adapter with at least one row, since the rows come from the server after
        // the screen opens.
        Screens.settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String value(RecyclerView rows, int position) throws Exception {
        return ((TextView) Screens.row(rows, position).findViewById(R.id.tvValue)).getText().toString();
    }

    /**
     * The single-student search starts GradesActivity with grades_type 1, while rows opened from
     * the range and leaderboard lists pass 0.
     */
    @Test
    public void aRegisteredStudentsResultShows() throws Exception {
        Screens.server();
        View form = form(0);
        assertEquals("5003", ((TextView) form.findViewById(R.id.etNbrStudent)).getText().toString());
        form.findViewById(R.id.btnSearch).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(GradesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("grades_type", -1));
        RecyclerView rows = shownList(intent, R.id.rvGrades);
        assertEquals("طالب 3", value(rows, 0));
        assertEquals("5003", value(rows, 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_absent), value(rows, 2));
        // ASCII digits, as beside them
        assertTrue(value(rows, 3).matches("[0-9.]+ / [0-9.]+"));
        // the name, the number, status, grade, average, two ranks, region, degree, then three materials
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    /**
     * Entry 1 of the type picker shows the from/to layout. Each refused pair is checked by its
     * toast, looked up by resource name with getIdentifier, and by no activity starting: 5010 to
     * 5001 is reversed, 5001 to 5200 spans 199 numbers and exceeds the maximum range, and an empty
     * upper bound is missing. The accepted pair 5001 to 5036 spans 35.
     */
    @Test
    public void aRangeListsItsStudentsAndItsLimitsHold() throws Exception {
        Screens.server();
        View form = form(0);
        Screens.pick(form.findViewById(R.id.etType), 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ftLayout).getVisibility());
        EditText from = form.findViewById(R.id.etFrom), to = form.findViewById(R.id.etTo);
        String[][] refused = {{"5010", "5001", "to_greater_from"}, {"5001", "5200", "max_range"}, {"5001", "", "all_fields_required"}};
        for (String[] range : refused) {
            from.setText(range[0]);
            to.setText(range[1]);
            form.findViewById(R.id.btnSearch).performClick();
            String message = RuntimeEnvironment.getApplication().getString(
                    RuntimeEnvironment.getApplication().getResources().getIdentifier(range[2], "string", "com.qualelor.mehe"));
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            // A null next started activity shows the refused search opened nothing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }

        from.setText("5001");
        to.setText("5036");
        form.findViewById(R.id.btnSearch).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(RangeGradesActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView students = shownList(intent, R.id.rvStudents);
        // the brevet students of the first round between those numbers
        assertEquals(12, students.getAdapter().getItemCount());
        // A student row from the range list opens grades with grades_type 0.
        Screens.tapRow(students, 0);
        Intent grades = Screens.nextStarted();
        assertEquals(0, grades.getIntExtra("grades_type", -1));
        RecyclerView rows = shownList(grades, R.id.rvGrades);
        assertTrue(value(rows, 0).startsWith("طالب"));
    }

    /**
     * Tab 1 is the leaderboard form; with the type picker left at its first entry the search is
     * country-wide, region_id 0, and lists 10 rows whose first rank is 1.
     */
    @Test
    public void theLeaderboardsRankTheBestAndOpenTheirGrades() throws Exception {
        Screens.server();
        View form = form(1);
        Screens.pick(form.findViewById(R.id.npYear), 2026);
        form.findViewById(R.id.btnSearch).performClick();
        Intent intent = Screens.nextStarted();
        assertEquals(LeaderboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("region_id", -1));
        RecyclerView country = shownList(intent, R.id.rvLeaderboard);
        assertEquals(10, country.getAdapter().getItemCount());
        assertEquals("1", ((TextView) Screens.row(country, 0).findViewById(R.id.tvRank)).getText().toString());
        // a row used again for a student with no rank and no average shows neither from before
        View first = Screens.row(country, 0);
        ((LeaderboardViewHolder) country.getChildViewHolder(first)).onBindViewHolder(new com.google.gson.Gson().fromJson("{}", Student.class));
        assertEquals("", ((TextView) first.findViewById(R.id.tvRank)).getText().toString());
        assertEquals("", ((TextView) first.findViewById(R.id.tvGrade)).getText().toString());

        // a region: the second entry of the picker, the Bekaa (id 9)
        Screens.pick(form.findViewById(R.id.etType), 1);
        form.findViewById(R.id.btnSearch).performClick();
        intent = Screens.nextStarted();
        assertEquals(9, intent.getIntExtra("region_id", -1));
        RecyclerView region = shownList(intent, R.id.rvLeaderboard);
        // A region list is only required to be shorter than the 10 rows of the country list.
        assertTrue(region.getAdapter().getItemCount() < 10);
        Screens.tapRow(region, 0);
        Intent grades = Screens.nextStarted();
        assertEquals(GradesActivity.class.getName(), grades.getComponent().getClassName());
        assertEquals(0, grades.getIntExtra("grades_type", -1));
        RecyclerView rows = shownList(grades, R.id.rvGrades);
        // Row 7 of the grades holds the region, which must be the Bekaa string for a student
        // opened from that region's list.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.region_bekaa), value(rows, 7));
    }

    /**
     * Tab 2 sends school results by email: a malformed address sets emailError on the field and,
     * after idle time, no request has been stored. A valid address stores one request and shows a
     * toast naming the address; school number 999 ends with a fixed error toast.
     */
    @Test
    public void schoolResultsAreAskedForByANumberAndAValidEmail() throws Exception {
        StubServer server = Screens.server();
        View form = form(2);
        EditText number = form.findViewById(R.id.etNbrStudent), email = form.findViewById(R.id.etSchoolEmail);
        int before = server.stored("/school/sendresults").size();
        number.setText("1001");
        email.setText("not an email");
        form.findViewById(R.id.btnSearch).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.emailError), email.getError().toString());
        Screens.idle(300);
        assertEquals(before, server.stored("/school/sendresults").size());

        email.setText("school@example.com");
        form.findViewById(R.id.btnSearch).performClick();
        // Each settle waits on its own condition: first the stored request, then the toast that
        // contains the address.
        Screens.settle(() -> server.stored("/school/sendresults").size() == before + 1);
        Screens.settle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("school@example.com"));

        number.setText("999");
        form.findViewById(R.id.btnSearch).performClick();
        Screens.settle(() -> "رقم المدرسة غير معروف.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Camera permission is granted before the activity is built. The same geo code is handled
     * three ways depending on the maps package: absent leads to its store page, installed and
     * enabled gives a navigation Intent, installed but disabled shows a dialog. Text that is not a
     * geo code gives the not_valid toast.
     */
    @Test
    public void theTestCentreCodeLeadsToTheMapsApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestCenterActivity centre = Robolectric.buildActivity(TestCenterActivity.class).setup().get();
        Result code = new Result("geo:33.8,35.5,Centre", null, null, BarcodeFormat.QR_CODE);

        // no maps app: its store page
        centre.handleResult(code);
        assertEquals("market://details?id=com.google.android.apps.maps", Screens.nextStarted().getDataString());

        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        maps.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        centre.handleResult(code);
        // From geo:33.8,35.5,Centre only the two coordinates reach the navigation query,
        // 33.8,35.5; the label after the second comma is dropped.
        assertEquals("google.navigation:q=33.8,35.5", Screens.nextStarted().getDataString());

        maps.applicationInfo.enabled = false;
        // Installing the same package again with enabled false replaces the earlier entry in the
        // shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        centre.handleResult(code);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        centre.handleResult(new Result("some text", null, null, BarcodeFormat.QR_CODE));
        assertEquals(centre.getString(R.string.not_valid), ShadowToast.getTextOfLatestToast());
    }
}
