/*
 * Two-state switch field whose value is the string "on" or "off", as given by the two constants.
 */
package com.am.formbuilder.AMFormBuilder.Objects;

import org.json.JSONObject;

public class SwitchButtonFormObject extends BaseFormObject {
    public static final String SWITCH_STATE_ON = "on";
    public static final String SWITCH_STATE_OFF = "off";

    public SwitchButtonFormObject() {

    }

    public SwitchButtonFormObject(String key, String title) {
        super(key, title);
    }

    public SwitchButtonFormObject(String key, String title, String value) {
        super(key, title, value);
    }

    public SwitchButtonFormObject(JSONObject jsonObject) throws Exception {
        // A missing value, or any value other than exactly "on", is stored as "off", so "ON" or
        // "true" become off; the string constructors store their value unchecked.
        super(jsonObject.getString("key"), jsonObject.getString("label"), (jsonObject.has("value") && jsonObject.getString("value").equals("on") ? "on" : "off"));
    }
}
