/*
 * Static helpers over a Context: running services, empty strings and resource ids by name.
 */
package com.gm88.gmutils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class UCommUtil {

    /**
     * Whether a running service has this class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the cap on results. Since Android 8.0 this call returns only
        // the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The name must be the fully qualified class name, matched exactly.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStrEmpty(String str) {
        // True for null as well as for a string of length zero.
        return TextUtils.isEmpty(str);
    }

    /**
     * The id of the named resource of this type in the app's package, 0 when there is none.
     */
    public static int readResources(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
