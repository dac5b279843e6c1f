/*
 * Builds an exam search form that works in one of three modes, chosen by a fragment argument. In
 * result mode it looks up grades by a student number or by a range of numbers. In leaderboard mode
 * it opens a regional leaderboard, and in school mode it sends a school's results to an email
 * address. onCreateView wires every view, may prefill the pickers and student number from stored
 * preferences, and applies configInputType for the student-or-range choice and then
 * changeFragmentType for the mode's layout. The search button runs openGradesActivity, which
 * checks the fields and then either starts an activity with the choices as intent extras or posts
 * the school email request, whose reply reaches onRequestSuccess as a toast.
 */
package com.qualelor.mehe.examsresults_activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.am.application.AppConfig;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMEditText;
import com.am.formbuilder.Components.AMNumberPicker.AMNumberPicker;
import com.am.formbuilder.Components.AMNumberPicker.NumberPickerDialogInterface;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.grades_activity.GradesActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.leaderboard_activity.LeaderboardActivity;
import com.qualelor.mehe.rangegrades_activity.RangeGradesActivity;
import com.google.gson.JsonElement;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click listener and as the web callback target for the school email request. All
 * state lives in view fields filled by onCreateView, so every other method assumes onCreateView
 * has already run.
 */
public class ExamsResultsFragment extends Fragment implements View.OnClickListener, MEHECallBackInterface{

    /**
     * Lowest year the year picker offers; the highest is the current calendar year, read each time
     * the view is created.
     */
    public static final int MIN_YEAR = 2016;
    /**
     * Largest allowed difference between the To and From numbers of a range search, inclusive:
     * From 50 with To 150 passes (difference 100), while To 151 (difference 101) is rejected.
     */
    public static final int MAX_RANGE = 100;
    /**
     * Argument key for a boolean; when the arguments bundle exists but lacks it, prefilling from
     * stored preferences defaults to on.
     */
    public static final String FRAGMENT_LOAD_REGISTERED_TAG = "FRAGMENT_LOAD_REGISTERED_TAG";
    public static final String SEARCH_RESULT_TAG = "search_result_tag";
    /**
     * Argument key naming the mode, one of the three type strings below; it defaults to
     * RESULT_TYPE when the bundle lacks it.
     */
    public static final String FRAGMENT_TYPE_TAG = "FRAGMENT_TYPE_TAG";


    /**
     * True only while onCreateView sets up the pickers and first runs configInputType; it is
     * cleared before onCreateView returns so later calls do not overwrite what the user typed.
     */
    private boolean mLoadRegisteredData;
    /**
     * Mode string that changeFragmentType and openGradesActivity switch on; any other value leaves
     * the layout untouched and makes a search show only the required-fields toast.
     */
    private String mainFragmentType;
    public static final String RESULT_TYPE = "result";
    public static final String LEADERBOARD_TYPE = "leaderboard";
    public static final String SCHOOL_TYPE = "school";

    /**
     * Choices for the type picker in result mode: key 0 searches one student number, key 1 a
     * From/To range.
     */
    private ArrayList<Pair<Integer,String>> mTypes;

    /**
     * Region choices shown in the type picker in leaderboard mode; the keys are not consecutive, 0
     * followed by 9 to 15.
     */
    private ArrayList<Pair<Integer,String>> mRegions;


    // Main content
    private int mType;
    //Layouts
    private LinearLayout mFtLayout;
    //Number Pickers
    private AMNumberPicker mNPYear;
    private AMNumberPicker mNPSession;
    private AMNumberPicker mNPClass;
    private AMNumberPicker mNPType;
    //Text Views
    private AMTextView mTvType;
    private AMTextView mTvNbrStudent;
    private AMTextView mTvSchoolEmail;
    //Button
    private AMButton mBtnSearch;
    private AMButton mBtnNotify;
    //Edit Text
    private AMEditText mEtNbrStudent;
    private AMEditText mEtSchoolEmail;
    private AMEditText mEtFrom;
    private AMEditText mEtTo;
    // Selected
    private int mSelectedRegion;
    private int mSelectedType;

    /**
     * Only built in school mode by changeFragmentType, so the null checks before show and dismiss
     * cover the other modes and a missing activity.
     */
    private MaterialDialog mProgressDialog;

    private boolean mEtNbrStudentHasListener = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //Arguments
        if (getArguments() != null) {
            // Only read when arguments exist; without them the flag keeps its field default of
            // false.
            mLoadRegisteredData = getArguments().getBoolean(FRAGMENT_LOAD_REGISTERED_TAG, true);
            mainFragmentType = getArguments().getString(FRAGMENT_TYPE_TAG, RESULT_TYPE);
        }
        //Views
        final View view = inflater.inflate(R.layout.fragment_exams_results_relative, container, false);
        //Resources
        final AppConfig appConfig = AppConfig.getInstance();
        final PreferenceUtility preferenceUtility = PreferenceUtility.getInstance();
        final Resources resources = getResources();

        if(appConfig.getLanguage().equals("ar")){
            // Mirrors the whole form horizontally when the configured language is Arabic.
            view.setRotationY(180);
        }
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        //Year
        final AMTextView tvYear = (AMTextView) view.findViewById(R.id.tvYear);
        tvYear.setTypeface(appConfig.getBoldFont());
        mNPYear = (AMNumberPicker) view.findViewById(R.id.npYear);
        // The range runs from 2016 to the current year, so the picker gains one entry each new
        // year.
        mNPYear.setMinMax(MIN_YEAR, currentYear);

        if(mLoadRegisteredData) {
            // The stored year is read from the rg_year preference, falling back to the current
            // year when none is stored.
            mNPYear.setValue(preferenceUtility.getIntValue("rg_year", currentYear));
        }
        else{
            mNPYear.setValue(currentYear);
        }
        // Formats with Locale.US so the year shows ASCII digits whatever the device locale is.
        mNPYear.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%d", value);
            }
        });
        /// Arrows
        VectorDrawableCompat yearArrow = VectorDrawableCompat.create(resources,
                R.drawable.vc_dropdown_arrow,
                mNPYear.getContext().getTheme());
        // The same arrow drawable is set as the end drawable on all four pickers.
        mNPYear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, yearArrow, null);

        //Session
        final AMTextView tvSession = (AMTextView) view.findViewById(R.id.tvSession);
        tvSession.setTypeface(appConfig.getBoldFont());
        mNPSession = (AMNumberPicker) view.findViewById(R.id.npRound);
        // Each Pair holds the key read back through getPairValue().first and the label shown;
        // sessions use keys 0 to 2 in order.
        final ArrayList<Pair<Integer, String>> sessions = new ArrayList<>();
        sessions.add(new Pair<Integer, String>(0, getString(R.string.round_1)));
        sessions.add(new Pair<Integer, String>(1, getString(R.string.round_2)));
        sessions.add(new Pair<Integer, String>(2, getString(R.string.round_3)));
        mNPSession.setValues(sessions);
        mNPSession.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, yearArrow, null);
        if(mLoadRegisteredData) {
            // Restores the stored rg_round key, or 0 when none is stored.
            mNPSession.setValue(preferenceUtility.getIntValue("rg_round", 0));
        }
        else{
            mNPSession.setValue(0);
        }

        //Class
        final AMTextView tvClass = (AMTextView) view.findViewById(R.id.tvClass);
        tvClass.setTypeface(appConfig.getBoldFont());
        mNPClass = (AMNumberPicker) view.findViewById(R.id.etClass);
        // The list order sets the display order, so the keys are not sequential: general science,
        // key 2, is listed last.
        final ArrayList<Pair<Integer, String>> classes = new ArrayList<>();
        classes.add(new Pair<Integer, String>(0, getString(R.string.brevet)));
        classes.add(new Pair<Integer, String>(1, getString(R.string.life_science)));
        classes.add(new Pair<Integer, String>(3, getString(R.string.economics_sociology)));
        classes.add(new Pair<Integer, String>(4, getString(R.string.literature_humanities)));
        classes.add(new Pair<Integer, String>(2, getString(R.string.general_science)));
        mNPClass.setValues(classes);
        mNPClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, yearArrow, null);
        if(mLoadRegisteredData) {
            mNPClass.setValue(preferenceUtility.getIntValue("rg_class", 0));
        }
        else{
            mNPClass.setValue(0);
        }


        // Type
        final AMTextView tv = (AMTextView) view.findViewById(R.id.tvType);
        tv.setTypeface(appConfig.getBoldFont());
        mNPType = (AMNumberPicker) view.findViewById(R.id.etType);

        // add others types
        this.mTypes = new ArrayList<>();
        this.mTypes.add(new Pair<Integer, String>(0, getString(R.string.Student)));
        this.mTypes.add(new Pair<Integer, String>(1, getString(R.string.range)));
        mNPType.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, yearArrow, null);
        mNPType.setValues(this.mTypes);

        // Same view as tv above; it is kept in a field so changeFragmentType can relabel or hide
        // it.
        mTvType = (AMTextView) view.findViewById(R.id.tvType);
        // get button
        this.mBtnSearch = (AMButton) view.findViewById(R.id.btnSearch);
        mBtnNotify = (AMButton) view.findViewById(R.id.btnNotify);

        //Text View Student Number
        this.mTvNbrStudent = (AMTextView) view.findViewById(R.id.tvNbrStudent);
        //Editext Student Number
        this.mEtNbrStudent = (AMEditText) view.findViewById(R.id.etNbrStudent);
        // Forced left-to-right so the digits read the same under a right-to-left locale.
        ViewCompat.setLayoutDirection(mEtNbrStudent, ViewCompat.LAYOUT_DIRECTION_LTR);
        mEtNbrStudent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Clears the field when the number is zero or negative. Empty or non-numeric
                    // text makes Integer.valueOf throw, which is logged and leaves the text as it
                    // is. Clearing fires this watcher again with empty text, and that call ends in
                    // the catch.
                    if (s != null && Integer.valueOf(s.toString()) <= 0) {
                        mEtNbrStudent.setText(null);
                    }
                } catch (Exception e) {
                    Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //TextView School Email
        this.mTvSchoolEmail = (AMTextView) view.findViewById(R.id.tvSchoolEmail);
        this.mTvSchoolEmail.setTypeface(appConfig.getBoldFont());

        //Editext School Email
        this.mEtSchoolEmail = (AMEditText) view.findViewById(R.id.etSchoolEmail);


        // Default
        this.mSelectedRegion = 0;
        this.mSelectedType = 0;


        // Starts the picker on the first type's key, 0, which matches mSelectedType.
        mNPType.setValue(this.mTypes.get(0).first);
        this.mNPType.setNumberPickerDialogInterface(new NumberPickerDialogInterface() {
            @Override
            public void didSelectValue(int value) {
                // In leaderboard mode the picker holds regions, so the value is kept as the
                // region. In result mode it is the search type, and the visible inputs are
                // switched at once. School mode hides this picker, so it has no branch.
                if (mainFragmentType.equals(LEADERBOARD_TYPE)) {
                    mSelectedRegion = value;
                } else if (mainFragmentType.equals(RESULT_TYPE)) {
                    mSelectedType = value;
                    // mLoadRegisteredData is already false by the time the user picks, so this
                    // call only toggles visibility.
                    configInputType(PreferenceUtility.getInstance());
                }
            }
        });

        // From & To
        // From/To layout
        this.mFtLayout = (LinearLayout) view.findViewById(R.id.ftLayout);
        //From
        final AMTextView tvFrom = (AMTextView) view.findViewById(R.id.tvFrom);
        tvFrom.setTypeface(appConfig.getBoldFont());
        //Editext From
        this.mEtFrom = (AMEditText) view.findViewById(R.id.etFrom);
        this.mEtFrom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same rule as the student number field: a value of zero or less is cleared,
                    // and unparsable text is only logged.
                    if (s != null && Integer.valueOf(s.toString()) <= 0) {
                        mEtFrom.setText(null);
                    }
                } catch (Exception e) {
                    Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ViewCompat.setLayoutDirection(this.mEtFrom, ViewCompat.LAYOUT_DIRECTION_LTR);
        final AMTextView tvTo = (AMTextView) view.findViewById(R.id.tvTo);
        tvTo.setTypeface(appConfig.getBoldFont());
        //Editext To
        this.mEtTo = (AMEditText) view.findViewById(R.id.etTo);
        mEtTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same clearing rule applies to the upper bound of the range.
                    if (s != null && Integer.valueOf(s.toString()) <= 0) {
                        mEtTo.setText(null);
                    }
                } catch (Exception e) {
                    Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ViewCompat.setLayoutDirection(this.mEtTo, ViewCompat.LAYOUT_DIRECTION_LTR);

        this.mTvNbrStudent.setTypeface(appConfig.getBoldFont());

        // Runs while mLoadRegisteredData may still be true, which is the only time a stored
        // student number is copied into the field.
        this.configInputType(preferenceUtility);
        this.mBtnSearch.setOnClickListener(this);
        this.mBtnNotify.setOnClickListener(this);

        // Built before changeFragmentType, because its leaderboard branch loads these regions into
        // the type picker.
        this.mRegions = new ArrayList<>();
        this.mRegions.add(new Pair<Integer, String>(0, getString(R.string.lebanon)));
        this.mRegions.add(new Pair<Integer, String>(9, getString(R.string.region_bekaa)));
        this.mRegions.add(new Pair<Integer, String>(10, getString(R.string.region_south)));
        this.mRegions.add(new Pair<Integer, String>(11, getString(R.string.region_north)));
        this.mRegions.add(new Pair<Integer, String>(12, getString(R.string.region_nabatieh)));
        this.mRegions.add(new Pair<Integer, String>(13, getString(R.string.region_beirut)));
        this.mRegions.add(new Pair<Integer, String>(14, getString(R.string.region_mount)));
        this.mRegions.add(new Pair<Integer, String>(15, getString(R.string.baalbak_alhermel)));

        // Cleared before changeFragmentType and before any user pick, so later configInputType
        // calls leave the number field as typed.
        mLoadRegisteredData = false;
        changeFragmentType();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the search button leads anywhere; clicks on other views, including the notify
        // button, are ignored.
        if (view.getId() == R.id.btnSearch) {
            openGradesActivity();

        }

    }

    /**
     * Shows the student-number input for type 0 and the From/To layout for type 1; any other type
     * leaves visibility as it is.
     */
    private void configInputType(PreferenceUtility preferenceUtility) {
        if(mLoadRegisteredData){
            // -1 marks that no number is stored, and the field is then left untouched.
            int stdNbr = preferenceUtility.getIntValue("rg_student_number", -1);
            if(stdNbr != -1)
                mEtNbrStudent.setText(String.valueOf(stdNbr));
        }
        switch (this.mSelectedType) {
            case 0:
                //Student Number
                this.mTvNbrStudent.setVisibility(View.VISIBLE);
                this.mEtNbrStudent.setVisibility(View.VISIBLE);
                // From to
                this.mFtLayout.setVisibility(View.GONE);
                break;
            case 1:
                //Student Number
                this.mTvNbrStudent.setVisibility(View.GONE);
                this.mEtNbrStudent.setVisibility(View.GONE);
                // From to
                this.mFtLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checks the form for the current mode, then either starts the matching activity or sends the
     * school request. The opened flag records that a branch handled the click with its own
     * feedback; when it stays false, a single all-fields-required toast is shown.
     */
    private void openGradesActivity() {
        try {
            boolean opened = false;
            // Year text, session and class are needed in every mode; if any is missing, no branch
            // runs and the generic toast follows.
            if (this.mNPYear.getText().toString().trim().length() > 0 && this.mNPSession.getPairValue() != null
                    && this.mNPClass.getPairValue() != null) {
                if (mainFragmentType.equals(RESULT_TYPE)) {
                    // range input
                    if (mSelectedType == 1 && mEtFrom.getText().toString().trim().length() > 0
                            && this.mEtTo.getText().toString().trim().length() > 0) {
                        // Set before the range checks so the specific range toasts below replace
                        // the generic one.
                        opened = true;
                        //Range of student
                        int from = Integer.valueOf(mEtFrom.getText().toString().trim());
                        // Non-numeric text throws here and is caught by the outer handler, which
                        // only logs it.
                        int to = Integer.valueOf(this.mEtTo.getText().toString().trim());
                        // from < to case
                        if (from < to) {
                            // max_range
                            if ((to - from) <= MAX_RANGE) {
                                // open range grades activity
                                final Intent intent = new Intent(getActivity(), RangeGradesActivity.class);
                                // grades_type 1 is sent on both result paths; the range screen
                                // also gets from_tag and to_tag.
                                intent.putExtra("grades_type", 1);
                                intent.putExtra("from_tag", from);
                                intent.putExtra("to_tag", to);
                                intent.putExtra("rg_class", this.mNPClass.getPairValue().first);
                                intent.putExtra("rg_round", this.mNPSession.getPairValue().first);
                                intent.putExtra("rg_year", Integer.valueOf(this.mNPYear.getText().toString().trim()));
                                startActivity(intent);
                                // animation
                                AnimationHelper.slideInActivity((AppCompatActivity) getActivity());
                            }
                            // max range case
                            else {
                                // Only the To field is cleared, so the user can retype the upper
                                // bound without losing From.
                                mEtTo.setText(null);
                                if (getContext() != null) {
                                    Toast toast = Toasty.error(getContext(), getString(R.string.max_range), Toast.LENGTH_SHORT, true);
                                    toast.setGravity(Gravity.CENTER, 0, 10);
                                    toast.show();
                                }
                            }
                        }
                        // from >= to case
                        else {
                            // Equal bounds land here too: From 20 with To 20 is rejected just like
                            // a To smaller than From.
                            mEtTo.setText(null);
                            if (getContext() != null) {
                                Toast toast = Toasty.error(getContext(), getString(R.string.to_greater_from), Toast.LENGTH_LONG, true);
                                toast.setGravity(Gravity.CENTER, 0, 10);
                                toast.show();
                            }
                        }
                    }
                    // student number input; a range with a blank field opens nothing
                    else if (mSelectedType != 1) {
                        // A blank number leaves opened false, so the generic toast appears; a
                        // range search with a blank field also skips both branches and gets the
                        // same toast.
                        if (this.mEtNbrStudent.getText().toString().trim().length() > 0) {
                            opened = true;
                            final Intent intent = new Intent(getActivity(), GradesActivity.class);
                            intent.putExtra("grades_type", 1);
                            intent.putExtra("rg_student_number", Integer.valueOf(mEtNbrStudent.getText().toString().trim()));
                            intent.putExtra("rg_class", this.mNPClass.getPairValue().first);
                            intent.putExtra("rg_round", this.mNPSession.getPairValue().first);
                            intent.putExtra("rg_year", Integer.valueOf(this.mNPYear.getText().toString().trim()));
                            startActivity(intent);
                            // animation
                            AnimationHelper.slideInActivity((AppCompatActivity) getActivity());
                        }
                    }
                } else if (mainFragmentType.equals(LEADERBOARD_TYPE)) {
                    if (mSelectedRegion != -1) {
                        opened = true;
                        final Intent intent = new Intent(getActivity(), LeaderboardActivity.class);
                        // region_id comes from the type picker's current pair, not from
                        // mSelectedRegion; the year is sent as a trimmed string rather than as an
                        // int as on the result paths.
                        intent.putExtra("class_id", this.mNPClass.getPairValue().first);
                        intent.putExtra("region_id", this.mNPType.getPairValue().first);
                        intent.putExtra("round_id", this.mNPSession.getPairValue().first);
                        intent.putExtra("year", this.mNPYear.getText().toString().trim());
                        startActivity(intent);
                        // animation
                        AnimationHelper.slideInActivity((AppCompatActivity) getActivity());
                    }
                } else if (mainFragmentType.equals(SCHOOL_TYPE)){
                    // Both the school number and the email must be filled; opened is then true
                    // even when the email proves invalid, because that case shows its own field
                    // error.
                    if (mEtNbrStudent.getText().toString().trim().length() > 0 && mEtSchoolEmail.getText().toString().trim().length() > 0) {
                        opened = true;
                        if(MEHEHelper.isEmailValid(this.mEtSchoolEmail.getText().toString().trim())){
                            // Without a context nothing is sent, and since opened is already true
                            // no toast appears either.
                            if(getContext() != null) {
                                // Progress Dialog
                                if(mProgressDialog != null){
                                    // Shown before the request and dismissed in onRequestSuccess.
                                    mProgressDialog.show();
                                }

                                // An empty string is sent when no access token is stored.
                                final String access_token = PreferenceUtility.getInstance().getValue("access_token", "");
                                // Class and session keys are translated through CLASS_MAP and
                                // ROUND_MAP before sending; the reply comes back to this fragment
                                // under the tag sendEmailSchool.
                                MEHEHelper.getWebService().sendSchoolEmail(
                                        access_token,
                                        MEHEHelper.getLanguageIndex(),
                                        Integer.parseInt(mNPYear.getText().toString().trim()),
                                        MEHEHelper.CLASS_MAP.get(mNPClass.getPairValue().first),
                                        MEHEHelper.ROUND_MAP.get(mNPSession.getPairValue().first),
                                        Integer.parseInt(mEtNbrStudent.getText().toString()),
                                        mEtSchoolEmail.getText().toString().trim()
                                ).enqueue(new MEHECallBack<>(this, getContext(), "sendEmailSchool"));
                            }
                        }
                        else{
                            // Clears the rejected address and shows the error on the field itself.
                            mEtSchoolEmail.setText(null);
                            mEtSchoolEmail.setError(getString(R.string.emailError));
                        }
                    }
                }
            }
            // Toast error
            if (!opened && getContext() != null) {
                Toast toast = Toasty.error(getContext(), getString(R.string.all_fields_required), Toast.LENGTH_SHORT, true);
                toast.setGravity(Gravity.CENTER, 0, 10);
                toast.show();
            }

        }catch(Exception e){
            // Any exception, such as a failed number parse, ends the search with only a log entry
            // and no toast.
            Logger.getInstance().postMessage(getClass(),e.getMessage(), "errors");
        }
    }


    // public interface
    public void changeFragmentType() {
        // Adapts the shared form to the mode in mainFragmentType and hides the notify button in
        // all three modes. It reads mRegions, mTypes and the current selections, so it must run
        // after onCreateView has built them. The From/To layout is not touched here and keeps
        // whatever configInputType set.
        switch (this.mainFragmentType) {
            case LEADERBOARD_TYPE:
                // Student Number
                this.mTvNbrStudent.setVisibility(View.GONE);
                this.mEtNbrStudent.setVisibility(View.GONE);
                // Notify
                this.mBtnNotify.setVisibility(View.GONE);
                //Type
                mTvType.setText(R.string.region);
                // The type picker is reused for regions, and its label is changed to match.
                this.mNPType.setValues(this.mRegions);
                this.mNPType.setValue(this.mSelectedRegion);

                break;
            case RESULT_TYPE:
                // Student Number
                this.mTvNbrStudent.setVisibility(View.VISIBLE);
                this.mEtNbrStudent.setVisibility(View.VISIBLE);
                // Notify
                this.mBtnNotify.setVisibility(View.GONE);
                //Type
                mTvType.setText(R.string.student_range);
                // Restores the student/range choices and reselects the current type.
                this.mNPType.setValues(mTypes);
                this.mNPType.setValue(this.mSelectedType);

                break;
            case SCHOOL_TYPE:
                if (getActivity() != null) {
                    // A non-cancelable, indeterminate progress dialog, built only when the
                    // fragment is attached to an activity.
                    mProgressDialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.loading)
                            .content(R.string.please_wait)
                            .cancelable(false)
                            .progress(true, 0)
                            .build();
                }
                // Hide type picker
                mTvType.setVisibility(View.GONE);
                mNPType.setVisibility(View.GONE);
                // Notify
                mBtnNotify.setVisibility(View.GONE);
                this.mTvNbrStudent.setText(R.string.school_number);
                // Clears any student number restored from preferences, since the field now holds a
                // school number.
                mEtNbrStudent.setText(null);
                mBtnSearch.setText(R.string.comp_send);
                mEtSchoolEmail.setVisibility(View.VISIBLE);
                mTvSchoolEmail.setVisibility(View.VISIBLE);
                InputFilter[] filters = new InputFilter[1];
                // School numbers are limited to six characters.
                filters[0] = new InputFilter.LengthFilter(6);
                mEtNbrStudent.setFilters(filters);
                break;
        }
    }

    @Override
    public void onRequestSuccess(JsonElement jsonElement, String tag) {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        // Skipped when the fragment has lost its context, though the dialog is still dismissed.
        if(getContext() != null){
            if(jsonElement != null && !jsonElement.isJsonNull()){
                final String message = jsonElement.getAsJsonObject().get("Message").getAsString();
                boolean status = jsonElement.getAsJsonObject().get("Status").getAsBoolean();
                if(status)
                    Toasty.success(getContext(), message, Toast.LENGTH_LONG).show();
                else
                    Toasty.error(getContext(), message, Toast.LENGTH_LONG).show();
            }
            else{
                // A null or JSON-null body shows a generic server error instead.
                Toasty.error(getContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
