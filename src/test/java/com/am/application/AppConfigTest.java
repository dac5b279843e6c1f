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
    public void readsTheConfigAssetIntoAppConfig() {
        AppConfig config = AppConfig.getInstance();
        assertEquals("http://127.0.0.1:18080/", config.getServiceUrl());
        assertEquals("1.0", config.getVersion());
        assertEquals("ar", config.getLanguage());
        assertEquals("fonts/DejaVuSans.ttf", config.getFontsMap().get("ar").getLocation());
        assertEquals("fonts/DejaVuSansCondensed.ttf", config.getFontsMap().get("en").getLocation());
        assertEquals(config.getFontsMap().get("ar"), config.getDefaultFont());
        assertNotNull(config.getFont());
        assertNotNull(config.getBoldFont());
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
