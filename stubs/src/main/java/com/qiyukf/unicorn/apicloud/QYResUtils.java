package com.qiyukf.unicorn.apicloud;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the customer-service chat SDK's resource helper: it only logs the call.
 */
public class QYResUtils {

    public static void init(Context context) {
        Log.d("QYResUtils", "init(" + context + ")");
    }
}
