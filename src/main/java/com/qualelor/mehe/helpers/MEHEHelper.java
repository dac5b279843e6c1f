package com.qualelor.mehe.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Patterns;

import com.am.application.AppConfig;
import com.am.application.Models.Font;
import com.am.dataservice.DataService;
import com.qualelor.mehe.R;
import com.qualelor.mehe.apis.MEHEService;

import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the web service, the language, the fonts and the code
 * tables of the official exams.
 */
public class MEHEHelper {

    /**
     * Class picker ids (RegistrationActivity, ExamsResultsFragment) to the server's section codes.
     */
    public static final HashMap<Integer, String> CLASS_MAP = new HashMap<>();
    /**
     * Round picker ids to the server's session codes.
     */
    public static final HashMap<Integer, String> ROUND_MAP = new HashMap<>();
    /**
     * A student's status code: 5 is success, 3 absent, the others failed.
     */
    public static final HashMap<Integer, Boolean> SUCCESS_MAP = new HashMap<>();
    public static final HashMap<Integer, Integer> SUCCESS_MAP_STRING = new HashMap<>();
    public static final HashMap<Integer, Integer> REGION_MAP_STRING = new HashMap<>();
    public static final HashMap<Integer, Integer> DEGREE_MAP_STRING = new HashMap<>();

    static {
        CLASS_MAP.put(0, "BR");
        CLASS_MAP.put(1, "SV");
        CLASS_MAP.put(2, "SG");
        CLASS_MAP.put(3, "SE");
        CLASS_MAP.put(4, "LH");

        ROUND_MAP.put(0, "1");
        ROUND_MAP.put(1, "2");
        ROUND_MAP.put(2, "3");

        int[] statuses = {R.string.status_none, R.string.status_failed, R.string.status_rachat,
                R.string.status_absent, R.string.status_cancelled, R.string.status_success};
        for (int status = 0; status < statuses.length; status++) {
            SUCCESS_MAP.put(status, status == 5);
            SUCCESS_MAP_STRING.put(status, statuses[status]);
        }

        REGION_MAP_STRING.put(0, R.string.lebanon);
        REGION_MAP_STRING.put(9, R.string.region_bekaa);
        REGION_MAP_STRING.put(10, R.string.region_south);
        REGION_MAP_STRING.put(11, R.string.region_north);
        REGION_MAP_STRING.put(12, R.string.region_nabatieh);
        REGION_MAP_STRING.put(13, R.string.region_beirut);
        REGION_MAP_STRING.put(14, R.string.region_mount);
        REGION_MAP_STRING.put(15, R.string.baalbak_alhermel);

        int[] degrees = {R.string.degree_none, R.string.degree_pass, R.string.degree_fair,
                R.string.degree_good, R.string.degree_very_good, R.string.degree_excellent};
        for (int degree = 0; degree < degrees.length; degree++)
            DEGREE_MAP_STRING.put(degree, degrees[degree]);
    }

    /**
     * The app's server, at the ServiceURL that MEHEApp hands to DataService.
     */
    public static MEHEService getWebService() {
        return DataService.getInstance().getService(MEHEService.class);
    }

    /**
     * The "lang" value the server takes: 2 for Arabic, 1 otherwise.
     */
    public static int getLanguageIndex() {
        return "ar".equals(AppConfig.getInstance().getLanguage()) ? 2 : 1;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A context whose configuration carries the language's locale and layout direction.
     */
    public static ContextWrapper wrap(Context context, String language) {
        if (language == null)
            return new ContextWrapper(context);
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }

    /**
     * The font of the current language, else the default font.
     */
    public static Font getFontInfo() {
        AppConfig config = AppConfig.getInstance();
        Font font = config.getFontsMap().get(config.getLanguage());
        return font != null ? font : config.getDefaultFont();
    }

    public static String getNonNullString(String value, String fallback) {
        return getNonNullString(value, value, fallback);
    }

    /**
     * Gives shown when probe holds text, else fallback.
     */
    public static String getNonNullString(String shown, String probe, String fallback) {
        return probe != null && !probe.trim().isEmpty() ? shown : fallback;
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static class tfg {
        // A hidden part of the app: its content is not restored here, so this decodes and stores
        // nothing.
        public void s_ty() {
        }
    }
}
