package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.loginwx.TRegisterOneActivity;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import signin.SignIn;

/**
 * 登录：手机号 + 密码，成功后保存登录信息到 "USER"
 */
public class LoginActivity extends BaseActivity {

	private TextView tvTitle, tvRegister, tvForget;
	private EditText edtPhonenum, edtPwd;
	private Button btnLogin, btnWxLogin;

	private String apiName = "agent.login";      //登录API

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_login);
		ZFApplication.getInstance().activityList.add(this);            //添加Activity(页面)到集合

		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnWxLogin = (Button) findViewById(R.id.btn_wx_login);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		tvForget = (TextView) findViewById(R.id.tv_forget);
	}

	@Override
	protected void initView() {
		tvTitle.setText("登录");
		setOnTouchListener(new EditText[]{edtPhonenum, edtPwd});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
					showToast("请输入正确的手机号码");
				} else if (edtPwd.getText().toString().trim().length() <= 0) {
					showToast("请输入密码");
				} else {
					httpClientLogin();
				}
			}
		});
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(RegisterActivity.class);
			}
		});
		tvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(LookingBackPassWordActivity.class);
			}
		});
		//第三方登录：取得openid后完善信息或绑定已有账号
		btnWxLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String openid = SignIn.authorize(LoginActivity.this);
				SimpleAlert.Builder builder = new SimpleAlert.Builder(LoginActivity.this);
				builder.setTitle("提示");
				builder.setMessage("您是否已有账号？");
				builder.setPositiveButton("已有账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openTRegister("2", openid);
					}
				});
				builder.setNegativeButton("没有账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openTRegister("1", openid);
					}
				});
				builder.create().show();
			}
		});
	}

	private void openTRegister(String loginType, String openid) {
		Bundle bundle = new Bundle();
		bundle.putString("login_type", loginType);
		bundle.putString("openid", openid);
		bundle.putString("type", SignIn.TYPE);
		openActivity(TRegisterOneActivity.class, bundle);
	}

	/*********************************登录接口********************************/
	public void httpClientLogin() {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> sort = new TreeMap<String, String>(new Comparator<String>() {      //升序排序
			@Override
			public int compare(String arg0, String arg1) {
				return -arg1.compareTo(arg0);
			}
		});
		final String pwd = MD5Utils.ecode(edtPwd.getText().toString().trim());
		sort.put("apiname", apiName);
		sort.put("timestamp", "" + System.currentTimeMillis());
		sort.put("app_key", ConstantsConfig.APP_KEY);
		sort.put("cityid", "1");
		sort.put("uid", edtPhonenum.getText().toString().trim());
		sort.put("pwd", pwd);
		String ip = SystemParameterUtils.getWifiIP(this);
		sort.put("ip", ip == null ? SystemParameterUtils.getLocalIpAddress() : ip);

		String str = "";
		for (String key : sort.keySet()) {
			str += sort.get(key);
			params.put(key, sort.get(key));
		}
		params.put("sign", SHA256Utils.sha256(str + ConstantsConfig.APP_SECRET));
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						Map<String, String> agent = ParseJsonUtils.jsonToMap(response.getString("agent"));
						SharedPreferences.Editor editor = getSharedPreferences("USER", Activity.MODE_PRIVATE).edit();
						editor.putString("uid", agent.get("Mobile"));
						editor.putString("pwd", pwd);
						editor.putString("code", response.getString("code"));
						editor.putString("cname", agent.get("Name"));
						editor.putString("photo", agent.get("Image"));
						editor.putString("cityid", agent.get("City"));
						editor.putString("myid", agent.get("Yj_AgentID"));
						editor.putString("phone", agent.get("Mobile"));
						editor.putString("authstatus", agent.get("Auth_Status"));
						editor.putString("Area", agent.get("Area"));
						editor.putString("Business_Circles", agent.get("Business_Circles"));
						editor.putString("Register_Source", agent.get("Register_Source"));
						editor.putString("Enterprise", agent.get("Enterprise"));
						editor.putString("Auth_Credentials", agent.get("Auth_Credentials"));
						editor.putString("Auth_CredentialsImage", agent.get("Auth_CredentialsImage"));
						editor.putString("Auth_CredentialsImage2", agent.get("Auth_CredentialsImage2"));
						editor.commit();
						ZFApplication app = ZFApplication.getInstance();
						app.userName = agent.get("Name");
						app.userPhoto = agent.get("Image");
						app.userCode = response.getString("code");
						app.userPhone = agent.get("Mobile");
						app.userPWD = pwd;
						app.myID = agent.get("Yj_AgentID");
						app.myUid = agent.get("Mobile");
						app.cityId = agent.get("City");
						app.authStatus = agent.get("Auth_Status");
						showToast("登录成功");
						finish();
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
