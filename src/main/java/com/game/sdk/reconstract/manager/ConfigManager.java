/*
 * Singleton that maps fixed property keys to getters over Config's cached settings, and SDK
 * switches over its third_sdk list.
 */
package com.game.sdk.reconstract.manager;

import android.content.Context;

import com.game.sdk.reconstract.base.Config;

/**
 * The optional SDKs' ids and switches, from the settings.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    /**
     * The context matters only on the first settings read; later calls reuse the cached copy. Each
     * getter returns null when its key is absent.
     */
    private String get(Context context, String key) {
        return Config.getSettings(context).getProperty(key);
    }

    /**
     * Uses Config's stored Application rather than a caller's context, so Config.setApplication
     * must have run.
     */
    private boolean has(String key) {
        return Config.isAccessThirdSdk(Config.getApplication(), key);
    }

    public String getSdkTcActionsetid(Context context) {
        return get(context, "tc_actionsetid");
    }

    public String getSdkTcAppsecretkey(Context context) {
        return get(context, "tc_appsecretkey");
    }

    public String getAId(Context context) {
        return get(context, "jrtt_aid");
    }

    public String getChannel(Context context) {
        return get(context, "jrtt_channel");
    }

    public String getKSAppId(Context context) {
        return get(context, "ks_appid");
    }

    public String getKSAppName(Context context) {
        return get(context, "ks_appname");
    }

    public String getPDDAppId(Context context) {
        return get(context, "pdd_appid");
    }

    public String getPDDAppSecret(Context context) {
        return get(context, "pdd_appsecret");
    }

    public String getSdkIdUC(Context context) {
        return get(context, "uc_sdkid");
    }

    public String getAppNameUC(Context context) {
        return get(context, "uc_appname");
    }

    public String getAppChannelUC(Context context) {
        return get(context, "uc_appchannel");
    }

    /**
     * Each switch is true only when its exact, case-sensitive name is an entry of third_sdk.
     */
    public boolean isHasWsy() {
        return has("wsy");
    }

    public boolean isHasJrtt() {
        return has("jrtt");
    }

    public boolean isHasKS() {
        return has("ks");
    }

    public boolean isHasPDD() {
        return has("pdd");
    }

    public boolean isHasUC() {
        return has("uc");
    }
}
