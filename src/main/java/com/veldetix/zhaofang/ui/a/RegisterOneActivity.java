package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.veldetix.zhaofang.commom.RegexVerifyUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.model.UserData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员注册第一步
 */
public class RegisterOneActivity extends BaseActivity {
	private EditText edtPwd, edtRepatePwd, edtInviterPhonenum;//密码,重复密码,邀请人手机号
	private EditText edtSelectArea;//选择区域

	private Button btnSubmit;

	private int PW_NUM;

	private String apiRegister = "agent.reg";
	private String myID = "", myUid = "", myCname = "", myCode = "", myCityid = "", myPwd = "";

	private TextView tvTitle;
	private String strArea = "", strAreaName = "", strBusinessArea = "", strBusinessAreaName = "";
	private LocationManager locationManager;
	private Double longitude, latitude;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_one);

		ZFApplication.getInstance().activityList.add(this);

		initBtnBack(this);
		initData();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			getLocation();
		} else {
			toggleGPS();
			Handler delayHander = new Handler() {
			};

			delayHander.postDelayed(new Runnable() {
				@Override
				public void run() {
					getLocation();
				}
			}, 2000);  //延迟2秒
		}

		findViewById();
		initView();
	}

	private void initData() {
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtRepatePwd = (EditText) findViewById(R.id.edt_repate_pwd);
		edtInviterPhonenum = (EditText) findViewById(R.id.edt_inviter_phonenum);
		edtSelectArea = (EditText) findViewById(R.id.edt_select_area);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.members_register));
		EditText[] editTexts = {edtPwd, edtRepatePwd, edtInviterPhonenum};
		setOnTouchListener(editTexts);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String msg = verifyData();
				if ("".equals(msg)) {
					httpClient();
				} else {
					showToast(msg);
				}
			}
		});

		edtSelectArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PW_NUM = 10;

				Intent intent = new Intent(RegisterOneActivity.this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});
	}

	private void toggleGPS() {
		Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
			// 无法打开GPS时改用网络定位
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	}

	private void getLocation() {
		// 获取位置信息
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		}

		Log.i("jingwei经纬度：：：：", "经度：" + latitude + "\n纬度：" + longitude);
	}

	LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			// 位置发生变化时更新经纬度
			if (location != null) {
				Log.e("Map", "Location changed : Lat: "
						+ location.getLatitude() + " Lng: "
						+ location.getLongitude());
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 10:
				if ((data != null) && (data.getExtras() != null)) {
					if ((data.getExtras().getString("Value") != null) && !"".equals(data.getExtras().getString("Value")))
						strArea = data.getExtras().getString("Value");
					if ((data.getExtras().getString("Name") != null) && !"".equals(data.getExtras().getString("Name")))
						strAreaName = data.getExtras().getString("Name");
				}

				if (!"".equals(strArea) && !"".equals(strAreaName)) {
					PW_NUM = 101;

					Intent intent = new Intent(this, PopWinActivity.class);
					intent.putExtra("num", PW_NUM);
					intent.putExtra("title", "选择商圈");
					intent.putExtra("areaId", strArea);
					startActivityForResult(intent, PW_NUM);
				}

				break;
			case 101:
				if ((data != null) && (data.getExtras() != null)) {
					if ((data.getExtras().getString("Value") != null) && !"".equals(data.getExtras().getString("Value")))
						strBusinessArea = data.getExtras().getString("Value");
					if ((data.getExtras().getString("Name") != null) && !"".equals(data.getExtras().getString("Name")))
						strBusinessAreaName = data.getExtras().getString("Name");
				}

				if (!"".equals(strBusinessAreaName) && strBusinessAreaName != null) {
					edtSelectArea.setText(strAreaName + " " + strBusinessAreaName);
				} else {
					edtSelectArea.setText(strAreaName);
				}
				break;
		}
	}

	/**
	 * 提交注册申请
	 */
	public void httpClient() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams(); // 设置params
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		//按照key值正序排列
		Map<String, String> tt = new TreeMap<String, String>(new Comparator<String>() {
			//正序排列
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		tt.put("apiname", apiRegister);
		tt.put("timestamp", System.currentTimeMillis() + "");
		tt.put("app_key", ConstantsConfig.APP_KEY);
		tt.put("cityid", "1");
		tt.put("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
		tt.put("tel", UserData.getInstance().phone);
		tt.put("range", strArea);
		tt.put("region", strBusinessArea);
		tt.put("code", UserData.getInstance().code);
		if (SystemParameterUtils.getWifiIP(RegisterOneActivity.this) == null) {
			tt.put("ip", SystemParameterUtils.getLocalIpAddress());
		} else {
			tt.put("ip", SystemParameterUtils.getWifiIP(RegisterOneActivity.this));//IP
		}
		tt.put("type", "1");
		tt.put("inviter", edtInviterPhonenum.getText().toString().trim());
		tt.put("platform", "2");

		//经纬度不为空时上传坐标
		if (longitude != null && latitude != null) {
			tt.put("point", longitude + "," + latitude);
		}

		String strSign = "";
		Set<String> keys = tt.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
			String key = it.next();
			System.out.println(key + ":" + ("pwd".equals(key) ? "***" : tt.get(key)));
			strSign += tt.get(key);
			params.put(key, tt.get(key));
		}

		String signapp = SHA256Utils.sha256(strSign
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signapp);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API,
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("注册——返回数据:" + response);
						try {
							if (response.getBoolean("issucc") == true) {
								showToast("会员注册成功");
								UserCertificateData.getInstance().ukey = response.get("code").toString();
								myID = response.getString("id");
								myUid = response.getString("uid");
								myCname = response.getString("cname");
								myCode = response.getString("code");
								myCityid = response.getString("cityid");
								myPwd = edtPwd.getText().toString().trim();

								ZFApplication.getInstance().userName = myCname;
								ZFApplication.getInstance().userCode = myCode;
								ZFApplication.getInstance().userPhone = myUid;
								ZFApplication.getInstance().userPWD = myPwd;
								ZFApplication.getInstance().cityId = myCityid;
								ZFApplication.getInstance().myID = myID;
								ZFApplication.getInstance().myUid = myUid;
								ZFApplication.getInstance().myRegion = strAreaName;
								ZFApplication.getInstance().myBussArea = strBusinessAreaName;
								SharedPreferences mySharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("uid", myUid);
								editor.putString("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
								editor.putString("cname", myCname);
								editor.putString("code", myCode);
								editor.putString("cityid", myCityid);
								editor.putString("myid", myID);
								editor.putString("phone", myUid);
								editor.putString("region", strAreaName);
								editor.putString("bussArea", strBusinessAreaName);
								editor.commit();

								openActivity(RegisterCertificateOneActivity.class);//跳转到第二页
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}
				});
	}

	/**
	 * 验证数据
	 *
	 * @return msg
	 */
	private String verifyData() {
		String msg = "";
		if (edtPwd.getText().toString().trim().length() <= 0) {
			msg = "请输入密码";
		} else if (edtPwd.getText().toString().trim().length() < 4 || edtPwd.getText().toString().trim().length() > 16) {
			msg = "请输入密码4~16位密码";
		} else if (edtRepatePwd.getText().toString().trim().length() <= 0) {
			msg = "请重复输入密码";
		} else if (!edtPwd.getText().toString().equals(edtRepatePwd.getText().toString())) {
			msg = "两次输入的密码不同，请检查";
		} else if (edtInviterPhonenum.getText().toString().trim().length() <= 0) {
			msg = "";
		} else if (edtInviterPhonenum.getText().toString().trim().length() > 0
				&& !RegexVerifyUtils.VildateMobile(edtInviterPhonenum.getText().toString().trim())) {
			msg = "请输入正确的邀请人手机号";
		}
		return msg;
	}
}
