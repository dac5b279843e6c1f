/*
 * Shows a mixed list of detail rows (label/value pairs, labels, links, attachments, school
 * projects, projects, transactions, buttons and hyperlink buttons) in one RecyclerView by choosing
 * a row type from each item's class. getItemViewType maps an item to an int type,
 * onCreateViewHolder inflates a layout and holder for that type, and onBindViewHolder casts the
 * same item again and fills the views and click handlers. The three steps must agree on the same
 * constants. An optional MEHEGenericAdapterInterface, if set, receives the bound item when a row
 * is tapped.
 */
package com.qualelor.mehe.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMTextView;
import com.qualelor.mehe.R;
import com.qualelor.mehe.adapters.models.ButtonItem;
import com.qualelor.mehe.adapters.models.FunctionLink;
import com.qualelor.mehe.adapters.models.Label;
import com.qualelor.mehe.adapters.models.LabelValue;
import com.qualelor.mehe.adapters.models.MoreLink;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.Attachment;
import com.qualelor.mehe.models.HELink;
import com.qualelor.mehe.models.Project;
import com.qualelor.mehe.models.SchoolProject;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.transactions_activity.TransactionItemViewHolder;
import com.qualelor.mehe.viewholders.FileViewHolder;
import com.qualelor.mehe.viewholders.LabelValueViewHolder;
import com.qualelor.mehe.viewholders.LabelViewHolder;
import com.qualelor.mehe.viewholders.ProjectViewHolder;
import com.qualelor.mehe.viewholders.SchoolProjectViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter to show multiple views in same list based on item type.
 */

public class MEHEGenericAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, resolve strings and colours, and start activities, so for project
     * rows it must be an AppCompatActivity.
     */
    private Context mContext;
    private MEHEGenericAdapterInterface mMEHEGenericAdapterInterface;
    private ArrayList mObjects;
    /**
     * Row type ids shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they must
     * stay distinct, and -1 is left for unknown items.
     */
    private final int LABEL_VALUE_TYPE = 1;
    private final int LABEL_TYPE = 2;
    private final int ATTACHMENT_TYPE = 3;
    private final int LINK_TYPE = 4;
    private final int SCHOOL_PROJECT_TYPE = 5;
    private final int BUTTON_TYPE = 6;
    private final int FUNCTION_LINK_TYPE = 7;
    private final int PROJECT_TYPE = 8;
    private final int TRANSACTION_TYPE = 9;


    /**
     * Interface for click on item.
     */
    public interface MEHEGenericAdapterInterface{
        void itemClicked(Object object);
    }


    /**
     * Constructor.
     * @param context
     */
    public MEHEGenericAdapter(Context context) {
        // Starts with an empty list, so getItemCount is 0 until setObjects is called.
        this.mContext = context;
        mObjects = new ArrayList();
    }

    /**
     * Constructor.
     * @param context
     * @param items
     */
    public MEHEGenericAdapter(Context context, ArrayList items) {
        this.mContext = context;
        // Keeps the caller's list itself rather than a copy, so later changes made through that
        // reference show in the adapter once it is notified.
        this.mObjects = items;
        if(mObjects==null) mObjects = new ArrayList();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mObjects.get(position);
        // The instanceof checks run in order, so an item matching more than one class gets the
        // first type. For example, a FunctionLink is tested before ButtonItem and gets
        // FUNCTION_LINK_TYPE.
        if (item instanceof LabelValue)
            return LABEL_VALUE_TYPE;
        else if(item instanceof  Label) return LABEL_TYPE;
        else if(item instanceof  Attachment) return ATTACHMENT_TYPE;
        else if(item instanceof MoreLink) return LINK_TYPE;
        else if(item instanceof SchoolProject) return SCHOOL_PROJECT_TYPE;
        else if(item instanceof FunctionLink) return FUNCTION_LINK_TYPE;
        else if(item instanceof ButtonItem) return BUTTON_TYPE;
        else if(item instanceof Project) return PROJECT_TYPE;
        else if(item instanceof HELink) return TRANSACTION_TYPE;
        // Items of any other class fall through to -1, which onCreateViewHolder handles with a
        // plain label row.
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case LABEL_VALUE_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.label_value_vlayout, parent, false);
                viewHolder = new LabelValueViewHolder(v);
                break;
            // Link rows reuse the label layout and holder; only the bind step makes them look like
            // links, with the link colour and a click handler.
            case LINK_TYPE:
            case LABEL_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.label_layout, parent, false);
                viewHolder = new LabelViewHolder(v);
                break;
            case ATTACHMENT_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.download_file_layout, parent, false);
                viewHolder = new FileViewHolder(v);
                break;
            case SCHOOL_PROJECT_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.school_project_layout, parent, false);
                viewHolder = new SchoolProjectViewHolder(v);
                break;
            case BUTTON_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.button_layout, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is used. Bind then looks
                // the button up by id each time instead of through holder fields.
                viewHolder = new RecyclerView.ViewHolder(v) {};
                break;
            case FUNCTION_LINK_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.hyperlink_button_layout, parent, false);
                viewHolder = new RecyclerView.ViewHolder(v) {};
                break;
            case PROJECT_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.news_layout, parent, false);
                viewHolder = new ProjectViewHolder(v);
                break;
            case TRANSACTION_TYPE:
                v = LayoutInflater.from(mContext).inflate(R.layout.transaction_item_layout, parent, false);
                viewHolder = new TransactionItemViewHolder(v);
                break;
            // Covers the -1 type; onBindViewHolder has no case for it, so such rows stay as
            // inflated.
            default:
                v = LayoutInflater.from(mContext).inflate(R.layout.label_layout, parent, false);
                viewHolder = new LabelViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Singleton that supplies the bold typeface applied to headings below.
        AppConfig appConfig = AppConfig.getInstance();
        // Type and item are read through the holder's adapter position rather than the position
        // parameter, so both come from the same list index.
        int viewType = getItemViewType(holder.getAdapterPosition());
        Object object = mObjects.get(holder.getAdapterPosition());

        switch (viewType) {
            case LABEL_VALUE_TYPE:
                LabelValueViewHolder labelValueViewHolder = (LabelValueViewHolder) holder;
                labelValueViewHolder.tvLabel.setText(MEHEHelper.getNonNullString(((LabelValue) object).getLabel(), "-"));
                labelValueViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                labelValueViewHolder.tvValue.setText(MEHEHelper.getNonNullString(((LabelValue) object).getValue(), "-"));
                break;
            case TRANSACTION_TYPE:
                HELink heLink = (HELink) object;
                ((TransactionItemViewHolder)holder).onBindViewHolder(heLink);
                break;
            case LABEL_TYPE:
                LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
                // Plain labels show the item's toString(), with "-" as the fallback text.
                labelViewHolder.tvLabel.setText(MEHEHelper.getNonNullString( object.toString(), "-"));
                labelViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                break;
            case LINK_TYPE:
                LabelViewHolder moreLinkViewHolder = (LabelViewHolder) holder;
                moreLinkViewHolder.tvLabel.setText(MEHEHelper.getNonNullString( ((MoreLink) object).getText(), "-"));
                moreLinkViewHolder.tvLabel.setTextColor(ContextCompat.getColor(mContext,R.color.link_color));
                moreLinkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MoreLink) object).openLink(mContext);
                    }
                });
                break;
            case SCHOOL_PROJECT_TYPE:
                SchoolProjectViewHolder schoolProjectViewHolder = (SchoolProjectViewHolder) holder;
                schoolProjectViewHolder.tvName.setText(MEHEHelper.getNonNullString(((SchoolProject) object).getSchool().getTitle(), "-"));
                schoolProjectViewHolder.tvName.setTypeface(appConfig.getBoldFont());
                // The formatted "start date" string, the raw start date and the "-" fallback all
                // go to the helper together.
                schoolProjectViewHolder.tvStartDate.setText(MEHEHelper.getNonNullString(mContext.getString(R.string.start_date_s_,((SchoolProject) object).getStartDate()), ((SchoolProject) object).getStartDate(),"-"));
                schoolProjectViewHolder.tvStatus.setText(MEHEHelper.getNonNullString(((SchoolProject) object).getProjectStatus(), "-"));
                break;
            case BUTTON_TYPE:
                AMButton amButton =holder.itemView.findViewById(R.id.button);
                amButton.setText(MEHEHelper.getNonNullString(((ButtonItem) object).getText(), "-"));
                holder.itemView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception from the button's function is caught and logged under
                        // "errors" with its message, so a failing action does not escape the click
                        // handler.
                        try {
                            ((ButtonItem) object).getFunction().call();
                        } catch (Exception e) {
                            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                        }
                    }
                });
                break;
            case FUNCTION_LINK_TYPE:
                FunctionLink link = (FunctionLink) object;
                // The label is shown only when it is non-null and non-empty. Otherwise it is set
                // to GONE, which matters because a recycled row may have been left visible by an
                // earlier bind.
                if(link.getLabel()!=null && link.getLabel().length()>0) {
                    AMTextView tvLabel = holder.itemView.findViewById(R.id.tvLabel);
                    tvLabel.setText(MEHEHelper.getNonNullString(link.getLabel(), "-"));
                    tvLabel.setVisibility(View.VISIBLE);
                    tvLabel.setTypeface(appConfig.getBoldFont());
                }else{
                    holder.itemView.findViewById(R.id.tvLabel).setVisibility(View.GONE);
                }
                AMTextView textViewHyperLink = holder.itemView.findViewById(R.id.tvHyperLink);
                // The hyperlink text and its action are read through a ButtonItem cast of the same
                // item.
                textViewHyperLink.setText(MEHEHelper.getNonNullString(((ButtonItem) object).getText(), "-"));
                holder.itemView.findViewById(R.id.tvHyperLink).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ((ButtonItem) object).getFunction().call();
                        } catch (Exception e) {
                            Logger.getInstance().postMessage(getClass(), e.getMessage(), "errors");
                        }
                    }
                });
                break;
            case ATTACHMENT_TYPE:
                FileViewHolder fileViewHolder = (FileViewHolder) holder;
                // Tapping the row asks the attachment to open itself with the adapter's context.
                fileViewHolder.tvFile.setText(MEHEHelper.getNonNullString(((Attachment) object).getName(), "-"));
                fileViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Attachment) object).openAttachment(mContext);
                    }
                });
                break;
            case PROJECT_TYPE:
                Project project = (Project) object;
                ProjectViewHolder projectViewHolder = (ProjectViewHolder) holder;
                projectViewHolder.tvTitle.setText(MEHEHelper.getNonNullString(project.getTitle(), "-"));
                projectViewHolder.tvTitle.setTypeface(appConfig.getBoldFont());
                // The date line is built as "<in string>: <date>" with Locale.US. The raw date is
                // also passed to the helper along with the "-" fallback.
                projectViewHolder.tvDate.setText(MEHEHelper.getNonNullString(
                        String.format(Locale.US,"%s: %s",
                        mContext.getString(R.string.in),
                        project.getDate()), project.getDate(),"-"));
                projectViewHolder.tvDescp.setText(MEHEHelper.getNonNullString(project.getDescription(),"-"));
                projectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only the project id, under the key "PROJECT_ID_TAG", to the
                        // details screen.
                        Intent i = new Intent(mContext, ProjectDetailsActivity.class);
                        i.putExtra("PROJECT_ID_TAG", project.getId());
                        mContext.startActivity(i);
                        // Casts the context, so this click throws a ClassCastException if the
                        // adapter was built with a context that is not an AppCompatActivity.
                        AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                    }
                });
                break;
            default:
                break;
        }
        // setOnClickListener replaces the item-view listeners set above for links, attachments and
        // projects, so with an interface set those rows report to it instead. Button and hyperlink
        // handlers sit on child views and are kept.
        if(mMEHEGenericAdapterInterface!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMEHEGenericAdapterInterface.itemClicked(object);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Never throws on null, because both constructors replace a null list with an empty one.
        return mObjects.size();
    }

    public void setObjects(ArrayList objects) {
        if(mObjects==null) mObjects = new ArrayList();
        // Copied before clearing, so passing the adapter's own list keeps its items. A null
        // argument throws.
        ArrayList given = new ArrayList(objects);
        mObjects.clear();
        mObjects.addAll(given);
        // Refreshes every row, since no finer change range is known after a full replace.
        notifyDataSetChanged();
    }

    public void setMEHEGenericAdapterInterface(MEHEGenericAdapterInterface MEHEGenericAdapterInterface) {
        // Affects only rows bound after this call; rows already on screen keep their old listeners
        // until they are rebound.
        this.mMEHEGenericAdapterInterface = MEHEGenericAdapterInterface;
    }
}
