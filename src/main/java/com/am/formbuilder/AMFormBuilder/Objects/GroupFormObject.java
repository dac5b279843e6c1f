/*
 * Radio button group that owns its list of RadioFormObject and tracks which one is selected.
 * Parsing from JSON gives each radio a back-reference to this group and selects one radio whenever
 * the list is non-empty. setSelectedRadio clears the previous choice before marking the new one.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import java.util.ArrayList;

import org.json.JSONObject;

public class GroupFormObject {
    private String mKey;
    private ArrayList<RadioFormObject> mRadios;
    private RadioFormObject mSelectedRadio;

    /**
     * This constructor does not set mSelectedRadio even if a radio is already selected, so the
     * first setSelectedRadio call clears nothing.
     */
    public GroupFormObject(String key, ArrayList<RadioFormObject> radios) {
        this.mKey = key;
        this.mRadios = radios;
    }

    public GroupFormObject(JSONObject jsonObject) throws Exception {
        mRadios = new ArrayList<>();

        if (jsonObject.has("key"))
            this.mKey = jsonObject.getString("key");

        // The first radio flagged as selected is tracked. Later flagged radios keep their own flag
        // but are not tracked, and when none is flagged the first radio is selected.
        if (jsonObject.has("radioButtons")) {
            boolean radioSelected = false;
            for (int i=0; i<jsonObject.getJSONArray("radioButtons").length();i++) {
                RadioFormObject radio = new RadioFormObject(this, jsonObject.getJSONArray("radioButtons").getJSONObject(i));
                if (radio.isSelected() == true && radioSelected == false) {
                    mSelectedRadio = radio;
                    radioSelected = true;
                }
                mRadios.add(radio);
            }

            if (mSelectedRadio == null && mRadios.size() > 0) {
                mRadios.get(0).setSelected(true);
                mSelectedRadio = mRadios.get(0);
            }
        }
    }

    /**
     * The radio is not checked against mRadios. A null radio throws only after the old selection
     * has already been cleared.
     */
    public void setSelectedRadio(RadioFormObject radio) {
        if (this.mSelectedRadio != null) {
            this.mSelectedRadio.setSelected(false);
        }

        this.mSelectedRadio = radio;
        this.mSelectedRadio.setSelected(true);
    }
}
