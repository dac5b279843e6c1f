/*
 * Lays out a CategoryDateItem as RecyclerView rows: number, date and content at positions 0 to 2,
 * an optional tappable link row, a files header, then one row for each attachment that opens its
 * URL. getItemCount, getItemViewType and onBindViewHolder each work out this layout separately
 * from the same two facts, whether the item has a non-empty link and how many attachments it has,
 * so a change to one must be matched in the others. setItem swaps the item and triggers a full
 * rebind.
 */
package com.qualelor.mehe.categorydatedetails_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.Attachment;
import com.qualelor.mehe.models.CategoryDateItem;
import com.qualelor.mehe.viewholders.FileViewHolder;
import com.qualelor.mehe.viewholders.LabelValueViewHolder;
import com.qualelor.mehe.viewholders.LabelViewHolder;

public class CategoryDateDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate row layouts and to start the view intents from click listeners.
     */
    private Context mContext;

    /**
     * With no item, getItemCount returns 0 and nothing is bound.
     */
    private CategoryDateItem mItem;

    /**
     * Leaves mItem null, so the adapter shows no rows until setItem is called.
     */
    public CategoryDateDetailsAdapter(Context context) {
        mContext = context;
    }

    public CategoryDateDetailsAdapter(Context context, CategoryDateItem item) {
        mContext = context;
        mItem = item;
    }

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder to pick the row
     * layout.
     */
    private final int LABEL_VALUE_VIEW_TYPE = 0;
    private final int LABEL_VIEW_TYPE = 1;
    private final int FILE_VIEW_TYPE = 2;

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;

        if (position == 0 || position == 1 || position == 2)
            viewType = LABEL_VALUE_VIEW_TYPE;
        else if (position == 3 || position == 4 && mItem.getMoreLink() != null && !mItem.getMoreLink().equals("")) {
            viewType = LABEL_VIEW_TYPE;
        } else if (position >= 4) {
            viewType = FILE_VIEW_TYPE;
        }

        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type outside the three constants leaves this null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case LABEL_VALUE_VIEW_TYPE:
                viewHolder = new LabelValueViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_value_vlayout, parent, false));
                break;
            case LABEL_VIEW_TYPE:
                viewHolder = new LabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_layout, parent, false));
                break;
            case FILE_VIEW_TYPE:
                viewHolder = new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.download_file_layout, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppConfig config = AppConfig.getInstance();
        // Rows are chosen by the holder's adapter position rather than the position parameter; the
        // title is not among these rows.
        if (holder.getAdapterPosition() == 0) {
            LabelValueViewHolder valueViewHolder = (LabelValueViewHolder) holder;
            valueViewHolder.tvLabel.setText(R.string.number);
            valueViewHolder.tvLabel.setTypeface(config.getBoldFont());

            valueViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mItem.getNumber(), "-"));
        } else if (holder.getAdapterPosition() == 1) {
            LabelValueViewHolder valueViewHolder = (LabelValueViewHolder) holder;
            valueViewHolder.tvLabel.setText(R.string.date);
            valueViewHolder.tvLabel.setTypeface(config.getBoldFont());

            valueViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mItem.getDate(), "-"));
        } else if (holder.getAdapterPosition() == 2) {
            LabelValueViewHolder valueViewHolder = (LabelValueViewHolder) holder;
            valueViewHolder.tvLabel.setText(R.string.content);
            valueViewHolder.tvLabel.setTypeface(config.getBoldFont());

            valueViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mItem.getDescription(), "-"));
        } else if (holder.getAdapterPosition() == 3) {
            // With a link, row 3 is the link row in link colour; otherwise it is the bold files
            // header.
            if (mItem.getMoreLink() != null && !mItem.getMoreLink().equals("")) {
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                labelViewHolder.tvLabel.setText(R.string.more);
                labelViewHolder.tvLabel.setTextColor(ContextCompat.getColor(mContext, R.color.link_color));

                labelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the link with ACTION_VIEW; if no app can handle the URI,
                        // startActivity throws ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mItem.getMoreLink()));
                        mContext.startActivity(i);
                    }
                });
            } else {
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                labelViewHolder.tvLabel.setText(R.string.files);
                labelViewHolder.tvLabel.setTypeface(config.getBoldFont());
            }
        } else if (holder.getAdapterPosition() == 4) {
            // With a link, row 4 is the files header; without one, the attachments begin here.
            if (mItem.getMoreLink() != null && !mItem.getMoreLink().equals("")) {
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                labelViewHolder.tvLabel.setText(R.string.files);
                labelViewHolder.tvLabel.setTypeface(config.getBoldFont());
            } else {
                // The attachment comes from the position: the rows before the attachments are
                // the item count less their number. Example: 2 attachments, no link: positions 4
                // and 5 take indexes 0 and 1.
                final Attachment attachment = mItem.getAttachments().get(holder.getAdapterPosition() - (getItemCount() - mItem.getAttachments().size()));

                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                fileViewHolder.tvFile.setText(MEHEHelper.getNonNullString(attachment.getName(), "-"));
                fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()));
                        mContext.startActivity(i);
                    }
                });
            }
        } else if (holder.getAdapterPosition() > 4) {
            // Same index formula as above. Example: with a link and 3 attachments the count is 8,
            // attachments begin at 8 - 3 = 5, so position 7 maps to index 2.
            final Attachment attachment = mItem.getAttachments().get(holder.getAdapterPosition() - (getItemCount() - mItem.getAttachments().size()));

            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            fileViewHolder.tvFile.setText(MEHEHelper.getNonNullString(attachment.getName(), "-"));
            fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()));
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Starts at the three value rows plus one label row, then adjusts for the link and the
        // attachments.
        int count = 4;
        if (mItem != null) {
            if (mItem.getMoreLink() != null && !mItem.getMoreLink().equals("")) {
                // With a link, n attachments give 5 + n rows, the link row and files header plus
                // one row each; with no attachments the count stays 4.
                if (mItem.getAttachments() != null && mItem.getAttachments().size() > 0)
                    count = 4 + 1 + mItem.getAttachments().size();
            } else {
                // Without a link, n attachments give 4 + n rows; with neither link nor
                // attachments, only the three value rows remain.
                if (mItem.getAttachments() != null && mItem.getAttachments().size() > 0)
                    count = 4 + mItem.getAttachments().size();
                else
                    count = 3;
            }
        } else {
            // A null item yields an empty list.
            count = 0;
        }

        return count;
    }

    /**
     * Replaces the item and redraws every row.
     */
    public void setItem(CategoryDateItem item) {
        mItem = item;
        notifyDataSetChanged();
    }
}
