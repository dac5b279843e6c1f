/*
 * Adapts Retrofit responses to the single MEHECallBackInterface method, tagging each result with
 * the service name given at construction. A loading dialog or progress bar handed to a constructor
 * is shown at once and hidden when the call ends. A Context, if given, is used for the no-internet
 * alert; otherwise the listener itself must be a Context. Successful String bodies are parsed into
 * JSON, JsonObject bodies are passed through, and any other body reaches the listener as null.
 */
package com.qualelor.mehe.apis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import com.am.loadinglib.TitleLoadingDialog;
import com.qualelor.mehe.R;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hides the given loading indicator and reports through onRequestSuccess,
 * except for a call that its caller cancelled. A null element signals a failed or unreadable
 * request.
 */
public class MEHECallBack<T> implements Callback<T> {

    /**
     * Receives the outcome; when null, outcomes are still computed but not delivered.
     */
    private MEHECallBackInterface mMeheCallBackInterface;
    private Context mContext;
    private String mServiceName;
    private TitleLoadingDialog mLoadingDialog;
    private ProgressBar mProgressBar;

    public MEHECallBack(MEHECallBackInterface meheCallBackInterface, String serviceName){
        mMeheCallBackInterface = meheCallBackInterface;
        mServiceName = serviceName;
    }

    public MEHECallBack(MEHECallBackInterface meheCallBackInterface, Context context, String serviceName){
        mMeheCallBackInterface = meheCallBackInterface;
        mContext = context;
        mServiceName = serviceName;
    }

    public MEHECallBack(MEHECallBackInterface meheCallBackInterface, String serviceName, TitleLoadingDialog loadingDialog){
        mMeheCallBackInterface = meheCallBackInterface;
        mServiceName = serviceName;
        mLoadingDialog = loadingDialog;
        if(mLoadingDialog != null){
            mLoadingDialog.show();
        }
    }

    public MEHECallBack(MEHECallBackInterface meheCallBackInterface, Context context, String serviceName, TitleLoadingDialog loadingDialog){
        mMeheCallBackInterface = meheCallBackInterface;
        mContext = context;
        mServiceName = serviceName;
        mLoadingDialog = loadingDialog;
        if(mLoadingDialog != null){
            mLoadingDialog.show();
        }
    }

    /**
     * The progress bar must not be null, since it is made visible here before any check.
     */
    public MEHECallBack(MEHECallBackInterface meheCallBackInterface, String serviceName, ProgressBar progressBar){
        mMeheCallBackInterface = meheCallBackInterface;
        mServiceName = serviceName;
        mProgressBar = progressBar;
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        try {
            if(mLoadingDialog != null){
                mLoadingDialog.hide();
            }
            if(mProgressBar != null){
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            // Stays null for unsuccessful responses and for body types other than String and
            // JsonObject, including a null body.
            JsonElement result = null;
            if (response.isSuccessful()) {
                if(response.body() instanceof String) {
                    JsonParser parser = new JsonParser();
                    JsonElement parsedResult = null;
                    if(response.body() != null){
                        // Malformed JSON makes the parser throw, which the catch below turns into
                        // a null report.
                        parsedResult = parser.parse((String)response.body());
                        // Example: a body of the text null parses to JsonNull, which is replaced
                        // by an empty JsonObject, so the listener sees a non-null result for that
                        // success.
                        if(parsedResult == null || parsedResult.isJsonNull()){
                            parsedResult = new JsonObject();
                        }
                    }
                    result = parsedResult;
                }else if(response.body() instanceof JsonObject){
                    result = (JsonObject) response.body();
                }
            }
            if (mMeheCallBackInterface != null) {
                mMeheCallBackInterface.onRequestSuccess(result, mServiceName);
            }
        }catch (Exception ignored){
            if (mMeheCallBackInterface != null) {
                mMeheCallBackInterface.onRequestSuccess(null, mServiceName);
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        // A call that its caller cancelled was replaced by a newer one, which reports instead.
        if (call.isCanceled())
            return;
        try {
            if(mLoadingDialog != null){
                mLoadingDialog.hide();
            }
            if(mProgressBar != null){
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            // Only a missing connection gets a user-facing alert; other failures reach the
            // listener as null without any message.
            if (!MEHEHelper.isInternetConnected(getContext())) {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.no_internet)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
            if (mMeheCallBackInterface != null) {
                mMeheCallBackInterface.onRequestSuccess(null, mServiceName);
            }
        }catch (Exception ignored){
            if (mMeheCallBackInterface != null) {
                mMeheCallBackInterface.onRequestSuccess(null, mServiceName);
            }
        }
    }

    /**
     * Reads a text asset as UTF-8 and joins its lines with no separator, so line breaks are
     * dropped from the result.
     */
    private String getAssetFileStringContent(Context context, String filename) throws Exception{
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = context.getAssets().open(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fIn, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            returnString.append(line);
        }
        reader.close();
        return returnString.toString();
    }

    /**
     * Falls back to the listener as the Context; if it is not one, the cast throws
     * ClassCastException, which the caller's catch turns into a null report.
     */
    private Context getContext(){
        if(mContext != null){
            return mContext;
        }else{
            return (Context)mMeheCallBackInterface;
        }
    }
}
