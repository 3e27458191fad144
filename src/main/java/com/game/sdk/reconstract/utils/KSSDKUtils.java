/*
 * Reports app activation, registration, payment, form submission and custom events to the
 * TurboAgent SDK, with each report after init gated by ConfigManager.isHasKS().
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;

import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

public class KSSDKUtils {

    private static String TAG = KSSDKUtils.class.getName();

    /**
     * initKS checks no flag itself. It starts TurboAgent with the app id and name from
     * ConfigManager, the channel from Config.getPromote() and debug turned on, then reports
     * activation right after init.
     */
    public static void initKS(Context context) {
        ULogUtil.d(TAG, "开始进行快手初始化");
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(ConfigManager.getInstance().getKSAppId(context))
                .setAppName(ConfigManager.getInstance().getKSAppName(context))
                .setAppChannel(Config.getPromote())
                .setEnableDebug(true)
                .build());
        TurboAgent.onAppActive();
    }

    public static void onRegister() {
        if (ConfigManager.getInstance().isHasKS()) {
            TurboAgent.onRegister();
        }
    }

    public static void onPay(double price) {
        if (ConfigManager.getInstance().isHasKS()) {
            TurboAgent.onPay(price);
        }
    }

    /**
     * amount is not forwarded; the form-submit event is sent without a value.
     */
    public static void onFormSubmit(double amount) {
        if (ConfigManager.getInstance().isHasKS()) {
            TurboAgent.onFormSubmit();
        }
    }

    public static void onEvent(String key, JSONObject properties) {
        if (ConfigManager.getInstance().isHasKS()) {
            // Exceptions thrown by the SDK are printed and swallowed, so a failing event does not
            // propagate to the caller.
            try {
                TurboAgent.onEvent(key, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
