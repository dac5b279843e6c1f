/*
 * Lists the students returned for a from/to range of one year, class and round, all read from the
 * launching Intent. onCreate sends one getStudentsRange request. Its reply comes back through
 * onRequestSuccess, which decodes each JSON element into a Student and appends it to the list the
 * StudentsAdapter also holds. It then refreshes the adapter or shows a message. Tapping a row
 * calls didSelectStudent, which opens GradesActivity with the same year, class and round.
 */
package com.qualelor.mehe.rangegrades_activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.grades_activity.GradesActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Student;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RangeGradesActivity extends BaseActivity implements MEHECallBackInterface {

    /**
     * Intent extra keys for the two range bounds; a bound whose extra is missing stays at -1.
     */
    public static final String FROM_TAG = "from_tag";
    public static final String TO_TAG = "to_tag";
    private RecyclerView mRvStudents;
    private StudentsAdapter mAdapter;
    private ArrayList<Student> mStudents;
    private ProgressBar mPbGA;
    /**
     * Range bounds and query context come from the Intent in onCreate; each is -1 when its extra
     * is absent, and the class, round and year are passed on again by didSelectStudent.
     */
    private int mInitialRange;
    private int mLastRange;
    private int mCurrentClass, mCurrentRound, mCurrentYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInitialRange = getIntent().getIntExtra(FROM_TAG, -1);
        mLastRange = getIntent().getIntExtra(TO_TAG, -1);

        mCurrentClass = getIntent().getIntExtra("rg_class", -1);
        mCurrentRound = getIntent().getIntExtra("rg_round", -1);
        mCurrentYear = getIntent().getIntExtra("rg_year", -1);

        if (getSupportActionBar() != null) {

            SpannableString s = new SpannableString(getString(R.string.results));

            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            // The request carries the access token from preferences, the year, the class and round
            // translated through MEHEHelper's maps, and the two bounds. The tag string must match
            // the case in onRequestSuccess, and mPbGA is handed to the callback with it. Any
            // exception while building or sending the call is only logged, so the list stays
            // empty.
            MEHEHelper.getWebService().getStudentsRange(getPrefrence("access_token", String.class), mCurrentYear, MEHEHelper.CLASS_MAP.get(mCurrentClass), MEHEHelper.ROUND_MAP.get(mCurrentRound), mInitialRange, mLastRange).enqueue(new MEHECallBack<>(this, "getStudentsRange", mPbGA));
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }

        // This same list instance is given to the adapter below, so rows appended in
        // onRequestSuccess appear after notifyDataSetChanged without handing the adapter a new
        // list.
        mStudents = new ArrayList<>();

        mRvStudents.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mAdapter = new StudentsAdapter(this, R.layout.student_item_layout, mStudents, StudentViewHolder.class);

        mRvStudents.setAdapter(mAdapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            AnimationHelper.slideOutActivity(this);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Every back navigation, including the Up arrow, ends with the slide-out transition.
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_school_grades;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language wrap is applied to the incoming context first, and Calligraphy then wraps
        // that result.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    protected void initViewResources() {
        mRvStudents = (RecyclerView) findViewById(R.id.rvStudents);
        mPbGA = (ProgressBar) findViewById(R.id.pbGA);
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // Only the getStudentsRange tag is handled; replies with any other tag are ignored.
        switch (tag) {
            case "getStudentsRange":
                // A null reply or JSON null shows error_server, an empty array shows no_data, and
                // otherwise every element is decoded and appended.
                if (response != null && !response.isJsonNull()) {

                    JsonArray jsonArray = response.getAsJsonArray();

                    if (jsonArray.size() > 0) {

                        // Gson reads only Student fields marked with @Expose; pretty printing
                        // affects output only, not decoding.
                        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                            Student student = gson.fromJson(jsonObject, Student.class);

                            mStudents.add(student);
                        }

                        if (mStudents.size() > 0) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
                        }

                    } else {
                        addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
                    }

                } else {
                    addMessageView(getString(R.string.error_server), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
                }
                break;

        }
    }

    /**
     * Opens GradesActivity for one student with grades_type 0, the student's getBId value (not the
     * getId shown in the row), and the class, round and year this screen was opened with, under
     * the same rg_ keys it read them from.
     */
    public void didSelectStudent(Student student) {

        Intent intent = new Intent(this, GradesActivity.class);
        intent.putExtra("grades_type", 0);
        intent.putExtra("rg_student_number", student.getBId());
        intent.putExtra("rg_class", mCurrentClass);
        intent.putExtra("rg_round", mCurrentRound);
        intent.putExtra("rg_year", mCurrentYear);
        startActivity(intent);
        AnimationHelper.slideInActivity(this);
    }
}
