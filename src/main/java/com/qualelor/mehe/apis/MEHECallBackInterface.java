/*
 * Callback receiving a request's JSON result, or null, with its service name.
 */
package com.qualelor.mehe.apis;

import com.google.gson.JsonElement;

public interface MEHECallBackInterface {

    void onRequestSuccess(JsonElement response, String serviceName);

}
