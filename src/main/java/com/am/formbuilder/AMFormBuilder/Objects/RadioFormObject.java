/*
 * Radio option that adds a selected flag and an optional link to its owning group to the base key,
 * label and value.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import org.json.JSONObject;

public class RadioFormObject extends BaseFormObject {
    private boolean mIsSelected;
    private GroupFormObject mGroup;

    public RadioFormObject(String key, String label, boolean isSelected) {
        super(key, label);

        this.mIsSelected = isSelected;
    }

    /**
     * Used by GroupFormObject while parsing. The group reference is stored, but setSelected does
     * not consult it, so keeping one selection per group is left to the group.
     */
    public RadioFormObject(GroupFormObject group, JSONObject jsonObject) throws Exception {
        super(jsonObject);

        this.mGroup = group;
        parseJsonObject(jsonObject);
    }

    public RadioFormObject(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        parseJsonObject(jsonObject);
    }

    public void setSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    public boolean isSelected() {
        return this.mIsSelected;
    }

    public void parseJsonObject(JSONObject jsonObject) throws Exception {
        // "isSelected" is required: getBoolean throws if it is missing, so every radio in the JSON
        // must carry it.
        this.mIsSelected = jsonObject.getBoolean("isSelected");
    }
}
