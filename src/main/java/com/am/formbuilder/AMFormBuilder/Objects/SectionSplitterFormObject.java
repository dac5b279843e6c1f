/*
 * Section divider in a form that carries a label and an optional value, and never a key when built
 * from JSON.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import org.json.JSONObject;

public class SectionSplitterFormObject extends BaseFormObject {
    public SectionSplitterFormObject() {

    }

    public SectionSplitterFormObject(String key, String label) {
        super(key, label);
    }

    public SectionSplitterFormObject(JSONObject jsonObject) throws Exception {
        // The key is passed as null and getString requires "label"; a missing value becomes an
        // empty string.
        super(null, jsonObject.getString("label"), (jsonObject.has("value") ? jsonObject.getString("value") : ""));
    }
}
