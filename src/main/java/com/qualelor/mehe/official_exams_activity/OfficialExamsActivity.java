/*
 * Menu screen listing two official-exam entries, exam results and test center, in a vertical list.
 * Each entry is a pair of a string resource id and a drawable resource id, and the pairs are
 * handed to OfficialExamsAdapter. BaseActivity supplies the layout through getLayoutResourceId and
 * binds views through initViewResources. attachBaseContext wraps the context with the app's chosen
 * language and then with Calligraphy, so resources and fonts follow the app settings.
 */
package com.qualelor.mehe.official_exams_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Pair;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OfficialExamsActivity extends BaseActivity {

    private RecyclerView mRvItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.official_exams));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Order matters: the adapter sends position 0 to exam results and position 1 to the test
        // center, so reordering these pairs changes where each row leads.
        ArrayList<Pair<Integer, Integer>> pairs = new ArrayList<>();
        pairs.add(new Pair<>(R.string.exams_results, R.drawable.vc_list_exams_results));
        pairs.add(new Pair<>(R.string.test_center, R.drawable.vc_list_exam_location));

        OfficialExamsAdapter adapter = new OfficialExamsAdapter(this, pairs);
        // mRvItems must already have been set by initViewResources at this point, or this call
        // throws.
        mRvItems.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvItems.setAdapter(adapter);
    }

    @Override
    protected void initViewResources() {
        mRvItems = findViewById(R.id.rvItems);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrap happens first and Calligraphy wraps its result, so the font wrapper is
        // the outermost context.
        newBase = MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage());
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_official_exams;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
