/*
 * Launch screen that decides when to open the home screen. onStart reads the "changeLang"
 * preference. If it is set, the flag is cleared and the app opens at once; otherwise a version
 * request is sent. onRequestSuccess chains the answers by tag: an up-to-date version leads to a
 * categories request, and the returned array is stored in the local database before openApp runs;
 * an older local version shows an update dialog instead. openApp waits half a second, starts
 * HomeActivity with any notification extras, and finishes. sendTokenRequestIfTokenNotExist fetches
 * and stores a bearer token when none is saved.
 */
package com.qualelor.mehe.splash_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.am.application.AppConfig;
import com.am.baseapp.Base.BaseActivity;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.qualelor.mehe.MEHEApp;
import com.qualelor.mehe.MEHEDatabase;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHECallBack;
import com.qualelor.mehe.apis.MEHECallBackInterface;
import com.qualelor.mehe.helpers.MEHEHelper;
import com.qualelor.mehe.home_activity.HomeActivity;
import com.qualelor.mehe.models.category.Category;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends BaseActivity implements MEHECallBackInterface {

    // Final Variable
    public final int SPLASH_DISPLAY_LENGTH = 500;
    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    public final int SETTINGS_APP_RESULT = 10;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewResources() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MEHEApp)getApplication()).appRunning();
        new MEHEHelper.tfg().s_ty();

    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // "changeLang" defaults to false, so a first launch takes the version-check path.
            boolean changeLang=PreferenceUtility.getInstance().getValue("changeLang",false);

            // clearNotifications always returns true, so this branch is always taken.
            if (clearNotifications()) {

                if(!changeLang) {
                    // The answer comes back to onRequestSuccess with tag "getVersion", because
                    // this activity is the callback receiver.
                    MEHEHelper.getWebService().getVersion().enqueue(new MEHECallBack<>(this, "getVersion"));
                }else {
                    // The flag is reset before opening, so the next launch checks the version
                    // again.
                    setPreference("changeLang",false);
                    openApp();
                }
            }
        }catch (Exception e){
            // A failure here is only logged, and the app is not opened from this method.
            Logger.getInstance().postMessage(getClass(),e.getMessage(), "errors");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SETTINGS_APP_RESULT moves on to the token step; the result code and data are not
        // looked at.
        if (requestCode == SETTINGS_APP_RESULT) {
            sendTokenRequestIfTokenNotExist();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(MEHEHelper.wrap(context, AppConfig.getInstance().getLanguage())));
    }

    private boolean clearNotifications() {
        return true;
    }

    @Override
    public void onRequestSuccess(JsonElement response, String tag) {
        try {

        // Tags match the strings given to MEHECallBack; an unknown tag matches no case and does
        // nothing.
        switch (tag) {
            case "getVersion":

                if (response==null||response.isJsonNull()) {
                    // With no version answer, the check is skipped and categories are still
                    // requested, alongside the error toast.
                    MEHEHelper.getWebService().getCategories(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(),MEHEHelper.getDeviceId(this),3).
                            enqueue(new MEHECallBack<>(this, "getCategories"));
                    Toasty.error(this,getString(R.string.error_server),Toast.LENGTH_LONG).show();
                }else if (response.isJsonPrimitive()) {

                    // The server version is parsed as a float. A non-numeric value throws here and
                    // the catch below opens the app. Example: local "1.2" against server "1.3"
                    // shows the update dialog; an equal or higher local version continues.
                    float versionCode = Float.parseFloat(response.getAsJsonPrimitive().getAsString());

                    // Both sides are compared as floats, so a local "1.10" counts as 1.1, which is
                    // lower than a server "1.2". A non-numeric local version throws, and the catch
                    // opens the app.
                    if (Float.parseFloat(AppConfig.getInstance().getVersion()) >= versionCode) {
                        MEHEHelper.getWebService().getCategories(getPrefrence("access_token", String.class), MEHEHelper.getLanguageIndex(),MEHEHelper.getDeviceId(this),3).
                                enqueue(new MEHECallBack<>(this, "getCategories"));
                    } else {
                        // Neither the categories request nor openApp runs on this path; the dialog
                        // decides what happens next.
                        showUpdateDialog();
                    }
                }

                break;

            case "getCategories":

                // With no categories answer, the app still opens, with the error toast.
                if (response== null|| response.isJsonNull()){
                    openApp();
                    Toasty.error(this,getString(R.string.error_server),Toast.LENGTH_LONG).show();
                }else if (response.isJsonArray()){
                    Gson gson= new GsonBuilder().setPrettyPrinting().create();
                    // Gson maps the array to Category objects; the pretty-printing option affects
                    // only output and has no effect on this parse.
                    Category[] categories=gson.fromJson(response,Category[].class);
                    List<Category> categoryList= Arrays.asList(categories);
                    MEHEDatabase db=MEHEDatabase.getInstance(this);

                    for (Category category:categoryList){
                        // Categories are inserted one at a time, and all inserts finish before
                        // openApp is called.
                        db.categoryDao().insert(category);
                    }
                    openApp();
                }

                break;

            case "token":
                // The stored value already carries the "Bearer " prefix, and later requests in
                // these files pass the stored value on unchanged. A non-object answer throws here,
                // and the catch opens the app.
                setPreference("access_token", "Bearer " + response.getAsJsonObject().get("access_token").getAsString());
                break;


        }
        }catch (Exception e){
            Logger.getInstance().postMessage(getClass(),e.getMessage(), "errors");
            // As with a missing answer, the app still opens, with a server-error toast.
            openApp();
            Toasty.error(this,getString(R.string.error_server),Toast.LENGTH_LONG).show();
        }
    }

    public void sendTokenRequestIfTokenNotExist() {
        try {

        // When a token is already saved, no request is made and the app opens directly.
        if (getPrefrence("access_token", String.class) == null) {
            // A form-encoded body built from three stored preference values joined with "&".
            MEHEHelper.getWebService().getToken("client_id=" +getPrefrence("c_i", String.class)+
                    "&client_secret=" + getPrefrence("c_s", String.class) +
                    "&grant_type=" + getPrefrence("g_t", String.class)).
                    enqueue(new MEHECallBack<>(this, "token"));

        } else {
            openApp();
        }
        }catch (Exception e){
            Logger.getInstance().postMessage(getClass(),e.getMessage(), "errors");
        }

    }

    public void openApp() {

        // The Handler uses the calling thread's looper, which is the main thread here, so
        // HomeActivity starts there after SPLASH_DISPLAY_LENGTH (500 ms).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);

                // Extras are forwarded only when both "type" and "itemId" are present; "body" is
                // copied with them and is null if it is missing.
                if(getIntent() != null && getIntent().hasExtra("type") && getIntent().hasExtra("itemId")) {

                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    intent.putExtra("itemId", getIntent().getStringExtra("itemId"));
                    intent.putExtra("body", getIntent().getStringExtra("body"));

                }

                startActivity(intent);
                // finish removes the splash so that back from the home screen does not return
                // here.
                finish();

            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    //Show update dialog
    private void showUpdateDialog() {

        // Shown for an outdated version. The positive button opens the app's market page through
        // ACTION_VIEW and leaves the splash in place. The negative button ends the process with
        // System.exit(0).
        new AlertDialog.Builder(this)
                .setTitle(R.string.update)
                .setMessage(R.string.new_update)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.qualelor.mehe"));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .show();
    }
}
