// 代替 ShareSDK 的 cn.sharesdk.framework.ShareSDK：无需初始化。
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
