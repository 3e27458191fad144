/*
 * Forwards debug messages unchanged to android.util.Log.d.
 */
package com.game.sdk.reconstract.utils;

import android.util.Log;

public class ULogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
