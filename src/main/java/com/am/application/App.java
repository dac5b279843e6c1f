/*
 * Reads a JSON asset named "config" into the AppConfig singleton when the process starts, then
 * loads the typefaces for the chosen language and runs a customization hook. The language comes
 * from the saved "AppPref" preference first and from the config's DefaultLanguage otherwise.
 * initFont must follow jsonConfiguration because it reads the language and font table that parsing
 * fills. restartApplication repeats the font and hook steps and relaunches the launcher activity
 * in a fresh task.
 */
package com.am.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;

import com.am.application.Models.Font;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Parsing must finish first, because initFont reads the language and font map set here.
        jsonConfiguration();
        initFont();
        initConfiguration();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    { super.onConfigurationChanged(newConfig);
    }

    public void initConfiguration() {
        // Implement your customization in that method
    }

    private void jsonConfiguration() {
        try {
            final AppConfig config = AppConfig.getInstance();
            SharedPreferences appPref = getApplicationContext().getSharedPreferences("AppPref", Context.MODE_PRIVATE);

            // A missing key or bad JSON throws and jumps to the catch below, so every setting
            // after the failing step stays unset.
            JSONObject json = new JSONObject(getAssetFileStringContent("config"));

            //set language
            String lang = appPref.getString("language", null);
            // setLanguage ignores null, so with no saved preference the language stays unset and
            // the config default below is applied and saved.
            config.setLanguage(App.this.getApplicationContext(), lang);
            if(config.getLanguage() == null) {
                config.setLanguage(App.this.getApplicationContext(), json.getString("DefaultLanguage"));
            }

            //screen size category: large and xlarge screens count as tablets
            int size = getApplicationContext().getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            // Masked size values rise from small through normal, large and xlarge, so large (3)
            // and xlarge (4) pass and normal (2) does not.
            boolean isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            config.setIsTablet(isTablet);

            //set version
            config.setVersion(json.getString("Version"));
            //set default service url
            config.setServiceUrl(json.getString("ServiceURL"));
            //set general text size
            if(config.isTablet()) {
                // getLong drops any fraction, so a configured 14.5 becomes 14 before it is stored
                // as a float.
                config.setTextSize(json.getLong("AppTextSize"));
            }
            else {
                config.setTextSize(json.getLong("AppTextSizePhone"));
            }

            JSONArray fonts = json.getJSONArray("Fonts");
            for(int i = 0; i < fonts.length(); i++) {
                JSONObject fontJSON = fonts.getJSONObject(i);
                Font font = new Font();
                if(fontJSON.has("Location")) {
                    font.setLocation(fontJSON.getString("Location"));
                }
                if(fontJSON.has("LocationBold")) {
                    font.setBoldLocation(fontJSON.getString("LocationBold"));
                }
                if(fontJSON.has("LanguageCode")) {
                    font.setLanguageCode(fontJSON.getString("LanguageCode"));
                }
                if(fontJSON.has("Default")) {
                    font.setDefault(fontJSON.getBoolean("Default"));
                }
                // Only the first font flagged Default becomes the default; later flagged entries
                // are still added to the map.
                if(font.isDefault()) {
                    if(config.getDefaultFont() == null) {
                        config.setDefaultFont(font);
                    }
                }
                // Keyed by language code: an entry with no LanguageCode goes under the null key,
                // and a repeated code replaces the earlier font.
                config.addFontToMap(font);
            }
            //set log enabled/disabled
            config.setLogEnabled(json.getBoolean("LogEnabled"));
            //set override font type faces
            config.setIsOverrideFont(json.getBoolean("OverrideFont"));
        }
        catch(Exception ex)
        { Log.e("App","Error occured"); }
    }

    private void initFont() {

        AppConfig config = AppConfig.getInstance();
        //find typeFace in map
        Font font = config.getFontsMap().get(config.getLanguage());
        if(font == null) {
            //fall back to the default typeface
            font = config.getDefaultFont();
        }
        // No font at all, or a missing or empty location, leaves the previously stored typeface
        // unchanged.
        if(font == null)
            return;
        if(font.getLocation() != null && font.getLocation().length() > 0) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets() , font.getLocation() );
            //save regular font
            config.setFont(typeface);
        }
        if(font.getBoldLocation() != null && font.getBoldLocation().length() > 0) {
            Typeface boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets() , font.getBoldLocation() );
            //save bold font
            config.setBoldFont(boldTypeface);
        }
    }

    /**
     * Lines are joined without their line breaks, which keeps JSON content valid because breaks
     * between tokens are only whitespace.
     */
    private String getAssetFileStringContent(String filename) throws Exception {
        StringBuilder buf=new StringBuilder();
        InputStream jsonS;
        jsonS = App.this.getAssets().open(filename);
        BufferedReader in =new BufferedReader(new InputStreamReader(jsonS, "UTF-8"));
        String str;

        while ((str=in.readLine()) != null) {
            buf.append(str);
        }
        in.close();

        return buf.toString();
    }

    /**
     * Recomputes fonts from the current AppConfig language, so a language set beforehand through
     * AppConfig.setLanguage takes effect in the relaunched screens.
     */
    public void restartApplication() {
        initFont();
        initConfiguration();
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is required to start an activity from this non-activity context; CLEAR_TASK
        // finishes the activities of the existing task so the app comes up from its launcher
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
