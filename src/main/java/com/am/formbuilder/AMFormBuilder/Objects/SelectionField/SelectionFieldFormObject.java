/*
 * Holds the options, the fixed selection mode and the current choice of a selection field, and
 * turns that choice into the field's string value. Every constructor sets the mode and nothing
 * changes it later. The mode decides which accessors work: single mode keeps one SelectionValue,
 * and multi mode keeps a list that setSelectedValues replaces and addSelection grows. Calling an
 * accessor of the other mode throws one of the nested exceptions and leaves state unchanged.
 */
package com.am.formbuilder.AMFormBuilder.Objects.SelectionField;

import com.am.formbuilder.AMFormBuilder.Objects.BaseFormObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectionFieldFormObject extends BaseFormObject {

    /**
     * Options offered to the user; this stays null unless a constructor, the JSON
     * "selectionValues" array or setSelectionValues supplies them.
     */
    private List<SelectionValue> mSelectionValues;
    private boolean mIsMultiSelection;
    private List<SelectionValue> mSelectedValues;
    private SelectionValue mSelectedValue;


    public SelectionFieldFormObject(boolean isMultiSelection) {
        super();
        this.mIsMultiSelection = isMultiSelection;
    }

    public SelectionFieldFormObject(String key, String label, boolean isMultiSelection) {
        super(key, label);
        this.mIsMultiSelection = isMultiSelection;
    }

    public SelectionFieldFormObject(String key, String label, List<SelectionValue> selectionValueList, boolean isMultiSelection) {
        super(key, label);
        this.mSelectionValues = selectionValueList;
        this.mIsMultiSelection = isMultiSelection;
    }

    /**
     * "key", "label" and "multiSelection" must be present, or the org.json getters throw and
     * construction fails. "selectionValues" and "isMandatory" are optional, and without the first
     * the options stay null.
     */
    public SelectionFieldFormObject(JSONObject obj) throws Exception {
        super(obj.getString("key"), obj.getString("label"));

        if (obj.has("selectionValues")){
            mSelectionValues = new ArrayList<SelectionValue>();
            for (int i = 0; i < obj.getJSONArray("selectionValues").length() ; i++) {
                JSONObject jobj = obj.getJSONArray("selectionValues").getJSONObject(i);
                mSelectionValues.add(new SelectionValue(jobj));
            }
        }

        this.mIsMultiSelection = obj.getBoolean("multiSelection");

        if (obj.has("isMandatory"))
            setMandatory(obj.getBoolean("isMandatory"));
    }

    

    @Override
    public String getValue() {
        String result = "";
        // Multi mode joins the chosen values in list order with " , " and puts no separator after
        // the last, so "Red" and "Blue" give "Red , Blue". With no list, or in single mode with
        // nothing chosen, the result is the empty string.
        if (mIsMultiSelection && mSelectedValues != null) {
            for (int i = 0; i <mSelectedValues.size(); i++) {
                if (i == mSelectedValues.size() - 1) {
                    result += mSelectedValues.get(i).getValue();
                } else {
                    result += mSelectedValues.get(i).getValue() + " , ";
                }

            }
        }else if (mSelectedValue != null){
            result = mSelectedValue.getValue();
        }
        return result.trim();
    }

    public void setSelectionValues(List<SelectionValue> selectionValues){
        mSelectionValues = selectionValues;
    }

    public List<SelectionValue> getSelectionValues(){
        return mSelectionValues;
    }

    public void setSelectedValue(SelectionValue selectedValue) throws MultiSelectionException {
        if (mIsMultiSelection)
            throw  new MultiSelectionException();

        mSelectedValue = selectedValue;
    }

    public boolean isMultiSelection(){
        return mIsMultiSelection;
    }

    public SelectionValue getSelectedValue() throws MultiSelectionException{
        if (mIsMultiSelection)
            throw new MultiSelectionException();

        return mSelectedValue;
    }

    public void setSelectedValues(List<SelectionValue> values) throws SingleSelectionException {
        if (!mIsMultiSelection)
            throw new SingleSelectionException();

        // The caller's list itself is stored, so later addSelection calls append to that same
        // list.
        mSelectedValues = values;
    }

    public List<SelectionValue> getSelectedValues() throws SingleSelectionException {
        if (!mIsMultiSelection)
            throw new SingleSelectionException();

        return mSelectedValues;
    }

    public void addSelection(SelectionValue selection) throws AddSelectionException {
        if (!mIsMultiSelection)
            throw new AddSelectionException();

        // The list is created on first use. A repeated selection is appended again rather than
        // merged.
        if (mSelectedValues == null)
            mSelectedValues = new ArrayList<SelectionValue>();

        mSelectedValues.add(selection);
    }

    /**
     * These exceptions are private types, so code outside this class can catch them only as
     * Exception.
     */
    private class MultiSelectionException extends Exception {
        public MultiSelectionException(){
            super("This selection component return multi values, please use getSelectedValues/setSelectedValues instead of getSelectedValue/setSelectedValue");
        }
    }

    private class SingleSelectionException extends Exception {
        public SingleSelectionException(){
            super("This selection component return single value, please use getSelectedValue/setSelectedValue instead of getSelectedValues/setSelectedValues");
        }
    }

    private class AddSelectionException extends Exception {
        public AddSelectionException(){
            super("This selection component is in single value mode, please use setSelectedValue instead of addSelection");
        }

    }

}
