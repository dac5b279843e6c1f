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
        // jsonConfiguration must run first: initFont reads the language and the fonts map that it
        // fills in.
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
            SharedPreferences AppPref = getApplicationContext().getSharedPreferences("AppPref", Context.MODE_PRIVATE);

            // Any missing key or parse error jumps to the catch below, so every setting after that
            // point keeps its default value.
            JSONObject json = new JSONObject(getAssetFileStringContent("config"));

            //set language
            String lang = AppPref.getString("language", null);
            // setLanguage ignores null, so the DefaultLanguage from the config is used only when
            // no language was stored before.
            config.setLanguage(App.this.getApplicationContext(), lang);
            if(config.getLanguage() == null) {
                config.setLanguage(App.this.getApplicationContext(), json.getString("DefaultLanguage"));
            }

            //screen size category: large and xlarge screens count as tablets
            int size = getApplicationContext().getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            boolean isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            config.setIsTablet(isTablet);

            //set version
            config.setVersion(json.getString("Version"));
            //set default service url
            config.setServiceUrl(json.getString("ServiceURL"));
            //set general text size
            if(config.isTablet()) {
                config.setTextSize(json.getLong("AppTextSize"));
            }
            else {
                config.setTextSize(json.getLong("AppTextSizePhone"));
            }

            JSONArray fonts = json.getJSONArray("Fonts");
            for(int i = 0; i < fonts.length(); i++) {
                JSONObject fontJSON = fonts.getJSONObject(i);
                Font mFont = new Font();
                if(fontJSON.has("Location")) {
                    mFont.setLocation(fontJSON.getString("Location"));
                }
                if(fontJSON.has("LocationBold")) {
                    mFont.setBoldLocation(fontJSON.getString("LocationBold"));
                }
                if(fontJSON.has("LanguageCode")) {
                    mFont.setLanguageCode(fontJSON.getString("LanguageCode"));
                }
                if(fontJSON.has("Default")) {
                    mFont.setDefault(fontJSON.getBoolean("Default"));
                }
                // Only the first font flagged Default becomes the fallback; later ones are still
                // added to the map by language.
                if(mFont.isDefault()) {
                    if(config.getDefaultFont() == null) {
                        config.setDefaultFont(mFont);
                    }
                }
                // Fonts are keyed by LanguageCode, so a second entry with the same code replaces
                // the first. An entry without a code is stored under a null key.
                config.addFontToMap(mFont);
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
        Font mFont = config.getFontsMap().get(config.getLanguage());
        // Falls back when the current language has no font entry of its own.
        if(mFont == null) {
            //fall back to the default typeface
            mFont = config.getDefaultFont();
        }
        // No font at all, or a missing or empty location, leaves the previously stored typeface
        // unchanged.
        if(mFont == null)
            return;
        if(mFont.getLocation() != null && mFont.getLocation().length() > 0) {
            Typeface mTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets() , mFont.getLocation() );
            //save regular font
            config.setFont(mTypeFace);
        }
        if(mFont.getBoldLocation() != null && mFont.getBoldLocation().length() > 0) {
            Typeface mBoldTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets() , mFont.getBoldLocation() );
            //save bold font
            config.setBoldFont(mBoldTypeFace);
        }
    }

    /**
     * Throws if the asset does not exist.
     */
    private String getAssetFileStringContent(String filename) throws Exception {
        StringBuilder buf=new StringBuilder();
        InputStream jsonS;
        jsonS = App.this.getAssets().open(filename);
        BufferedReader in =new BufferedReader(new InputStreamReader(jsonS, "UTF-8"));
        String str;

        // readLine drops line breaks. This is harmless for JSON because they are only whitespace
        // between tokens.
        while ((str=in.readLine()) != null) {
            buf.append(str);
        }
        in.close();

        return buf.toString();
    }

    /**
     * Reloads typefaces for the current language but does not re-read the config file. The flags
     * clear the existing task so every activity is recreated.
     */
    public void restartApplication() {
        initFont();
        initConfiguration();
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }

}
