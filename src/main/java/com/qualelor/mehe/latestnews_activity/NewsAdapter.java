/*
 * Recycler adapter for news lists that can end with a single loading row. Binding that row asks
 * the listener for the next page, and setLoadMore adds or removes the row.
 */
package com.qualelor.mehe.latestnews_activity;

import android.content.Context;

import com.am.baseapp.Base.BaseRecyclerView.BaseRecyclerViewAdapter;
import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.am.baseapp.Base.BaseRecyclerView.HolderInfo;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.models.News;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends BaseRecyclerViewAdapter<BaseViewHolder, Object> {

    private OnLoadMoreListener mOnLoadMoreListener;

    @Override
    public HashMap<Class, HolderInfo> configViewTypeHashMap() {
        HolderInfo newsHolderInfo = new HolderInfo(1, NewsViewHolder.class, R.layout.news_layout);
        HolderInfo loadingHolderInfo = new HolderInfo(2, LoadingViewHolder.class, R.layout.layout_loading_item);

        HashMap<Class, HolderInfo> viewInfo = new HashMap<>();
        viewInfo.put(News.class, newsHolderInfo);
        viewInfo.put(LoadingModel.class, loadingHolderInfo);

        return viewInfo;
    }

    public NewsAdapter(Context context, ArrayList<Object> items) {
        super(context, items);
    }

    /**
     * When the last row is the loading footer, the news item just before it is returned;
     * NewsFragment pages on from that item.
     */
    public News getLastNews() {
        Object object = this.getItems().get(this.getItemCount() - 1);
        if (object != null) {
            return object instanceof LoadingModel ? (News) this.getItems().get(this.getItemCount() - 2) : (News) object;
        }
        return null;

    }

    public void setLoadMore(boolean loadMore) {
        if (getItemCount() == 0) {
            return;
        }
        // The footer is added only after a news row and removed only when it is the last row, so
        // repeated calls with the same flag change nothing; an empty list is left alone.
        if (loadMore && getItems().get(getItemCount() - 1) instanceof News) {
            this.addItem(new LoadingModel());
            notifyItemInserted(this.getItemCount() - 1);
        } else if (!loadMore && getItems().get(getItemCount() - 1) instanceof LoadingModel) {
            this.removeItemAtPosition(this.getItemCount() - 1);
            // After the removal, the item count equals the removed row's former index.
            notifyItemRemoved(this.getItemCount());

        }


    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The footer is bound when it scrolls into view, and that is what starts loading the next
        // page.
        if (holder instanceof LoadingViewHolder) {
            if (mOnLoadMoreListener != null)
                mOnLoadMoreListener.onLoadMore();
        }

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }
}
