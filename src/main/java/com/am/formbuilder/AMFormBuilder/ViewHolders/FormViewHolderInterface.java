/*
 * Contract each form row holder follows to show and edit one form object.
 */
package com.am.formbuilder.AMFormBuilder.ViewHolders;

import android.content.Context;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;

public interface FormViewHolderInterface {
    void registerViewHolder(Context context, BaseFormObject formObject);
}
