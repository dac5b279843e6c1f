/*
 * Row holder that shows a Program's title, date and description in the news row layout. The
 * layout's image view is hidden once, at construction. BaseViewHolder passes the row's Program to
 * onBindViewHolder, which fills the three text views.
 */
package com.qualelor.mehe.progproj_activity;

import android.view.View;
import android.widget.ImageView;

import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.Program;

public class ProgramViewHolder extends BaseViewHolder<Program> {
    private AMTextView mTvTitle;
    private AMTextView mTvDate;
    private AMTextView mTvDescp;
    private ImageView mIv;

    public ProgramViewHolder(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.tvTitleNews);
        mTvDate = itemView.findViewById(R.id.tvDateNews);
        mTvDescp = itemView.findViewById(R.id.tvDescpNews);
        mIv = itemView.findViewById(R.id.ivNews);

        // hide image
        mIv.setVisibility(View.GONE);
    }

    @Override
    public void onCreateViewHolder() {

    }

    @Override
    public void onBindViewHolder(Program program) {
        mTvTitle.setText(program.getTitle());
        mTvDate.setText(program.getDate());
        mTvDescp.setText(program.getDescription());
    }
}
