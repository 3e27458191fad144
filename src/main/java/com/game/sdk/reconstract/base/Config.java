/*
 * getSettings loads the properties once per process, and every getter reads that copy. The host
 * getters and resource helpers use the stored Application, so setApplication must run before them.
 */
package com.game.sdk.reconstract.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Properties;

/**
 * The SDK's settings, read once from the gmsdk.properties asset, and its resources by name.
 */
public class Config {
    private static final String SETTINGS_FILE = "gmsdk.properties";
    /**
     * Set by setApplication; the host getters and getResourceId dereference it.
     */
    private static Application sApplication;
    private static Properties sSettings;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Synchronized so that concurrent first calls load the file once; the first caller's context
     * supplies the assets.
     */
    public static synchronized Properties getSettings(Context context) {
        if (sSettings == null) {
            Properties settings = new Properties();
            try (Reader reader = new InputStreamReader(context.getAssets().open(SETTINGS_FILE), "UTF-8")) {
                settings.load(reader);
            } catch (IOException e) {
                // A missing or unreadable file throws here. sSettings stays null, so the next call
                // tries again.
                throw new IllegalStateException("cannot read " + SETTINGS_FILE, e);
            }
            sSettings = settings;
            Log.d(Config.class.getName(), "settings read from " + SETTINGS_FILE + ": third_sdk=" + settings.getProperty("third_sdk"));
        }
        return sSettings;
    }

    /**
     * Whether key is in the settings' comma-separated third_sdk list.
     */
    public static boolean isAccessThirdSdk(Context context, String key) {
        // Entries are split on commas with the surrounding spaces dropped, so "wsy, ks" gives
        // ["wsy", "ks"] and matches "ks". Matching is exact and case-sensitive.
        return Arrays.asList(getSettings(context).getProperty("third_sdk", "").split("\\s*,\\s*")).contains(key);
    }

    /**
     * Each host getter returns null when its key is absent.
     */
    public static String getApiHost() {
        return getSettings(sApplication).getProperty("api_host");
    }

    public static String getThirdLoginHost() {
        return getSettings(sApplication).getProperty("third_login_host");
    }

    public static String getPromote() {
        return getSettings(sApplication).getProperty("promote");
    }

    public static int getStringByName(String name) {
        return getResourceId(name, "string");
    }

    public static int getStyleByName(String name) {
        return getResourceId(name, "style");
    }

    public static int getLayoutByName(String name) {
        return getResourceId(name, "layout");
    }

    public static int getIdByName(String name) {
        return getResourceId(name, "id");
    }

    private static int getResourceId(String name, String type) {
        // getIdentifier returns 0 when the app's package has no such resource.
        return sApplication.getResources().getIdentifier(name, type, sApplication.getPackageName());
    }
}
