package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the PAPAction reporting SDK: it only logs the call.
 */
public class PAPAction {

    /**
     * The context goes unused here, unlike the real SDK.
     */
    public static void init(Context context, String appId, String appSecret) {
        Log.d("PAPAction", "init(" + appId + ", " + appSecret + ")");
    }
}
