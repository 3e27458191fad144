/*
 * Sends registration, purchase and custom events to the AppLog SDK through static helpers, with
 * the aid and channel read from ConfigManager.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.game.sdk.reconstract.manager.ConfigManager;

import org.json.JSONObject;

/**
 * Wraps AppLog reporting. Every report method is a no-op unless isHasJrtt() is true, but initLog
 * checks no flag, so the caller decides whether to initialise.
 */
public class JRTTLogUtils {

    private static String TAG = JRTTLogUtils.class.getName();

    /**
     * Builds the AppLog configuration from the aid and channel that ConfigManager returns for this
     * context. It then turns on SDK logging and play tracking before starting AppLog.
     */
    public static void initLog(Context context) {
        ULogUtil.d(TAG, "开始进行今日头条初始化");
        final InitConfig config = new InitConfig(ConfigManager.getInstance().getAId(context),
                ConfigManager.getInstance().getChannel(context));
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        AppLog.init(context, config);
    }


    /**
     * Lifecycle hooks kept as empty methods; calling them has no effect.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * name is passed as both the content type and the content name, and the currency is fixed to
     * RMB. The debug line joins the values with no separators, so item, 1, card, true, 6 prints as
     * purchaseitem1cardRMBtrue6.
     */
    public static void doLogPay(final String name, final int quantity,
                                final String paymentChannel, final boolean isSuccess,
                                final int totalAmount) {
        if (ConfigManager.getInstance().isHasJrtt()) {
            GameReportHelper.onEventPurchase("purchase", name, name, quantity, paymentChannel, "RMB", isSuccess, totalAmount);
            ULogUtil.d(TAG, "[doLogPay] : purchase" + name + quantity + paymentChannel + "RMB" + isSuccess + totalAmount);
        }
    }

    public static void doRegister(final String method, final boolean success) {
        if (ConfigManager.getInstance().isHasJrtt()) {
            GameReportHelper.onEventRegister(method, success);
        }
    }

    /**
     * Passes any event name and its JSON parameters straight to AppLog as a custom event.
     */
    public static void doGmEvent(final String eventName, final JSONObject eventParam) {
        if (ConfigManager.getInstance().isHasJrtt()) {
            AppLog.onEventV3(eventName, eventParam);
        }
    }


}
