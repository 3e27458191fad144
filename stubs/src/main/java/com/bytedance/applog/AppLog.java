/*
 * init logs only the config's toString, not the Context.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the AppLog reporting SDK: it only logs each call.
 */
public class AppLog {

    public static void setEnableLog(boolean enable) {
        Log.d("AppLog", "setEnableLog(" + enable + ")");
    }

    public static void init(Context context, InitConfig config) {
        Log.d("AppLog", "init(" + config + ")");
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d("AppLog", "onEventV3(" + event + ", " + params + ")");
    }
}
