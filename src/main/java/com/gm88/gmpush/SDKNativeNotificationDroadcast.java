/*
 * A started Service keeps the pending notifications as a persisted set of JSON strings under
 * "PushData" in the "milisdkpush" preferences, and keeps one exact alarm armed for the earliest of
 * them. Commands arrive as Messages on the static mHandler from GmPush and SDKReceiver. The
 * handler is created in onCreate on the service's main thread, so the commands run there one at a
 * time. When an alarm fires, SDKReceiver posts NOTIFICATION_BACK. The service then shows the
 * notification, drops or reschedules the entry, and arms the next earliest one.
 */
package com.gm88.gmpush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.gm88.gmutils.UCommUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;


@SuppressLint("HandlerLeak")
@SuppressWarnings("unused")
public class SDKNativeNotificationDroadcast extends Service{
	
    public AlarmManager mAlarmManager;
/**
 * Null until onCreate runs. Callers post to it directly, so the service must be created before any
 * command is sent.
 */
public static Handler mHandler;
	private static final String TAG = SDKNativeNotificationDroadcast.class.toString();
	
	// 增加
	public static final int ADD_NOTIFICATION = 1;
	// 通知
	public static final int NOTIFICATION_BACK = 2;
	// 暂停通知
	public static final int NOTIFICATION_STOP = 3;
	// 取消通知
	public static final int NOTIFICATION_CANCEL = 4;
	// 启动所有 已经暂停的通知
	public static final int NOTIFICATION_START = 5;
    /**
     * Holds, as text, the id of the entry last armed in this process. SDKReceiver accepts a
     * broadcast only when its action equals this value.
     */
    protected static String ACTION;
    // 当前已设置的闹钟
    private PendingIntent sender = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}
	@Override
	public void onCreate() {
		// A Handler built without a Looper uses the current thread's Looper, here the main
		// thread's, since onCreate runs there.
		mHandler = new Handler() {
			@SuppressLint("NewApi") public void handleMessage(Message msg) {
				switch (msg.what) {
				case ADD_NOTIFICATION: {// 添加推送
					SDKNotificationInfo info = (SDKNotificationInfo) msg.obj;
					addNotificationInfo(info);
					break;
				}			
				case NOTIFICATION_BACK: {// 推送消息回应
					SDKNotificationInfo info = (SDKNotificationInfo) msg.obj;
					onNotificationBack(info);
					break;
				}
				case NOTIFICATION_STOP: {// 残停暂停推送，可以调用 startAlreadyPush 重新启动推送
					stopBroadcast();
					break;
				}			
				case NOTIFICATION_CANCEL: {// 取消所有的推送
					cancelBroadcast();
					break;
				}
				case NOTIFICATION_START: {// 调取此方法可以恢复暂停的推送
					armEarliestNotification();
					break;
				}				
				default:
					break;
				}
				
			}
		};
	}



	// 设置广播
    protected void setBroadcast(SDKNotificationInfo mInfo) {
        // The action is the entry id, so entries with different ids get distinct PendingIntents
        // even though the request code is always 0. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent that has the same id.
        Intent intent = new Intent(getBaseContext(), SDKReceiver.class);
        ACTION = "" + mInfo.getId();
		intent.setAction(ACTION);
		intent.putExtra("json", mInfo.toJson().toString());
		sender = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		long time = mInfo.getTime();
		// A time already in the past is moved to now, so the alarm fires at once. For example,
		// time 1000 with now at 5000 fires at 5000.
		if (time > System.currentTimeMillis()) {
			am.set(AlarmManager.RTC_WAKEUP, time, sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);

		}
    }
    /**
     * 1调取此方法 暂停推送，所有还在 本地的盒子里的数据 不会删除，再次调用 armEarliestNotification 重新启动推送
     */
    private void stopBroadcast() {
    	  AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    	  // Cancels only the alarm held in sender, which is the one this service instance last
    	  // armed.
    	  if (sender != null) {
    		  am.cancel(sender);
    	  }
    }
    /**
     * 取消所有的推送,推送数据已经全部清除
     */
    private void cancelBroadcast() {
    	AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
  	  if (sender != null) {
  		  am.cancel(sender);
  	  }
  	  // Clears the whole preference file, not only the PushData key.
  	  delAllPushData();
	}
    /**
     * 2向盒子里添加数据 得到新的推送内容后先 调用本地方法 stopBroadcast 残停暂停推送后重新启动推送
     * @param mInfo
     */
    private void addNotificationInfo(SDKNotificationInfo mInfo) {
    	// Storing before stopping and re-arming lets the new entry take part in choosing the
    	// earliest. If its time is earlier than the armed one, it replaces that alarm.
    	setPushData(mInfo);
    	stopBroadcast();
    	armEarliestNotification();
    }
    /**
     * 3推送消息回应方法 从广播接收器里会调用此方法
     * @param info
     */
    private void onNotificationBack(SDKNotificationInfo info) {
    	pushNotification(info);
    	// Removal matches the exact JSON string, so it depends on toJson giving the same text as
    	// when the entry was stored.
    	delPushData(info);
    	// An interval of 0 means the entry fires once. Otherwise the entry is stored again one
    	// period later: time 1000 with interval 600 goes back as time 1600, which is a new string
    	// because the time changed.
    	if (0 != info.getIntervalTimer()) {    		
    		info.setTime(info.getTime() + info.getIntervalTimer());
    		setPushData(info);
    	}
    	// When the last one-time entry has just been removed, the set is empty and no alarm is
    	// armed.
    	armEarliestNotification();
    }
    
    /**
     * 4推送消息 从 3方法 里会调用此方法
     * @param info
     */
    private void pushNotification(SDKNotificationInfo info) {
		// 点击通知后启动的 Intent
		Intent intent = new Intent();

		// 点击通知后要启动的类: the app's launcher activity
		intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);

		// The small icon is a drawable resource looked up by the name in info.icon. notify uses
		// the tag "notification" with the entry id, so a later push with the same id replaces the
		// one on screen.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext());
		// 设置小icon
		builder.setSmallIcon(UCommUtil.readResources(getBaseContext(), info.getIcon(), "drawable"));
		builder.setContentIntent(pendingIntent);
		// Tapping the notification removes it.
		builder.setAutoCancel(true);
		// 设置大icon
		builder.setLargeIcon(getIcon());
		// 设置 内容标题
		builder.setContentTitle(info.getTitle());
		// 设置 内容
		builder.setContentText(info.getContent());
		// 设置 subtext
		builder.setSubText(info.getSubContent());

		// 获取 mNotificationManager 对象
		NotificationManager mNotificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// 发出 通知
		mNotificationManager.notify("notification", info.getId(), builder.build());

    }
    /**
     * 5此方法实时监测 盒子里还有没有信息发送
     */
    private void armEarliestNotification() {
    	// Entries are rebuilt from the stored JSON. The set's iteration order is arbitrary, so the
    	// order comes only from sortByTime.
    	Set<String> setString = getPushData();
    	if (null == setString || 0 == setString.size()) {
    		Log.d(TAG, "已经没有推送内容");
    		return;
    	}

    	SDKNotificationInfo[] infos = new SDKNotificationInfo[setString.size()];
    	int i = 0;
    	for (String str : setString) {
			try {
				JSONObject json = new JSONObject(str);
				infos[i] = new SDKNotificationInfo();
				infos[i].fromJson(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		i++;
		}
   	    // Only one entry is armed, the first one sortByTime returns. The rest wait until it fires
   	    // or the set changes.
   	    setBroadcast(sortByTime(infos)[0]);
    }
    /**
     * 此方法比较 info 里的时间 从小到大排序 比大小
     * @param infos
     * @return
     */
	private SDKNotificationInfo[] sortByTime(SDKNotificationInfo[] infos) {
		// Sorts a copy, so the argument keeps its order. The nested loop swaps whenever an earlier
		// slot holds a later time, which gives ascending time: times 300, 100, 200 become 100,
		// 200, 300.
		SDKNotificationInfo[] data = new SDKNotificationInfo[infos.length];
		int i = 0;
		for (; i < infos.length; i++) {
			data[i] = infos[i];
		}
		for (i = 0; i < data.length - 1; i++) {
			for (int j = i + 1; j < data.length; j++) {
				if (data[i].getTime() > data[j].getTime()) {
					SDKNotificationInfo later = data[i];
					data[i] = data[j];
					data[j] = later;
				}
			}
		}
		return data;
	}
	/**
	 * 安卓推送时的 大icon
	 * @return
	 */
	private Bitmap getIcon() {
		PackageManager pm = null;
		ApplicationInfo info = null;
		try {
			pm = getBaseContext().getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(getBaseContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// A BitmapDrawable is returned as its bitmap without drawing.
		Drawable d = pm.getApplicationIcon(info); // 获取应用程序图标
		if (!(d instanceof BitmapDrawable)) {
			// Adaptive and vector icons are drawn onto a bitmap of the large icon's size.
			int size = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
			Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, size, size);
			d.draw(new Canvas(bm));
			return bm;
		}
		return ((BitmapDrawable) d).getBitmap();
	}
	/**
	 * 存储 推送数据
	 * @param mInfo
	 */
	@SuppressLint("NewApi")
	protected void setPushData(SDKNotificationInfo mInfo) {
		// Works on the copy from getPushData and then writes the whole set back. Adding a string
		// that is already present changes nothing, so an identical entry is kept once.
		Set<String> setString = getPushData();
		if (null == setString) {
			setString = new HashSet<String>();
		}
		
		setString.add(mInfo.toJson().toString());

		SharedPreferences sp = getBaseContext().getSharedPreferences("milisdkpush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putStringSet("PushData", setString);
		// commit writes to disk before returning.
		editor.commit();
	}
	/**
	 * 获取推送数据
	 * @return
	 */
	@SuppressLint("NewApi")
	protected Set<String> getPushData() {
		
		SharedPreferences sp = getBaseContext().getSharedPreferences("milisdkpush", Context.MODE_PRIVATE);
		// A copy: a set changed in place would compare equal to the stored one and not be written.
		Set<String> setString = sp.getStringSet("PushData", null);
		return null == setString ? null : new HashSet<String>(setString);
	}
	/**
	 * 删除 推送数据  动态删除
	 * @param mInfo
	 */
	@SuppressLint("NewApi")
	private void delPushData(SDKNotificationInfo mInfo) {
		Set<String> setString = getPushData();
		if (null == setString) {
			Log.d(TAG, "已经没有保存的数据了");
			return;
		} 
		String str = mInfo.toJson().toString();
		setString.remove(str);
		SharedPreferences sp = getBaseContext().getSharedPreferences("milisdkpush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty set clears the whole file instead of storing an empty set, so getPushData then
		// returns null.
		if (0 != setString.size()) {
			editor.putStringSet("PushData", setString);			
		} else {
			editor.clear();
		}
		editor.commit();
	}
	/**
	 * 删除 所有推送数据
	 */
	private void delAllPushData() {
		SharedPreferences sp = getBaseContext().getSharedPreferences("milisdkpush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in the file, not only PushData.
		editor.clear();
		editor.commit();
	}
	
}
