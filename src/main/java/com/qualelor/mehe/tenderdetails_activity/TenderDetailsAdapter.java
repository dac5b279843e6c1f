/*
 * Shows a tender as a fixed list of rows. Four label/value rows hold the title, release date,
 * submission deadline and description. A "files" header follows, then one clickable row per
 * attachment. getItemViewType maps positions to the three view types, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills each row from the stored Tender by position.
 * setTender replaces the tender and redraws everything; until it is called the list is empty.
 */
package com.qualelor.mehe.tenderdetails_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.qualelor.mehe.R;
import com.qualelor.mehe.models.Attachment;
import com.qualelor.mehe.models.Tender;
import com.qualelor.mehe.viewholders.FileViewHolder;
import com.qualelor.mehe.viewholders.LabelValueViewHolder;
import com.qualelor.mehe.viewholders.LabelViewHolder;

public class TenderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    // Final Variables
    private final int LABEL_VALUE_VIEW_TYPE=0;
    /**
     * The view-type constants are returned by getItemViewType and switched on in
     * onCreateViewHolder, so they must stay distinct.
     */
    private final int LABEL_VIEW_TYPE=1;
    private final int FILES_VIEW_TYPE=2;

    // Basic
    private Context mContext;

    // Extras
    private Tender mTender;




    public TenderDetailsAdapter(Context context){
        mContext=context;
    }

    /**
     * Unlike setTender, this constructor does not call notifyDataSetChanged.
     */
    public TenderDetailsAdapter(Context context,Tender tender) {
        mContext=context;
        mTender=tender;
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Stays null only for a view type outside the three constants, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder=null;

        switch (viewType){

            case LABEL_VALUE_VIEW_TYPE:
                View labelValView=LayoutInflater.from(mContext).inflate(R.layout.label_value_vlayout,parent,false);
                holder=new LabelValueViewHolder(labelValView);
                break;

            case LABEL_VIEW_TYPE:
                View labelView=LayoutInflater.from(mContext).inflate(R.layout.label_layout,parent,false);
                holder=new LabelViewHolder(labelView);
                break;

            case FILES_VIEW_TYPE:
                holder=new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.download_file_layout,parent,false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppConfig config=AppConfig.getInstance();

        // Switches on the holder's adapter position and follows the same five-fixed-row layout as
        // getItemViewType, so each cast matches the holder created for that position.
        switch (holder.getAdapterPosition()){

            case 0:
                LabelValueViewHolder titleHolder=(LabelValueViewHolder)holder;
                titleHolder.tvLabel.setText(R.string.title);
                titleHolder.tvLabel.setTypeface(config.getBoldFont());
                titleHolder.tvValue.setText(mTender.getTitle());
                break;

            case 1:
                LabelValueViewHolder releaseDateHolder=(LabelValueViewHolder)holder;
                releaseDateHolder.tvLabel.setText(R.string.release_date);
                releaseDateHolder.tvLabel.setTypeface(config.getBoldFont());
                releaseDateHolder.tvValue.setText(mTender.getDate());
                break;

            case 2:
                LabelValueViewHolder deadlineDateHolder=(LabelValueViewHolder)holder;
                deadlineDateHolder.tvLabel.setText(R.string.deadling_for_submission);
                deadlineDateHolder.tvLabel.setTypeface(config.getBoldFont());
                deadlineDateHolder.tvValue.setText(mTender.getDeadlineDate());
                break;

            case 3:
                LabelValueViewHolder descHolder=(LabelValueViewHolder)holder;
                descHolder.tvLabel.setText(R.string.content);
                descHolder.tvLabel.setTypeface(config.getBoldFont());
                descHolder.tvValue.setText(mTender.getDescription());
                break;

            case 4:
                LabelViewHolder filesLabelHolder=(LabelViewHolder)holder;
                filesLabelHolder.tvLabel.setText(R.string.files);
                filesLabelHolder.tvLabel.setTypeface(config.getBoldFont());
                break;


            default:
                FileViewHolder fileHolder=(FileViewHolder)holder;
                // file rows follow the five fixed rows
                final Attachment attachment=mTender.getAttachment(holder.getAdapterPosition()-5);
                fileHolder.tvFile.setText(attachment.getName());

                // The listener is set again on every bind, so a recycled row opens its current
                // attachment.
                fileHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With ACTION_VIEW the system picks an app for the URL; mContext must be
                        // able to start activities, and here it is the activity passed in.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()));
                        mContext.startActivity(intent);
                    }
                });
                break;


        }

    }

    @Override
    public int getItemCount() {
        // Five fixed rows plus the attachments, so three attachments give 8 rows. With no tender
        // the count is 0, so binding never runs against a null mTender. getAttachments must not
        // return null.
        return mTender!=null?5+mTender.getAttachments().size():0;
    }

    public void setTender(Tender tender) {
        mTender = tender;
        // A full refresh, because both the fixed rows and the attachment count can change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        int viewType=0;

        switch (position){

            case 0:
            case 1:
            case 2:
            case 3:
                viewType=LABEL_VALUE_VIEW_TYPE;
                break;

            case 4:
                viewType=LABEL_VIEW_TYPE;
                break;


            // Every position from 5 onward is an attachment row.
            default:
                viewType=FILES_VIEW_TYPE;
                break;
        }

        return viewType;
    }
}
