package com.am.formbuilder.Components.AMNumberPicker;

/**
 * This interface is resposible for passing the selected value to the parent
 */

public interface NumberPickerDialogInterface {
    /**
     * Gets a number in numeric mode, or a list position in list mode.
     */
    void didSelectValue(int value);
}
