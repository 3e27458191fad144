/*
 * Wraps the Gism SDK. initUC configures it with the app id, name and channel from ConfigManager,
 * and the other methods report launch, registration, payment, exit, role creation and level-up
 * only when isHasUC() is true.
 */
package com.game.sdk.reconstract.utils;

import android.app.Application;

import com.game.sdk.reconstract.manager.ConfigManager;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;

public class UCUtils {

    private static String TAG = UCUtils.class.getName();


    /**
     * initUC checks no flag, so the caller decides whether to start the SDK.
     */
    public static void initUC(Application context) {
        ULogUtil.d(TAG, "开始进行UC初始化");
        GismConfig cfg = GismConfig.newBuilder(context)
                .appID(ConfigManager.getInstance().getSdkIdUC(context))
                .appName(ConfigManager.getInstance().getAppNameUC(context))
                .appChannel(ConfigManager.getInstance().getAppChannelUC(context))
                .build();
        GismSDK.init(cfg);
    }

    public static void onLaunchApp() {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onLaunchApp();
        }
    }

    /**
     * Registration is always reported as a success, with register type gm.
     */
    public static void onRegister() {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType("gm")
                    .build());
        }
    }

    /**
     * Payment is always reported as successful, with money as the amount and productName as the
     * content name.
     */
    public static void onPay(float money, String productName) {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(money)
                    .contentName(productName)
                    .build());
        }
    }

    public static void onExit() {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onExitApp();
        }
    }

    public static void createRole() {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
    }

    /**
     * The level is passed through unchanged, so 10 reports an upgrade event with level 10.
     */
    public static void roleLevel(int level) {
        if (ConfigManager.getInstance().isHasUC()) {
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
        }
    }
}
