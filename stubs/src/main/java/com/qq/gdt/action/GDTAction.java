package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GDT user-action reporting SDK: it only logs the call.
 */
public class GDTAction {

    /**
     * The context goes unused here, unlike the real SDK.
     */
    public static void init(Context context, String actionSetId, String appSecretKey) {
        Log.d("GDTAction", "init(" + actionSetId + ", " + appSecretKey + ")");
    }
}
