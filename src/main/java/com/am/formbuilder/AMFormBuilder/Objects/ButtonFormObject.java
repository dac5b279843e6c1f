/*
 * Form button that carries a label and a View.OnClickListener, handed back through getListener; it
 * sets no key or value of its own.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import android.view.View;

import org.json.JSONObject;

public class ButtonFormObject extends BaseFormObject {
    private View.OnClickListener mListener;

    public ButtonFormObject() {
    }

    public ButtonFormObject(String title) {
        super(title);
    }

    public ButtonFormObject(String title, View.OnClickListener listener) {
        super(title);
        this.mListener = listener;
    }

    /**
     * Only "label" is read from the JSON, and getString throws if it is absent; key, value and
     * mandatory stay unset.
     */
    public ButtonFormObject(JSONObject jsonObject, View.OnClickListener listener) throws Exception {
        super(jsonObject.getString("label"));
        this.mListener = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }
}
