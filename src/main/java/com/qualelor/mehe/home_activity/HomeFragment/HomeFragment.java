/*
 * Builds the home-screen tiles and shows them in a grid. onCreateView creates every HomeButton in
 * display order; each points either at an activity class, optionally with key/value extras, or at
 * a web address. onStart then wraps that list in a HomeButtonsAdapter and attaches it with a grid
 * of four columns on tablets and three otherwise. Four tiles open CategoryDateActivity and differ
 * only in their extras: a list of controllers, a title, and either a layout and GET_DATA_ON_OPEN
 * flag or a date text.
 */
package com.qualelor.mehe.home_activity.HomeFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.qualelor.mehe.R;
import com.qualelor.mehe.categorydate_activity.ActivityCategoryController;
import com.qualelor.mehe.categorydate_activity.CategoryDateActivity;
import com.qualelor.mehe.competitions_activity.CompetitionsActivity;
import com.qualelor.mehe.equivalencetracking_activity.EquivalenceTrackingActivity;
import com.qualelor.mehe.helpers.DirectiveType;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.higher_education_activity.HigherEducationActivity;
import com.qualelor.mehe.latestnews_activity.LatestNewsActivity;
import com.qualelor.mehe.models.HomeButton;
import com.qualelor.mehe.official_exams_activity.OfficialExamsActivity;
import com.qualelor.mehe.scholarships_activity.ScholarshipsActivity;
import com.qualelor.mehe.tenders_activity.TendersActivity;
import com.qualelor.mehe.transactions_activity.TransactionsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class HomeFragment extends Fragment {

    private RecyclerView mRvHome;

    private HomeButtonsAdapter mAdapter;

    /**
     * Built in onCreateView and read in onStart; the order of this list is the order of the grid.
     */
    private ArrayList<HomeButton> mHomeButtons;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_layout, container, false);
        mRvHome = view.findViewById(R.id.rvHome);
        // The list is rebuilt on every view creation, so the strings and URLs reflect the current
        // locale and service settings at that moment.
        mHomeButtons = new ArrayList<>();
        // Unlike every other tile, this one is created without the trailing true argument.
        mHomeButtons.add(new HomeButton(R.id.hfOffcialExams, getString(R.string.official_exams), R.drawable.vc_official_exams, OfficialExamsActivity.class));
        mHomeButtons.add(new HomeButton(R.id.hfLatestNews, getString(R.string.latest_news), R.drawable.vc_latest_news, LatestNewsActivity.class, true));
        mHomeButtons.add(new HomeButton(R.id.hfTransactions, getString(R.string.transactions), R.drawable.vc_transactions, TransactionsActivity.class, true));

        mHomeButtons.add(new HomeButton(R.id.higher_education, getString(R.string.higher_education), R.drawable.ic_higher_education, HigherEducationActivity.class, true));
        // The controller list is filled after being placed in the pair. It only goes into an
        // intent when the tile is tapped, so both controllers are present by then.
        ArrayList<ActivityCategoryController> cachingPrograms = new ArrayList<>();
        ArrayList<Pair<String, Serializable>> dataPair = new ArrayList<>();
        Pair<String, Serializable> pair = new Pair<>("CONTROLLERS", cachingPrograms);
        dataPair.add(pair);
        // Both the second and third arguments are getPrograms here. The directive tiles below
        // instead pass a third value built from the DirectiveType string, such as the MINISTER
        // value followed by "-decisions".
        cachingPrograms.add(new ActivityCategoryController(getString(R.string.programs), "getPrograms", "getPrograms"));
        cachingPrograms.add(new ActivityCategoryController(getString(R.string.projects), "getProjects", "getProjects"));
        dataPair.add(new Pair<String, Serializable>("TITLE", getString(R.string.programs_projects)));
        // The layout id and the boolean are boxed to Integer and Boolean to fit the Serializable
        // value type of the pairs.
        dataPair.add(new Pair<String, Serializable>("LAYOUT", R.layout.news_layout));
        dataPair.add(new Pair<String, Serializable>("GET_DATA_ON_OPEN", true));
        mHomeButtons.add(new HomeButton(R.id.hfProgramsProject, getString(R.string.programs_projects), R.drawable.vc_programs_projects, CategoryDateActivity.class, dataPair, true));
        ArrayList<ActivityCategoryController> cachingDecisions = new ArrayList<>();
        // dataPair is replaced with a fresh list rather than cleared, because the previous tile
        // still holds the old list; clearing it would empty that tile's extras.
        dataPair = new ArrayList<>();
        cachingDecisions.add(new ActivityCategoryController(getString(R.string.minister), "getDecisions", DirectiveType.MINISTER.toString() + "-decisions"));
        cachingDecisions.add(new ActivityCategoryController(getString(R.string.general_director), "getDecisions", DirectiveType.GENERAL_DIRECTOR.toString() + "-decisions"));
        dataPair.add(new Pair<String, Serializable>("CONTROLLERS", cachingDecisions));
        dataPair.add(new Pair<String, Serializable>("TITLE", getString(R.string.decisions)));
        // DATE_TEXT carries a string resource id as an Integer, not the text itself.
        dataPair.add(new Pair<String, Serializable>("DATE_TEXT", R.string.np_date_decisions_text));
        mHomeButtons.add(new HomeButton(R.id.hfDecisions, getString(R.string.decisions), R.drawable.vc_decisions, CategoryDateActivity.class, dataPair, true));
        ArrayList<ActivityCategoryController> cachingCirculars = new ArrayList<>();
        dataPair = new ArrayList<>();
        cachingCirculars.add(new ActivityCategoryController(getString(R.string.minister), "getCirculars", DirectiveType.MINISTER.toString() + "-circulars"));
        cachingCirculars.add(new ActivityCategoryController(getString(R.string.general_director), "getCirculars", DirectiveType.GENERAL_DIRECTOR.toString() + "-circulars"));
        dataPair.add(new Pair<String, Serializable>("CONTROLLERS", cachingCirculars));
        dataPair.add(new Pair<String, Serializable>("TITLE", getString(R.string.circulars)));
        dataPair.add(new Pair<String, Serializable>("DATE_TEXT", R.string.np_date_circulars_text));
        mHomeButtons.add(new HomeButton(R.id.hfCirculars, getString(R.string.circulars), R.drawable.vc_circulars, CategoryDateActivity.class, dataPair, true));
        ArrayList<ActivityCategoryController> cachingMemos = new ArrayList<>();
        dataPair = new ArrayList<>();
        cachingMemos.add(new ActivityCategoryController(getString(R.string.minister), "getMemos", DirectiveType.MINISTER.toString() + "-memos"));
        cachingMemos.add(new ActivityCategoryController(getString(R.string.general_director), "getMemos", DirectiveType.GENERAL_DIRECTOR.toString() + "-memos"));
        dataPair.add(new Pair<String, Serializable>("CONTROLLERS", cachingMemos));
        dataPair.add(new Pair<String, Serializable>("TITLE", getString(R.string.diary)));
        dataPair.add(new Pair<String, Serializable>("DATE_TEXT", R.string.np_date_memos_text));
        mHomeButtons.add(new HomeButton(R.id.hfDiary, getString(R.string.diary), R.drawable.vc_diary, CategoryDateActivity.class, dataPair, true));
        mHomeButtons.add(new HomeButton(R.id.hfNominations, getString(R.string.nominations_and_grants), R.drawable.vc_nominations_grants, ScholarshipsActivity.class, true));
        mHomeButtons.add(new HomeButton(R.id.hfExams, getString(R.string.exams), R.drawable.vc_exams, CompetitionsActivity.class, true));
        // This tile has no activity class, so a tap opens its fixed address in a browser.
        mHomeButtons.add(new HomeButton(R.id.hfCompetitionsDOP, getString(R.string.competitions_dop), R.drawable.competition_dop, "http://dops.example", true));
        mHomeButtons.add(new HomeButton(R.id.hfBidders, getString(R.string.bidders), R.drawable.vc_bidders, TendersActivity.class, true));
        mHomeButtons.add(new HomeButton(R.id.hfTrackingEq, getString(R.string.tracking_equations), R.drawable.vc_tracking_eq, EquivalenceTrackingActivity.class, true));
        // Both request tiles build their address from the service URL and the language index. With
        // language index 1, for example, the address ends in /Equivalences/Info?lang=1. Both
        // values are read only when the view is created.
        mHomeButtons.add(new HomeButton(R.id.certificate_tracking, getString(R.string.request_equation), R.drawable.ic_request_equation, String.format(Locale.US, "%s/Equivalences/Info?lang=%d", AppConfig.getInstance().getServiceUrl(), MEHEHelper.getLanguageIndex()), true));
        mHomeButtons.add(new HomeButton(R.id.request_certificate, getString(R.string.request_official_certificate), R.drawable.ic_certificate, String.format(Locale.US, "%s/Equivalences/OfficialCertification?lang=%d", AppConfig.getInstance().getServiceUrl(), MEHEHelper.getLanguageIndex()), true));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is created on every start, so returning to the fragment rebinds all tiles.
        // onCreateView must have run first, because mRvHome and mHomeButtons are set there.
        mAdapter = new HomeButtonsAdapter(getContext(), R.layout.home_button_layout, mHomeButtons, HomeButtonViewHolder.class);
        int columnsCount;
        // Tablets get four columns and all other devices three; the grid therefore wraps the tiles
        // into rows of that width.
        if (AppConfig.getInstance().isTablet()) {
            columnsCount = 4;
        } else {
            columnsCount = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnsCount);
        mRvHome.setLayoutManager(gridLayoutManager);
        mRvHome.setAdapter(mAdapter);
    }

}
