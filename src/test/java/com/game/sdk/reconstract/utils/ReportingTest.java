/*
 * Calls every reporting wrapper and compares, line for line, what their stub SDKs log. This runs
 * once with the test settings' SDKs on, and once with third_sdk set to tc, when none of the five
 * stub tags may log. The expected lines show how the wrappers map arguments: PDDUtils.onPay(true,
 * 6.99f) is expected as onEventOrderWay(1, 6, true), with the amount cut to a whole 6, and
 * KSSDKUtils.onFormSubmit(1) as onFormSubmit() with no argument.
 */
package com.game.sdk.reconstract.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.game.sdk.GMSDKTest;
import com.game.sdk.reconstract.base.Config;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Wipes the startup lines so the exact-match asserts see only this test's calls.
        ShadowLog.clear();
    }

    private void reportAll() throws Exception {
        JSONObject param = new JSONObject().put("k", 1);
        // Expected back with gem in two slots and the currency RMB added.
        JRTTLogUtils.doLogPay("gem", 2, "alipay", true, 600);
        JRTTLogUtils.doRegister("phone", true);
        JRTTLogUtils.doGmEvent("level_up", param);
        KSSDKUtils.onRegister();
        KSSDKUtils.onPay(6.5);
        KSSDKUtils.onFormSubmit(1);
        KSSDKUtils.onEvent("open", param);
        PDDUtils.onRegister();
        PDDUtils.onPay(true, 6.99f);
        UCUtils.onLaunchApp();
        UCUtils.onRegister();
        UCUtils.onPay(6.5f, "gem");
        UCUtils.createRole();
        UCUtils.roleLevel(7);
        UCUtils.onExit();
    }

    @Test
    public void switchedOnWrappersReportTheirValues() throws Exception {
        // The two inits are called here because setUp cleared their startup lines. The expected
        // AppLog and TurboAgent logs start with them, while GismSDK's log has no init line.
        JRTTLogUtils.initLog(app);
        KSSDKUtils.initKS(app);
        reportAll();
        assertEquals("setEnableLog(true)\ninit(aid=jrtt_aid_1, channel=jrtt_channel_1, uriConfig=0, enablePlay=true)\n"
                + "onEventV3(level_up, {\"k\":1})\n", GMSDKTest.log("AppLog"));
        assertEquals("onEventPurchase(purchase, gem, gem, 2, alipay, RMB, true, 600)\nonEventRegister(phone, true)\n",
                GMSDKTest.log("GameReportHelper"));
        assertEquals("init(appId=ks_app_1, appName=ks_name_1, appChannel=gm_demo, debug=true)\nonAppActive()\n"
                + "onRegister()\nonPay(6.5)\nonFormSubmit()\nonEvent(open, {\"k\":1})\n", GMSDKTest.log("TurboAgent"));
        assertEquals("onEventRegister(3, true)\nonEventOrderWay(1, 6, true)\n", GMSDKTest.log("PAPActionHelper"));
        assertEquals("onLaunchApp()\nonEvent(register success=true type=gm)\nonEvent(pay success=true amount=6.5 content=gem)\n"
                + "onEvent(role)\nonEvent(upgrade level=7)\nonExitApp()\n", GMSDKTest.log("GismSDK"));
    }

    @Test
    public void switchedOffWrappersReportNothing() throws Exception {
        Properties settings = Config.getSettings(app);
        String all = settings.getProperty("third_sdk");
        settings.setProperty("third_sdk", "tc");
        try {
            reportAll();
        } finally {
            settings.setProperty("third_sdk", all);
        }
        // Runs after finally, so third_sdk is already restored. The joined text is empty only if
        // all five tags logged nothing.
        assertEquals("", GMSDKTest.log("AppLog") + GMSDKTest.log("GameReportHelper") + GMSDKTest.log("TurboAgent")
                + GMSDKTest.log("PAPActionHelper") + GMSDKTest.log("GismSDK"));
    }
}
