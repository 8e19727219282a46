// 代替第三方登录服务（微信登录）：真实服务在其应用内授权并返回openid；
// 本替代类不联网，每个安装生成一个自己的openid，保存在偏好设置中。
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SignIn {

	public static final String TYPE = "1";  //第三方平台：微信

	public static String authorize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SIGNIN", Context.MODE_PRIVATE);
		String openid = sp.getString("openid", "");
		if ("".equals(openid)) {
			openid = "wx" + UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("openid", openid).commit();
		}
		return openid;
	}
}
