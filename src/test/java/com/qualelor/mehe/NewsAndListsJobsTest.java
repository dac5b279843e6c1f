/*
 * Robolectric tests for the news tabs, the dated category lists and their details screens, and for
 * adapter rules that hold whatever the data: a loading row is removed at its own position, a row
 * rebound on its own shows its own item, and a link row shows a label once it has one. Screen
 * tests start the StubServer through Screens.server(), open activities from launched intents, and
 * wait with Screens.settle for asynchronous loads. Adapter tests build items from JSON with Gson
 * and use FormBuilderTest.FormHost's list as the host. tearDown resets Screens after every test.
 */
package com.qualelor.mehe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.am.formbuilder.FormBuilderTest;
import com.google.gson.Gson;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.FunctionLink;
import com.qualelor.mehe.categorydate_activity.CategoryDateActivity;
import com.qualelor.mehe.categorydate_activity.CategoryDateItemsAdapter;
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsAdapter;
import com.qualelor.mehe.competitions_activity.CompetitionAdapter;
import com.qualelor.mehe.home_activity.CalendarFragment.CalendarAdapter;
import com.qualelor.mehe.latestnews_activity.NewsAdapter;
import com.qualelor.mehe.models.CategoryDateItem;
import com.qualelor.mehe.models.Competition;
import com.qualelor.mehe.models.News;
import com.qualelor.mehe.models.Program;
import com.qualelor.mehe.models.Scholarship;
import com.qualelor.mehe.models.Tender;
import com.qualelor.mehe.models.UpcomingEvent;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsAdapter;
import com.qualelor.mehe.scholarships_activity.ScholarshipAdapter;
import com.qualelor.mehe.tenders_activity.TendersAdapter;
import com.qualelor.mehe.viewholders.FileViewHolder;
import com.qualelor.mehe.viewholders.ProjectViewHolder;
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsActivity;
import com.qualelor.mehe.home_activity.HomeActivity;
import com.qualelor.mehe.latestnews_activity.LatestNewsActivity;
import com.qualelor.mehe.latestnews_activity.NewsFragment;
import com.qualelor.mehe.newsdetails_activity.NewsDetailsActivity;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsActivity;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.showschools_activity.ShowSchoolsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsAndListsJobsTest {

    /**
     * Resets Screens after every test so no server change or launched intent carries into the next
     * one.
     */
    @After
    public void tearDown() throws Exception {
        Screens.reset();
    }

    /**
     * The RecyclerView with the given id inside a fragment's view; the fragment's view must
     * already exist.
     */
    private static RecyclerView rows(android.support.v4.app.Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void theLatestNewsTabsLoadPageAndShowNoDataForAnEmptyCategory() throws Exception {
        Screens.server();
        LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        // the categories came from the server and were stored: the ministry and two news tabs
        Screens.settle(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, MEHEDatabase.getInstance().categoryDao().getNewsCategories().size());
        FragmentStatePagerItemAdapter pages = (FragmentStatePagerItemAdapter) pager.getAdapter();

        Intent details = Screens.pageAndTap(rows(pages.getPage(0), R.id.rvNews), 12);
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());

        // two tabs tapped before either answers: each gets its own first page
        pager.setCurrentItem(1);
        // Page 2's request starts before page 1's answer arrives; page 1 must still get its 11
        // items (10 news plus the loading row), and empty page 2 must show no_data_found with zero
        // items.
        pager.setCurrentItem(2);
        RecyclerView first = rows(pages.getPage(1), R.id.rvNews);
        TextView message = pages.getPage(2).getView().findViewById(R.id.tvMessage);
        Screens.settle(() -> first.getAdapter().getItemCount() == 11 && message.getVisibility() == View.VISIBLE);
        assertEquals(news.getString(R.string.no_data_found), message.getText().toString());
        assertEquals(0, rows(pages.getPage(2), R.id.rvNews).getAdapter().getItemCount());
        NewsDetailsActivity shown = Screens.open(details);
        // The details opened from page 0 must show a title that starts with the news text prefix.
        assertTrue(((TextView) shown.findViewById(R.id.tvTitleNews)).getText().toString().startsWith("خبر"));
    }

    @Test
    public void newsDetailsByIdShowTheNewsItsLinkAndItsFiles() throws Exception {
        Screens.server();
        NewsDetailsActivity details = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
                .putExtra(NewsDetailsActivity.NEWS_ID_TAG, 3L));
        TextView title = details.findViewById(R.id.tvTitleNews);
        Screens.settle(() -> title.getText().length() > 0);
        assertEquals("خبر رقم 3", title.getText().toString());
        assertEquals("نص الخبر رقم 3.", ((TextView) details.findViewById(R.id.tvDescpNews)).getText().toString());
        // the picture is not an image: the placeholder shows
        Screens.settle(() -> ((ImageView) details.findViewById(R.id.ivNews)).getDrawable() != null);

        details.findViewById(R.id.tvMore).performClick();
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted().getAction());
        LinearLayout files = details.findViewById(R.id.llFiles);
        assertEquals(1, files.getChildCount());
        files.getChildAt(0).performClick();
        assertTrue(Screens.nextStarted().getDataString().endsWith("/files/news-3.txt"));
    }

    /**
     * Builds a new HomeActivity, taps the grid at the given position and opens what it launched;
     * the cast means only positions 4 to 7 fit, the ones that open CategoryDateActivity.
     */
    private static CategoryDateActivity tile(int position) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.tapRow(home.findViewById(R.id.rvHome), position);
        return Screens.open(Screens.nextStarted());
    }

    @Test
    public void decisionsListThePickedYearByTabAndOpenTheirDetails() throws Exception {
        Screens.server();
        CategoryDateActivity decisions = tile(5);
        assertEquals(decisions.getString(R.string.decisions), decisions.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((TabLayout) decisions.findViewById(R.id.tlCategory)).getTabCount());
        ViewPager pager = decisions.findViewById(R.id.viewPager);
        // instantiateItem gives the fragment the pager already holds at position 0, so the test
        // works on the same fragment that is shown.
        android.support.v4.app.Fragment minister = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView list = rows(minister, R.id.rvItems);

        // the minister's decisions of 2026: twelve, in pages of ten
        Screens.pick(minister.getView().findViewById(R.id.npDate), 2026);
        Intent intent = Screens.pageAndTap(list, 12);
        // The year field must show decisions' date text formatted with the picked year.
        assertEquals(decisions.getString(R.string.np_date_decisions_text, 2026),
                ((TextView) minister.getView().findViewById(R.id.npDate)).getText().toString());
        // 2025 has two; the screen's state is saved while they are on their way, as when the
        // person leaves the app: the tab's request stays behind
        View year = minister.getView().findViewById(R.id.npDate);
        Screens.release(year);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.np)).setValue(2025);
        picker.findViewById(R.id.btnSave).performClick();
        android.os.Bundle state = new android.os.Bundle();
        // The activity's state is saved through reflection and written to a Parcel while the
        // request is still out; the write fails if the saved state cannot be parcelled.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, decisions, "performSaveInstanceState",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, state));
        android.os.Parcel saved = android.os.Parcel.obtain();
        state.writeToParcel(saved, 0);
        saved.recycle();
        // The 2025 answer must still arrive and replace the list, two rows in all.
        Screens.settle(() -> list.getAdapter().getItemCount() == 2);

        // intent is the one launched by the 2026 tap above, used here to open that decision's
        // details.
        assertEquals(CategoryDateDetailsActivity.class.getName(), intent.getComponent().getClassName());
        CategoryDateDetailsActivity details = Screens.open(intent);
        RecyclerView detailRows = details.findViewById(R.id.rvCDate);
        assertTrue(detailRows.getAdapter().getItemCount() > 3);
        // the file row is labelled with the file's type
        View file = Screens.row(detailRows, detailRows.getAdapter().getItemCount() - 1);
        assertEquals("TXT", ((TextView) file.findViewById(R.id.tvLabel)).getText().toString());

        // as a notification opens it: by request and id, fetched
        CategoryDateDetailsActivity fetched = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CategoryDateDetailsActivity.class)
                .putExtra("init_type", CategoryDateDetailsActivity.InitType.REQUEST.ordinal())
                .putExtra("title", R.string.memo_single).putExtra("request", "مذكرة").putExtra("PROJECT_ID_TAG", 2L));
        RecyclerView rows = fetched.findViewById(R.id.rvCDate);
        Screens.settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 3);
    }

    @Test
    public void programsAndProjectsOpenTheirDetailsAndSchools() throws Exception {
        Screens.server();
        CategoryDateActivity lists = tile(4);
        ViewPager pager = lists.findViewById(R.id.viewPager);
        android.support.v4.app.Fragment programs = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals(View.GONE, programs.getView().findViewById(R.id.npDate).getVisibility());
        RecyclerView list = rows(programs, R.id.rvItems);
        Intent intent = Screens.pageAndTap(list, 12);
        assertEquals(ProgramDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ProgramDetailsActivity program = Screens.open(intent);
        RecyclerView programRows = program.findViewById(R.id.rvProgram);
        Screens.settle(() -> programRows.getAdapter() != null);
        // title, date, content, then its two projects
        assertEquals(5, programRows.getAdapter().getItemCount());
        // Row 4 is the last of the five, the second project, and must open ProjectDetailsActivity.
        Screens.tapRow(programRows, 4);
        intent = Screens.nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // an odd project has schools and files
        ProjectDetailsActivity project = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class)
                .putExtra(ProjectDetailsActivity.PROJECT_ID_TAG, 1L));
        RecyclerView projectRows = project.findViewById(R.id.rvProject);
        Screens.settle(() -> projectRows.getAdapter() != null);
        // title, date, status, content, schools, the files label and one file
        assertEquals(7, projectRows.getAdapter().getItemCount());
        // Row 4 of the project is the schools row; its link opens ShowSchoolsActivity.
        Screens.row(projectRows, 4).findViewById(R.id.tvHyperLink).performClick();
        intent = Screens.nextStarted();
        assertEquals(ShowSchoolsActivity.class.getName(), intent.getComponent().getClassName());
        ShowSchoolsActivity schools = Screens.open(intent);
        assertEquals(2, ((RecyclerView) schools.findViewById(R.id.rvSchools)).getAdapter().getItemCount());
    }

    @Test
    public void aLoadingRowIsTakenOutAtItsOwnPosition() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        RecyclerView.Adapter<?>[] adapters = {
                new CategoryDateItemsAdapter(context, one(gson.fromJson("{}", CategoryDateItem.class))),
                new NewsAdapter(context, one(gson.fromJson("{}", News.class))),
                new ScholarshipAdapter(context, one(gson.fromJson("{}", Scholarship.class))),
                new TendersAdapter(context, one(gson.fromJson("{}", Tender.class))),
                new CompetitionAdapter(context, one(gson.fromJson("{}", Competition.class))),
                new CalendarAdapter(context, one(gson.fromJson("{}", UpcomingEvent.class)))};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // setLoadMore is called through reflection because the adapters share no type that
            // declares it.
            java.lang.reflect.Method loading = adapter.getClass().getMethod("setLoadMore", boolean.class);
            loading.invoke(adapter, true);
            assertEquals(2, adapter.getItemCount());
            final int[] removed = {-1};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeRemoved(int start, int count) {
                    removed[0] = start;
                }
            });
            loading.invoke(adapter, false);
            // The adapter's class name is the failure message, so a failing run names the adapter
            // at fault.
            assertEquals(adapter.getClass().getSimpleName(), 1, removed[0]);
        }
    }

    /**
     * A modifiable ArrayList holding one item; Collections.singletonList alone is fixed-size.
     */
    private static ArrayList<Object> one(Object item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    /** The holder at a position after the list showed its rows down to the last and bound that one again. */
    private static RecyclerView.ViewHolder reboundAlone(RecyclerView list, RecyclerView.Adapter<?> adapter, int last, int position) throws Exception {
        // Screens.row brings the rows into view down to last; notifyItemChanged then rebinds only
        // the holder at position, and idling lets that layout pass run.
        list.setAdapter(adapter);
        Screens.row(list, last);
        adapter.notifyItemChanged(position);
        Screens.idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void detailRowsShowTheFileAndTheProjectOfTheirPosition() throws Exception {
        FormBuilderTest.FormHost host = Robolectric.buildActivity(FormBuilderTest.FormHost.class).setup().get();
        // With no item animator, a change is applied in place, so findViewHolderForAdapterPosition
        // returns the holder that was rebound.
        host.list.setItemAnimator(null);
        Gson gson = new Gson();
        CategoryDateDetailsAdapter files = new CategoryDateDetailsAdapter(host,
                gson.fromJson("{'Attachments':[{'Name':'a.pdf'},{'Name':'b.pdf'},{'Name':'c.pdf'}]}", CategoryDateItem.class));
        // one row bound again, alone, as after a scroll back
        assertEquals("b.pdf", ((FileViewHolder) reboundAlone(host.list, files, 6, 5)).tvFile.getText().toString());
        // setItem swaps in a single attachment, so position 4 must now show d.pdf.
        files.setItem(gson.fromJson("{'Attachments':[{'Name':'d.pdf'}]}", CategoryDateItem.class));
        Screens.row(host.list, 4);
        assertEquals("d.pdf", ((FileViewHolder) host.list.findViewHolderForAdapterPosition(4)).tvFile.getText().toString());

        ProgramDetailsAdapter projects = new ProgramDetailsAdapter(host,
                gson.fromJson("{'Projects':[{'Title':'First'},{'Title':'Second'}]}", Program.class));
        // With two projects and rows down to 5, position 5 rebound on its own must show the second
        // project's title.
        assertEquals("Second", ((ProjectViewHolder) reboundAlone(host.list, projects, 5, 5)).tvTitle.getText().toString());

        // a link row without a label, bound again with one; the list handed back is the adapter's own
        ArrayList<Object> links = one(new FunctionLink("Schools", null));
        MEHEGenericAdapter generic = new MEHEGenericAdapter(host, links);
        host.list.setAdapter(generic);
        assertEquals(View.GONE, Screens.row(host.list, 0).findViewById(R.id.tvLabel).getVisibility());
        // The first link gets a label, set in the same list object, which is then handed back to
        // the adapter.
        links.set(0, new FunctionLink("Schools", "Where", null));
        generic.setObjects(links);
        // The count must stay 1, so handing the list back must not add its items a second time.
        assertEquals(1, generic.getItemCount());
        Screens.idle(100);
        // Once rebound, the label that was hidden must now show.
        assertEquals(View.VISIBLE, Screens.row(host.list, 0).findViewById(R.id.tvLabel).getVisibility());
    }
}
