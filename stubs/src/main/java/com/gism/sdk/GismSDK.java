package com.gism.sdk;

import android.util.Log;

/**
 * Stand-in for the Gism reporting SDK: it only logs each call.
 */
public class GismSDK {

    public static void init(GismConfig config) {
        Log.d("GismSDK", "init(" + config + ")");
    }

    public static void onLaunchApp() {
        Log.d("GismSDK", "onLaunchApp()");
    }

    public static void onEvent(String event) {
        Log.d("GismSDK", "onEvent(" + event + ")");
    }

    public static void onExitApp() {
        Log.d("GismSDK", "onExitApp()");
    }
}
