package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the customer-service chat SDK: it only logs the call.
 */
public class Unicorn {

    /**
     * The context goes unused here, unlike the real SDK.
     */
    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Log.d("Unicorn", "init(" + appKey + ", vibrate=" + options.statusBarNotificationConfig.vibrate
                + ", savePower=" + (options.savePowerConfig != null) + ", " + imageLoader.getClass().getName() + ")");
    }
}
