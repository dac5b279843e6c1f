/*
 * Binds one Student row: a label combining name and id, an icon chosen from the student's status,
 * and a click that reports the student back to RangeGradesActivity.
 */
package com.qualelor.mehe.rangegrades_activity;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.Student;

import java.util.Locale;

public class StudentViewHolder extends BaseViewHolder<Student> {

    private AMTextView mTvStudentName;
    private ImageView mIvSuccess;

    public StudentViewHolder(View itemView) {
        super(itemView);

        mIvSuccess = (ImageView) itemView.findViewById(R.id.ivSuccess);
        mTvStudentName = (AMTextView) itemView.findViewById(R.id.tvStudentName);
    }

    @Override
    public void onBindViewHolder(final Student student) {

        // For any language except Arabic the label reads name then id, e.g. "Name - 42"; for
        // Arabic the id comes first, "42 - Name". Locale.US keeps the digits Western.
        if(!AppConfig.getInstance().getLanguage().equals("ar")){
            mTvStudentName.setText(String.format(Locale.US, "%s - %d", student.getFullName(), student.getId()));
        } else {
            mTvStudentName.setText(String.format(Locale.US, "%d - %s", student.getId(), student.getFullName()));
        }

        // Only non-Arabic languages force left alignment; Arabic keeps the gravity from the
        // layout.
        if(!AppConfig.getInstance().getLanguage().equals("ar")){
            mTvStudentName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // Status 5 shows success_icon, 3 shows abscent_icon, and any other value shows fail_icon.
        if (student.getStatus() == 5) mIvSuccess.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.success_icon));
        else if (student.getStatus() == 3) mIvSuccess.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.abscent_icon));
        else mIvSuccess.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fail_icon));

        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is forwarded only when the holder's context is a RangeGradesActivity;
                // otherwise nothing happens.
                if (getContext() instanceof RangeGradesActivity)
                    ((RangeGradesActivity) getContext()).didSelectStudent(student);
            }
        });
    }

    @Override
    public void onCreateViewHolder() {

    }
}
