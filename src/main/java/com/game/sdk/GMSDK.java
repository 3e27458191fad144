/*
 * Initializes the SDK's third-party services at application start and keeps the device's OAID once
 * the MIIT helper reports it. attachBaseContext only loads the MIIT library entry, printing any
 * exception. initApp sets the WebView data directory suffix, stores the application in Config,
 * installs the crash handler, starts each third-party SDK whose flag the config enables, starts
 * the Unicorn library, and requests device ids last. getOaidss, read by HttpProxy when it builds
 * each request's common params, returns an empty string while OAID support is off and otherwise
 * the stored value, which stays null until the updater's callback fires.
 */
package com.game.sdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.manager.ConfigManager;
import com.game.sdk.reconstract.utils.CrashHandler;
import com.game.sdk.reconstract.utils.GlideImageLoader;
import com.game.sdk.reconstract.utils.MiitHelper;
import com.game.sdk.reconstract.utils.PDDUtils;
import com.game.sdk.reconstract.utils.UCUtils;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.apicloud.QYResUtils;
import com.qq.gdt.action.GDTAction;

import java.util.List;

/**
 * GMSDK初始化类
 */

public class GMSDK {
    private static String oaid;
    /**
     * Only stores the id; isSupportOaid and errorCode change only through the setIsSupportOaid
     * overloads.
     */
    private static MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void onIdsAvailable(@NonNull String ids) {
            oaid = ids;
        }
    };

    /**
     * Starts true, so getOaidss returns the stored oaid until a caller turns support off.
     */
    private static boolean isSupportOaid = true;
    /**
     * Zero until the two-argument setIsSupportOaid stores a code; getErrorCode returns it as a
     * decimal string.
     */
    private static int errorCode;

    public static void attachBaseContext(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initApp(Application context) {
        Log.d(GMSDK.class.getName(), "GMSDK.class.getName()");
        // Config.isAccessThirdSdk is checked once per flag name, tc, uc and pdd, and each SDK is
        // started only when its flag is on.
        Log.d(GMSDK.class.getName(), "" + Config.isAccessThirdSdk(context, "tc"));
        initWebView(context);

        Config.setApplication(context);
        CrashHandler.getInstance().init(context);

        if (Config.isAccessThirdSdk(context, "tc")) {
            String actionSetID = ConfigManager.getInstance().getSdkTcActionsetid(context);
            String appSecret = ConfigManager.getInstance().getSdkTcAppsecretkey(context);
            GDTAction.init(context, actionSetID, appSecret);
        }

        if (Config.isAccessThirdSdk(context, "uc")) {
            UCUtils.initUC(context);
        }

        if (Config.isAccessThirdSdk(context, "pdd")) {
            PDDUtils.initPDD(context);
        }

        Unicorn.init(context, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoader(context));

        QYResUtils.init(context);

        // 获取oaid
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        // The lookup's result arrives through appIdsUpdater rather than as a return value, so oaid
        // may still be null right after initApp returns.
        miitHelper.getDeviceIds(context);
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void initWebView(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // Only the process whose name equals the package name gets the suffix; other processes
            // of the app keep the default directory, and a null name from getProcessName matches
            // nothing.
            if (context.getPackageName().equals(processName)) {//当前为默认进程时设置WebView数据目录后缀
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private static String getProcessName(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // Scans the running processes for this process's pid; null is returned when nothing
            // matches or context is null.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public static String getOaidss() {
        String oaid;
        // Example: with support on and no id received yet this returns null, which HttpProxy's GET
        // paths then turn into an empty string through checkParams.
        if (isSupportOaid()) {
            oaid = GMSDK.getOaid();
        } else {
            oaid = "";
        }
        return oaid;
    }

    /**
     * 七鱼客服配置
     *
     * @return
     */
    private static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.vibrate = false;//通知不震动
        options.savePowerConfig = new SavePowerConfig();//省电配置
        return options;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        GMSDK.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        GMSDK.isSupportOaid = isSupportOaid;
        GMSDK.errorCode = errorCode;
    }

}
