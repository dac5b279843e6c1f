/*
 * Draws a program as a list with a fixed layout. Rows 0 to 2 are label/value rows for the title,
 * date and description, row 3 is a projects header, and each row from 4 on is one project.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all depend on this same position
 * mapping, so any change to it must be made in all three. The program can come through the
 * constructor or later through setProgram. Clicking a project row opens ProjectDetailsActivity for
 * that project.
 */
package com.qualelor.mehe.programdetails_activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.application.AppConfig;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.AnimationHelper;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.models.Program;
import com.qualelor.mehe.models.Project;
import com.qualelor.mehe.projectdetails_activity.ProjectDetailsActivity;
import com.qualelor.mehe.viewholders.LabelValueViewHolder;
import com.qualelor.mehe.viewholders.LabelViewHolder;
import com.qualelor.mehe.viewholders.ProjectViewHolder;

import java.util.Locale;

public class ProgramDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view type codes that getItemViewType returns and onCreateViewHolder matches
     * on.
     */
    private final int LABEL_VALUE_VIEW_TYPE = 0,
            LABEL_VIEW_TYPE = 1,
            PROJECT_VIEW_TYPE = 2;
    private Context mContext;
    private Program mProgram;

    /**
     * This constructor leaves mProgram null, so the list shows no rows until setProgram is called.
     */
    public ProgramDetailsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ProgramDetailsAdapter(Context mContext, Program program) {
        this.mContext = mContext;
        mProgram = program;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
            case 1:
            case 2:
                viewType = LABEL_VALUE_VIEW_TYPE;
                break;
            case 3:
                viewType = LABEL_VIEW_TYPE;
                break;
            default:
                viewType = PROJECT_VIEW_TYPE;
                break;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder stays null only for a type code outside the three, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case LABEL_VALUE_VIEW_TYPE:
                holder = new LabelValueViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_value_vlayout, parent, false));
                break;
            case LABEL_VIEW_TYPE:
                holder = new LabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.label_layout, parent, false));
                break;
            case PROJECT_VIEW_TYPE:
                // Project rows reuse the news row layout.
                holder = new ProjectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppConfig appConfig = AppConfig.getInstance();
        // The cases use the same positions as getItemViewType, so each cast matches the holder
        // created for that position's type.
        switch (holder.getAdapterPosition()) {
            case 0:
                LabelValueViewHolder titleViewHolder = (LabelValueViewHolder) holder;
                titleViewHolder.tvLabel.setText(R.string.title);
                titleViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                // A null title shows "-" instead.
                titleViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mProgram.getTitle(), "-"));
                break;
            case 1:
                LabelValueViewHolder dateViewHolder = (LabelValueViewHolder) holder;
                dateViewHolder.tvLabel.setText(R.string.date);
                dateViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                dateViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mProgram.getDate(), "-"));
                break;
            case 2:
                LabelValueViewHolder descpViewHolder = (LabelValueViewHolder) holder;
                descpViewHolder.tvLabel.setText(R.string.content);
                descpViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                descpViewHolder.tvValue.setText(MEHEHelper.getNonNullString(mProgram.getDescription(), "-"));
                break;
            case 3:
                LabelViewHolder projectViewHolder = (LabelViewHolder) holder;
                projectViewHolder.tvLabel.setText(R.string.projects);
                projectViewHolder.tvLabel.setTypeface(appConfig.getBoldFont());
                break;
            // With two projects, for example, positions 4 and 5 bind the projects at index 0 and
            // 1.
            default:
                // The project is picked by position: the first project row is the fifth.
                final Project project = mProgram.getProjects().get(holder.getAdapterPosition() - 4);
                ProjectViewHolder viewHolder = (ProjectViewHolder) holder;
                viewHolder.tvTitle.setText(MEHEHelper.getNonNullString(project.getTitle(), "-"));
                viewHolder.tvTitle.setTypeface(appConfig.getBoldFont());
                // The date is shown as the localized "in" string, a colon, then the project date.
                viewHolder.tvDate.setText(MEHEHelper.getNonNullString(String.format(Locale.US, "%s: %s", mContext.getString(R.string.in), project.getDate()), project.getDate(), "-"));
                viewHolder.tvDescp.setText(MEHEHelper.getNonNullString(project.getDescription(), "-"));
                // A new listener is set on each bind, which replaces the one left from the row's
                // previous project when the holder is recycled.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                        intent.putExtra(ProjectDetailsActivity.PROJECT_ID_TAG, project.getId());
                        mContext.startActivity(intent);
                        // mContext is cast to AppCompatActivity here, so the adapter must be built
                        // with an activity context and not an application context.
                        AnimationHelper.slideInActivity((AppCompatActivity) mContext);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is four fixed rows plus one per project: three projects give seven rows, and
        // no program gives none.
        return mProgram != null ? mProgram.getProjects().size() + 4 : 0;
    }

    public void setProgram(Program program) {
        mProgram = program;
        // Every row is rebound, because the fixed rows also show program fields.
        notifyDataSetChanged();
    }
}
