/*
 * A dialog that lists a form object's selection values under a text filter, for single or multi
 * choice. setSelectionObj and setMode must be called before show, since onCreate builds the
 * adapter from them. The dialog registers itself with its adapter, so row taps reach its own
 * onItemSelected before being passed to the caller. In single mode a row tap stores the value on
 * the form object and reports it. In multi mode the select button stores the adapter's checked
 * items and reports null.
 */
package com.am.formbuilder.Components.AMSelectionField;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionFieldFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;
import com.am.formbuilder.Components.AMButton;
import com.am.formbuilder.Components.AMSelectionField.Interface.SelectionDialogInterface;
import com.am.formbuilder.R;

import java.util.ArrayList;

public class SelectionDialog extends Dialog implements View.OnClickListener, SelectionDialogInterface {

    public enum SelectionMode{
        SINGLE,
        MULTI
    }
    private EditText mEtFilter;
    private RecyclerView mRvChoices;
    private SelectionAdatper mAdapter;
    private SelectionFieldFormObject mSelectionObj;
    private SelectionDialogInterface mDialogInterface;
    private AMButton mBtnSelect;

    private SelectionMode mMode;

    public SelectionDialog(@NonNull Context context) {
        super(context);
    }

    public SelectionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.selection_dialog_layout);

        mEtFilter = (EditText)findViewById(R.id.etFilter);
        mEtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is refiltered on every keystroke.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRvChoices = (RecyclerView)findViewById(R.id.rvChoices);
        mRvChoices.setLayoutManager(layoutManager);
        mAdapter = new SelectionAdatper(getContext(), mSelectionObj.getSelectionValues(), mMode);
        mAdapter.setSelectionDialogInterface(this);
        mRvChoices.setAdapter(mAdapter);

        mBtnSelect = (AMButton)findViewById(R.id.btnSelect);
        mBtnSelect.setOnClickListener(this);
        // Single mode needs no confirm button, since tapping a row completes the choice.
        if(mMode == SelectionMode.SINGLE)
            mBtnSelect.setVisibility(View.GONE);
    }


    @Override
    public void onItemSelected(SelectionValue value) {


        try {

            // If the form object throws here, the exception is swallowed, no listener is called
            // and the dialog stays open.
            mSelectionObj.setSelectedValue(value);

            if(mDialogInterface != null)
                mDialogInterface.onItemSelected(value);

            // hide only hides the window; the dialog is not dismissed.
            this.hide();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btnSelect)
        {
            try {
                mSelectionObj.setSelectedValues(mAdapter.getSelectedItems());
                if(mDialogInterface != null)
                    mDialogInterface.onItemSelected(null);
                this.hide();
            } catch (Exception e) {
            }
        }
    }

    public void setMode(SelectionMode mode)
    {
        mMode = mode;
    }

    public void setSelectionObj(SelectionFieldFormObject obj)
    {
        mSelectionObj = obj;
    }

    public void setSelectionDialogInterface(SelectionDialogInterface selectionDialogInterface)
    {
        mDialogInterface = selectionDialogInterface;
    }

    private void filter(String text) {

        ArrayList<SelectionValue> filteredList = new ArrayList<>();

        // An empty filter restores the form object's full list.
        if(text == null || text.equals("")) {
            mAdapter.setSource(mSelectionObj.getSelectionValues());
        }
        else {
            for(SelectionValue item : mSelectionObj.getSelectionValues()){
                // Matching is a case-sensitive substring test, e.g. "ab" matches "Cabin" but not
                // "Abc".
                if(item.getValue().contains(text))
                    filteredList.add(item);
            }
            mAdapter.setSource(filteredList);
        }
    }
}
