/*
 * One debug line per call.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the device-id (OAID) service's library loader: it only logs the call.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry(" + context + ")");
    }
}
