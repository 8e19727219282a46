/*
 * Drives a home screen that shows the signed-in user's header, cooperation and deal counts, a
 * two-page pager of counts and a rotating feed of recent activity. onCreate opens the "USER"
 * preferences, starts an update check, registers a push alias and tags, binds views and starts two
 * long-running CountDownTimers. onResume then redraws the header from preferences, logs in again
 * with the stored phone and password, copies preferences into the ZFApplication singleton and
 * fires signed POST requests whose callbacks write to views, static fields or preferences. Each
 * request signs its parameter values, joined in key order, plus ConstantsConfig.APP_SECRET with
 * SHA-256. The feed timer reads only the list a callback stores, so the feed stays blank until
 * that response arrives.
 */
package com.veldetix.zhaofang.ui.d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.AlertApproveTips;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.ui.a.HomePageActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.MessageAndComplaintActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;
import com.veldetix.zhaofang.ui.view.AutoGrayTextView;
import com.veldetix.zhaofang.ui.view.AutoTextView;
import com.veldetix.zhaofang.ui.view.AutoYellowTextView;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageActivity extends BaseActivity implements OnClickListener {
	/**
	 * sCount is the index in arrayListNotice of the next feed entry to show. sPageCount is the
	 * pager page the next auto-scroll tick selects. Both are static, so every instance shares them
	 * and they keep their values when the activity is recreated.
	 */
	private static int sCount = 0, sPageCount = 0;
	/**
	 * Copied from UpdateManage.ifUpdate by initUpdateApk. It is public static so other classes can
	 * read the result without a reference to this activity.
	 */
	public static boolean TrueUpdate = false;// 版本更新控制
	/**
	 * Holds the same api name as clinchCountApi, but httpClientMyInfo sends it with fewer
	 * parameters and reads only Auth_Status from the reply.
	 */
	private String apiNameMy = "agent.person.owndetail";// 查看个人资料
	// 首页
	private String firstPageApi = "comm.count"
	, clinchCountApi = "agent.person.owndetail"// 合作中/成交量api
	, newdynamicApi = "web.immed"// 最新动态面api
	, agentApi = "web.agent.detail";// 经纪人信息
	// 自动登录
	private String apiName = "agent.login";
	/**
	 * Made visible only when the stored authstatus is "2", and hidden again by displayInfo
	 * whenever no uid is stored.
	 */
	private LinearLayout llGone;
	private CircleView cvManager;
	private CircularImageView ivHeaderImg;
	private ImageView ivCertificate;
	private ImageView ivPoint1, ivPoint2;
	private ViewPager mViewPager;
	private ArrayList<View> list;
	private TextView tvCooping, tvClinch, tvAgent, tvHouseCount, tvHouseTitle,
			tvClientCount, tvClientTitle,tvLoginState;
	private LinearLayout llValidation, llMsg, llDHous, llDClient, llDMsg,
			llPageOneDy;
	private AutoYellowTextView atvNoticeUserName;
	private AutoGrayTextView atvNoticeTime;
	private AutoTextView atvNoticeAgent, atvNoticeOpt;
	private TextView tvOngoing, tvSuccess;
	private SharedPreferences mSharedPreferences;
	private static Map<String, String> maps, todocount, mMap,statis; // 综合数据
	/**
	 * iMsgAndiMsg holds the parsed msgcount from the latest clinch reply and decides whether the
	 * cvManager badge is shown.
	 */
	private int iMsgAndiMsg = 0,iMsg=0,iMsg2=0;// 信息总数
	/**
	 * Replaced as a whole list by httpClientNewDynamicList and read on every TimeCount tick. Each
	 * element is a map read by the keys uidname, desc and Time.
	 */
	private static ArrayList<Map<String, String>> arrayListNotice;
	private String userId;
	/**
	 * Both timers are created in initView and cancelled in onDestroy, so onDestroy depends on
	 * onCreate having run to the end.
	 */
	private TimeCount timer;// 定效器时间变量
	private TimePageCount timerPage;// 定效器时间变量
	/**
	 * Filled by checkLogin from the stored "uid" and "pwd" on each resume, then sent by
	 * simulateLogin. They are reset to "" when nothing is stored.
	 */
	private String phone = "", password = "";// 保存用户名和密码

	@Override
	protected void onPause() {
		super.onPause();
		// 调用此方法用于记录Activity的结束
		JPushInterface.onPause(this);

	}

	@Override
	protected void onDestroy() {
		// Without these cancels the timers would keep ticking for years and keep writing to the
		// views of a destroyed activity.
		timerPage.cancel();
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. initData must run before initJPush, because the alias and tags are
		// read from mSharedPreferences. findViewById must run before initView, because initView
		// attaches the adapter, listeners and timers to the bound views.
		setContentView(R.layout.activity_d_zfw_firstpager);
		initData();
		initUpdateApk();
		initJPush();
		findViewById();
		initView();
	}

	private void initUpdateApk() {
		// TrueUpdate takes whatever ifUpdate holds as soon as update returns; it is not read again
		// later.
		UpdateManage.getInstance().update(this, 0, null);
		TrueUpdate = UpdateManage.ifUpdate;
	}

	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		JPushSetAliasAndTags();
	}

	private void JPushSetAliasAndTags() {
		// If no uid is stored, or it is empty, the alias stays null and the only tag is "Temp".
		// Otherwise the alias is "U" followed by the stored myid. Note the guard tests uid but the
		// alias uses myid, so an empty myid gives the alias "U".
		String strAlias = null;
		Set<String> tags = new HashSet<String>();
		// uid 用户id
		if (!mSharedPreferences.contains("uid")
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
			Log.i("设备别名", "null");
			tags.clear();
			tags.add("Temp");
		} else {
			strAlias = "U"
					+ mSharedPreferences.getString("myid",
							"");
			// Area 区域编号
			if (mSharedPreferences.contains("Area")) {
				tags.add("Q"
						+ mSharedPreferences.getString("Area", ""));
			}
			// Business_Circles 商圈编号
			if (mSharedPreferences.contains("Business_Circles")) {
				tags.add("S"
						+ mSharedPreferences
								.getString("Business_Circles", ""));
			}
			if (mSharedPreferences.contains("cityid")) {
				tags.add("C"
						+ mSharedPreferences.getString("cityid", ""));
			}
			// Register_Source 注册来源
			if (mSharedPreferences.contains("Register_Source")) {
				tags.add("R"
						+ mSharedPreferences.getString(
								"Register_Source", ""));
			}
			// Enterprise 企业编号
			if (mSharedPreferences.contains("Enterprise")) {
				tags.add("E"
						+ mSharedPreferences.getString("Enterprise", ""));
			}
			Log.i("设备别名", strAlias);
		}
		// alias 设置设备别名
		// tags 设置多个标签
		JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags,
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
						// The result code is only logged. A failed registration is not retried
						// until the next onCreate.
						Log.i("别名状态:", arg0 + "(0:成功)");
					}
				});
	}

	private void initData() {
		// Reopened by onClick as well, so both paths read the same "USER" file that the login
		// callbacks and httpClientMyInfo write to.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	@Override
	protected void onResume() {
		// The order matters. displayInfo reads preferences directly, while initCheckData must run
		// before the request methods, because they take cityid and tempStr from ZFApplication.
		// simulateLogin is asynchronous, so what its callback writes only affects later resumes.
		// The clinch request needs a uid, and the my-info request is skipped once authstatus is
		// "2".
		super.onResume();
		// 调用此方法，用于统计Activity的生命周期
		JPushInterface.onResume(this);
		// 数据显示
		displayInfo();
		// 自动登录
		checkLogin();
		// 初始化数据
		initCheckData();
		// 合作量
		httpClientList();
		// 成交量
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			httpClientClinchCountList();
		}
		// 最新动态
		httpClientNewDynamicList();
		// 经纪人榜单
		httpClientAgentList();
		// 返回我的信息
		if (!"2".equals(mSharedPreferences.getString("authstatus", ""))) {
			httpClientMyInfo();
		}
	}

	@Override
	protected void findViewById() {
		llGone = (LinearLayout) findViewById(R.id.ll_d_gone);
		cvManager = (CircleView) findViewById(R.id.cv_d_manager);
		ivHeaderImg = (CircularImageView) findViewById(R.id.iv_d_header_img);
		ivCertificate = (ImageView) findViewById(R.id.iv_d_certificate);
		tvCooping = (TextView) findViewById(R.id.tv_d_cooping);
		tvClinch = (TextView) findViewById(R.id.tv_d_clinch);
		tvAgent = (TextView) findViewById(R.id.tv_d_agent);
		tvLoginState = (TextView) findViewById(R.id.tv_d_loginstate);
		tvOngoing = (TextView) findViewById(R.id.tv_d_ongoing);
		tvSuccess = (TextView) findViewById(R.id.tv_d_success);
		atvNoticeAgent = (AutoTextView) findViewById(R.id.atv_notice_agent);
		atvNoticeUserName = (AutoYellowTextView) findViewById(R.id.atv_notice_username);
		atvNoticeOpt = (AutoTextView) findViewById(R.id.atv_notice_opt);
		atvNoticeTime = (AutoGrayTextView) findViewById(R.id.atv_notice_time);
		llMsg = (LinearLayout) findViewById(R.id.ll_d_msg);
		llValidation = (LinearLayout) findViewById(R.id.ll_d_validation);
		ivPoint1 = (ImageView) findViewById(R.id.iv_point_1);
		ivPoint2 = (ImageView) findViewById(R.id.iv_point_2);
		mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
		llDHous = (LinearLayout) findViewById(R.id.ll_d_hous);
		llDClient = (LinearLayout) findViewById(R.id.ll_d_client);
		// llDMsg is bound to the same id as llMsg, so both fields refer to one view, and the click
		// listener set in initView acts on the row displayInfo changes.
		llDMsg = (LinearLayout) findViewById(R.id.ll_d_msg);
		llPageOneDy = (LinearLayout) findViewById(R.id.ll_pageOne_dy);

	}

	@Override
	@SuppressWarnings("deprecation")
	protected void initView() {
		// 第一步：设置事件监听
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 第二步：创建视图
		LayoutInflater inflater = LayoutInflater.from(this);
		// The pages are inflated with no parent because the pager attaches them itself in
		// instantiateItem. Both layouts use the ids tv_d_coopcount and tv_d_title, but each lookup
		// searches only its own page's tree, so the two never clash.
		View view1 = inflater.inflate(R.layout.activity_d_home_page1, null);
		tvHouseCount = (TextView) view1.findViewById(R.id.tv_d_coopcount);
		tvHouseTitle = (TextView) view1.findViewById(R.id.tv_d_title);

		tvHouseCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared sign flag to "1" before the static MainTabActivity.showTag
				// switches tabs. The house page goes to "B_ACTIVITY" and the client page, below,
				// to "C_ACTIVITY".
				ZFApplication.getInstance().sign = "1";
				MainTabActivity.showTag("B_ACTIVITY");
			}
		});

		View view2 = inflater.inflate(R.layout.activity_d_home_page2, null);
		tvClientCount = (TextView) view2.findViewById(R.id.tv_d_coopcount);
		tvClientTitle = (TextView) view2.findViewById(R.id.tv_d_title);
		tvClientCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ZFApplication.getInstance().sign = "1";
				MainTabActivity.showTag("C_ACTIVITY");
			}
		});
		// 第三步：添加到集合里面
		list = new ArrayList<View>();
		list.add(view1);
		list.add(view2);

		// 第四步：创建Adapter
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// An identity check is enough because instantiateItem returns the page view itself
				// as the key object.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// The two views stay in list for the life of the activity and are re-added rather
				// than re-inflated, so the counts the callbacks wrote survive when the pager
				// removes and restores a page.
				return list.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(list.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(list.get(position));
				return list.get(position);
			}
		};
		mViewPager.setAdapter(adapter);

		// "--" stays shown until the first feed tick that finds a non-empty arrayListNotice.
		atvNoticeAgent.setText("--");// 为空时显示 --
		// 最新动态时间
		timerPage = new TimePageCount(315360000000L, 5000L);
        // 315360000000 ms is 3650 days, so in practice this timer runs until onDestroy cancels it.
        // It ticks every 5 seconds on the thread that created it, here the main thread, so it may
        // touch views directly.
        timerPage.start();
        // Same length as timerPage, but it ticks every 3 seconds to advance the recent-activity
        // feed.
        timer = new TimeCount(315360000000L, 3000L);
        timer.start();
		llDHous.setOnClickListener(this);
		llDClient.setOnClickListener(this);
		llDMsg.setOnClickListener(this);
		llPageOneDy.setOnClickListener(this);
	}


	// 获取初始化参数
	private void initCheckData(){
		// Nothing is copied while uid is empty, so after a logout the ZFApplication fields keep
		// their old values unless something else clears them, which is why the login callback
		// calls clearData.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
		ZFApplication.getInstance().userName=mSharedPreferences.getString("cname", "");// 用户名
		ZFApplication.getInstance().userPhoto=mSharedPreferences.getString("photo", "");// 头像地址
		ZFApplication.getInstance().userCode=mSharedPreferences.getString("code", "");//用户令牌
		ZFApplication.getInstance().userPhone=mSharedPreferences.getString("uid", "");//手机号
		ZFApplication.getInstance().userPWD=mSharedPreferences.getString("pwd", "");//密码
		ZFApplication.getInstance().cityId=mSharedPreferences.getString("cityid", "");//城市编号
		ZFApplication.getInstance().myID=mSharedPreferences.getString("myid", "");//ID编号
		ZFApplication.getInstance().myUid=mSharedPreferences.getString("phone", "");//用户名uid
		ZFApplication.getInstance().myOauth=mSharedPreferences.getString("myoauth", "");//微信令牌
		ZFApplication.getInstance().myToken=mSharedPreferences.getString("mytoken", "");//序列号
		ZFApplication.getInstance().myOpenid=mSharedPreferences.getString("myopenid", "");//第三方登录的ID
		ZFApplication.getInstance().myAppid=mSharedPreferences.getString("myappid", "");//第三方登录的ID
		ZFApplication.getInstance().authStatus=mSharedPreferences.getString("authstatus", "");//用户审核状态	
		}
	}
	// 检测登录
	private void checkLogin(){
		// A login is attempted only when both uid and pwd are non-empty. If either is missing,
		// both fields are still reset, so stale values from an earlier resume are never sent.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			phone = mSharedPreferences.getString("uid", "");
		}else{
			phone="";
		}
		if (mSharedPreferences.getString("pwd", "") != null && !"".equals(mSharedPreferences.getString("pwd", ""))) {
			password = mSharedPreferences.getString("pwd", "");
		}else{
			password="";
		}
		if (!"".equals(phone)&&phone!=null&&!"".equals(password)&&password!=null) {
			// 模拟登录
			simulateLogin();
		}
		
	}
	// 显示信息
	private void displayInfo() {
			//  头像显示
			FinalBitmap.create(FirstPageActivity.this).display(ivHeaderImg, mSharedPreferences
					.getString("photo", ""), ivHeaderImg.getWidth(),ivHeaderImg.getHeight(), null, null);
			// 显示用户名
			tvLoginState.setText(mSharedPreferences.getString("cname", ""));
			// 认证设置
			if (mSharedPreferences.getString("authstatus", "").equals("2")) { // 已认证
				// Only the value "2" gets the certified badge and shows llGone. Any other value,
				// including empty, gets the uncertified badge.
				ivCertificate.setBackgroundResource(R.drawable.b_certification); // 已认证
				llGone.setVisibility(View.VISIBLE);
			} else { // 未认证
				ivCertificate.setBackgroundResource(R.drawable.b_uncertification); // 未认证
			}
			// The click listener is replaced on every resume. A stored non-empty uid opens
			// HomePageActivity; otherwise the header is reset to the logged-out look and the row
			// opens LoginActivity.
			if (mSharedPreferences.contains("uid")
					&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				llValidation.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openActivity(HomePageActivity.class);
					}
				});
			} else {
				tvLoginState.setText("登录");
				llGone.setVisibility(View.GONE);
				ivHeaderImg.setImageBitmap(null);
				ivCertificate
						.setBackgroundResource(R.drawable.b_uncertification); // 未认证
				llValidation.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openActivity(LoginActivity.class);
						// Along with opening login, this makes the message row focusable and
						// clickable.
						llMsg.setFocusable(true);
						llMsg.setClickable(true);
					}
				});
			}
	}
	/**
	 * 模拟登录
	 */
	private void simulateLogin() {
		// A new client and PersistentCookieStore are built on each call. The loopj cookie store
		// keeps cookies in the app's preferences, so cookies set by the server carry over to later
		// requests and launches.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// -obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2), so the
					// keys iterate in ascending order: apiname, app_key, cityid, ip, pwd,
					// timestamp, uid. The signature depends on this order, because the values are
					// joined in iteration order.
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiName);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The login always sends cityid "1", while the other requests send ZFApplication.cityId.
		map.put("cityid", "1");
		map.put("uid", phone);
		map.put("pwd", password);
		String mNetWorkId = SystemParameterUtils.getWifiIP(FirstPageActivity.this);
		// If no Wi-Fi address is found, the local interface address is sent instead. In the other
		// case getWifiIP is called a second time to fill the value.
		if (mNetWorkId == null) {
			// IP
			map.put("ip", SystemParameterUtils.getLocalIpAddress());
		} else {
			// wiff IP
			map.put("ip", SystemParameterUtils.getWifiIP(FirstPageActivity.this));
		}

		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			// The password is masked in this debug print, but it is still part of paramsString and
			// is sent as a parameter.
			System.out.println(key + ":" + ("pwd".equals(key) ? "***" : map.get(key)));
			// The values are joined with no separators. For example, values "a", "b" and "c" give
			// "abc", and the SHA-256 of "abc" plus APP_SECRET becomes the sign. The sign itself is
			// added after the loop, so it never feeds into its own hash.
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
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
						Editor editor = mSharedPreferences.edit();// 获取编辑器
						System.out.println("返回数据:" + response);
						try {
							// On success, the photo and the three credential fields from the
							// "agent" object are saved and committed at once, so they survive even
							// if the errcode lookup below throws.
							if (response.getBoolean("issucc")) {
								Map<String, String> tempMap = ParseJsonUtils
										.jsonToMap(response.getString("agent"));
								editor.putString("photo",
										tempMap.get("Image"));// 默认头像
								editor.putString("Auth_Credentials",
										tempMap.get("Auth_Credentials"));// 账号
								editor.putString("Auth_CredentialsImage",
										tempMap.get("Auth_CredentialsImage"));// 正面证件
								editor.putString("Auth_CredentialsImage2",
										tempMap.get("Auth_CredentialsImage2"));// 背面证件
								editor.commit();// 提交数据
							}
							// response.get throws JSONException when there is no errcode key. The
							// catch below absorbs it, and that ends the callback without any
							// logout.
							if ("0x32006".equals(response.get("errcode"))) {
								// Blanks the stored login keys. authstatus and the push keys Area,
								// Business_Circles, Register_Source and Enterprise are left as
								// they were.
								editor.putString("uid", "");// 用户名
								editor.putString("pwd", "");// 密码
								editor.putString("cname", "");// 用户昵称
								editor.putString("photo", "");// 头像地址
								editor.putString("code", "");// 用户令牌
								editor.putString("cityid", "");// 城市ID
								editor.putString("myid", "");// ID编号
								editor.putString("phone", "");// 用户名uid
								editor.putString("myoauth", "");// 微信令牌
								editor.putString("mytoken", "");// 序列号
								editor.putString("myopenid", "");// 第三方登录的ID
								editor.putString("myappid", "");// 第三方登录的ID
								editor.commit();// 提交数据
								// clearData is needed because the initCheckData call that follows
								// copies nothing once uid is empty.
								ZFApplication.getInstance().clearData(); // 清除数据
								// 初始化数据
								initCheckData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 按钮事件
	 */
	@Override
	public void onClick(View v) {
		// Reloads the preferences before branching, so the choice reflects the current login state
		// rather than the state at creation.
		initData();
		switch (v.getId()) {
		case R.id.ll_d_hous:
			openActivity(FastFocusHourActivity.class);
			break;
		case R.id.ll_d_client:
			openActivity(ManagerCoopActivity.class);
			break;
		case R.id.ll_d_msg:
			 judgeState();
			break;
		case R.id.ll_pageOne_dy:
			// No uid opens login. A uid with authstatus "2" opens TakeAddHouses. Any other status
			// shows the approval prompt instead.
			if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
				if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
					openActivity(TakeAddHouses.class);
				} else {
					AlertApproveTips.isApprove(FirstPageActivity.this);
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	private void judgeState(){
			// The message row opens messages only for a stored non-empty uid; otherwise it opens
			// login.
			if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
				openActivity(MessageAndComplaintActivity.class);
			}else{
				openActivity(LoginActivity.class);
		}
	}
	/**
	 * 合作量
	 */
	public void httpClientList() {
		// With a login the signed keys run apiname, app_key, cityid, code, id, timestamp, uid,
		// ukey, and ukey and code both carry the stored "code". Without a login only apiname,
		// app_key, cityid, id and timestamp are signed.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", firstPageApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// 认证用户
				map.put("uid", mSharedPreferences.getString("uid", ""));
				map.put("ukey", mSharedPreferences.getString("code", ""));
				map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", ZFApplication.getInstance().tempStr);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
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
						System.out.println("返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							// getInt throws JSONException on the first missing key. The views set
							// before that key keep their new values and the rest keep their old
							// ones, and the two titles are set only when every count is present.
							if (response.getBoolean("issucc")) {
								tvAgent.setText(response
										.getInt("count_agent") + "");
								tvOngoing.setText(response
										.getInt("count_cooping") + "");
								tvSuccess.setText(response
										.getInt("count_deal") + "");
								tvHouseCount.setText(response
										.getInt("count_coop_house") + "");
								tvHouseTitle.setText("可能感兴趣的房源合作");
								tvClientCount.setText(response
										.getInt("count_coop_client") + "");
								tvClientTitle.setText("可能感兴趣的客源合作");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	/**
	 * 合作量/成交量
	 */
	public void httpClientClinchCountList() {
		// Builds the same signed parameter set as httpClientList and differs only in the api name.
		// onResume calls it only when a uid is stored.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", clinchCountApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// 认证用户
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", ZFApplication.getInstance().tempStr);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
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

					@SuppressLint("ResourceAsColor")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// 经纪人信息
								maps = ParseJsonUtils.jsonToMap(response
										.getString("item"));
								// 待办数
								todocount = ParseJsonUtils.jsonToMap(response
										.getString("todocount"));
                                // 成交量
								statis = ParseJsonUtils.jsonToMap(response
										.getString("statis")); 
								// If statis has no such key, the map gives null and the view shows
								// "null单".
								tvCooping.setText(statis.get("Ongoing_Housing")+"单");
								tvClinch.setText(statis.get("Successful_Housing")+"单");
								iMsgAndiMsg = Integer.parseInt(todocount.get("msgcount"));
								System.out.println("==============>>"+iMsgAndiMsg);
								// The badge follows msgcount on each reply. For example, "3" shows
								// a red centred badge with 3, while "0" or a negative value hides
								// it.
								if (iMsgAndiMsg > 0) {
									cvManager.setVisibility(View.VISIBLE);
									cvManager.setBackgroundColor(getResources().getColor(R.color.red)); // 设置背景
									cvManager.setGravity(Gravity.CENTER);
									cvManager.setNotifiText(iMsgAndiMsg); // 设置写入的内容
								} else {
									cvManager.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	
	/**
	 * 最新动态
	 */
	public void httpClientNewDynamicList() {
		// This one posts to APP_CITY_API rather than APP_COMMON_API and sends no id. On an
		// unsuccessful reply the server's msg is shown as a toast, and arrayListNotice keeps its
		// previous list.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", newdynamicApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// 认证用户
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_CITY_API, params,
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
						Log.i("最新动态返回数据:", response.toString());
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// Swapping the list while TimeCount is running is allowed, because
								// the timer resets sCount when the new list is shorter.
								arrayListNotice = ParseJsonUtils
										.jsonToList(response.getString("items"));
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
	 * 经纪人榜单
	 */
	public void httpClientAgentList() {
		// Sends the userId field as id. The reply's item is parsed into the static mMap.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", agentApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			// 认证用户
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", userId);
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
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
						System.out.println("返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// 经纪人信息
								mMap = ParseJsonUtils.jsonToMap(response
										.getString("item"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	/**
	 * 返回我的信息
	 */
	public void httpClientMyInfo() {
		// Unlike the other requests, only uid and ukey are added here, with no code or id, and
		// only ukey is masked in the print.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 自然顺序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameMy);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// 加密
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				showToast("网络连接失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("myfindHousing:个人信息返回数据:" + response);
				try {
					// The new Auth_Status goes both to the singleton and to the stored authstatus.
					// displayInfo and the skip test in onResume read the stored value on the next
					// resume.
					if (response.getBoolean("issucc")) {
						Map<String, String> mapMyInfo = ParseJsonUtils
								.jsonToMap(response.get("item").toString());
						// 认证状态 Auth_Status
						ZFApplication.getInstance().authStatus = mapMyInfo
								.get("Auth_Status");
						// This opens the same "USER" file as mSharedPreferences, so the write is
						// seen through either handle.
						SharedPreferences mySharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						editor.putString("authstatus",
								mapMyInfo.get("Auth_Status"));
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * 定义一个ViewPager页面切换监听器
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Storing the selected page lets the auto-scroll timer continue from a page the user
			// swiped to, instead of jumping back.
			sPageCount = arg0;
			switch (arg0) {
			case 0:
				ivPoint1.setImageDrawable(getResources().getDrawable(
						R.drawable.d_runing));
				ivPoint2.setImageDrawable(getResources().getDrawable(
						R.drawable.d_run));
				break;
			case 1:
				ivPoint1.setImageDrawable(getResources().getDrawable(
						R.drawable.d_run));
				ivPoint2.setImageDrawable(getResources().getDrawable(
						R.drawable.d_runing));
				break;
			default:
				break;
			}
		}
	}

	// 最新动态轮训
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (arrayListNotice != null && !arrayListNotice.isEmpty()) {
				// 列表刷新后可能变短
				if (sCount >= arrayListNotice.size()) {
					sCount = 0;
				}
				// next() is called on each view before its text is set, so all four change
				// together on the same tick.
				atvNoticeAgent.next();
				atvNoticeUserName.next();
				atvNoticeOpt.next();
				atvNoticeTime.next();
				atvNoticeAgent.setText("经纪人");
				atvNoticeUserName.setText(arrayListNotice.get(sCount).get("uidname"));
				atvNoticeOpt.setText(arrayListNotice.get(sCount).get("desc"));
				atvNoticeTime.setText(arrayListNotice.get(sCount).get("Time"));
				if (arrayListNotice.size() - 1 > sCount) {
					sCount = sCount + 1;
				} else {
					sCount = 0;
				}
			}
		}
	}

	/**
	 * Moves the pager on each tick by selecting sPageCount first and then choosing the next value.
	 * With two pages, 0 is shown and becomes 1, then 1 is shown and drops back to 0, so the pages
	 * alternate every 5 seconds.
	 */
	class TimePageCount extends CountDownTimer {
		public TimePageCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mViewPager.setCurrentItem(sPageCount);
			if(list!=null){
			if (list.size() - 1 > sPageCount) {
				sPageCount = sPageCount + 1;
			} else {
				// The step back only happens above 0, so a single-page list stays on page 0
				// instead of going negative.
				if (sPageCount > 0) {
					sPageCount = sPageCount - 1;
				}
			}
			}
		}
	}

	/**
	 * Static, so the armed state is shared by every instance. It is written from the Timer thread
	 * as well as the main thread.
	 */
	private static Boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/** 双击退出函数 */
	private void exitBy2Click() {
		// The first back press arms the exit and shows a toast. A second press within 1500 ms
		// finishes the activity and ends the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A new java.util.Timer is created on each first press, and its task clears the flag
			// after 1500 ms.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 1500); // 1.5秒内没有再按返回键则取消退出
		} else {
			finish();
			// System.exit(0) stops the whole process right after finish, so any request callbacks
			// still pending never run.
			System.exit(0);
		}
	}
}
