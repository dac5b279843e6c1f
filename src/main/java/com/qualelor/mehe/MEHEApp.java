/*
 * Application subclass that sets up process-wide singletons at start. onCreate sets Arabic as the
 * language, checks Google Play Services, initialises Firebase, then runs initConfiguration, which
 * configures the form components, the Room database, two API clients, the loading dialog, Toasty
 * styling and the Calligraphy default font. Preferences and the logger are set up last. The
 * language is set before initConfiguration, which reads it for the component config and the font
 * lookup. A static flag, toggled by appRunning and appStopped, records whether the app is marked
 * as running.
 */
package com.qualelor.mehe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.am.application.App;
import com.am.application.AppConfig;
import com.am.application.Models.Font;
import com.am.baseapp.Helpers.Logger.Logger;
import com.am.baseapp.Helpers.Preference.PreferenceUtility;
import com.am.dataservice.DataService;
import com.am.formbuilder.ComponentConfig;
import com.am.loadinglib.LoadingTask;
import com.qualelor.mehe.apis.MEHEAuthenticator;
import com.qualelor.mehe.apis.MEHEDataService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;

import es.dmoral.toasty.Toasty;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MEHEApp extends App {

    /**
     * Public and static, so it can also be written directly, not only through appRunning and
     * appStopped.
     */
    public static boolean mAppRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.getInstance().setLanguage(this, "ar");

        // Checks the device for Google Play Services APK
        checkGoogleServices();

        // Initialize Firebase config
        FirebaseApp.initializeApp(this);

        // Init app configuration
        initConfiguration();

        // Initialize Preference
        PreferenceUtility.getInstance(getApplicationContext(), "MEHEPref");

        // Logger settings (enable/disable logging)
        Logger.getInstance(getApplicationContext()).init(AppConfig.getInstance().isLogEnabled(), false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext, before onCreate, lets classes in secondary dex
        // files load before any startup code uses them.
        MultiDex.install(this);
    }

        /**
         * Runs from onCreate after Firebase is initialised; it also creates the database
         * singleton, so later calls to MEHEDatabase.getInstance() without a context return it.
         */
        @Override
    public void initConfiguration() {
        // Init app configuration
        AppConfig appConfig = AppConfig.getInstance();

        // Initialize component config
        ComponentConfig.getInstance(getApplicationContext())
                .init(appConfig.getTextSize(), appConfig.getFont(), appConfig.getBoldFont(),
                        appConfig.isTablet(), appConfig.getLanguage());

        // Initialize database
        MEHEDatabase.getInstance(this);

        // Initialize api
        DataService.getInstance().initApi(appConfig.getServiceUrl(), new MEHEAuthenticator(), DataService.STRING);

        // Data service initialization
        MEHEDataService.initApi("https://203.0.113.11:1111", new MEHEAuthenticator(), DataService.STRING);

        // Initialize loading dialog config
        LoadingTask.getInstance().setConfiguration(appConfig.getFont(), appConfig.getTextSize());

        // Initialize Toasty config
        try
        {
            // A failure while styling Toasty is only logged under the "errors" tag, and startup
            // goes on to set fonts.
            Toasty.Config.getInstance()
                    .setErrorColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setToastTypeface(appConfig.getFont()).apply();
        }
        catch (Exception ex)
        {
            Logger.getInstance().postMessage(getClass(), ex.getMessage(), "errors");
        }

        // The font is looked up by the current language key; if that language has no entry, the
        // default font is used instead.
        Font font = AppConfig.getInstance().getFontsMap().get(AppConfig.getInstance().getLanguage());
        if (font == null)
            font = AppConfig.getInstance().getDefaultFont();

        // Calligraphy set custom font; with no font at all, Calligraphy keeps its default
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(font != null ? font.getLocation() : null)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * Only sets the static flag; the app's own code decides when to call this and appStopped.
     */
    public void appRunning() {
        mAppRunning = true;
    }

    public void appStopped() {
        mAppRunning = false;
    }

    public static boolean isAppRunning(){
        return mAppRunning;
    }

    /**
     * Only the two result codes below trigger the prompt; any other result, including success or a
     * missing service, leaves startup unchanged.
     */
    public void checkGoogleServices()
    {
        int resultCode =
                GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(this);

        // Play Services or its API version needs an update
        if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
                resultCode == 21) {

            // A long toast explains the prompt, then the Play Store page for Play Services is
            // opened.
            Toast.makeText(this, R.string.update_google_play_services, Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.gms"));
            // Required to start an activity from the application context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
