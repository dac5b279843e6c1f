/*
 * Listener base with empty default bodies, so subclasses override only the single-result,
 * list-result or error callbacks they need.
 */
package com.am.dataservice.fbmodel.listeners;

import com.am.dataservice.fbmodel.FBModel;

import java.util.ArrayList;

/**
 * FBModel select listener.
 */
public class FBSelectListener {
    public void singleSelection(FBModel object) throws Exception{};
    public void selectResults(ArrayList<FBModel> objects) throws Exception{};
    public void selectError(){};
}
