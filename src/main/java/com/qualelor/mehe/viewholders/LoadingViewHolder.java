/*
 * Wraps a list row that shows a progress bar for a LoadingModel item, plugging into the base view
 * holder's typed bind hooks.
 */
package com.qualelor.mehe.viewholders;

import android.view.View;
import android.widget.ProgressBar;

import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.LoadingModel;

public class LoadingViewHolder extends BaseViewHolder<LoadingModel> {
    public ProgressBar pb;

    public LoadingViewHolder(View itemView) {
        super(itemView);

        pb = itemView.findViewById(R.id.pb);
    }

    /**
     * Left empty because the row shows no model data, only its progress bar.
     */
    @Override
    public void onBindViewHolder(LoadingModel data) {

    }

    @Override
    public void onCreateViewHolder() {

    }
}
