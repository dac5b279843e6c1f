/*
 * Robolectric tests of how AppConfig settles its font when the stored language has none in the
 * fonts map. The @After hook clears the static mInstance field by reflection, so each test starts
 * from a new AppConfig; the field name must match the one AppConfig declares, or every test fails
 * in teardown.
 */
package com.am.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;

import com.qualelor.mehe.MEHEApp;
import com.qualelor.mehe.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppConfigTest {

    @After
    public void forgetTheConfig() throws Exception {
        java.lang.reflect.Field instance = AppConfig.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aLanguageWithoutAFontFallsBackToTheDefaultFont() {
        App app = (App) RuntimeEnvironment.getApplication();
        // "fr" is written to "AppPref" and the font cleared before onCreate runs, so the start
        // reads "fr" with no font set.
        app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putString("language", "fr").commit();
        AppConfig.getInstance().setFont(null);
        app.onCreate();
        assertEquals("fr", AppConfig.getInstance().getLanguage());
        assertNull(AppConfig.getInstance().getFontsMap().get("fr"));
        assertNotNull(AppConfig.getInstance().getFont());
    }

    @Test
    @Config(application = MEHEApp.class)
    public void noFontForTheLanguageAndNoDefaultKeepsTheTypeface() throws Exception {
        MEHEApp app = (MEHEApp) RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setLanguage(app, "fr");
        Typeface font = AppConfig.getInstance().getFont();
        // With the default font cleared as well, the restart has nothing to fall back on and must
        // leave the earlier font in place.
        AppConfig.getInstance().setDefaultFont(null);
        app.restartApplication();
        assertSame(font, AppConfig.getInstance().getFont());
        Screens.reset();
    }
}
