/*
 * Adapter for the student list that fixes the generic types to StudentViewHolder and Student and
 * passes every argument straight to BaseRecyclerViewAdapter.
 */
package com.qualelor.mehe.rangegrades_activity;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.qualelor.mehe.models.Student;

import java.util.ArrayList;

public class StudentsAdapter extends BaseRecyclerViewAdapter<StudentViewHolder, Student> {

    public StudentsAdapter(Context context, int itemResourceID, ArrayList<Student> data, Class<StudentViewHolder> viewHolderClass) {
        super(context, itemResourceID, data, viewHolderClass);
    }
}
