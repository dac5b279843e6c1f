/*
 * Feeds a RecyclerView with competitions followed by at most one trailing LoadingModel row, which
 * acts as a paging trigger. The owning screen fills the list through setCompetitions or
 * addCompetitions and toggles the trailing row with setLoadMore. When that row is bound,
 * onBindViewHolder calls the registered OnLoadMoreListener, which fetches the next page using
 * getLastCompetition as the position to continue from. Items are kept as Object so both row kinds
 * share one list, and getItemViewType maps them to the two holder types built in
 * onCreateViewHolder. Tapping a competition row opens its details screen.
 */
package com.qualelor.mehe.competitions_activity;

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
import com.qualelor.mehe.competitiondetails_activity.CompetitionDetailsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.Competition;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Called from onBindViewHolder when the loading row is bound; while it is null, binding the
     * loading row does nothing.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    private Context mContext;
    /**
     * Holds Competition items plus, through setLoadMore, a LoadingModel that is only ever appended
     * as the last element.
     */
    private List<Object> mCompetitions;

    public CompetitionAdapter(Context context) {
        mContext = context;
        mCompetitions = new ArrayList<>();
    }

    /**
     * A null list is replaced by an empty one so later size and add calls work; a non-null list is
     * assigned as passed.
     */
    public CompetitionAdapter(Context mContext, List<Object> competitions) {
        this.mContext = mContext;
        this.mCompetitions = competitions;
        if (mCompetitions == null) {
            mCompetitions = new ArrayList<>();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the loading row and 0 a competition row; onCreateViewHolder tests only for -1,
        // so every other item gets the competition layout.
        if (mCompetitions.get(position) instanceof LoadingModel)
            return -1;
        else
            return 0;
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View v;
        if (viewType != -1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.competition_item_layout, parent, false);
            return new CompetitionViewHolder(v);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(v);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Object object = mCompetitions.get(holder.getAdapterPosition());
        if (object instanceof Competition) {
            final Competition competition = (Competition) object;
            CompetitionViewHolder viewHolder = (CompetitionViewHolder) holder;
            // A missing title or description falls back to "-".
            viewHolder.mTvTitle.setText(MEHEHelper.
                    getNonNullString(competition.getTitle(), "-"));
            viewHolder.mTvTitle.setTypeface(AppConfig.getInstance().
                    getBoldFont());
            // The date and deadline are formatted into their labels, and the formatted label, the
            // raw value and a "-" fallback are all handed to getNonNullString.
            viewHolder.mTvDate.setText(MEHEHelper.
                    getNonNullString(mContext.getString(R.string.date_sdate, competition.
                                    getDate()),
                            competition.getDate(), "-"));
            viewHolder.mTvDeadline.setText(MEHEHelper.
                    getNonNullString(mContext.getString(R.string.deadline_sdate, competition.
                                    getDeadline()),
                            competition.getDeadline(), "-"));
            viewHolder.mTvDescp.setText(MEHEHelper.
                    getNonNullString(competition.getDescp(), "-"));
            // The listener captures this row's competition. The cast of mContext to
            // AppCompatActivity for the slide-in animation requires the adapter to be built with
            // an AppCompatActivity context.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CompetitionDetailsActivity.class);
                    // putExtra accepts the competition object only because Competition is
                    // Serializable or Parcelable.
                    intent.putExtra("competition_tag", competition);
                    mContext.startActivity(intent);
                    AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                }
            });
        } else {
            // Reached for the loading row, so scrolling it into view starts the next page fetch,
            // and the listener runs again each time the row is rebound.
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mCompetitions.size();
    }

    /**
     * Replaces every item, including any loading row, and redraws the whole list.
     */
    public void setCompetitions(List<Competition> competitions) {
        mCompetitions.clear();
        mCompetitions.addAll(competitions);
        notifyDataSetChanged();
    }

    public void addCompetitions(List<Competition> competitions) {
        // New items go after the current last index. For example, with 10 rows, adding 10 notifies
        // an insertion at positions 10 to 19. The activity removes the loading row first so that
        // row does not end up mid-list.
        int positionStart = mCompetitions.size();
        mCompetitions.addAll(competitions);
        notifyItemRangeInserted(positionStart, competitions.size());
    }

    /**
     * Returns the paging cursor: the last element, or the one before it when the last is the
     * loading row, so [c0..c9, loading] gives c9. The list must not be empty, and the chosen
     * element must be a Competition or the cast throws.
     */
    public Competition getLastCompetition() {
        Object object = mCompetitions.get(getItemCount() - 1);
        if (object != null) {
            if (object instanceof LoadingModel) {
                return (Competition) mCompetitions.get(getItemCount() - 2);
            } else {
                return (Competition) object;
            }
        } else {
            return null;
        }
    }

    /**
     * Adds the loading row only when the last item is a competition, and removes it only when the
     * last item is the loading row, so at most one exists and repeated calls change nothing. The
     * list must not be empty.
     */
    public void setLoadMore(boolean isLoadMore) {

        if (isLoadMore && mCompetitions.get(getItemCount() - 1) instanceof Competition) {
            mCompetitions.add(new LoadingModel());
            notifyItemInserted(getItemCount() - 1);
        } else if (!isLoadMore && mCompetitions.get(getItemCount() - 1) instanceof LoadingModel) {
            mCompetitions.remove(getItemCount() - 1);
            // After removal the size equals the removed index: 11 items drop index 10, and
            // getItemCount() is then 10.
            notifyItemRemoved(getItemCount());
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class CompetitionViewHolder extends RecyclerView.ViewHolder {

        private AMTextView mTvTitle;
        private AMTextView mTvDate;
        private AMTextView mTvDeadline;
        private AMTextView mTvDescp;

        /**
         * Looks up the four text views of competition_item_layout once, so binding only sets their
         * text.
         */
        private CompetitionViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (AMTextView) itemView.findViewById(R.id.tvTitle);
            mTvDate = (AMTextView) itemView.findViewById(R.id.tvDate);
            mTvDeadline = (AMTextView) itemView.findViewById(R.id.tvDeadline);
            mTvDescp = (AMTextView) itemView.findViewById(R.id.tvDescp);
        }
    }
}
