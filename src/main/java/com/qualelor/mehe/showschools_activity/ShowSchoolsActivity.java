/*
 * Lists the schools passed in the launching intent. onCreate reads the serialized list stored
 * under SCHOOLS_TAG and gives it to a generic adapter. onStart sets a font-styled title, the up
 * arrow, a vertical layout manager and divider lines. The list field is assigned in
 * initViewResources and must already be set when onCreate reaches the adapter step. Both up and
 * back close the screen with a slide-out animation.
 */
package com.qualelor.mehe.showschools_activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShowSchoolsActivity extends BaseActivity {


    /**
     * Intent extra key the caller must use for the serializable list; without it the screen opens
     * with no adapter and shows nothing.
     */
    public static final String SCHOOLS_TAG="schools";

    // UI
    private RecyclerView mRvSchools;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_show_schools;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(SCHOOLS_TAG)){
            // Raw ArrayList cast: the element type is not checked here, so the adapter receives
            // whatever the caller serialized.
            ArrayList schools=(ArrayList)getIntent().getSerializableExtra(SCHOOLS_TAG);
            MEHEGenericAdapter adapter=new MEHEGenericAdapter(this,schools);
            mRvSchools.setAdapter(adapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getSupportActionBar() != null) {
            SpannableString title = new SpannableString(getString(R.string.schools));
            // The span runs from 0 to the title length, so every character of the title gets the
            // configured font.
            title.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRvSchools.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRvSchools.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void initViewResources() {
        mRvSchools=(RecyclerView)findViewById(R.id.rvSchools);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The language wrapper is applied first and Calligraphy wraps the result, so font
        // injection works on the localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(context, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it gets the same slide-out animation as
            // the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started closing the screen.
        AnimationHelper.slideOutActivity(this);
    }
}
