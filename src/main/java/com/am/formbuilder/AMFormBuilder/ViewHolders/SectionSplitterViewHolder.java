/*
 * Binds a section divider form object to a row by showing its label as the section title.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SectionSplitterFormObject;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class SectionSplitterViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface {

    public AMTextView textView;

    public SectionSplitterViewHolder(View itemView) {
        super(itemView);
        textView = (AMTextView) itemView.findViewById(R.id.frm_section_title);
    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        // The cast throws ClassCastException if this holder is handed another form object type,
        // and only the label is read.
        final SectionSplitterFormObject sectionFormObj = (SectionSplitterFormObject) formObject;
        this.textView.setText(sectionFormObj.getLabel());
    }
}
