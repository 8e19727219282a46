/*
 * Runs a password-recovery screen where a user resets a password by phone number and SMS code. The
 * "get code" button checks the phone number, posts a code request and starts a 60-second countdown
 * that locks the button. The commit button validates all fields, then posts the phone, code and
 * MD5-hashed new password. Both requests put their parameters in a key-sorted map, concatenate the
 * values, append the app secret and send a SHA-256 hash of that string as "sign". Both show the
 * server's "msg" text on failure.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class LookingBackPassWordActivity extends BaseActivity {

	private TextView tvTitle;
	private EditText edtAccount, edtValidateCode, edtNewPwd;
	private Button btnObtainCode, btnCommit;
	private SharedPreferences mSharedPreferences;
	/**
	 * Shared by the obtain-code click, which starts it, and onDestroy, which cancels it.
	 */
	private TimeCount time;
	/**
	 * Sent as the "apiname" parameter, so it is also part of the signed string.
	 */
	private String apiSMS = "comm.sendcode";// 短信验证码接口
	private String apiName = "agent.find";// 找回密码接口
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_update_pword);
		initBtnBack(this);
		// initData must run before initView, because the click listeners use the timer;
		// findViewById must also run first so the listeners find their views.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks from updating the button after the screen is gone. The timer is
		// never null here, because initData creates it in onCreate.
		time.cancel();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// 60 s total with a tick every 1 s.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtAccount = (EditText) findViewById(R.id.edt_account);
		edtValidateCode = (EditText) findViewById(R.id.edt_validate_code);
		edtNewPwd = (EditText) findViewById(R.id.edt_new_account);
		btnObtainCode = (Button) findViewById(R.id.btn_obtain_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.retrieve_password));
		// 获取验证码
		btnObtainCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isMobile = RegexVerifyUtils.VildateMobile(edtAccount
						.getText().toString().trim());
				if (!isMobile) {
					showToast("请输入正确的手机号码");
				} else {
					httpClientSMS();
					// Started as soon as the request is queued, whatever the server later replies,
					// because post returns at once.
					time.start();
				}
			}
		});
		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				// An empty message from verifyData means every check passed.
				if ("".equals(msg)) {
					// 开启加载动画
					SimpleHUD.showLoadingMessage(LookingBackPassWordActivity.this,	"请稍后...", true);
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});
	}

	/* 请求获取短信验证码 */
	public void httpClientSMS() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys iterate in
		// ascending order: apiname, app_key, cityid, op, timestamp, to.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiSMS);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", "1");
		map.put("op", "");
		map.put("type", "1");
		map.put("to", edtAccount.getText().toString().trim());

		// Values are concatenated in key order without separators. The empty "op" adds nothing to
		// the string but is still sent.
		String str = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + map.get(key));
			str = str + map.get(key);
			params.put(key, map.get(key));
		}

		// "sign" is added only after the loop, so it is not part of its own input. The server must
		// rebuild the same key order to check it.
		String signString = SHA256Utils.sha256(str
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// A PersistentCookieStore keeps cookies saved on the device, so they carry over between
		// requests.
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("返回数据:" + response);
						try {
							// getBoolean throws JSONException if "issucc" is missing or not a
							// boolean. The catch below only prints it, so no toast appears.
							if (response.getBoolean("issucc")) {
								showToast("短信已经发送,请查收");
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 找回密码接口
	 */
	public void httpClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// Same ascending order; here it gives apiname, app_key, cityid, code, pwd, tel, timestamp.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);

		map.put("cityid", "1");
		map.put("tel", edtAccount.getText().toString().trim());
		map.put("code", edtValidateCode.getText().toString().trim());
		// The trimmed password is hashed before signing, so both the signature and the request
		// carry the hash, not the typed text.
		map.put("pwd", MD5Utils.ecode(edtNewPwd.getText().toString().trim()));

		String str = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 密码和验证码不输出到日志
			boolean secret = "pwd".equals(key) || "code".equals(key);
			System.out.println(key + ":" + (secret ? "***" : map.get(key)));
			str = str + map.get(key);
			params.put(key, map.get(key));
		}

		String signString = SHA256Utils.sha256(str
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("返回数据:" + response);
						try {
							if (response.getBoolean("issucc")) {
								showToast("新密码设置成功");
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 验证数据
	private String verifyData() {
		// Checks run in order and only the first failure is reported.
		String msg = "";
		if (edtAccount.getText().toString().trim().length() <= 0) {
			msg = "请输入手机号码";
		} else if (!RegexVerifyUtils.VildateMobile(edtAccount.getText()
				.toString().trim())) {
			msg = "请输入正确的手机号码";
		} else if (edtValidateCode.getText().toString().trim().length() <= 0
				|| edtValidateCode.getText().toString().trim().length() > 6) {
			msg = "请输入正确的验证码";
		} else if (edtNewPwd.getText().toString().trim().length() <= 0) {
			msg = "请输入新密码";
		} else if (edtNewPwd.getText().toString().trim().length() < 4
				|| edtNewPwd.getText().toString().trim().length() > 16) {
			msg = "请输入密码4~16位密码";
		}
		return msg;
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnObtainCode.setText("重新获取");
			btnObtainCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Set on every tick and re-enabled only in onFinish, so the button stays locked for
			// the whole countdown.
			btnObtainCode.setClickable(false);
			// Integer division truncates; for example, 42999 ms left shows "42秒".
			btnObtainCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
