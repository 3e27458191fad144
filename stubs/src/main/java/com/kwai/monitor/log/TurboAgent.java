/*
 * Logs each reporting call and its arguments under the TurboAgent tag, nothing more.
 */
package com.kwai.monitor.log;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the TurboAgent reporting SDK: it only logs each call.
 */
public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.d("TurboAgent", "init(" + config + ")");
    }

    public static void onAppActive() {
        Log.d("TurboAgent", "onAppActive()");
    }

    public static void onRegister() {
        Log.d("TurboAgent", "onRegister()");
    }

    public static void onPay(double price) {
        Log.d("TurboAgent", "onPay(" + price + ")");
    }

    public static void onFormSubmit() {
        Log.d("TurboAgent", "onFormSubmit()");
    }

    public static void onEvent(String key, JSONObject properties) {
        Log.d("TurboAgent", "onEvent(" + key + ", " + properties + ")");
    }
}
