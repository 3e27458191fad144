package com.xunmeng.pap.action;

import android.util.Log;

/**
 * Stand-in for the PAPAction reporting SDK's events: it only logs each call.
 */
public class PAPActionHelper {

    public static void onEventRegister(int type, boolean success) {
        Log.d("PAPActionHelper", "onEventRegister(" + type + ", " + success + ")");
    }

    public static void onEventOrderWay(int newUser, long amount, boolean success) {
        Log.d("PAPActionHelper", "onEventOrderWay(" + newUser + ", " + amount + ", " + success + ")");
    }
}
