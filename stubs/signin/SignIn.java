package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the third-party sign-in service (WeChat login): the real service authorizes the
 * user in its own app and hands back an openid. This stand-in gives each installation one openid
 * of its own, kept in the preferences, without any network call.
 */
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
