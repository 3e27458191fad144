/*
 * Calls the listener before returning, with null OAID when ANDROID_ID is null or empty.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the device-id (OAID) service: it reports the device's ANDROID_ID as the OAID, or,
 * on a device without one, that the id is unsupported, with ERROR_NO_ID.
 */
public class MdidService {
    public static final int ERROR_NO_ID = 1001;

    public interface IdsListener {
        void onIds(boolean supported, String oaid, int errorCode);
    }

    public static void getIds(Context context, IdsListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("MdidService", "getIds(" + context + ") -> " + id);
        if (TextUtils.isEmpty(id)) {
            listener.onIds(false, null, ERROR_NO_ID);
        } else {
            listener.onIds(true, id, 0);
        }
    }
}
