/*
 * Backs the fragment's RecyclerView with one list that mixes item models with a trailing
 * LoadingModel that setLoadMore adds and removes as a paging marker. View type -1 marks that
 * loading row, and binding it asks the load-more listener for the next page, which gives endless
 * scrolling. Real rows use one of two holders chosen by the row layout. The news layout gets
 * CategoryItemViewHolder and any other layout gets CategoryDateItemViewHolder; both open a details
 * screen on click according to the item's type string. setLoadMore, getLastItem, addItems,
 * setItems and clearItems all read or edit that single list and send the matching change
 * notifications.
 */
package com.qualelor.mehe.categorydate_activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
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
import com.qualelor.mehe.categorydatedetails_activity.CategoryDateDetailsActivity;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.helpers.OnLoadMoreListener;
import com.qualelor.mehe.models.CategoryDateItem;
import com.qualelor.mehe.models.LoadingModel;
import com.qualelor.mehe.programdetails_activity.ProgramDetailsActivity;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.viewholders.LoadingViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryDateItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the rows directly: setItems stores the caller's list without copying, so later add,
     * remove and clear calls change that same list object.
     */
    private ArrayList<Object> mObjects;
    private Context mContext;
    /**
     * Row layout for real items; comparing it to R.layout.news_layout is what selects the holder
     * class.
     */
    private @LayoutRes int mResLayout;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Uses the default row layout with no existence check.
     */
    public CategoryDateItemsAdapter(Context context, ArrayList<Object> objects) {
        this.mContext = context;
        this.mObjects = objects;
        mResLayout = R.layout.colored_title_item_layout;
    }

    public CategoryDateItemsAdapter(Context context, @LayoutRes int layoutId, ArrayList<Object> objects) {
        this.mContext = context;
        this.mObjects = objects;
        // Loading the layout proves the id exists; e.g. an id of 0, which the fragment passes when
        // its argument is missing, throws Resources.NotFoundException and falls back to the
        // default row layout.
        try {
            // Verify if the layout id exist or not
            context.getResources().getLayout(layoutId);
            this.mResLayout = layoutId;
        } catch (Exception e) {
            if (e instanceof Resources.NotFoundException) {
                mResLayout = R.layout.colored_title_item_layout;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 for the loading marker and 0 for every other row; onCreateViewHolder keys on -1.
        return mObjects.get(position) instanceof LoadingModel ? -1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        if (viewType != -1) {
            view = LayoutInflater.from(mContext).inflate(mResLayout, parent, false);
            // The same layout test is repeated in onBindViewHolder, so each holder is cast back to
            // the class it was created as.
            if (mResLayout == R.layout.news_layout) {
                viewHolder = new CategoryItemViewHolder(view);
            } else {
                viewHolder = new CategoryDateItemViewHolder(view);
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding the loading row means it is about to be shown, so this is where the next page is
        // requested.
        if (holder instanceof LoadingViewHolder) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        } else {
            if (mResLayout == R.layout.news_layout) {
                ((CategoryItemViewHolder) holder).onBindViewHolder((CategoryDateItem) mObjects.get(position));
            } else {
                ((CategoryDateItemViewHolder) holder).onBindViewHolder((CategoryDateItem) mObjects.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public void addItems(ArrayList<Object> objects) {
        // The old size is the index of the first new row, e.g. 10 existing rows plus 5 new ones
        // notifies an insert of 5 rows at index 10.
        int firstItemIndex = mObjects.size();
        mObjects.addAll(objects);
        notifyItemRangeInserted(firstItemIndex, objects.size());
    }

    public void setItems(ArrayList<Object> objects) {
        this.mObjects = objects;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list object in place, which is the last list handed to setItems or the
     * constructor.
     */
    public void clearItems() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    /**
     * Expects at least one real row: when the last element is the loading marker, the one before
     * it is returned, e.g. with 5 items plus the marker, the row at index 4.
     */
    public CategoryDateItem getLastItem() {
        Object object = mObjects.get(getItemCount() - 1);
        if (object != null) {
            if (object instanceof LoadingModel) {
                return (CategoryDateItem) mObjects.get(getItemCount() - 2);
            }
            return (CategoryDateItem) object;
        }
        return null;
    }

    /**
     * Adds the marker only after a real item and removes it only when it is last, so repeated
     * calls with the same flag change nothing; the list must not be empty.
     */
    public void setLoadMore(boolean isShow) {
        if (isShow && mObjects.get(getItemCount() - 1) instanceof CategoryDateItem) {
            mObjects.add(new LoadingModel());
            notifyItemInserted(getItemCount() - 1);
        } else if (!isShow && mObjects.get(getItemCount() - 1) instanceof LoadingModel) {
            mObjects.remove(getItemCount() - 1);
            // After the removal the count equals the removed index, e.g. 6 rows drop to 5 and
            // index 5 is reported.
            notifyItemRemoved(getItemCount());
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holder for rows that show a title, a date and a number, used for every row layout except the
     * news layout.
     */
    public class CategoryDateItemViewHolder extends RecyclerView.ViewHolder {
        private AMTextView mTvTitle;
        private AMTextView mTvDate;
        private AMTextView mTvNumber;

        public CategoryDateItemViewHolder(View itemView) {
            super(itemView);

            mTvTitle = (AMTextView) itemView.findViewById(R.id.tvTitle);
            mTvDate = (AMTextView) itemView.findViewById(R.id.tvDate);
            mTvNumber = (AMTextView) itemView.findViewById(R.id.tvNumber);
        }

        public void onBindViewHolder(final CategoryDateItem categoryDateItem) {
            AppConfig appConfig = AppConfig.getInstance();

            // Title, date and number each get a "-" fallback through MEHEHelper; date and number
            // are first formatted into their label resources.
            mTvTitle.setText(MEHEHelper.getNonNullString(categoryDateItem.getTitle(), "-"));
            mTvTitle.setTypeface(appConfig.getBoldFont());
            // Set item's date
            mTvDate.setText(MEHEHelper.getNonNullString(mContext.getString(R.string.cda_date, categoryDateItem.getDate()), categoryDateItem.getDate(), "-"));
            // set item's number
            mTvNumber.setText(MEHEHelper.getNonNullString(mContext.getString(R.string.cda_number, categoryDateItem.getNumber()), categoryDateItem.getNumber(), "-"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the three known types set an intent; any other type leaves it null and
                    // the click does nothing.
                    Intent go = null;

                    // Open the details screen with a title based on the item type
                    switch (categoryDateItem.getType()) {
                        case "decisions":
                            go = new Intent(mContext, CategoryDateDetailsActivity.class);
                            go.putExtra("title", R.string.decisions);
                            break;
                        case "memos":
                            go = new Intent(mContext, CategoryDateDetailsActivity.class);
                            go.putExtra("title", R.string.diary);
                            break;
                        case "circulars":
                            go = new Intent(mContext, CategoryDateDetailsActivity.class);
                            go.putExtra("title", R.string.circulars);
                            break;
                    }

                    if (go != null) {
                        // Shared extras for all three types: the NO_REQUEST ordinal as the init
                        // type and the whole item under category_date.
                        go.putExtra("init_type", CategoryDateDetailsActivity.InitType.NO_REQUEST.ordinal());
                        go.putExtra("category_date", categoryDateItem);
                        mContext.startActivity(go);
                        // Casts the adapter's context, so the context passed to the constructor
                        // must be an AppCompatActivity.
                        AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                    }
                }
            });
        }
    }

    //---------- News Item  View Holder ----------
    public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        public AMTextView tvDate;
        public AMTextView tvTitle;
        public ImageView ivImage;
        public AMTextView tvDescp;

        /**
         * Binds the news layout's own view ids, which differ from the ids the other holder looks
         * up.
         */
        public CategoryItemViewHolder(View itemView) {
            super(itemView);

            tvDate = (AMTextView) itemView.findViewById(R.id.tvDateNews);
            tvTitle = (AMTextView) itemView.findViewById(R.id.tvTitleNews);
            ivImage = (ImageView) itemView.findViewById(R.id.ivNews);
            tvDescp = (AMTextView) itemView.findViewById(R.id.tvDescpNews);
        }

        public void onBindViewHolder(final CategoryDateItem newsItem) {
            AppConfig appConfig = AppConfig.getInstance();

            // The image view is always hidden for these rows.
            ivImage.setVisibility(View.GONE);
            // Shows the date after the R.string.in label, as label, colon and date, with the same
            // "-" fallback as the other fields.
            tvDate.setText(MEHEHelper.getNonNullString(String.format(Locale.US, "%s: %s", mContext.getString(R.string.in), newsItem.getDate()), newsItem.getDate(), "-"));
            tvTitle.setText(MEHEHelper.getNonNullString(newsItem.getTitle(), "-"));
            tvTitle.setTypeface(appConfig.getBoldFont());
            tvDescp.setText(MEHEHelper.getNonNullString(newsItem.getDescription(), "-"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent go = null;
                    // Each type pairs a details activity with the extra key for the item id; other
                    // types leave go null and nothing opens.
                    String key = "";

                    switch (newsItem.getType()) {
                        case "getPrograms":
                            go = new Intent(mContext, ProgramDetailsActivity.class);
                            key = "PROGRAM_ID_TAG";
                            break;
                        case "getProjects":
                            go = new Intent(mContext, ProjectDetailsActivity.class);
                            key = "PROJECT_ID_TAG";
                            break;
                    }

                    if (go != null) {
                        go.putExtra(key, newsItem.getId());
                        mContext.startActivity(go);
                        AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                    }
                }
            });
        }
    }
}
