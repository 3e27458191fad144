/*
 * A value object holds one scheduled notification. Its chained setters log a past time or an empty
 * string but still store the value. Its JSON form is what the service stores and what both the
 * service and the receiver compare as text. toJson and fromJson use the same seven keys.
 */
package com.gm88.gmpush;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class SDKNotificationInfo {
	private static final String TAG = SDKNotificationInfo.class.toString();
	private long time;// 推送的时间
	/**
	 * A value of 0 means the entry fires once and is not rescheduled.
	 */
	private long intervalTimer = 0;// 推送的周期 默认没有
	private int id = 0;// 通知ID
	private String title = "";// 标题
	private String content = "";// 内容
	private String subContent = "";// 消息下拉后的文字
	private String icon = "";// icon 图标 必须放在安卓安卓项目 res/drawable 下

	public SDKNotificationInfo setTime(long time) {
		// Only logs. The past time is still stored, and the service then fires the entry at once.
		if (time < System.currentTimeMillis()) {
			SDKLog.d(TAG, "推送时间必须大于当前时间");
		}
		this.time = time;
		return this;
	}
	public long getTime() {
		return time;
	}
	public SDKNotificationInfo setId(int id) {
		this.id = id;
		return this;
	}
	public int getId() {
		return id;
	}
	public SDKNotificationInfo setIntervalTimer(long intervalTimer) {
		this.intervalTimer = intervalTimer;
		return this;
	}
	public long getIntervalTimer() {
		return intervalTimer;
	}
	public SDKNotificationInfo setTitle(String title) {
		if (UCommUtil.isStrEmpty(title)) {
			SDKLog.d(TAG, "mTitleText是空的");
		}
		this.title = title;
		return this;
	}
	public String getTitle() {
		return title;
	}
	public SDKNotificationInfo setContent(String content) {
		if (UCommUtil.isStrEmpty(content)) {
			SDKLog.d(TAG, "mText是空的");
		}
		this.content = content;
		return this;
	}
	public String getContent() {
		return content;
	}
	public SDKNotificationInfo setSubContent(String subContent) {
		if (UCommUtil.isStrEmpty(subContent)) {
			SDKLog.d(TAG, "subContent是空的");
		}
		this.subContent = subContent;
		return this;
	}
	public String getSubContent() {
		return subContent;
	}
	public SDKNotificationInfo setIcon(String icon) {
		if (UCommUtil.isStrEmpty(icon)) {
			SDKLog.d(TAG, "icon是空的");
		}
		this.icon = icon;
		return this;
	}
	public String getIcon() {
		return icon;
	}

	/**
	 * The stored set and the receiver compare entries by the string of this object, so any change
	 * to the keys or values here changes which stored entries match.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("time", time);
			json.put("intervalTimer", intervalTimer);
			json.put("title", title);
			json.put("content", content);
			json.put("subContent", subContent);
			json.put("icon", icon);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public SDKNotificationInfo fromJson(JSONObject json) {
		// Fields are read in this order. A missing key stops reading at that point, so earlier
		// fields are updated and later ones keep their old values. For example, a missing "title"
		// leaves id at its default of 0.
		try {
			time = json.getLong("time");
			intervalTimer = json.getLong("intervalTimer");
			title = json.getString("title");
			content = json.getString("content");
			subContent = json.getString("subContent");
			icon = json.getString("icon");
			id = json.getInt("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
