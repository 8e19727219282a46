// 代替极光推送 SDK 的 cn.jpush.android.api.TagAliasCallback：设置别名与标签的结果回调。
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
