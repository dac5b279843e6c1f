/*
 * Refreshes the access token when a response demands authentication, then retries the failed
 * request with the new token. It posts client credentials kept in preferences to the token
 * endpoint synchronously and stores the result as a bearer value. It then returns a copy of the
 * original request carrying that value.
 */
package com.qualelor.mehe.apis;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class MEHEAuthenticator implements Authenticator {

    /**
     * Authenticating the request
     *
     * @param route
     * @param response
     * @return
     * @throws IOException
     */
    @Nullable
    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) throws IOException {
        // A request already retried with a fresh token is not retried again.
        if (response.priorResponse() != null)
            return null;
        // Builds a form-encoded body from the stored client id, secret and grant type, each
        // defaulting to an empty string when absent.
        String tokenBody = "client_id=" + PreferenceUtility.getInstance().getValue("c_i", "") + "&client_secret=" + PreferenceUtility.getInstance().getValue("c_s", "") + "&grant_type=" + PreferenceUtility.getInstance().getValue("g_t", "");
        retrofit2.Response<String> tokenResponse = MEHEHelper.getWebService().getToken(tokenBody).execute();
        if (tokenResponse != null && tokenResponse.isSuccessful() && tokenResponse.body() != null) {
            JsonParser parser = new JsonParser();
            JsonObject result = parser.parse(tokenResponse.body()).getAsJsonObject();
            // Stores the token with a Bearer prefix, so later calls can pass the stored value
            // straight into an Authorization header.
            PreferenceUtility.getInstance().setValue("access_token", "Bearer " + result.get("access_token").getAsString());
            String accessToken = PreferenceUtility.getInstance().getValue("access_token", null);
            if (accessToken != null) {
                return response.request().newBuilder()
                        .header("Authorization", accessToken)
                        .build();
            }
        }
        // Returning null makes OkHttp give up and hand the original unauthorized response to the
        // caller.
        return null;
    }
}
