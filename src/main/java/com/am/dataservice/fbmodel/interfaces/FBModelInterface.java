/*
 * Callback pair reporting whether a model request succeeded or failed.
 */
package com.am.dataservice.fbmodel.interfaces;

/**
 * Model operation listener
 */
public interface FBModelInterface {
    void requestSuccess();
    void requestError();
}
