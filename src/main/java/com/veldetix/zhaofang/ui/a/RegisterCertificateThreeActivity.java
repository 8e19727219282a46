package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证第三步：确认并提交认证资料
 */
public class RegisterCertificateThreeActivity extends BaseActivity {

	private TextView tvTitle, tvName, tvIdnum;
	private ImageView ivPhoto, ivIdPhoto;
	private Button btnSubmit;
	private SharedPreferences mSharedPreferences;
	private String apiAuth = "agent.auth.save";         //提交认证资料API

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_three);
		ZFApplication.getInstance().activityList.add(this);

		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvIdnum = (TextView) findViewById(R.id.tv_idnum);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		ivIdPhoto = (ImageView) findViewById(R.id.iv_id_photo);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		//显示前两步填写的资料
		UserCertificateData data = UserCertificateData.getInstance();
		tvName.setText("真实姓名：" + data.name);
		tvIdnum.setText("身份证号：" + data.credentials);
		FinalBitmap.create(this).display(ivPhoto, data.image, ivPhoto.getWidth(), ivPhoto.getHeight(), null, null);
		FinalBitmap.create(this).display(ivIdPhoto, data.credentialslmage, ivIdPhoto.getWidth(), ivIdPhoto.getHeight(), null, null);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClientAuth();
			}
		});
	}

	/** 提交认证资料 */
	public void httpClientAuth() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", false);
		final UserCertificateData data = UserCertificateData.getInstance();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		Map<String, String> sort = new TreeMap<String, String>(new Comparator<String>() {      //升序排序
			@Override
			public int compare(String arg0, String arg1) {
				return -arg1.compareTo(arg0);
			}
		});
		sort.put("apiname", apiAuth);
		sort.put("timestamp", "" + System.currentTimeMillis());
		sort.put("app_key", ConstantsConfig.APP_KEY);
		sort.put("cityid", ZFApplication.getInstance().cityId);
		sort.put("uid", mSharedPreferences.getString("uid", ""));
		sort.put("ukey", mSharedPreferences.getString("code", ""));
		sort.put("name", data.name);                         //真实姓名
		sort.put("credentials", data.credentials);           //身份证号
		sort.put("image", data.image);                       //个人照片
		sort.put("credentialsimage", data.credentialslmage); //身份证照片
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
				System.out.println("认证返回数据:" + response);
				try {
					if (response.getBoolean("issucc")) {
						//本地登录信息随审核结果更新
						String status = response.getString("Auth_Status");
						ZFApplication.getInstance().authStatus = status;
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.putString("authstatus", status);
						if ("2".equals(status)) {
							ZFApplication.getInstance().userName = data.name;
							editor.putString("cname", data.name);
							editor.putString("photo", data.image);
							editor.putString("Auth_Credentials", data.credentials);
							editor.putString("Auth_CredentialsImage", data.credentialslmage);
						}
						editor.commit();
						openActivity(RegisterCertificateSuccessActivity.class);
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
