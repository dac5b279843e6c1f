/*
 * Robolectric tests that drive the scholarship, tender, transaction, equivalence-tracking and
 * higher-education screens against the stub server. Each test starts or reuses the server with
 * Screens.server(), builds its activity, and waits on the main looper with Screens.settle instead
 * of fixed sleeps. It then checks what a person would see: adapter counts, row texts, the intents
 * that taps start, toasts and dialogs. tearDown resets the process-wide singletons so that no test
 * sees another's state.
 */
package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualelor.mehe.equivalencetracking_activity.EquivalenceTrackingActivity;
import com.qualelor.mehe.higher_education_activity.HigherEducationActivity;
import com.qualelor.mehe.scholarshipdetails_activity.ScholarshipDetailsActivity;
import com.qualelor.mehe.scholarships_activity.ScholarshipsActivity;
import com.qualelor.mehe.tenderdetails_activity.TenderDetailsActivity;
import com.qualelor.mehe.tenders_activity.TendersActivity;
import com.qualelor.mehe.transactions_activity.TransactionsActivity;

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
public class ServicesJobsTest {

    /**
     * Closes the database and nulls the app's singletons after each test, so the next test builds
     * its configuration, data services and database anew.
     */
    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * Screens.row scrolls the position into view and waits for its view holder, so rows that are
     * off screen can be read too.
     */
    private static String text(RecyclerView list, int position, int id) throws Exception {
        return ((TextView) Screens.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void scholarshipsListPageAndOpenTheirDetails() throws Exception {
        Screens.server();
        ScholarshipsActivity scholarships = Robolectric.buildActivity(ScholarshipsActivity.class).setup().get();
        RecyclerView list = scholarships.findViewById(R.id.rvScholarships);
        // 11 items is the first page plus its loading row; 12 is what the adapter must hold once
        // the next page has come.
        ScholarshipDetailsActivity details = Screens.open(Screens.pageAndTap(list, 12));
        RecyclerView rows = details.findViewById(R.id.rvScholarship);
        // title, donor country, dates, content and more, then the files
        assertTrue(rows.getAdapter().getItemCount() >= 6);

        // A second way in, with only the id 1 as extra, where the screen has to load the
        // scholarship by that id.
        ScholarshipDetailsActivity fetched = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ScholarshipDetailsActivity.class)
                .putExtra(ScholarshipDetailsActivity.SCHOLARSHIP_ID_TAG, 1L));
        RecyclerView fetchedRows = fetched.findViewById(R.id.rvScholarship);
        // The adapter is null until the answer arrives, so it is checked before its count.
        Screens.settle(() -> fetchedRows.getAdapter() != null && fetchedRows.getAdapter().getItemCount() > 0);
        assertEquals("منحة رقم 1", text(fetchedRows, 0, R.id.tvValue));
        // its file opens
        int last = fetchedRows.getAdapter().getItemCount() - 1;
        Screens.tapRow(fetchedRows, last);
        // The tap starts a view of the file's URL on the server.
        assertTrue(Screens.nextStarted().getDataString().endsWith("/files/grant-1.txt"));
    }

    @Test
    public void tendersListPageAndOpenTheirDetailsById() throws Exception {
        Screens.server();
        TendersActivity tenders = Robolectric.buildActivity(TendersActivity.class).setup().get();
        RecyclerView list = tenders.findViewById(R.id.rvTenders);
        Intent intent = Screens.pageAndTap(list, 12);
        // Falls back to -1 when the tapped row put no id in the intent; the title check below then
        // fails.
        long id = intent.getLongExtra(TenderDetailsActivity.TENDER_ID_TAG, -1);
        TenderDetailsActivity details = Screens.open(intent);
        RecyclerView rows = details.findViewById(R.id.rvTenderDetails);
        // The rows appear only after the screen's own request for the tender has answered.
        Screens.settle(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("مناقصة رقم " + id, text(rows, 0, R.id.tvValue));
        // title, release date, deadline, content, the files label and one file
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    @Test
    public void aFailedTenderRefreshKeepsTheRowsThatTheNextPageFollows() throws Exception {
        Screens.server();
        TendersActivity tenders = Robolectric.buildActivity(TendersActivity.class).setup().get();
        RecyclerView list = tenders.findViewById(R.id.rvTenders);
        // First page and loading row are in place before the server goes away.
        Screens.settle(() -> list.getAdapter().getItemCount() == 11);
        // With no server the pull's request fails, yet Screens.pull still needs the refresh
        // indicator to stop.
        StubServer.stop();
        Screens.pull(list);
        Screens.server();
        list.scrollToPosition(10);
        // Scrolling to the loading row at index 10 must append the next page, which shows the
        // failed refresh left the first page's rows.
        Screens.settle(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void transactionsDrillInOpenLinksAndClimbBack() throws Exception {
        Screens.server();
        TransactionsActivity transactions = Robolectric.buildActivity(TransactionsActivity.class).setup().get();
        RecyclerView list = transactions.findViewById(R.id.rvTransactions);
        // The adapter is set only when the first answer has come.
        Screens.settle(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is a group: tapping it replaces the list with its 2 children instead of
        // starting an activity.
        Screens.tapRow(list, 0);
        Screens.settle(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("معادلة مدرسية", text(list, 0, R.id.tvTransactionTitle));
        Screens.tapRow(list, 1);
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
        // a link that no app on the device opens leaves the screen as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Screens.tapRow(list, 1);
        // Turned off again so later starts in this test are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The first back climbs one level to the 3 top rows; only the second, at the top, finishes
        // the activity.
        transactions.onBackPressed();
        Screens.settle(() -> list.getAdapter().getItemCount() == 3);
        assertFalse(transactions.isFinishing());
        transactions.onBackPressed();
        assertTrue(transactions.isFinishing());
    }

    /** The dialog of the server's answer, titled as the screen, after the progress dialog. */
    private static MaterialDialog answer(EquivalenceTrackingActivity tracking) throws Exception {
        // The progress dialog has another title, so waiting on this title skips it and returns the
        // answer's dialog.
        String title = tracking.getString(R.string.tracking_equations);
        Screens.settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void equivalenceTrackingShowsTheAnswerAndWantsEveryField() throws Exception {
        Screens.server();
        EquivalenceTrackingActivity tracking = Robolectric.buildActivity(EquivalenceTrackingActivity.class).setup().get();
        EditText reference = tracking.findViewById(R.id.etReference);
        // the reference is read as a number: the keyboard offers digits only
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, reference.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        reference.setText("101");
        tracking.findViewById(R.id.btnSearch).performClick();
        // Only the reference is filled, so the search is refused with a toast and nothing is sent.
        assertEquals(tracking.getString(R.string.all_fields_required), ShadowToast.getTextOfLatestToast());

        ((EditText) tracking.findViewById(R.id.etYear)).setText("2026");
        ((EditText) tracking.findViewById(R.id.etFamily)).setText("Haddad");
        tracking.findViewById(R.id.btnSearch).performClick();
        // With these values the stub server answers that the file is ready, shown with the success
        // icon.
        MaterialDialog answer = answer(tracking);
        assertEquals("ملفك جاهز.", answer.getContentView().getText().toString());
        assertEquals(R.drawable.vc_success_green, shadowOf(answer.getIconView().getDrawable()).getCreatedFromResId());

        ((EditText) tracking.findViewById(R.id.etFamily)).setText("Other");
        tracking.findViewById(R.id.btnSearch).performClick();
        // Another family name gets a refusal, in a new dialog with the failure icon.
        MaterialDialog refused = answer(tracking);
        assertTrue(refused != answer);
        assertEquals(R.drawable.vc_fail_red, shadowOf(refused.getIconView().getDrawable()).getCreatedFromResId());

        // a reference too long to be a number: the waiting dialog closes and says why
        reference.setText("99999999999");
        tracking.findViewById(R.id.btnSearch).performClick();
        assertEquals(tracking.getString(R.string.invalid_tracking_numbers), ShadowToast.getTextOfLatestToast());
        // The first dialog shown in this test is the progress dialog, titled as loading; after the
        // refused number it must be closed.
        MaterialDialog waiting = (MaterialDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(tracking.getString(R.string.loading), waiting.getTitleView().getText().toString());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void higherEducationDrillsInOpensLinksAndPopsBack() throws Exception {
        Screens.server();
        HigherEducationActivity links = Robolectric.buildActivity(HigherEducationActivity.class).setup().get();
        RecyclerView list = links.findViewById(R.id.rv);
        Screens.settle(() -> list.getAdapter() != null);
        // the label of the first group, its two links, and the second link
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 2 has children, so the tap shows them, 2 rows, instead of opening a link.
        Screens.tapRow(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.tapRow(list, 1);
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
        // Back returns to the 4 top rows without finishing the activity.
        links.onBackPressed();
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(links.isFinishing());
        Screens.tapRow(list, 3);
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
    }
}
