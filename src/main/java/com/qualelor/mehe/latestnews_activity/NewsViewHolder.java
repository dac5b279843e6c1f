/*
 * Binds one News item into a row showing its image, title, date and description, and opens
 * NewsDetailsActivity for that item when the row is tapped.
 */
package com.qualelor.mehe.latestnews_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.formbuilder.Components.AMTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.News;
import com.qualelor.mehe.newsdetails_activity.NewsDetailsActivity;

public class NewsViewHolder extends BaseViewHolder<News> {

    private ImageView mIvNews;
    private AMTextView mTvTitleNews;
    private AMTextView mTvDateNews;
    private AMTextView mTvDescpNews;

    @Override
    public void onCreateViewHolder() {
    }

    @Override
    public void onBindViewHolder(final News news) {
        // Glide shows the default image until the news image loads, and the image is scaled to fit
        // inside the view.
        Glide.with(getContext()).load(news.getImageURL()).
                apply(new RequestOptions().placeholder(R.drawable.default_image).centerInside()).
                into(mIvNews);

        // Each text field is given "-" as its fallback through getNonNullString.
        mTvTitleNews.setText(MEHEHelper.getNonNullString(news.getTitle(), "-"));
        mTvTitleNews.setTypeface(AppConfig.getInstance().getBoldFont());
        mTvDateNews.setText(MEHEHelper.getNonNullString(news.getDate(), "-"));
        mTvDescpNews.setText(MEHEHelper.getNonNullString(news.getDescription(), "-"));
        // Opens the news details screen for this item.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsDetails = new Intent(getContext(), NewsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The item is passed to the details screen as a Serializable extra under the
                // "NEWS" key.
                bundle.putSerializable("NEWS", news);
                newsDetails.putExtras(bundle);
                ((AppCompatActivity) getContext()).startActivityForResult(newsDetails, 1);
                AnimationHelper.slideInActivity((LatestNewsActivity) getContext());            }
        });

    }
        /**
         * Looks up the row's views once, when the holder is created.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            mIvNews = itemView.findViewById(R.id.ivNews);
            mTvTitleNews = itemView.findViewById(R.id.tvTitleNews);
            mTvDateNews = itemView.findViewById(R.id.tvDateNews);
            mTvDescpNews = itemView.findViewById(R.id.tvDescpNews);
        }
    }
