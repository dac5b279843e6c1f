/*
 * Callback through which a selection dialog hands back the single value the user picked.
 */
package com.am.formbuilder.Components.AMSelectionField.Interface;

import com.am.formbuilder.AMFormBuilder.Objects.SelectionField.SelectionValue;

public interface SelectionDialogInterface
{
    void onItemSelected(SelectionValue item);
}
