package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与方的诚信档案(同意其参与)：档案同YourHonestArchivesActivity，参与人ID由调用方放在tempStr，
 * 参与ID为jid；同意或淘汰经agent.coop.selectjoin提交
 */
public class MyHonestArchivesShowActivity extends YourHonestArchivesActivity {
	private Button btnAgree, btnEliminate;
	private String apiNameTYOrTT = "agent.coop.selectjoin";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 档案页面读取yourID
		getIntent().putExtra("yourID", ZFApplication.getInstance().tempStr);
		super.onCreate(savedInstanceState);
		ZFApplication.getInstance().activityList.add(this);
	}

	// 档案布局换成带同意、淘汰按钮的布局
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_a_honest_archives_show);
	}

	@Override
	protected void initView() {
		super.initView();
		btnAgree = (Button) findViewById(R.id.btn_agree);
		btnEliminate = (Button) findViewById(R.id.btn_eliminate);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClientTYOrTT(v == btnAgree ? "1" : "2");
			}
		};
		btnAgree.setOnClickListener(listener);
		btnEliminate.setOnClickListener(listener);
	}

	/**
	 * 同意("1")或淘汰("2")合作参与人
	 */
	private void httpClientTYOrTT(final String result) {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		String uid = getSharedPreferences("USER", MODE_PRIVATE).getString("uid", "");
		if (!"".equals(uid)) {
			map.put("uid", uid);
			map.put("ukey", getSharedPreferences("USER", MODE_PRIVATE).getString("code", ""));
		}
		map.put("joinid", getIntent().getExtras().getString("jid"));
		map.put("result", result);
		String paramsString = "";
		for (String key : map.keySet()) {
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		params.put("sign", SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET));
		client.setCookieStore(myCookieStore); // 添加cookie
		client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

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
						showToast("1".equals(result) ? "同意合作成功" : "淘汰合作成功");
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
