/*
 * getDeviceIds starts an asynchronous MdidService query. Its listener always reports support to
 * GMSDK first and calls the updater only when the OAID is supported.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidService;
import com.game.sdk.GMSDK;

/**
 * Asks the device-id service for the OAID, tells GMSDK whether the device has one (with the
 * service's error code when not) and hands the OAID to the updater.
 */
public class MiitHelper {
    private final AppIdsUpdater mAppIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        MdidService.getIds(context, new MdidService.IdsListener() {
            @Override
            public void onIds(boolean supported, String oaid, int errorCode) {
                // Runs for every answer, so GMSDK learns the error code even when there is no
                // OAID.
                GMSDK.setIsSupportOaid(supported, errorCode);
                // On an unsupported device the updater is never called, so callers cannot wait on
                // it.
                if (supported) {
                    mAppIdsUpdater.onIdsAvailable(oaid);
                }
            }
        });
    }

    public interface AppIdsUpdater {
        void onIdsAvailable(@NonNull String ids);
    }
}
