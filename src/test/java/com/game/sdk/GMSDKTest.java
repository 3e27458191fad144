/*
 * Checks GMSDK startup by reading what the stub SDKs log to ShadowLog: which SDKs start with which
 * settings ids, how the OAID result is exposed, and that uncaught exceptions are logged and passed
 * on. Tests that change the shared Properties from Config.getSettings or the OAID flag put them
 * back in finally.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidService;
import com.game.sdk.reconstract.base.Config;

import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GMSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins every message logged under the tag since the last clear, each followed by a newline.
     * Two messages a and b give "a\nb\n", and a tag with no calls gives an empty string.
     */
    public static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startRunsTheSwitchedOnSdksWithTheSettingsIds() {
        // No initApp call comes first, so these checks expect the application's own startup to
        // have set the context and started each SDK.
        assertSame(app, Platform.getInstance().getContext());
        assertTrue(log("GDTAction").contains("init(tc_set_1, tc_secret_1)"));
        assertTrue(log("GismSDK").contains("init(appID=uc_sdk_1, appName=uc_name_1, appChannel=uc_channel_1)"));
        assertTrue(log("PAPAction").contains("init(pdd_app_1, pdd_secret_1)"));
        assertTrue(log("Unicorn").contains("vibrate=false, savePower=true"));
        assertTrue(log("QYResUtils").contains("init("));

        Properties settings = Config.getSettings(app);
        String all = settings.getProperty("third_sdk");
        // With third_sdk narrowed to uc, a fresh initApp must start only the Gism stub. The log is
        // cleared first so that startup lines don't count.
        settings.setProperty("third_sdk", "uc");
        try {
            ShadowLog.clear();
            GMSDK.initApp(app);
            assertEquals("", log("GDTAction") + log("PAPAction"));
            assertTrue(log("GismSDK").contains("init("));
        } finally {
            settings.setProperty("third_sdk", all);
        }
    }

    @Test
    public void oaidIsTheDeviceIdOrEmptyWithTheErrorCode() {
        try {
            // The MdidService stub reports ANDROID_ID as the OAID, so this value drives the
            // supported branch and null drives the unsupported one.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            GMSDK.initApp(app);
            assertTrue(GMSDK.isSupportOaid());
            assertEquals("a1b2c3", GMSDK.getOaidss());

            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
            GMSDK.initApp(app);
            assertFalse(GMSDK.isSupportOaid());
            assertEquals("", GMSDK.getOaidss());
            assertEquals(String.valueOf(MdidService.ERROR_NO_ID), GMSDK.getErrorCode());
        } finally {
            // The flag is reached through static calls and outlives the test, so it is set back to
            // supported.
            GMSDK.setIsSupportOaid(true, 0);
        }
    }

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        final AtomicReference<Throwable> handedOn = new AtomicReference<Throwable>();
        // Captured before the fake goes in. The last assert expects initApp to make this same
        // object the default again, and that object hands exceptions on to the fake.
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.set(e);
            }
        });
        GMSDK.initApp(app);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "crasher");
        thread.start();
        thread.join();
        assertEquals("boom", handedOn.get().getMessage());
        assertTrue(log("com.game.sdk.reconstract.utils.CrashHandler").contains("uncaught exception on crasher"));
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
    }
}
