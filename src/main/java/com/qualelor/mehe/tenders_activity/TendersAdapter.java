/*
 * Backs the tender list with one list that holds Tender rows plus a LoadingModel row, which
 * setLoadMore adds and removes only at the end. Items map to view types 0 and -1, which select the
 * news row layout or the loading layout. Binding the loading row calls the OnLoadMoreListener, and
 * that is how reaching the bottom requests the next page; getLastTender then supplies the id and
 * date the request starts from. Tapping a tender opens its details screen with the tender's id.
 */
package com.qualelor.mehe.tenders_activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.am.application.AppConfig;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.models.Tender;
import com.qualelor.mehe.tenderdetails_activity.TenderDetailsActivity;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TendersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Holds both Tender and LoadingModel items, hence Object; each index in it is a RecyclerView
     * position.
     */
    private ArrayList<Object> mTenders;
    private OnLoadMoreListener mOnLoadMoreListener;

    public TendersAdapter(final Context context) {
        mContext = context;
        mTenders = new ArrayList<>();
    }

    /**
     * The given list is kept as the adapter's own; a null list becomes an empty one, so later
     * calls need no null checks.
     */
    public TendersAdapter(final Context context, final ArrayList<Object> tenders) {
        mContext = context;
        mTenders = tenders;

        if (mTenders == null) {
            mTenders = new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the loading row; any other item is treated as a tender row.
        return mTenders.get(position) instanceof LoadingModel ? -1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        if (viewType != -1) {
            return new TenderViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.news_layout, parent, false));
        } else {
            return new LoadingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        final Object modelTemp = mTenders.get(viewHolder.getAdapterPosition());

        // Only tender rows get bound data and a click handler; the loading row's binding instead
        // asks for the next page.
        if (modelTemp instanceof Tender) {

            final Tender tender = (Tender) modelTemp;
            TenderViewHolder holder = (TenderViewHolder) viewHolder;

            holder.onBindViewHolder(tender);

            //on click
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TenderDetailsActivity.class);
                    intent.putExtra("tender_id_tag", tender.getId());
                    mContext.startActivity(intent);
                    // Casts the context, so the adapter must be built with an AppCompatActivity.
                    AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                }
            });
        }
        else {
            // the loading item is being shown, so request the next page
            if (mOnLoadMoreListener != null)
                mOnLoadMoreListener.onLoadMore();
        }


    }

    @Override
    public int getItemCount() {
        return mTenders.size();
    }

    public void addTender(Tender tender) {
        mTenders.add(tender);
        notifyItemInserted(mTenders.size() - 1);
    }

    public void addTenders(List<Tender> tenders)
    {
        // The old size is the first new position: with 10 rows and 10 new tenders, positions 10 to
        // 19 are reported.
        int startIndex = mTenders.size();
        mTenders.addAll(tenders);
        notifyItemRangeInserted(startIndex, tenders.size());
    }

    public void addTenderAtIndex(int index, Tender tender) {
        mTenders.add(index, tender);
        notifyItemInserted(index);
    }

    //remove all
    public void removeAll() {
        // Also drops the loading row; a full data-set change is reported because every position
        // changes.
        mTenders.clear();
        notifyDataSetChanged();
    }

    /**
     * Expects at least one row, and a tender before any trailing loading row: with ten tenders and
     * a loading row, eleven rows, it returns the tender at index 9.
     */
    public Tender getLastTender()
    {
        Tender tender;
        Object modelTemp = mTenders.get(getItemCount() - 1);

        if (modelTemp != null)
        {
            if (modelTemp instanceof LoadingModel)
                tender = (Tender)mTenders.get(getItemCount() - 2);
            else
                tender = (Tender) modelTemp;
        }
        else
        {
            tender = null;
        }

        return tender;
    }

    public void setLoadMore(boolean showLoadMore)
    {
        // Adds only when the last row is a tender and removes only when it is the loading row, so
        // repeated calls never stack two loading rows; the list must not be empty.
        if (showLoadMore && (mTenders.get(getItemCount() - 1) instanceof Tender)) {
            mTenders.add(new LoadingModel());
            notifyItemInserted(getItemCount() - 1);
        }
        else if (!showLoadMore && (mTenders.get(getItemCount() - 1) instanceof LoadingModel)) {
            mTenders.remove(getItemCount() - 1);
            // After removal the size equals the removed index: from 11 rows, index 10 goes and 10
            // is reported.
            notifyItemRemoved(getItemCount());
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }


    public class TenderViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView ivImage;
        public AMTextView tvDate;
        public AMTextView tvTitle;
        public AMTextView tvDescp;

        public TenderViewHolder(final View viewItem) {
            super(viewItem);
            rootView = viewItem;
            tvDate = (AMTextView) viewItem.findViewById(R.id.tvDateNews);
            tvTitle = (AMTextView) viewItem.findViewById(R.id.tvTitleNews);
            ivImage = (ImageView) viewItem.findViewById(R.id.ivNews);
            tvDescp = (AMTextView) viewItem.findViewById(R.id.tvDescpNews);
        }

        /**
         * Fills the news row layout with its image hidden; the date is shown after the localized
         * "in" string, and the title uses the app's bold font.
         */
        public void onBindViewHolder(Tender tender) {

            AppConfig appConfig = AppConfig.getInstance();
            ivImage.setVisibility(View.GONE);

            //date
            tvDate.setText(String.format(Locale.US , "%s: %s",
                    mContext.getString(R.string.in) , tender.getDate()));

            //title
            tvTitle.setText(tender.getTitle());
            tvTitle.setTypeface(appConfig.getBoldFont());

            //description
            tvDescp.setText(tender.getDescription());
        }

    }

}
