/*
 * Each call logs its arguments in order under tag GameReportHelper.
 */
package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the AppLog reporting SDK's game events: it only logs each call.
 */
public class GameReportHelper {

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean success, int amount) {
        Log.d("GameReportHelper", "onEventPurchase(" + type + ", " + name + ", " + id + ", " + num + ", " + channel + ", "
                + currency + ", " + success + ", " + amount + ")");
    }

    public static void onEventRegister(String method, boolean success) {
        Log.d("GameReportHelper", "onEventRegister(" + method + ", " + success + ")");
    }
}
