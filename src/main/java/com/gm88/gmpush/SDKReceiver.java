/*
 * Receives the alarm broadcasts that the service arms, and the boot broadcast, and forwards valid
 * alarms to the service's handler. On boot it only starts the service. An alarm is forwarded only
 * if its action matches the id last armed and its JSON is still among the stored entries, so
 * cancelled or already handled entries are dropped.
 */
package com.gm88.gmpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKReceiver extends BroadcastReceiver {

	private static final String TAG = SDKReceiver.class.toString();

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Intent service = new Intent(context, SDKNativeNotificationDroadcast.class);
			context.startService(service);
		}
        // ACTION is the service class's static field, set each time an alarm is armed.
        if (intent.getAction().equals(SDKNativeNotificationDroadcast.ACTION)) {
			Log.d(TAG, "接收到广播了");
			try {
				JSONObject json = new JSONObject(intent.getStringExtra("json"));
				Log.d(TAG, "接收到广播了");

				SDKNotificationInfo info = new SDKNotificationInfo();
				info.fromJson(json);
				// A rescheduled entry has a new time, so the string of its old occurrence no
				// longer matches.
				if (!isStoredPush(context, info)) {
					Log.d(TAG, "推送内容不在已保存的数据中");
					return;
				}

				Log.d(TAG, info.getContent());
				Log.d(TAG, "id:" + info.getId());
				Log.d(TAG, "getupdateTimer:" + info.getIntervalTimer());
				Message msg = new Message();
				msg.what = SDKNativeNotificationDroadcast.NOTIFICATION_BACK;
				msg.obj = info;
				SDKNativeNotificationDroadcast.mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private boolean isStoredPush(Context context, SDKNotificationInfo info) {
		Set<String> stored = context.getSharedPreferences("milisdkpush", Context.MODE_PRIVATE).getStringSet("PushData", null);
		// Reads the stored set without copying it and only checks membership. A missing key counts
		// as not stored.
		return stored != null && stored.contains(info.toJson().toString());
	}
}
