/*
 * A RecyclerView adapter listing SelectionValue items by their text, in one of two modes fixed at
 * construction. In single mode, tapping a row reports that item through SelectionDialogInterface.
 * In multi mode, each row's checkbox toggles the item's own selected flag and keeps
 * mSelectedValues in step. setSource swaps the shown list, as the dialog's filter does, while
 * mSelectedValues lives on across those swaps.
 */
package com.am.formbuilder.Components.AMSelectionField;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.Components.AMSelectionField.Interface.SelectionDialogInterface;
import com.am.formbuilder.R;

import java.util.ArrayList;
import java.util.List;

public class SelectionAdatper extends RecyclerView.Adapter<ChoiceViewHolder> {

    private Context mContext;
    private List<SelectionValue> mSelectionValues;
    private SelectionDialog.SelectionMode mMode;
    private SelectionDialogInterface mDialogInterface;
    /**
     * Only created in MULTI mode; in SINGLE mode it stays null and getSelectedItems returns null.
     */
    private List<SelectionValue> mSelectedValues;

    public SelectionAdatper(Context context, List<SelectionValue> selectionValues, SelectionDialog.SelectionMode mode)
    {
        mContext = context;
        mSelectionValues = selectionValues;
        mMode = mode;
        // Starts from the items already flagged as selected, so confirming without changes keeps
        // the earlier selection.
        if(mMode == SelectionDialog.SelectionMode.MULTI) {
            mSelectedValues = new ArrayList<>();
            for (SelectionValue obj : mSelectionValues)
                if (obj.IsSelected())
                    mSelectedValues.add(obj);
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.selection_item_layout, null);
        ChoiceViewHolder choiceViewHolder = new ChoiceViewHolder(view);
        choiceViewHolder.setSelectionMode(mMode);
        return choiceViewHolder;
    }

    @Override
    public void onBindViewHolder(final ChoiceViewHolder holder, int position) {

        final SelectionValue selectionValue = mSelectionValues.get(position);
        holder.tvSelection.setText(selectionValue.getValue());
        switch (mMode){

            case SINGLE:

                // The listener is reattached on each bind so it captures the item now shown in
                // this row.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(mDialogInterface != null)
                            mDialogInterface.onItemSelected(selectionValue);
                    }
                });

                break;

            case MULTI:

                // The checked state is set on every bind because holders are reused for other
                // items.
                if(selectionValue.IsSelected()) {
                    holder.cbSelection.setChecked(true);
                }
                else
                    holder.cbSelection.setChecked(false);

                holder.cbSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's flag and the list are updated together, e.g. unchecking
                        // removes that item from mSelectedValues.
                        selectionValue.setIsSelected(holder.cbSelection.isChecked());

                        if(holder.cbSelection.isChecked())
                            mSelectedValues.add(selectionValue);
                        else
                            mSelectedValues.remove(selectionValue);
                    }
                });

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null source shows an empty list.
        return mSelectionValues != null ? mSelectionValues.size() : 0;
    }

    public List<SelectionValue> getSelectedItems()
    {
        return mSelectedValues;
    }

    public void setSelectionDialogInterface(SelectionDialogInterface selectionDialogInterface)
    {
        mDialogInterface = selectionDialogInterface;
    }

    public void setSource(List<SelectionValue> values)
    {
        mSelectionValues = values;
        this.notifyDataSetChanged();
    }
}
