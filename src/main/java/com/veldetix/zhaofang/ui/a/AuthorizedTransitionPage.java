package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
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
 * 实名认证入口：显示认证状态（未通过时显示原因），进入认证第一步；认证未通过页沿用
 */
public class AuthorizedTransitionPage extends BaseActivity {
	private TextView tvTitle, tvAuthState, tvAuthReason;
	private Button btnCertificate;
	private SharedPreferences mSharedPreferences;
	private String apiNameMy = "agent.person.owndetail";
	protected int layout = R.layout.activity_a_authorized_transition, title = R.string.certification_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvAuthState = (TextView) findViewById(R.id.tv_auth_state);
		tvAuthReason = (TextView) findViewById(R.id.tv_auth_reason);
		btnCertificate = (Button) findViewById(R.id.btn_certificate);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(title));
		btnCertificate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(RegisterCertificateOneActivity.class);
			}
		});
		httpClientMyInfo();
	}

	/** 我的认证状态 */
	public void httpClientMyInfo() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		Map<String, String> sort = new TreeMap<String, String>(new Comparator<String>() {      //升序排序
			@Override
			public int compare(String arg0, String arg1) {
				return -arg1.compareTo(arg0);
			}
		});
		sort.put("apiname", apiNameMy);
		sort.put("timestamp", "" + System.currentTimeMillis());
		sort.put("app_key", ConstantsConfig.APP_KEY);
		sort.put("cityid", ZFApplication.getInstance().cityId);
		sort.put("uid", mSharedPreferences.getString("uid", ""));
		sort.put("ukey", mSharedPreferences.getString("code", ""));
		String str = "";
		for (String key : sort.keySet()) {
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
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						Map<String, String> item = ParseJsonUtils.jsonToMap(response.getString("item"));
						String status = item.get("Auth_Status");
						//0未认证 1审核中 2已认证 3未通过
						if (tvAuthState != null) {   //认证未通过页没有这一行
							tvAuthState.setText("认证状态：" + ("2".equals(status) ? "已认证" : "1".equals(status) ? "审核中"
									: "3".equals(status) ? "未通过" : "未认证"));
						}
						if ("3".equals(status)) {
							tvAuthReason.setText("原因：" + item.get("Auth_Reason"));
						}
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
