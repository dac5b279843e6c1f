/*
 * Feeds the scholarship list screen from a single list of Scholarship objects plus at most one
 * trailing LoadingModel placeholder. The placeholder gets view type -1 and a loading row, and
 * every other item gets type 0 and a scholarship row. Binding the placeholder calls the
 * OnLoadMoreListener, so scrolling it into view asks the owner for the next page. The owner then
 * appends results with addScholarships and toggles the placeholder with setLoadMore. Tapping a
 * scholarship row opens ScholarshipDetailsActivity with that object as an extra.
 */
package com.qualelor.mehe.scholarships_activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.models.Scholarship;
import com.qualelor.mehe.scholarshipdetails_activity.ScholarshipDetailsActivity;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScholarshipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> mScholarships;
    private Context mContext;
    private OnLoadMoreListener mOnLoadMoreListener;

    public ScholarshipAdapter(Context mContext) {
        this.mContext = mContext;
        this.mScholarships = new ArrayList<>();
    }

    /**
     * The given list is kept, not copied, so later set and add calls change the caller's list too;
     * null becomes a fresh empty list.
     */
    public ScholarshipAdapter(Context mContext, List<Object> mScholarships) {
        this.mContext = mContext;
        this.mScholarships = mScholarships;
        if (mScholarships == null) this.mScholarships = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        if (mScholarships.get(position) instanceof LoadingModel) return -1;
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != -1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.competition_item_layout, parent, false);
            return new ScholarshipAdapter.ScholarshipViewHolder(view);
        } else {
            View loadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(loadingView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppConfig config = AppConfig.getInstance();
        Object object = mScholarships.get(holder.getAdapterPosition());
        if (object instanceof Scholarship) {
            final Scholarship scholarship = (Scholarship) object;
            ScholarshipViewHolder viewHolder = (ScholarshipViewHolder) holder;
            viewHolder.mTvTitle.setText(MEHEHelper.getNonNullString(scholarship.getTitle(), "-"));
            viewHolder.mTvTitle.setTypeface(config.getBoldFont());
            viewHolder.mTvDate.setText(MEHEHelper.getNonNullString(mContext.getString(R.string.date_sdate, scholarship.getDate()),
                    scholarship.getDate(), "-"));
            viewHolder.mTvDeadline.setText(MEHEHelper.getNonNullString(mContext.getString(R.string.deadline_sdate,
                    scholarship.getDeadline()), scholarship.getDeadline(), "-"));
            viewHolder.mTvDescp.setText(MEHEHelper.getNonNullString(scholarship.getDescription(), "-"));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ScholarshipDetailsActivity.class);
                    // The whole Scholarship goes along as a serializable extra, so the details
                    // screen can render it without a request.
                    intent.putExtra(ScholarshipDetailsActivity.SCHOLARSHIP_TAG, scholarship);
                    mContext.startActivity(intent);
                    // The cast requires mContext to be an AppCompatActivity; any other Context
                    // throws ClassCastException on tap.
                    AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                }
            });
        } else {
            // The only non-Scholarship item this class adds is the placeholder, so binding it
            // means the end of the list came into view.
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mScholarships.size();
    }

    public void setScholarships(List<Scholarship> scholarships) {
        // Clearing also drops any placeholder, so the caller re-adds it afterwards with
        // setLoadMore.
        this.mScholarships.clear();
        this.mScholarships.addAll(scholarships);
        notifyDataSetChanged();
    }

    public void addScholarships(List<Scholarship> scholarships) {
        // New items go at the very end, so the placeholder must be removed first or the page lands
        // after it; with 10 items, adding 10 reports positions 10 to 19.
        int lastPosition = this.mScholarships.size();
        this.mScholarships.addAll(scholarships);
        notifyItemRangeInserted(lastPosition, scholarships.size());
    }

    public Scholarship getLastItem() {
        // An empty list makes this index -1 and get throws; when the placeholder is last, the item
        // before it is returned instead.
        Object object = this.mScholarships.get(getItemCount() - 1);
        if (object == null) return null;
        if (object instanceof LoadingModel) return (Scholarship) this.mScholarships.get(getItemCount() - 2);
        return (Scholarship) object;
    }

    public void setLoadMore(boolean hasMore) {
        // The checks on the last item keep at most one placeholder: it is added only after a
        // Scholarship and removed only when it is last.
        if (this.mScholarships.size() > 0) {
            if (hasMore && mScholarships.get(getItemCount() - 1) instanceof Scholarship) {//add loading item in last position
                this.mScholarships.add(new LoadingModel());
                notifyItemInserted(getItemCount() - 1);
            } else if (!hasMore && mScholarships.get(getItemCount() - 1) instanceof LoadingModel) {//remove loading item from last position
                this.mScholarships.remove(getItemCount() - 1);
                // After removal, getItemCount equals the placeholder's old index: 11 items shrink
                // to 10 and position 10 is reported removed.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public class ScholarshipViewHolder extends RecyclerView.ViewHolder {
        private AMTextView mTvTitle, mTvDate, mTvDeadline, mTvDescp;

        public ScholarshipViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tvTitle);
            mTvDate = itemView.findViewById(R.id.tvDate);
            mTvDeadline = itemView.findViewById(R.id.tvDeadline);
            mTvDescp = itemView.findViewById(R.id.tvDescp);
        }
    }
}
