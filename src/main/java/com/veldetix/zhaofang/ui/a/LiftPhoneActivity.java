package com.veldetix.zhaofang.ui.a;

import android.content.Context;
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
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定或更换手机：新号码 + 短信验证码
 */
public class LiftPhoneActivity extends BaseActivity {
	private TextView tvTitle;
	private EditText edtPhonenum, edtCode;
	private Button btnCodeGet, btnSubmit;
	private SharedPreferences mSharedPreferences;
	private String apiSMS = "comm.sendcode";         //短信发送验证码API
	private String apiMobile = "agent.mobile.save";  //更换手机API

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_lift_phone);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnCodeGet = (Button) findViewById(R.id.btn_code_get);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.lift_phone));
		EditText[] et = {edtPhonenum, edtCode};
		setOnTouchListener(et);
		btnCodeGet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
					showToast("请输入正确的手机号码");
				} else {
					Map<String, String> sort = sortedMap(apiSMS);
					sort.put("op", "");
					sort.put("type", "1");
					sort.put("to", edtPhonenum.getText().toString().trim());
					post(sort);
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
					showToast("请输入正确的手机号码");
				} else if (edtCode.getText().toString().trim().length() <= 0 || edtCode.getText().toString().trim().length() > 6) {
					showToast("请输入正确的验证码");
				} else {
					Map<String, String> sort = sortedMap(apiMobile);
					sort.put("uid", mSharedPreferences.getString("uid", ""));
					sort.put("ukey", mSharedPreferences.getString("code", ""));
					sort.put("tel", edtPhonenum.getText().toString().trim());   //新手机号
					sort.put("code", edtCode.getText().toString().trim());       //验证码
					post(sort);
				}
			}
		});
	}

	//升序排列的参数，含公共参数
	private Map<String, String> sortedMap(String apiname) {
		Map<String, String> sort = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String arg0, String arg1) {
				return -arg1.compareTo(arg0);
			}
		});
		sort.put("apiname", apiname);
		sort.put("timestamp", "" + System.currentTimeMillis());
		sort.put("app_key", ConstantsConfig.APP_KEY);
		sort.put("cityid", ZFApplication.getInstance().cityId);
		return sort;
	}

	//签名并发送；更换成功后登录信息中的手机号随之更新
	private void post(final Map<String, String> sort) {
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String str = "";
		for (String key : sort.keySet()) {
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : sort.get(key)));
			str += sort.get(key);
			params.put(key, sort.get(key));
		}
		params.put("sign", SHA256Utils.sha256(str + ConstantsConfig.APP_SECRET));
		client.setCookieStore(new PersistentCookieStore(this));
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
				System.out.println("返回数据:" + response);
				try {
					if (!response.getBoolean("issucc")) {
						showToast(response.get("msg").toString());
					} else if (apiSMS.equals(sort.get("apiname"))) {
						showToast("短信已经发送,请查收");
					} else {
						String uid = response.getString("uid");
						mSharedPreferences.edit().putString("uid", uid).putString("phone", uid).commit();
						ZFApplication.getInstance().userPhone = uid;
						ZFApplication.getInstance().myUid = uid;
						showToast(response.get("msg").toString());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
