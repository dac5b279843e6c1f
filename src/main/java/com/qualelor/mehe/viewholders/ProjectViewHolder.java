/*
 * Holds a project row's date, title, image and description views, found once per holder for an
 * adapter to fill on each bind.
 */
package com.qualelor.mehe.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;

public class ProjectViewHolder extends RecyclerView.ViewHolder {
    public AMTextView tvDate;
    public AMTextView tvTitle;
    public ImageView ivImage;
    public AMTextView tvDescp;

    public ProjectViewHolder(View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.tvDateNews);
        tvTitle = itemView.findViewById(R.id.tvTitleNews);
        ivImage = itemView.findViewById(R.id.ivNews);
        // Hidden at creation, so every project row starts without an image and shows only text
        // unless an adapter makes it visible.
        ivImage.setVisibility(View.GONE);
        tvDescp = itemView.findViewById(R.id.tvDescpNews);
    }
}
