/*
 * Starts the PAP action SDK with an id and secret from ConfigManager, and reports registrations
 * and orders only when isHasPDD() is true.
 */
package com.game.sdk.reconstract.utils;

import android.app.Application;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

public class PDDUtils {

    private static String TAG = UCUtils.class.getName();

    /**
     * Takes an Application; initPDD itself does not check isHasPDD().
     */
    public static void initPDD(Application context) {
        ULogUtil.d(TAG, "开始进行PDD初始化");
        String sdkId = ConfigManager.getInstance().getPDDAppId(context);
        String appsecretkey = ConfigManager.getInstance().getPDDAppSecret(context);
        PAPAction.init(context, sdkId, appsecretkey);
    }

    public static void onRegister() {
        if (ConfigManager.getInstance().isHasPDD()) {
            // Registration is always reported as successful, with the fixed first argument 3.
            PAPActionHelper.onEventRegister(3, true);
        }
    }

    public static void onPay(boolean newUser, float amount) {
        if (ConfigManager.getInstance().isHasPDD()) {
            // The cast drops the fraction, so 6.99 is sent as 6. newUser maps to 1 when true and 0
            // when false.
            PAPActionHelper.onEventOrderWay(newUser ? 1 : 0, (long) amount, true);
        }
    }



}
