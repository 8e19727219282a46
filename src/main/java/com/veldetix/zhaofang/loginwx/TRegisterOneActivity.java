package com.veldetix.zhaofang.loginwx;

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
import android.widget.CompoundButton;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册绑定第一步
 * 
 */
public class TRegisterOneActivity extends BaseActivity  {
	private LocationManager locationManager;

	private TextView tvTitle;
	private EditText edtPhonenum, edtPwd, edtRepatePwd, edtInviterPhonenum,
			edtArea;
	private SwitchButton sbIsnew;
	private TextView tvIsnew;

	private Button btnSubmit;

	private String apiRegister = "agent.bind";

	private int PW_NUM;
	private String strArea = "";
	private String strBusinessArea = "";
	private String strAreaName = "";
	private String strBusinessAreaName = "";

	private double latitude = 0.0; // 纬度
	private double longitude = 0.0; // 经度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_one_t);
		ZFApplication.getInstance().activityList.add(this);

		initBtnBack(this);
		initData();

		// 获取当前位置
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			getLocation();
		} else {
			toggleGPS();
			Handler handler = new Handler() {

			};
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getLocation();
				}
			}, 2000);
		}

		findViewById();
		initView();
	}

	private void initData() {
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtPhonenum = (EditText) findViewById(R.id.edt_phonenum);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtRepatePwd = (EditText) findViewById(R.id.edt_repate_pwd);
		edtInviterPhonenum = (EditText) findViewById(R.id.edt_inviter_phonenum);
		edtArea = (EditText) findViewById(R.id.edt_d_area);
		tvIsnew = (TextView) findViewById(R.id.tv_isnew);
		sbIsnew = (SwitchButton) findViewById(R.id.sb_default);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		setOnTouchListener(new EditText[] { edtPhonenum, edtPwd, edtRepatePwd,
				edtInviterPhonenum });
		tvIsnew.setTag("1");
		if (getIntent().getExtras().getString("login_type") != null
				&& !"".equals(getIntent().getExtras().getString("login_type"))) {
			if ("1".equals(getIntent().getExtras().getString("login_type"))) {
				tvTitle.setText("没有账号，完善用户信息");
				tvIsnew.setText("注册新用户");
				tvIsnew.setTag("1");
				edtRepatePwd.setVisibility(View.VISIBLE);
				edtArea.setVisibility(View.VISIBLE);
			} else if ("2".equals(getIntent().getExtras().getString("login_type"))) {
				tvTitle.setText("已有账号，绑定原有账号");
				tvIsnew.setText("绑定快捷登录");
				tvIsnew.setTag("2");
				edtRepatePwd.setVisibility(View.GONE);
				edtArea.setVisibility(View.GONE);
			}
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rs = verifyData();
				if ("".equals(rs)) {
					SimpleHUD.showLoadingMessage(TRegisterOneActivity.this,
							"请稍后...", true);
					httpClient();
				} else {
					showToast(rs);
				}
			}
		});

		sbIsnew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					tvIsnew.setText("绑定快捷登录");
					tvIsnew.setTag("2");
					edtRepatePwd.setVisibility(View.GONE);
				} else {
					tvIsnew.setText("注册新用户");
					tvIsnew.setTag("1");
					edtRepatePwd.setVisibility(View.VISIBLE);
				}
			}
		});

		edtArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 10;
				Intent intent = new Intent(TRegisterOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});
	}

	/**
	 * 打开or关闭GPS定位
	 */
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
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					locationListener);
			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	}

	/**
	 * 获取当前位置
	 */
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
			if (location != null) {
				Log.e("Map", "Location changed : Lat: " + location.getLatitude()
						+ " Lng: " + location.getLongitude());
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		}
	};

	private void getLocation() {
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		}
		Log.i("jingwei经纬度：", "经度：" + latitude + "\n纬度：" + longitude);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10:
				if (data != null && data.getExtras() != null) {
					if (data.getExtras().getString("Value") != null
							&& !"".equals(data.getExtras().getString("Value"))) {
						strArea = data.getExtras().getString("Value");
					}
					if (data.getExtras().getString("Name") != null
							&& !"".equals(data.getExtras().getString("Name"))) {
						strAreaName = data.getExtras().getString("Name");
					}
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
				if (data != null && data.getExtras() != null) {
					if (data.getExtras().getString("Value") != null
							&& !"".equals(data.getExtras().getString("Value"))) {
						strBusinessArea = data.getExtras().getString("Value");
					}
					if (data.getExtras().getString("Name") != null
							&& !"".equals(data.getExtras().getString("Name"))) {
						strBusinessAreaName = data.getExtras().getString("Name");
					}
				}
				if (!"".equals(strBusinessAreaName) && strBusinessAreaName != null) {
					edtArea.setText(strAreaName + " " + strBusinessAreaName);
				} else {
					edtArea.setText(strAreaName);
				}
				break;
			default:
				break;
		}
	}

	// httpClient请求
	public void httpClient() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiRegister);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", "1");
		map.put("tel", edtPhonenum.getText().toString());
		map.put("pwd", MD5Utils.ecode(edtPwd.getText().toString().trim()));
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("openid", getIntent().getStringExtra("openid"));
		if (SystemParameterUtils.getWifiIP(this) == null) {
			map.put("ip", SystemParameterUtils.getLocalIpAddress());
		} else {
			map.put("ip", SystemParameterUtils.getWifiIP(this));
		}
		map.put("isnew", tvIsnew.getTag().toString());
		map.put("type", getIntent().getStringExtra("type"));
		if (edtInviterPhonenum.getText().toString().trim().length() > 0) {
			map.put("inviter", edtInviterPhonenum.getText().toString().trim());
		}
		map.put("platform", "2");
		map.put("point", longitude + "," + latitude);

		String paramsString = "";
		for (String key : map.keySet()) {
			if (!"pwd".equals(key)) {
				System.out.println(key + ":" + map.get(key));
			}
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		paramsString += ConstantsConfig.APP_SECRET;

		String signString = SHA256Utils.sha256(paramsString);
		params.put("sign", signString);

		// 把cookies存到本地
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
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
						Log.i("注册—返回数据:", response.toString());
						try {
							if (response.getBoolean("issucc")) {
								if ("1".equals(tvIsnew.getTag())) {
									showToast("会员注册成功");
								} else {
									showToast("会员绑定成功");
								}
								Map<String, String> mapAgent = ParseJsonUtils.jsonToMap(response.getString("agent"));
								SharedPreferences mySharedPreferences = getSharedPreferences("USER", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putString("uid", mapAgent.get("Mobile"));
								editor.putString("pwd", mapAgent.get("Password"));
								editor.putString("cname", mapAgent.get("Name"));
								editor.putString("photo", mapAgent.get("Image"));
								editor.putString("code", response.getString("code"));
								editor.putString("cityid", mapAgent.get("City"));
								editor.putString("myid", mapAgent.get("Yj_AgentID"));
								editor.putString("phone", mapAgent.get("Mobile"));
								editor.putString("myoauth", "");
								editor.putString("mytoken", "");
								editor.putString("myopenid", "");
								editor.putString("myappid", "");
								editor.putString("authstatus",
										mapAgent.get("Auth_Status"));
								editor.commit();
								if (ZFApplication.getInstance().activityList
										.size() > 0) {
									for (Activity act : ZFApplication
											.getInstance().activityList) {
										act.finish();
									}
									ZFApplication.getInstance().activityList.clear();
                                    return;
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

	// 验证信息
	private String verifyData() {
		String s = "";
		if (edtPhonenum.getText().toString().trim().length() <= 0) {
			s = "请输入手机号码";
		} else if (!RegexVerifyUtils.VildateMobile(edtPhonenum.getText().toString().trim())) {
			s = "请输入正确的手机号码";
		} else if (edtPwd.getText().toString().trim().length() <= 0) {
			s = "请输入密码";
		} else if (edtPwd.getText().toString().trim().length() < 4
				|| edtPwd.getText().toString().trim().length() > 16) {
			s = "请输入密码4~16位密码";
		} else if ("1".equals(tvIsnew.getTag())
				&& edtRepatePwd.getText().toString().trim().length() <= 0) {
			s = "请重复输入密码";
		} else if ("1".equals(tvIsnew.getTag())
				&& !edtPwd.getText().toString()
				.equals(edtRepatePwd.getText().toString())) {
			s = "两次输入的密码不同，请检查";
		} else if (edtInviterPhonenum.getText().toString().trim().length() <= 0) {
			s = "";
		} else if (edtInviterPhonenum.getText().toString().trim().length() > 0) {
			if (!RegexVerifyUtils.VildateMobile(edtInviterPhonenum.getText().toString()
					.trim())) {
				s = "请输入正确的邀请人手机号";
			}
		}
		if ("".equals(s) && "1".equals(getIntent().getExtras().getString("login_type"))
				&& (strArea.equals("") || strBusinessArea.equals(""))) {
			s = "请选择区域";
		}
		return s;
	}
}
