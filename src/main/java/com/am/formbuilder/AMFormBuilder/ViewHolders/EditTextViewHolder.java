/*
 * Binds a text form object to a row. The label becomes both caption and hint, and the object's
 * line limits and input type configure the edit text. A text watcher writes every change of the
 * text back into the object, and any exception from setValue is ignored.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;
import com.am.formbuilder.AMFormBuilder.Objects.EditTextFormObject;
import com.am.formbuilder.Components.AMEditText;
import com.am.formbuilder.Components.AMSelectionField.AMSelectionField;
import com.am.formbuilder.Components.AMTextView;
import com.am.formbuilder.R;

public class EditTextViewHolder extends RecyclerView.ViewHolder implements FormViewHolderInterface {

    public AMEditText editText;
    public AMTextView textView;
    public AMSelectionField locationSelectionField;
    // The watcher of the current bind; a recycled row drops it before binding another object.
    private TextWatcher mTextWatcher;
    
    public EditTextViewHolder(View itemView) {
        super(itemView);
            textView = (AMTextView) itemView.findViewById(R.id.frm_txt_element);
            editText = (AMEditText) itemView.findViewById(R.id.frm_val_element);

    }

    @Override
    public void registerViewHolder(Context context, BaseFormObject formObject) {
        final EditTextFormObject etFormObj = (EditTextFormObject) formObject;
        this.textView.setText(etFormObj.getLabel());
        this.editText.setHint(etFormObj.getLabel());

        // Multi-line layout applies only when both limits are non-zero, and a zero in either keeps
        // the single-line setup. The caption also loses its center-in-parent rule, so it is not
        // centred beside a taller field.
        if (etFormObj.getMaxLines() != 0 && etFormObj.getNbrOfLine() != 0){
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMaxLines(etFormObj.getMaxLines());
            editText.setLines(etFormObj.getNbrOfLine());
            editText.setGravity(Gravity.TOP);

            RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            par.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // Removing the watcher before setText keeps the fill from firing the old watcher into the
        // previous row's object.
        if (mTextWatcher != null)
            editText.removeTextChangedListener(mTextWatcher);
        editText.setText(etFormObj.getValue());

        // Zero means no type was set. A non-zero type replaces the multi-line input type chosen
        // above.
        if (etFormObj.getInputType() != 0)
            editText.setInputType(etFormObj.getInputType());

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    etFormObj.setValue(s.toString());
                }catch (Exception e){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached after setText, so the stored value is not written back on bind.
        editText.addTextChangedListener(mTextWatcher);
    }
}
