/*
 * Fills one leaderboard row with a student's name, rank and grade average, and opens that
 * student's grades screen when tapped. It casts its context to LeaderboardActivity to read the
 * region id, so it works only inside that activity.
 */
package com.qualelor.mehe.leaderboard_activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import com.am.application.AppConfig;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.grades_activity.GradesActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.models.Student;
import com.qualelor.mehe.rangegrades_activity.StudentViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class LeaderboardViewHolder extends StudentViewHolder {

    private AMTextView mTvStudentName, mTvRank, mTvGrade;

    public LeaderboardViewHolder(View itemView) {
        super(itemView);

        mTvStudentName = (AMTextView) itemView.findViewById(R.id.tvStudentName);
        mTvRank = (AMTextView) itemView.findViewById(R.id.tvRank);
        mTvGrade = (AMTextView) itemView.findViewById(R.id.tvGrade);
    }

    @Override
    public void onCreateViewHolder() {

    }

    @Override
    public void onBindViewHolder(final Student student) {

        // This cast throws ClassCastException if the row's context is any other activity.
        int regionId = ((LeaderboardActivity) getContext()).getRegionId();

        // A US-locale formatter with pattern #.## prints at most two decimals with a dot, so
        // 87.456 becomes 87.46 and 90.0 becomes 90.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.##");

        mTvStudentName.setText(student.getFullName());

        // For any language other than Arabic the name is forced to the left, while Arabic keeps
        // the gravity set in the layout.
        if (!AppConfig.getInstance().getLanguage().equals("ar"))
            mTvStudentName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // A region above 0 shows the regional rank and 0 shows the national rank. For -1, or a
        // rank of 0 or below, the rank stays empty, as does a grade average of 0.
        mTvRank.setText(null);
        mTvGrade.setText(null);
        if (regionId > 0) {
            if (student.getRankByRegion() > 0)
                mTvRank.setText(String.valueOf(student.getRankByRegion()));
        } else if (regionId == 0) {
            if (student.getRank() > 0)
                mTvRank.setText(String.valueOf(student.getRank()));
        }

        if (student.getGradeAvg() > 0.0f)
            mTvGrade.setText(df.format(student.getGradeAvg()));

        // The listener is set again on every bind, so a recycled row opens the student it now
        // shows.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), GradesActivity.class);
                // GradesActivity receives the getBId() value as rg_student_number, with
                // grades_type set to 0.
                intent.putExtra("rg_student_number", student.getBId());
                intent.putExtra("grades_type", 0);

                getContext().startActivity(intent);
                AnimationHelper.slideInActivity((AppCompatActivity) getContext());
            }
        });
    }
}
