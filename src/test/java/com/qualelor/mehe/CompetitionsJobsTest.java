/*
 * Robolectric tests that walk the competitions screens against a StubServer obtained from
 * Screens.server: the paged list and its details, the list opened with the IS_DOP extra, a
 * competition fetched by id, and the registration form. Each test builds or opens an activity,
 * then follows each started Intent into the next screen, so the screens are checked in the order a
 * user reaches them. The registration test reads how many records the server holds under the
 * register path before any submit, and compares against that count after each refused or accepted
 * submit.
 */
package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualelor.mehe.competitiondetails_activity.CompetitionDetailsActivity;
import com.qualelor.mehe.competitionregistration_activity.CompetitionRegistrationActivity;
import com.qualelor.mehe.competitions_activity.CompetitionsActivity;
import com.qualelor.mehe.models.Competition;
import com.qualelor.mehe.search_activity.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsJobsTest {

    /**
     * Called after every test, since each test here sets up its own server and screens through
     * Screens.
     */
    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Screens.pageAndTap is given the list and 14 and returns the Intent the tap started; the rest
     * of the test opens that Intent as the details screen.
     */
    @Test
    public void competitionsListPageWithoutRepeatsAndOpenTheirDetails() throws Exception {
        Screens.server();
        CompetitionsActivity competitions = Robolectric.buildActivity(CompetitionsActivity.class).setup().get();
        RecyclerView list = competitions.findViewById(R.id.rvCompetitions);
        Intent intent = Screens.pageAndTap(list, 14);
        // A HashSet drops duplicates, so a size of 14 after 14 additions means no title appears
        // twice across the loaded pages.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 14; i++)
            titles.add(((TextView) Screens.row(list, i).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(14, titles.size());

        // The Competition sent as a Serializable extra is what the details screen must show: its
        // title in row 0, and the register menu item present exactly when isRequireRegistration is
        // true.
        Competition competition = (Competition) intent.getSerializableExtra(CompetitionDetailsActivity.COMPETITION_TAG);
        CompetitionDetailsActivity details = Screens.open(intent);
        RecyclerView rows = details.findViewById(R.id.rvCompetition);
        assertEquals(competition.getTitle(), ((TextView) Screens.row(rows, 0).findViewById(R.id.tvValue)).getText().toString());
        assertEquals(competition.isRequireRegistration(),
                shadowOf(details).getOptionsMenu().findItem(R.id.menu_register) != null);
    }

    /**
     * The IS_DOP extra selects a second list; after its 4 rows arrive, a pull to refresh must
     * leave the count at 4, so a reload replaces the rows rather than appending to them.
     */
    @Test
    public void theDopListReloadsItsOwnCompetitions() throws Exception {
        Screens.server();
        CompetitionsActivity dop = Robolectric.buildActivity(CompetitionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompetitionsActivity.class).putExtra(CompetitionsActivity.IS_DOP, true)).setup().get();
        RecyclerView list = dop.findViewById(R.id.rvCompetitions);
        Screens.settle(() -> list.getAdapter().getItemCount() == 4);
        Screens.pull(list);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** Competition 1 of the stand-in, fetched by id as a notification opens it; it wants a registration. */
    private static CompetitionDetailsActivity fetchedDetails() throws Exception {
        // Only an id is sent, no Competition, so the screen has to fetch it; a non-null adapter on
        // the rows list is the sign used here that the fetched data is shown.
        CompetitionDetailsActivity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CompetitionDetailsActivity.class)
                .putExtra(CompetitionDetailsActivity.COMPETITION_ID_TAG, 1L));
        RecyclerView rows = details.findViewById(R.id.rvCompetition);
        Screens.settle(() -> rows.getAdapter() != null);
        return details;
    }

    /**
     * Row 7, the last of the 8, is the single file; tapping it starts an Intent whose data ends in
     * that file's path. The register menu item then starts CompetitionRegistrationActivity
     * carrying the same competition, id 1.
     */
    @Test
    public void aFetchedCompetitionShowsItsFilesAndItsRegisterAction() throws Exception {
        Screens.server();
        CompetitionDetailsActivity details = fetchedDetails();
        RecyclerView rows = details.findViewById(R.id.rvCompetition);
        // title, source, date, deadline, content, more, the files label and one file
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("مسابقة رقم 1", ((TextView) Screens.row(rows, 0).findViewById(R.id.tvValue)).getText().toString());
        Screens.tapRow(rows, 7);
        assertTrue(Screens.nextStarted().getDataString().endsWith("/files/competition-1.txt"));

        assertNotNull(shadowOf(details).getOptionsMenu().findItem(R.id.menu_register));
        shadowOf(details).clickMenuItem(R.id.menu_register);
        Intent registration = Screens.nextStarted();
        assertEquals(CompetitionRegistrationActivity.class.getName(), registration.getComponent().getClassName());
        assertEquals(1L, ((Competition) registration.getSerializableExtra(CompetitionRegistrationActivity.COMPETITION_TAG)).getId());
    }

    /** A tap on a picker field, a search in the list it opens, and the chosen row handed back. */
    private static void choose(CompetitionRegistrationActivity registration, int field, String query) throws Exception {
        // Waits for the picker to become enabled before tapping it; the tap through
        // Screens.release must start SearchActivity for a result, whose Intent is read back from
        // the shadow.
        EditText picker = registration.findViewById(field);
        Screens.settle(picker::isEnabled);
        Screens.release(picker);
        Intent intent = shadowOf(registration).getNextStartedActivityForResult().intent;
        SearchActivity search = Screens.open(intent);
        ((EditText) search.findViewById(R.id.etSearch)).setText(query);
        RecyclerView rows = search.findViewById(R.id.rvItems);
        // The query has to narrow the list to exactly one row, so the row tapped at position 0 is
        // the one the query names.
        assertEquals(1, rows.getAdapter().getItemCount());
        Screens.tapRow(rows, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // receiveResult hands the finished search's result Intent to the registration screen, as
        // the system would when a started-for-result activity finishes.
        shadowOf(registration).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    private static void type(Activity activity, int field, String text) {
        EditText editText = activity.findViewById(field);
        // Clearing any error left by an earlier submit means a later getError check sees only what
        // the newest click set.
        editText.setError(null);
        editText.setText(text);
    }

    @Test
    public void aRegistrationPicksItsPlacesChecksItsFieldsAndIsStored() throws Exception {
        StubServer server = Screens.server();
        CompetitionDetailsActivity details = fetchedDetails();
        shadowOf(details).clickMenuItem(R.id.menu_register);
        CompetitionRegistrationActivity registration = Screens.open(Screens.nextStarted());
        // Record count before any submit; every later check on the register path is measured from
        // it.
        int stored = server.stored("/competition/register").size();

        // Places are chosen in dependent order, governorate, then district, then school, each
        // query matching exactly one row of its list.
        choose(registration, R.id.etGovernorate, "الشمال");
        choose(registration, R.id.etJudiciary, "31");
        choose(registration, R.id.etSchool, "312");
        assertEquals("مدرسة 312", ((TextView) registration.findViewById(R.id.etSchool)).getText().toString());
        // another governorate clears the district and the school
        choose(registration, R.id.etGovernorate, "بيروت");
        assertEquals("", ((TextView) registration.findViewById(R.id.etJudiciary)).getText().toString());
        assertEquals("", ((TextView) registration.findViewById(R.id.etSchool)).getText().toString());

        type(registration, R.id.etPerson, "Rami Haddad");
        type(registration, R.id.etPhone, "03123456");
        type(registration, R.id.etEmail1, "rami+contest@example.com");
        type(registration, R.id.etEmail2, "parent@example.com");
        // The school was cleared by the governorate change, so this submit is refused with the
        // all-fields-required toast.
        registration.findViewById(R.id.button).performClick();
        assertEquals(registration.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());

        // District 12 and school 121 refill the form under the new governorate; then each field
        // rule is checked in turn, a malformed second email setting emailError and a seven-digit
        // phone setting invalid_phone_number.
        choose(registration, R.id.etJudiciary, "12");
        choose(registration, R.id.etSchool, "121");
        type(registration, R.id.etEmail2, "parent@");
        registration.findViewById(R.id.button).performClick();
        assertEquals(registration.getString(R.string.emailError), ((EditText) registration.findViewById(R.id.etEmail2)).getError().toString());
        type(registration, R.id.etEmail2, "parent@example.com");
        type(registration, R.id.etPhone, "0312345");
        registration.findViewById(R.id.button).performClick();
        assertEquals(registration.getString(R.string.invalid_phone_number), ((EditText) registration.findViewById(R.id.etPhone)).getError().toString());
        // Screens.idle(300) lets time pass, so a request sent by either refused submit would have
        // had time to be stored; the count must not have moved.
        Screens.idle(300);
        assertEquals(stored, server.stored("/competition/register").size());

        // With an eight-digit phone every check passes; the screen finishes once saved, and the
        // record at index stored is the first one after the baseline.
        type(registration, R.id.etPhone, "03123456");
        registration.findViewById(R.id.button).performClick();
        Screens.settle(registration::isFinishing);
        assertEquals(stored + 1, server.stored("/competition/register").size());
        assertEquals("121", server.stored("/competition/register").get(stored).get("schoolId"));
        // what was typed arrives as it was
        assertEquals("rami+contest@example.com", server.stored("/competition/register").get(stored).get("email1"));
        assertEquals("تم الحفظ.", ShadowToast.getTextOfLatestToast());
        // type cleared the phone error before the last submit, and the accepted submit set none
        // again.
        assertNull(((EditText) registration.findViewById(R.id.etPhone)).getError());
    }
}
