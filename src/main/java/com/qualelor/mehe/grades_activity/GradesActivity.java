/*
 * Fetches one student's official exam result and lists it as label and value rows in a vertical
 * RecyclerView. onCreate reads the stored access token and, depending on the grades_type extra,
 * sends one of two web requests, each through a MEHECallBack that carries a tag and the progress
 * bar. The answer reaches onRequestSuccess, which either shows a server-error or no-data message
 * or builds the rows and hands them to the adapter at once. The views found in initViewResources
 * must exist before onCreate's setup runs.
 */
package com.qualelor.mehe.grades_activity;

import android.content.Context;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.MEHEGenericAdapter;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.TypefaceSpan;
import com.qualelor.mehe.models.Note;
import com.qualelor.mehe.models.Student;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One student's result. grades_type 1 asks by year, class, round and student number; grades_type 0
 * asks by the student's id, given as rg_student_number.
 */
public class GradesActivity extends BaseActivity implements MEHECallBackInterface {

    public static final String GRADES_TYPE_TAG = "grades_type";

    private RecyclerView mRvGrades;
    private ProgressBar mPbGA;
    private MEHEGenericAdapter mAdapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_grades;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(getString(R.string.results));
            s.setSpan(new TypefaceSpan(this, MEHEHelper.getFontInfo().getLocation()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mAdapter = new MEHEGenericAdapter(this);
        mRvGrades.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvGrades.setAdapter(mAdapter);

        try {
            // An exception from reading the token or from building either request is caught below
            // and only logged, under the "errors" tag.
            String token = getPrefrence("access_token", String.class);
            // A missing grades_type extra counts as 0, which means the lookup by id.
            if (getIntent().getIntExtra(GRADES_TYPE_TAG, 0) == 1) {
                // The pickers' positions become server codes: rg_round 1 becomes "2" and rg_class
                // 0 becomes "BR". A missing extra gives -1, which neither map holds, so the map
                // answers null.
                MEHEHelper.getWebService().getStudentResult(token, MEHEHelper.getLanguageIndex(),
                        getIntent().getIntExtra("rg_year", -1),
                        MEHEHelper.CLASS_MAP.get(getIntent().getIntExtra("rg_class", -1)),
                        MEHEHelper.ROUND_MAP.get(getIntent().getIntExtra("rg_round", -1)),
                        getIntent().getIntExtra("rg_student_number", -1))
                        .enqueue(new MEHECallBack<>(this, "getStudentResult", mPbGA));
            } else {
                // In this branch the student number extra is read as a long, with -1 when it is
                // absent.
                MEHEHelper.getWebService().getStudentById(token, MEHEHelper.getLanguageIndex(),
                        getIntent().getLongExtra("rg_student_number", -1))
                        .enqueue(new MEHECallBack<>(this, "getStudentById", mPbGA));
            }
        } catch (Exception e) {
            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
        }
    }

    @Override
    protected void initViewResources() {
        mRvGrades = (RecyclerView) findViewById(R.id.rvGrades);
        mPbGA = (ProgressBar) findViewById(R.id.pbGA);
    }

    /**
     * The call's tag is not read here, so both requests are answered the same way.
     */
    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        // Null or JSON null means a server error; an answer that is not a student means no data.
        if (response == null || response.isJsonNull()) {
            addMessageView(getString(R.string.error_server), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
            return;
        }
        // Only fields marked with Expose are read into the Student. The check for "Number" keeps
        // any other object, or an array, from being parsed.
        Student student = response.isJsonObject() && response.getAsJsonObject().has("Number")
                ? new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(response, Student.class)
                : null;
        if (student == null) {
            addMessageView(getString(R.string.no_data), AppConfig.getInstance().getTextSize(), AppConfig.getInstance().getFont());
            return;
        }

        // The US number format keeps a dot as the separator and Western digits, whatever the app
        // language. The pattern "#.##" keeps at most two decimals and drops trailing zeros, so
        // 12.0 prints "12", 7.5 prints "7.5" and 15.456 prints "15.46".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.##");
        // Rows are listed in the order they are added.
        ArrayList<Object> rows = new ArrayList<>();
        rows.add(new LabelValue(getString(R.string.name), student.getFullName()));
        rows.add(new LabelValue(getString(R.string.student_number), String.valueOf(student.getId())));
        rows.add(new LabelValue(getString(R.string.status), getString(student.getStatusString())));
        rows.add(new LabelValue(getString(R.string.grade), df.format(student.getGrade()) + " / " + df.format(student.getGradeTotal())));
        rows.add(new LabelValue(getString(R.string.average), df.format(student.getGradeAvg()) + " / " + df.format(student.getGradeAvgTotal())));
        rows.add(new LabelValue(getString(R.string.rank), String.valueOf(student.getRank())));
        rows.add(new LabelValue(getString(R.string.rank_by_region), String.valueOf(student.getRankByRegion())));
        rows.add(new LabelValue(getString(R.string.region), getString(student.getRegionString())));
        rows.add(new LabelValue(getString(R.string.degree), getString(student.getDegreeString())));
        // The materials header and the note rows are added only when the student has at least one
        // note. Each note's total is printed as it is, without the two-decimal format.
        if (student.getNotes() != null && student.getNotes().size() > 0) {
            rows.add(new Label(getString(R.string.materials)));
            for (Note note : student.getNotes())
                rows.add(new LabelValue(note.getCourseName(), df.format(note.getGrade()) + " / " + note.getTotalGrade()));
        }
        // The full list goes to the adapter in one call.
        mAdapter.setObjects(rows);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(newBase, AppConfig.getInstance().getLanguage())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.slideOutActivity(this);
    }
}
