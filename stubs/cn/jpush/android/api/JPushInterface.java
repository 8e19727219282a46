// 代替极光推送 SDK 的 cn.jpush.android.api.JPushInterface：不联网，只记录别名，回调结果为0（成功）。
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	// 用户点击通知时推送服务发出的广播
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	// 推送消息Bundle中的键
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	// 最近一次设置的别名
	public static String alias;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, tags);
	}
}
