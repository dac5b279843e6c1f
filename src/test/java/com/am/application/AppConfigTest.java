package com.am.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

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
        app.getSharedPreferences("AppPref", Context.MODE_PRIVATE).edit().putString("language", "fr").commit();
        AppConfig.getInstance().setFont(null);
        app.onCreate();
        assertEquals("fr", AppConfig.getInstance().getLanguage());
        assertNull(AppConfig.getInstance().getFontsMap().get("fr"));
        assertNotNull(AppConfig.getInstance().getFont());
    }
}
