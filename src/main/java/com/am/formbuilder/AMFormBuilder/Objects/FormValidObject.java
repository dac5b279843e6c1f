/*
 * Plain holder that pairs a validity flag with an error message, with public fields and no logic.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

public class FormValidObject {
    public boolean isValid;
    public String error;
}
