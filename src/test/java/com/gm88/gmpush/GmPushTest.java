/*
 * Drives GmPush scheduling against Robolectric's alarm, notification and preference shadows.
 * Entries, given as JSON text or a Map, are stored as a string set under PushData in the
 * milisdkpush preferences, but only the earliest one is armed as a single alarm. Firing it shows a
 * notification and moves a repeating entry on by intervalTimer. Every test first runs
 * startService, which lists the notification service as running, and all times are offsets from
 * now.
 */
package com.gm88.gmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.game.sdk.GMSDKTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GmPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final long now = System.currentTimeMillis();

    @Before
    public void startService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SDKNativeNotificationDroadcast.class);
        // badJsonOrAStoppedServiceStoresNothing empties this list to reach the not-running branch.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Robolectric's package manager shows the manifest's icon only when told, as the device does itself.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getResources().getDrawable(app.getApplicationInfo().icon));
        Robolectric.buildService(SDKNativeNotificationDroadcast.class).create();
    }

    /**
     * Title, content and subContent are built from id, so a shown notification tells which entry
     * it came from.
     */
    private static Map<String, String> entry(long time, long interval, int id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("time", String.valueOf(time));
        data.put("intervalTimer", String.valueOf(interval));
        data.put("id", String.valueOf(id));
        data.put("title", "title" + id);
        data.put("content", "content" + id);
        data.put("subContent", "sub" + id);
        data.put("icon", "gm_icon");
        return data;
    }

    private Set<String> stored() {
        // Mode 0 is MODE_PRIVATE. A missing PushData key gives null, which the cancel and
        // bad-input tests expect.
        return app.getSharedPreferences("milisdkpush", 0).getStringSet("PushData", null);
    }

    private long nextAlarm() {
        // Idles the main looper first so that any scheduling GmPush posted there is done; -1 means
        // no alarm is pending.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    @Test
    public void earliestOfThreeIsArmedShownAndRepeated() {
        assertEquals(SDKNativeNotificationDroadcast.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Entries are added out of order at +30000, +10000 and +20000. Only entry 1 repeats, every
        // 60000 ms, and the earliest, +10000, must be the one alarm.
        GmPush.startPush(entry(now + 30000, 0, 3));
        GmPush.startPush("{\"time\":" + (now + 10000) + ",\"intervalTimer\":60000,\"id\":1,\"title\":\"title1\","
                + "\"content\":\"content1\",\"subContent\":\"sub1\",\"icon\":\"gm_icon\"}");
        GmPush.startPush(entry(now + 20000, 0, 2));
        assertEquals(now + 10000, nextAlarm());
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(3, stored().size());

        // Firing +10000 shows entry 1 and moves it to 10000 + 60000 = +70000. Entry 2's +20000 is
        // then the earliest, and the count stays 3 because the entry is kept rather than removed.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertEquals(now + 20000, nextAlarm());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("notification", 1);
        assertEquals("title1", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("content1", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("sub1", shown.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(3, stored().size());
        assertTrue(stored().toString(), stored().toString().contains("\"time\":" + (now + 70000)));
    }

    @Test
    public void aRepeatShowsAgainWithAnAdaptiveIconOpensTheAppAndIsSavedToDisk() throws Exception {
        GradientDrawable layer = new GradientDrawable();
        layer.setColor(Color.BLUE);
        // An adaptive icon is installed so the test can check that the notification still gets a
        // large icon.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new AdaptiveIconDrawable(layer, layer));
        ComponentName main = new ComponentName(app, "com.game.sdk.example.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        GmPush.startPush(entry(now + 10000, 60000, 1));
        GmPush.startPush(entry(now + 90000, 0, 2));
        // Entry 1 fires at +10000 and again at +70000, moving to +130000, after which entry 2 at
        // +90000 is next.
        assertEquals(now + 10000, nextAlarm());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertEquals(now + 70000, nextAlarm());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertEquals(now + 90000, nextAlarm());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("notification", 1);
        assertNotNull(shown.extras.get(Notification.EXTRA_LARGE_ICON));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(main.getClassName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Reads the preference file itself to see that the entries reached disk; the XML escapes
        // quotes as &quot;.
        String saved = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/milisdkpush.xml").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("&quot;time&quot;:" + (now + 130000)) && saved.contains("&quot;time&quot;:" + (now + 90000)));
    }

    @Test
    public void stopKeepsTheEntriesStartAlreadyRearmsCancelClears() {
        GmPush.startPush(entry(now + 10000, 0, 1));
        assertEquals(now + 10000, nextAlarm());
        // stopPush is expected to drop the alarm but keep the stored entry, which startAlreadyPush
        // then arms again.
        GmPush.stopPush();
        assertEquals(-1, nextAlarm());
        assertEquals(1, stored().size());
        GmPush.startAlreadyPush();
        assertEquals(now + 10000, nextAlarm());
        GmPush.cancelPush();
        assertEquals(-1, nextAlarm());
        assertNull(stored());
    }

    @Test
    public void badJsonOrAStoppedServiceStoresNothing() {
        // JSON with only a time is expected to be rejected with a log line. The tag is
        // Class.toString, so it carries the "class " prefix.
        GmPush.startPush("{\"time\":" + (now + 10000) + "}");
        assertTrue(GMSDKTest.log(GmPush.class.toString()).contains("start push error!!!"));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        ShadowLog.clear();
        GmPush.startPush(entry(now + 10000, 0, 1));
        assertTrue(GMSDKTest.log(GmPush.class.toString()).contains("服务未运行"));
        assertEquals(-1, nextAlarm());
        // Neither the bad JSON nor the call made while the service was not running may leave an
        // alarm or stored data.
        assertNull(stored());
    }

    @Test
    public void bootStartsTheService() {
        // Forgets earlier service starts, so the one seen next can only come from the boot
        // broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SDKNativeNotificationDroadcast.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
