package com.am.formbuilder.FormBuilderConfig;

import java.util.HashMap;

/**
 * Class that include all information about all new custom views which will be added to the
 * Form Builder
 */
public class CustomFormBuilder {
    private HashMap<Integer, FormElementInfo> mElementMap = new HashMap<>();

    public HashMap<Integer, FormElementInfo> getFormElementMap()
    {
        return  mElementMap;
    }

    public void addFormElement(int key, FormElementInfo value)
    {
        mElementMap.put(key, value);
    }
}
