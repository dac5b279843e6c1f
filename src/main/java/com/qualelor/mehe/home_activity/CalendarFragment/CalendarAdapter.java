/*
 * Backs a RecyclerView of UpcomingEvent rows that may end with a LoadingModel row used for paging.
 * getItemViewType separates the two by type, and binding the loading row calls the
 * OnLoadMoreListener to fetch the next page. setLoadMore adds or removes that trailing row.
 * getLastEvent skips it to give the caller the paging cursor. The set methods replace the list and
 * redraw everything, while the add methods append and notify only the inserted range.
 */
package com.qualelor.mehe.home_activity.CalendarFragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.baseapp.Base.BaseRecyclerView.BaseViewHolder;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.models.UpcomingEvent;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Mixed list of UpcomingEvent and LoadingModel items. It is null until the second constructor,
     * a set method or an add method supplies one.
     */
    private List<Object> mEvents;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnUpcomingEventClickListener mOnUpcomingEventClickListener;
    /**
     * The item most recently bound; it is overwritten on every bind and is not the clicked item.
     */
    private Object mEvent;

    public CalendarAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself, so the set methods' clear() and the add methods also change
     * that list.
     */
    public CalendarAdapter(Context context, List<Object> items) {
        this.mContext = context;
        this.mEvents = items;
    }

    // -1 marks the loading row shown at the end while more events are fetched
    @Override
    public int getItemViewType(int position) {
        return mEvents.get(position) instanceof LoadingModel ? -1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;

        // Any view type other than -1 is treated as an event row.
        if (viewType != -1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, parent, false);
            viewHolder = new CalendarItemViewHolder(view);
            ((CalendarItemViewHolder) viewHolder).setContext(mContext);
        } else {
            viewHolder = new LoadingViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_loading_item, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is read here instead of the position argument.
        int pos = holder.getAdapterPosition();
        mEvent = mEvents.get(pos);

        // Only UpcomingEvent items bind as events; any other item, normally the LoadingModel,
        // falls through to the load-more branch.
        if (mEvent instanceof UpcomingEvent) {
            ((CalendarItemViewHolder) holder).onBindViewHolder((UpcomingEvent) mEvent);
            ((CalendarItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any click, since it is called without a null
                    // check. The position is read at click time so it follows inserts and
                    // removals.
                    mOnUpcomingEventClickListener
                            .onUpcomingEventClicked((UpcomingEvent) mEvents.get(holder.getAdapterPosition()));
                }
            });
        } else {
            // Binding the loading row means the end of the list was reached
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is drawn before data arrives.
        return mEvents != null ? mEvents.size() : 0;
    }

    /**
     * The argument must not be this adapter's own list from getEvents, because clear() would empty
     * it before addAll.
     */
    public void setEvents(List<Object> events) {
        if (mEvents == null) {
            mEvents = new ArrayList<Object>();
        }

        mEvents.clear();
        mEvents.addAll(events);
        notifyDataSetChanged();
    }

    public void setUpComingEvents(List<UpcomingEvent> events) {
        if (mEvents == null) {
            mEvents = new ArrayList<>();
        }

        mEvents.clear();
        mEvents.addAll(events);
        notifyDataSetChanged();
    }

    public void addEvents(List<Object> events) {
        if (mEvents == null) {
            mEvents = new ArrayList<Object>();
        }

        // With 10 rows and 5 new events, rows 10 to 14 are reported as inserted.
        int startIndex = mEvents.size();
        mEvents.addAll(events);
        this.notifyItemRangeInserted(startIndex, events.size());
    }

    public void addUpComingEvents(List<UpcomingEvent> events) {
        if (mEvents == null) {
            mEvents = new ArrayList<>();
        }

        int startIndex = mEvents.size();
        mEvents.addAll(events);
        this.notifyItemRangeInserted(startIndex, events.size());
    }

    public List<Object> getEvents() {
        return mEvents;
    }

    /**
     * Used as the paging cursor. For [e1..e10, Loading] it returns e10; for an empty or null list
     * it returns null.
     */
    public UpcomingEvent getLastEvent() {
        if (mEvents != null && mEvents.size() > 0) {
            Object event = mEvents.get(getItemCount() - 1);

            if (event != null) {
                return event instanceof LoadingModel ?
                        (UpcomingEvent) mEvents.get(getItemCount() - 2)
                        : (UpcomingEvent) event;
            }
        }

        return null;
    }

    /**
     * The list must be non-empty, because the last item is read directly. The type checks make
     * repeated calls with the same value do nothing. For n events, true appends the loading row at
     * index n. With n rows ending in the loading row, false removes index n-1; afterwards
     * getItemCount() is n-1, which is the removed position that gets reported.
     */
    public void setLoadMore(boolean isLoadingMore) {
        if (isLoadingMore && mEvents.get(getItemCount() - 1) instanceof UpcomingEvent) {
            mEvents.add(new LoadingModel());
            notifyItemInserted(getItemCount() - 1);
        } else if (!isLoadingMore && mEvents.get(getItemCount() - 1) instanceof LoadingModel) {
            mEvents.remove(getItemCount() - 1);
            notifyItemRemoved(getItemCount());
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnUpcomingEventClickListener(OnUpcomingEventClickListener changeListener) {
        this.mOnUpcomingEventClickListener = changeListener;
    }

    /**
     * Receives taps on event rows together with the tapped event.
     */
    public interface OnUpcomingEventClickListener {
        void onUpcomingEventClicked(UpcomingEvent event);
    }
}
