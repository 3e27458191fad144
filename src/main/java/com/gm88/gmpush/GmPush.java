/*
 * Static entry points for the push module start the notification service and turn each request
 * into a Message for the service's static handler, which does all storing, alarm setting and
 * showing. init must run first, because it stores the Context that every later call passes to the
 * running-service check, and the service must have been created so that its handler exists. When
 * the check fails, a call only writes a log line. A push carries a time, an interval, an id, a
 * title, content, a subContent and an icon.
 */
package com.gm88.gmpush;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.util.Map;

import org.json.JSONObject;

public class GmPush {
	private static final String TAG = GmPush.class.toString();
	/**
	 * Set only by init and null until then.
	 */
	private static Context mContext;
	
	public static void init(Context context) {
		SDKLog.d(TAG, "push module init ...");
		mContext = context;
		// Starting the service runs its onCreate, which assigns the shared handler that every
		// other method here posts to.
		Intent service = new Intent(context, SDKNativeNotificationDroadcast.class);
		context.startService(service);
	}

	public static void startPush(Map<String, String> data) {
		// Every key must be present. A missing or non-numeric time, intervalTimer or id throws out
		// of this method, unlike the String overload, which catches the error and logs it.
		if (UCommUtil.isServiceRunning(mContext, SDKNativeNotificationDroadcast.class.getName())) {		
			SDKNotificationInfo mInfo = new SDKNotificationInfo();
			mInfo.setTime(Long.valueOf(data.get("time")))//下次推送时间
			.setIntervalTimer(Long.valueOf(data.get("intervalTimer")))//推送周期
			.setId(Integer.valueOf(data.get("id")))//通知ID
			.setTitle(data.get("title"))//通知标题
			.setContent(data.get("content"))//通知内容
			.setSubContent(data.get("subContent"))//下拉内容
			.setIcon(data.get("icon"));//通知图标
			
			// The handler runs on the thread that created it, so the storing and alarm work
			// happens there after this call returns.
			Message msg = new Message();  
			msg.what = SDKNativeNotificationDroadcast.ADD_NOTIFICATION;
			msg.obj = mInfo; 	
			SDKNativeNotificationDroadcast.mHandler.sendMessage(msg);
		}else{
			SDKLog.d(TAG,"SDKNativeNotificationDroadcast服务未运行，推送功能暂不能用");
		}
	}
	/**
	 * 理论上 所有参数都可以从json中获取 ,请保证json内容符合推送需求
	 * @param data
	 */
	public static void startPush(String data) {
		if (UCommUtil.isServiceRunning(mContext,SDKNativeNotificationDroadcast.class.getName())) {
			try {
				// Bad JSON or any missing key is caught below, and then nothing is posted.
				JSONObject info = new JSONObject(data);
				SDKNotificationInfo mInfo = new SDKNotificationInfo();
				mInfo.setTime(info.getLong("time"))// 下次推送时间
								.setIntervalTimer(info.getLong("intervalTimer"))// 推送周期
								.setId(info.getInt("id"))// 通知ID
								.setTitle(info.getString("title"))// 通知标题
								.setContent(info.getString("content"))// 通知内容
								.setSubContent(info.getString("subContent"))// 下拉内容
								.setIcon(info.getString("icon"));// 通知图标

				Message msg = new Message();
				msg.what = SDKNativeNotificationDroadcast.ADD_NOTIFICATION;
				msg.obj = mInfo;
				SDKNativeNotificationDroadcast.mHandler.sendMessage(msg);
			} catch (Exception e) {
				SDKLog.e(TAG, "start push error!!!", e);
			}

		} else {
			SDKLog.d(TAG, "SDKNativeNotificationDroadcast服务未运行，推送功能暂不能用");
		}
	}
	/**
	 * 调取此方法可以恢复暂停的推送
	 */
	public static void startAlreadyPush() {
		SDKLog.d(TAG,"启动已经暂停的推送，不添加新的推送");
		if (UCommUtil.isServiceRunning(mContext,SDKNativeNotificationDroadcast.class.getName())) {	
			// Re-arms the earliest stored entry without adding a new one.
			SDKNativeNotificationDroadcast.mHandler.sendEmptyMessage(SDKNativeNotificationDroadcast.NOTIFICATION_START);
		}else{
			SDKLog.d(TAG,"SDKNativeNotificationDroadcast服务未运行，推送功能暂不能用");
		}
	}
	/**
	 * 残停暂停推送，可以调用 startAlreadyPush 重新启动推送
	 */
	public static void stopPush() {
		SDKLog.d(TAG,"停止推送");
		if (UCommUtil.isServiceRunning(mContext,SDKNativeNotificationDroadcast.class.getName())) {	
			// Cancels the armed alarm but keeps the stored entries, so startAlreadyPush can resume
			// them.
			SDKNativeNotificationDroadcast.mHandler.sendEmptyMessage(SDKNativeNotificationDroadcast.NOTIFICATION_STOP);
		}else{
			SDKLog.d(TAG,"SDKNativeNotificationDroadcast服务未运行，推送功能暂不能用");
		}

	}
	/**
	 * 取消所有的推送
	 */
	public static void cancelPush() {		
		if (UCommUtil.isServiceRunning(mContext,SDKNativeNotificationDroadcast.class.getName())) {	
			// Cancels the alarm and also clears every stored entry, so nothing is left to resume.
			SDKNativeNotificationDroadcast.mHandler.sendEmptyMessage(SDKNativeNotificationDroadcast.NOTIFICATION_CANCEL);
		}else{
			SDKLog.d(TAG,"SDKNativeNotificationDroadcast服务未运行，推送功能暂不能用");
		}
	}
}
