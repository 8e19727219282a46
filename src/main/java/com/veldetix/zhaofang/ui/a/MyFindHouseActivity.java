/*
 * Drives the personal tab screen: it reads the login state kept in the private "USER"
 * SharedPreferences and switches between a logged-out panel and a profile panel with cooperation
 * badges, two order counts and three rating scores. On every resume it zeroes the badge counters,
 * re-registers the push alias and tags, logs in again in the background when a phone and password
 * are stored, and copies the stored user fields into ZFApplication. It then requests platform
 * score statistics and, only for a logged-in user, chains the personal-detail request that fills
 * the badges and scores. Every request is a signed POST to the common API, and row taps open other
 * screens after login and approval checks.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.SystemParameterUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.CustomAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;
import com.veldetix.zhaofang.ui.view.CircleView;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的找房界面
 *
 */
public class MyFindHouseActivity extends BaseActivity {
	/**
	 * Opened on the "USER" file in initData. A non-empty "uid" value is what every handler in this
	 * screen treats as being logged in; "pwd", "code", "authstatus", "myid" and the other keys are
	 * read from it, and this screen also writes some of them.
	 */
	private SharedPreferences mSharedPreferences;
	// 选择"我"界面组建TextView
	private TextView tvTitle;
	private ImageView imgArrowsA;
	private ImageView imgArrowsB;
	private ImageView imgArrowsC;
    private CircularImageView ivHeadLogo;
    private Button btnSet;
    private Button btnLogin;
    private Button btnRegister;
    private ImageView ivCerImage;
    private ImageView ivUnCerImage;
    private RelativeLayout relativeRL;
    private RelativeLayout relativeInfo;
    private TextView tvName;
    private TextView tvCooperating;
    private TextView tvWinBill;
    /** 合作诚信TextView以及点赞信息 */
    private TextView tvHzcx;
    /** 合作热情TextView以及点赞信息 */
    private TextView tvHzrq;
    /** 业务专业TextView以及点赞信息 */
    private TextView tvYwzy;
    private LinearLayout llFqhzA;//发起合作
    private LinearLayout llFyhzA;//房源合作
    private LinearLayout llKyhzA;//客源合作
    /**
     * Header badge of the initiated-cooperation section; it carries the sum of the two row badges
     * below it and is hidden while the child list llChildA is expanded.
     */
    private CircleView cvFqhzA;
    private CircleView cvChildFyA;
    private CircleView cvChildkyA;
    private LinearLayout llFqhzB;//参与合作
    private LinearLayout llFyhzB;
    private LinearLayout llKyhzB;
    private CircleView cvFqhzB;
    private CircleView cvChildFyB;
    private CircleView cvChildkyB;
    private LinearLayout llFqhzC;//消息投诉
    private LinearLayout llFyhzC;
    private LinearLayout llKyhzC;
    private CircleView cvFqhzC;
    private CircleView cvChildFyC;
    private CircleView cvChildkyC;
    /**
     * Expandable child lists of the three sections; their visibility decides whether the header
     * badge or the row badges carry the counts.
     */
    private LinearLayout llChildA;
    private LinearLayout llChildB;
    private LinearLayout llChildC;
    private LinearLayout llCallPhone;
    private LinearLayout ll_myFriends;
    private RelativeLayout layout_friends;
    private RelativeLayout layoutHonestArch;
    private RelativeLayout layoutSelfMsg;
    /**
     * Sent as the apiname parameter. All requests post to the same ConstantsConfig.APP_COMMON_API
     * address and differ only by this value and their extra keys.
     */
    private String apiNameMy = "agent.person.owndetail";
    private String apiNameScore = "comm.count";
    private String apiNameFriend = "agent.commend";
    private String apiName = "agent.login";
    // 以链表为基础的适配器 
	private CustomAdapter mGalleryAdapter; 
    private Map<String,String> mapToDoCount = new HashMap<String,String>();
    private Map<String,String> mapMyStatis = new HashMap<String,String>();
    private Map<String,String> mapMyInfo = new HashMap<String,String>();
    private Map<String,String> mapScoreCalc = new HashMap<String,String>();
    /**
     * Backing list of the friend gallery; httpClientFriendList empties it and refills it in reply
     * order before notifying mGalleryAdapter.
     */
    private LinkedList<Map<String,String>> mGalleryList = new LinkedList<Map<String,String>>();
    /**
     * 常量-Cooperating
     */
    private int iCoop = 0;
    private int Ongoing_Housing = 0;//进行中房源合作单
    private int iCoop2 = 0;
    private int Ongoing_Tourist = 0;//进行中客源合作单
    private int iCoopAndiCoop2 = 0;
    /**
     * 常量-参与合作
     */
    private int iJoin = 0;
    /**
     * Parsed from statis like the Ongoing_* values; the badges of this section use iJoin and
     * iJoin2 instead.
     */
    private int Involved_Housing = 0;//参与房源合作单
    private int iJoin2 = 0;
    private int Involved_Tourist = 0;//参与客源合作单
    /**
     * Sum of iJoin and iJoin2, used the same way for the joined-cooperation header badge cvFqhzB.
     */
    private int iJoinAndiJoin2 = 0;
    /**
     * 投诉咨询
     */
    private int iMsg = 0;
    private int iMsg2 = 0;
    private int iMsgAndiMsg2 = 0;
    /**
     * 成交合作单数
     */
    private int Successful_Housing = 0;
    /**
     * Filled from statis together with the ParticSuccessful_* values below and reset only when a
     * new reply is parsed.
     */
    private int Successful_Tourist = 0;
    private int ParticSuccessful_Housing = 0;//参与成功房源合作单
    private int ParticSuccessful_Tourist = 0;//参与成功客源合作单
    /**
     * Sent as the top parameter of the friend request; initData sets it to "10".
     */
    private String friendTop;// 常量-好友个数
    /**
     * Filled by checkLogin from the stored uid and pwd and sent by simulateLogin; both must be
     * non-empty for the login request to start.
     */
    private String phone = "";
    private String password = "";
    /**
     * Static, so the pending-exit flag is shared by every instance of this screen; a Timer thread
     * clears it 1.5 seconds after the first back press.
     */
    private static Boolean isExit = false; // 退出标志位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_myzfw);
		// Preferences must be open before initView, whose avatar call and click handlers read
		// them, and findViewById must bind the widgets before initView attaches listeners to them.
		initData();//初始化数据
		findViewById();
		initView();
		// initAsyncData has an empty body; all data loading starts from onResume.
		initAsyncData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// Order matters: counters are zeroed first so displayInfo inside initCheckData sees no
		// stale totals, checkLogin may start the background login, and initCheckData then starts
		// the score request whose reply chains the personal request.
		initMsgDot();
        // Runs on each resume, so a login or logout made on another screen updates the push alias
        // and tags the next time this screen shows.
        JPushSetAliasAndTags();
        checkLogin();
        initCheckData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * 消除常量值
	 */
	private void initMsgDot() {
		// Only the badge totals and the six row badges are reset; the three header badges cvFqhzA,
		// cvFqhzB and cvFqhzC keep their last state until displayInfo or a fresh reply changes
		// them.
		iCoop = 0;
        Ongoing_Housing = 0;//进行中房源合作单
        iCoop2 = 0;
        Ongoing_Tourist = 0;//进行中客源合作单
        iCoopAndiCoop2 = 0;
        //参与合作
        iJoin = 0;
        Involved_Housing = 0;//参与房源合作单
        iJoin2 = 0;
        Involved_Tourist = 0;//参与客源合作单
        iJoinAndiJoin2 = 0;
        //投诉
        iMsg = 0;
        iMsg2 = 0;
        iMsgAndiMsg2 = 0;
		//消除小红点
		cvChildFyA.setVisibility(View.GONE);
		cvChildkyA.setVisibility(View.GONE);
		cvChildFyB.setVisibility(View.GONE);
		cvChildkyB.setVisibility(View.GONE);
		cvChildFyC.setVisibility(View.GONE);
		cvChildkyC.setVisibility(View.GONE);
	}

	/**
	 * 初始化创建时加载数据函数
	 */
	private void initCheckData() {
		// displayInfo runs first and picks the panel from the stored uid. The copy into
		// ZFApplication below happens only when uid is non-empty, while the score request at the
		// end runs in both states.
		displayInfo();
		Log.e("<---USER姓名--->", ">>>>>"+ mSharedPreferences.getString("cname", ""));
    	Log.e("<---USER手机--->", ">>>>>"+ mSharedPreferences.getString("uid", ""));
    	Log.e("<---USER加码--->", ">>>>>***");
    	Log.e("<---USER图片--->", ">>>>>"+ mSharedPreferences.getString("photo", ""));
    	Log.e("<---USER认证--->", ">>>>>"+ mSharedPreferences.getString("authstatus", ""));
    	// The "uid" key fills both userPhone and the login phone, while the separate "phone" key
    	// goes to myUid; each value falls back to an empty string when absent.
    	if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
    		ZFApplication.getInstance().userName = mSharedPreferences.getString("cname", "");
    		ZFApplication.getInstance().userPhoto = mSharedPreferences.getString("photo", "");
    		ZFApplication.getInstance().userCode = mSharedPreferences.getString("code", "");
    		ZFApplication.getInstance().userPhone = mSharedPreferences.getString("uid", "");
            ZFApplication.getInstance().userPWD = mSharedPreferences.getString("pwd","");
            ZFApplication.getInstance().cityId = mSharedPreferences.getString("cityid", "");
            ZFApplication.getInstance().myID = mSharedPreferences.getString("myid", "");
            ZFApplication.getInstance().myUid = mSharedPreferences.getString("phone", "");
            ZFApplication.getInstance().myOauth = mSharedPreferences.getString("myoauth", "");
            ZFApplication.getInstance().myToken = mSharedPreferences.getString("mytoken", "");
            ZFApplication.getInstance().myOpenid = mSharedPreferences.getString("myopenid", "");
            ZFApplication.getInstance().myAppid = mSharedPreferences.getString("myappid", "");
            ZFApplication.getInstance().authStatus = mSharedPreferences.getString("authstatus", "");//初始化认证状态
            // FinalBitmap loads the stored photo URL into the round avatar, using the view's width
            // and height read at this moment.
            FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo",""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
            // authstatus "2" shows the certified badge and hides the uncertified one; any other
            // value, including an empty one, shows the uncertified badge, which opens the approval
            // tip when tapped.
            if("2".equals(mSharedPreferences.getString("authstatus",""))){
            	ivCerImage.setVisibility(View.VISIBLE);
            	ivUnCerImage.setVisibility(View.GONE);
            } else {
            	ivUnCerImage.setVisibility(View.VISIBLE);
            	ivCerImage.setVisibility(View.GONE);
            }
    	}
		// Called after the copy above because the request reads ZFApplication.cityId for its
		// cityid parameter.
		httpClientScoreCalc();
	}
	
	/**
	 * 有手机号和密码时自动登录
	 */
	private void checkLogin() {
		// Both fields are reset to "" when the stored value is empty, so a logout between resumes
		// stops the background login.
		if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))){
			phone = mSharedPreferences.getString("uid","");
		} else {
			phone = "";
		}
		if (mSharedPreferences.getString("pwd","") != null && !"".equals(mSharedPreferences.getString("pwd",""))) {
			password = mSharedPreferences.getString("pwd","");
		} else {
			password = "";
		}
		// Both values must be non-empty; a stored phone without a password, or the reverse, skips
		// the login request.
		if(!"".equals(phone) && phone != null && !"".equals(password) && password != null) {//有手机号和密码才自动登录
			simulateLogin();
		}
	}
	
	/**
     * 模拟登陆并且获取存储的cookie
     */
    private void simulateLogin() {
        // A new client and a PersistentCookieStore bound to this context are made on each call,
        // and the store is attached so cookies from the reply are persisted for later clients that
        // attach the same kind of store.
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        // Keys stay in ascending natural order, since -obj2.compareTo(obj1) has the same sign as
        // obj1.compareTo(obj2); here that order is apiname, app_key, cityid, ip, pwd, timestamp,
        // uid, and it fixes the order in which values enter the signature.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiName);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        // The login request always sends cityid "1", unlike the other requests, which send
        // ZFApplication.cityId.
        map.put("cityid", "1");
        map.put("uid", phone);
        map.put("pwd", password);
        // Uses the Wi-Fi address when SystemParameterUtils finds one, otherwise the local
        // interface address.
        if(SystemParameterUtils.getWifiIP(this) == null){
        	map.put("ip", SystemParameterUtils.getLocalIpAddress());
        } else {
            map.put("ip", SystemParameterUtils.getWifiIP(this));
        }
        // Only the values are joined, in key order and with no separator; values "a", "b" and "c"
        // would give "abc" before the secret is appended.
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
            String key = iter.next();
            System.out.println(key + ":" + ("pwd".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));//添加到value中
        }
        // sign is computed as SHA-256 of the joined values plus ConstantsConfig.APP_SECRET and is
        // added after the loop, so it is never part of its own input and the secret itself is not
        // sent.
        String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request only shows a toast; the stored login data stay as they were, so
                // the next resume tries again.
                SimpleHUD.dismiss();
                showToast("网络连接失败");//服务器连接不上
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                SimpleHUD.dismiss();
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                System.out.println("返回数据:"+response);
                try {
                	// On success the photo URL and the three Auth_Credentials fields from the
                	// agent object overwrite the stored ones and the avatar is redrawn; when
                	// issucc is false the avatar bitmap is cleared.
                	if(response.getBoolean("issucc")) {
                		Map<String,String> tempMap = ParseJsonUtils.jsonToMap(response.getString("agent"));
                    	editor.putString("photo", tempMap.get("Image"));
                    	editor.putString("Auth_Credentials", tempMap.get("Auth_Credentials"));//真实姓名
                    	editor.putString("Auth_CredentialsImage", tempMap.get("Auth_CredentialsImage"));//身份证正面
                    	editor.putString("Auth_CredentialsImage2", tempMap.get("Auth_CredentialsImage2"));//身份证反面
                    	editor.commit();//提交信息
                    	FinalBitmap.create(MyFindHouseActivity.this).display(ivHeadLogo, mSharedPreferences.getString("photo",""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
                	} else {
						ivHeadLogo.setImageBitmap(null);
                	}
                	// Checked whatever issucc was. When errcode equals this value every stored
                	// login key is blanked, ZFApplication is cleared and initCheckData runs again,
                	// now finding an empty uid, so it shows the logged-out panel and its score
                	// request skips the personal request. A reply without errcode makes get throw
                	// JSONException, which the catch only prints.
                	if("0x32006".equals(response.get("errcode"))) {
                		editor.putString("uid", "");
                		editor.putString("pwd", "");
                		editor.putString("cname", "");
                		editor.putString("photo", "");
                		editor.putString("code", "");
                		editor.putString("cityid", "");
                		editor.putString("myid", "");
                		editor.putString("phone", "");
                		editor.putString("myoauth", "");
                		editor.putString("mytoken", "");
                		editor.putString("myopenid", "");
                		editor.putString("myappid", "");
                		editor.commit();
                		ZFApplication.getInstance().clearData();//清除所有登录信息
                		initCheckData();
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * 加载数据
	 */
	private void displayInfo() {
		// Logged in means the uid key exists and is non-empty. For each section the header badge
		// is hidden while its child list is open; while the list is closed it is shown only for a
		// positive total, and a zero total leaves its visibility as it was.
		if(mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid",""))) {
			relativeRL.setVisibility(View.GONE);
			relativeInfo.setVisibility(View.VISIBLE);
			tvName.setText(mSharedPreferences.getString("cname", ""));
			if(llChildA.getVisibility() == View.VISIBLE) {
				cvFqhzA.setVisibility(View.GONE);
			} else {
				if(iCoopAndiCoop2 > 0) {
					cvFqhzA.setVisibility(View.VISIBLE);
				}
			}
			if(llChildB.getVisibility() == View.VISIBLE) {
				cvFqhzB.setVisibility(View.GONE);
			} else {
				if(iJoinAndiJoin2 > 0) {
					cvFqhzB.setVisibility(View.VISIBLE);
				}
			}
			if(llChildC.getVisibility() == View.VISIBLE) {
				cvFqhzC.setVisibility(View.GONE);
			} else {
				if(iMsgAndiMsg2 > 0) {
					cvFqhzC.setVisibility(View.VISIBLE);
				}
			}
		} else {//未登录状态下显示
			// Logged-out state: shows the login and register panel, writes "--" in black into the
			// three score fields, and hides the avatar image, both certification badges and all
			// nine badges.
			relativeRL.setVisibility(View.VISIBLE);
			relativeInfo.setVisibility(View.GONE);
			tvHzcx.setText("--");
			tvHzcx.setTextColor(getResources().getColor(R.color.black));
			tvHzrq.setText("--");
			tvHzrq.setTextColor(getResources().getColor(R.color.black));
			tvYwzy.setText("--");
			tvYwzy.setTextColor(getResources().getColor(R.color.black));
			ivHeadLogo.setImageBitmap(null);
			ivCerImage.setVisibility(View.GONE);
			ivUnCerImage.setVisibility(View.GONE);
			cvFqhzA.setVisibility(View.GONE);//房源红点
			cvChildFyA.setVisibility(View.GONE);
			cvChildkyA.setVisibility(View.GONE);//客源红点
			cvFqhzB.setVisibility(View.GONE);//房源红点
			cvChildFyB.setVisibility(View.GONE);
			cvChildkyB.setVisibility(View.GONE);//客源红点
			cvFqhzC.setVisibility(View.GONE);//房源红点
			cvChildFyC.setVisibility(View.GONE);
			cvChildkyC.setVisibility(View.GONE);//客源红点
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// friendTop is set here and only read by httpClientFriendList as its top parameter.
		friendTop = "10";
		// 从SharedPreferences中获得手机号码与密码
		mSharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
	}
	
	@Override
	protected void findViewById() {
		// Overrides BaseActivity's hook; each cast must match the widget type in activity_a_myzfw,
		// or a ClassCastException is thrown when the screen is created.
		tvTitle = (TextView)this.findViewById(R.id.tv_mytitle);
		ivHeadLogo = (CircularImageView) findViewById(R.id.iv_head_logo);
		relativeRL = (RelativeLayout) findViewById(R.id.relativeRL);
		relativeInfo = (RelativeLayout) findViewById(R.id.relativeInfo);
		layoutHonestArch = (RelativeLayout) findViewById(R.id.layout_honestarch);
		layoutSelfMsg = (RelativeLayout) findViewById(R.id.layout_selfmsg);
		llCallPhone = (LinearLayout) findViewById(R.id.ll_callphone);
		tvName = (TextView) findViewById(R.id.tv_name);
		ivCerImage = (ImageView) findViewById(R.id.iv_cer_image);
		ivUnCerImage = (ImageView) findViewById(R.id.iv_uncer_image);
		tvCooperating = (TextView) findViewById(R.id.tv_cooperating);
		tvWinBill = (TextView) findViewById(R.id.tv_win_bill);
		tvHzcx = (TextView) findViewById(R.id.tv_hzcx);
		tvHzrq = (TextView) findViewById(R.id.tv_hzrq);
		tvYwzy = (TextView) findViewById(R.id.tv_ywzy);
    	btnLogin = (Button) findViewById(R.id.btn_login);
    	btnRegister = (Button) findViewById(R.id.btn_register);
    	btnSet = (Button)findViewById(R.id.btn_set);
    	llFqhzA = (LinearLayout) findViewById(R.id.ll_fqhz_a);//发起合作
    	llFyhzA = (LinearLayout) findViewById(R.id.ll_fyhz_a);//房源合作
    	llKyhzA = (LinearLayout) findViewById(R.id.ll_kyhz_a);//客源合作
    	llChildA = (LinearLayout) findViewById(R.id.ll_child_a);
    	ll_myFriends = (LinearLayout) findViewById(R.id.ll_myFriends);
    	layout_friends = (RelativeLayout) findViewById(R.id.layout_friends);
    	imgArrowsA = (ImageView) findViewById(R.id.iv_arrows_a);
    	cvFqhzA = (CircleView) findViewById(R.id.cv_fqhz_a);//发起合作中带小红点的父类实例化
    	cvChildFyA = (CircleView) findViewById(R.id.cv_child_fy_a);
    	cvChildkyA = (CircleView) findViewById(R.id.cv_child_ky_a);
    	llFqhzB = (LinearLayout) findViewById(R.id.ll_fqhz_b);//参与合作
    	llFyhzB = (LinearLayout) findViewById(R.id.ll_fyhz_b);//房源合作
    	llKyhzB = (LinearLayout) findViewById(R.id.ll_kyhz_b);//客源合作
    	llChildB = (LinearLayout) findViewById(R.id.ll_child_b);
    	imgArrowsB = (ImageView) findViewById(R.id.iv_arrows_b);
    	cvFqhzB = (CircleView) findViewById(R.id.cv_fqhz_b);
    	cvChildFyB = (CircleView) findViewById(R.id.cv_child_fy_b);
    	cvChildkyB = (CircleView) findViewById(R.id.cv_child_ky_b);
    	llFqhzC = (LinearLayout) findViewById(R.id.ll_fqhz_c);//消息投诉
    	llFyhzC = (LinearLayout) findViewById(R.id.ll_fyhz_c);
    	llKyhzC = (LinearLayout) findViewById(R.id.ll_kyhz_c);
    	llChildC = (LinearLayout) findViewById(R.id.ll_child_c);
    	imgArrowsC = (ImageView) findViewById(R.id.iv_arrows_c);
    	cvFqhzC = (CircleView) findViewById(R.id.cv_fqhz_c);
    	cvChildFyC = (CircleView) findViewById(R.id.cv_child_fy_c);
    	cvChildkyC = (CircleView) findViewById(R.id.cv_child_ky_c);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.myzhaofw));
		// Draws the stored avatar once at creation; initCheckData and the login reply redraw it
		// later.
		FinalBitmap.create(this).display(ivHeadLogo, mSharedPreferences.getString("photo",""), ivHeadLogo.getWidth(), ivHeadLogo.getHeight(), null, null);
		ivHeadLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Login is checked at tap time, so the avatar follows logins made on other
            	// screens: HomePageActivity when a uid is stored, LoginActivity otherwise.
            	if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		MyFindHouseActivity.this.openActivity(HomePageActivity.class);//进入个人首页
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
            }
        });
		btnSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyFindHouseActivity.this.openActivity(MineSeetingActivity.class);
            }
        });
		btnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyFindHouseActivity.this.openActivity(LoginActivity.class);
            }
        });
		btnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	MyFindHouseActivity.this.openActivity(RegisterActivity.class);
            }
        });
		// Expanding the list hides the header badge because the row badges become visible;
		// collapsing brings the header badge back only when iCoopAndiCoop2 is positive.
		llFqhzA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(llChildA.getVisibility() == View.VISIBLE) {
					llChildA.setVisibility(View.GONE);
					imgArrowsA.setBackgroundResource(R.drawable.arrow_down);
					if(iCoopAndiCoop2 > 0) {
						cvFqhzA.setVisibility(View.VISIBLE);
					}
				} else {
					llChildA.setVisibility(View.VISIBLE);
					imgArrowsA.setBackgroundResource(R.drawable.arrow_up);
					cvFqhzA.setVisibility(View.GONE);
				}
			}
		});
		llFyhzA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("房源");
				// Cooperation rows need login first and then authstatus "2"; a logged-in user with
				// any other status gets AlertApproveTips instead of the management screen.
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		if("2".equals(mSharedPreferences.getString("authstatus",""))){//2为已认证
            			MyFindHouseActivity.this.openActivity(HousingManagerActivity.class);
            		} else {
            			AlertApproveTips.isApprove(MyFindHouseActivity.this);
            		}
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
			}
		});
		// Same checks as the house row, opening ClientManagerActivity.
		llKyhzA.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("客源");
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		if("2".equals(mSharedPreferences.getString("authstatus",""))){//2为已认证
            			MyFindHouseActivity.this.openActivity(ClientManagerActivity.class);
            		} else {
            			AlertApproveTips.isApprove(MyFindHouseActivity.this);
            		}
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
			}
		});
		
		// Same toggle rule for the joined-cooperation list, driven by iJoinAndiJoin2.
		llFqhzB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(llChildB.getVisibility() == View.VISIBLE) {
					llChildB.setVisibility(View.GONE);
					imgArrowsB.setBackgroundResource(R.drawable.arrow_down);
					if(iJoinAndiJoin2 > 0) {
						cvFqhzB.setVisibility(View.VISIBLE);
					}
				} else {
					llChildB.setVisibility(View.VISIBLE);
					imgArrowsB.setBackgroundResource(R.drawable.arrow_up);
					cvFqhzB.setVisibility(View.GONE);
				}
			}
		});
		// Opens MineHouseYBActivity under the same login and authstatus checks as the initiated
		// rows.
		llFyhzB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("房源");
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		if("2".equals(mSharedPreferences.getString("authstatus",""))){//2为已认证
            			MyFindHouseActivity.this.openActivity(MineHouseYBActivity.class);
            		} else {
            			AlertApproveTips.isApprove(MyFindHouseActivity.this);
            		}
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
			}
		});
		// Opens MineClientYBActivity under the same checks.
		llKyhzB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("客源");
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		if("2".equals(mSharedPreferences.getString("authstatus",""))){//2为已认证
            			MyFindHouseActivity.this.openActivity(MineClientYBActivity.class);
            		} else {
            			AlertApproveTips.isApprove(MyFindHouseActivity.this);
            		}
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
			}
		});
		// Same toggle rule for the message list, driven by iMsgAndiMsg2.
		llFqhzC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(llChildC.getVisibility() == View.VISIBLE) {
					llChildC.setVisibility(View.GONE);
					imgArrowsC.setBackgroundResource(R.drawable.arrow_down);
					if(iMsgAndiMsg2 > 0) {
						cvFqhzC.setVisibility(View.VISIBLE);
					}
				} else {
					llChildC.setVisibility(View.VISIBLE);
					imgArrowsC.setBackgroundResource(R.drawable.arrow_up);
					cvFqhzC.setVisibility(View.GONE);
				}
			}
		});
		// The message row checks only login, not authstatus.
		llFyhzC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("消息");
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
            		MyFindHouseActivity.this.openActivity(MessageAndComplaintActivity.class);
            	} else {
            		MyFindHouseActivity.this.openActivity(LoginActivity.class);
            	}
			}
		});
		llKyhzC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("投诉");
			}
		});
		//我的好友
		layout_friends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
					MyFindHouseActivity.this.openActivity(MyAttentionFriends.class);
				} else {
					MyFindHouseActivity.this.openActivity(LoginActivity.class);
				}
			}
		});
		// The friends, honesty archive and profile rows all route to LoginActivity when no uid is
		// stored, and need no approval.
		layoutHonestArch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
					MyFindHouseActivity.this.openActivity(MyHonestArchivesActivity.class);
				} else {
					MyFindHouseActivity.this.openActivity(LoginActivity.class);
				}
			}
		});
		layoutSelfMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
					MyFindHouseActivity.this.openActivity(HomePageActivity.class);
				} else {
					MyFindHouseActivity.this.openActivity(LoginActivity.class);
				}
			}
		});
		// Shows the approval tip directly, with no login check of its own.
		ivUnCerImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertApproveTips.isApprove(MyFindHouseActivity.this);
			}
		});
		llCallPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callPhone();
			}
		});
	}


	/**
	 * Asks for confirmation before dialing ConstantsConfig.CALL_PHONE; either button dismisses the
	 * dialog.
	 */
	private void callPhone() {
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否确认联系客服 ："+ConstantsConfig.CALL_PHONE);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialPhone(ConstantsConfig.CALL_PHONE); // 拨打客服热线
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
            }
        });
        builder.create().show();
	}

	/**
	 * mobile must be non-null, since trim is called on it, and a blank number only shows a toast.
	 * The android.intent.action.CALL action dials at once without the dialer screen and needs the
	 * CALL_PHONE permission.
	 */
	public void dialPhone(String mobile) {
		if (mobile.trim().length() != 0) {
			// 直接拨号
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}
	}	

	private void initAsyncData() {

	}
    
    /**
     * Returns true only for a non-empty stored uid, the same test the click handlers repeat
     * inline.
     */
    private boolean verifyLogin() {
    	boolean isLogin = false;//未登录
    	if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
    		isLogin = true;
    	}
    	return isLogin;
    }
    
    // 显示固定统计数据
    public void httpClientScoreCalc() {
        // Signed like simulateLogin with keys apiname, app_key, cityid, timestamp in that order; a
        // null ZFApplication.cityId would join into the signed string as the text "null".
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序
                return -obj2.compareTo(obj1);
            }
        });
        map.put("apiname", apiNameScore);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
            String key = iter.next();
            System.out.println(key + ":" + map.get(key));
            paramsString += map.get(key);
            params.put(key, map.get(key));//添加到value中
        }
        String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure ends the chain: the personal request is not made and the badges keep
                // the state left by initMsgDot.
                showToast("网络连接失败");//服务器连接不上
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("统计信息返回数据:"+response);
                try {
                	// The whole reply becomes mapScoreCalc, from which showCXRQZY reads the avg_
                	// and min_ fields; the personal request is chained only after this map is set,
                	// so the statistics are in place before scores are computed.
                	if(response.getBoolean("issucc")) {
                		mapScoreCalc = ParseJsonUtils.jsonToMap(response.toString());
                		if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
                			httpClientMyInfo();//个人信息请求
                		}
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    // 显示个人数据
    public void httpClientMyInfo() {
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序
                return -obj2.compareTo(obj1);
            }
        });
        // uid and ukey are added only for a logged-in user, giving the key order apiname, app_key,
        // cityid, timestamp, uid, ukey; ukey carries the stored code value.
        map.put("apiname", apiNameMy);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
	        map.put("uid", mSharedPreferences.getString("uid",""));
	        map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));//添加到value中
        }
        String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast("网络连接失败");//服务器连接不上
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("myfindHousing:"+"个人信息返回数据:"+response);
                try {
                	if(response.getBoolean("issucc")) {
                		mapMyStatis = ParseJsonUtils.jsonToMap(response.get("statis").toString());//统计字段
                		mapToDoCount = ParseJsonUtils.jsonToMap(response.get("todocount").toString());//统计字段
                		mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());//个人信息
                		ZFApplication.getInstance().authStatus = mapMyInfo.get("Auth_Status");//初始化认证状态
                		SharedPreferences mySharedPreferences = getSharedPreferences("USER",Context.MODE_PRIVATE);
                		SharedPreferences.Editor editor = mySharedPreferences.edit();
                		editor.putString("authstatus", mapMyInfo.get("Auth_Status"));//初始化认证状态
                		editor.commit();
                		
                		/**
                		 * 常量值-发起合作
                		 */
                		iCoop = Integer.parseInt(mapToDoCount.get("coophouse"));//房源合作
                		iCoop2 = Integer.parseInt(mapToDoCount.get("coopclient"));//客源合作
                		// A positive count shows the row badge with that number on a fixed
                		// background color; zero or less hides it.
                		if(iCoop>0){
        					cvChildFyA.setVisibility(View.VISIBLE);
        					cvChildFyA.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvChildFyA.setGravity(Gravity.CENTER); 
        					cvChildFyA.setNotifiText(iCoop); 
        				}else{
        					cvChildFyA.setVisibility(View.GONE);
        				}
        				if(iCoop2>0){
        					cvChildkyA.setVisibility(View.VISIBLE);
        					cvChildkyA.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvChildkyA.setGravity(Gravity.CENTER); 
        					cvChildkyA.setNotifiText(iCoop2); 
        				}else{
        					cvChildkyA.setVisibility(View.GONE);
        				}
        				// With coophouse 2 and coopclient 1 the row badges read 2 and 1 and the
        				// header total is 3; the header text is updated even while the list is
        				// open, but the badge is made visible only when llChildA is GONE.
        				iCoopAndiCoop2 = iCoop+iCoop2;
        				if(iCoopAndiCoop2>0){
        					if(llChildA.getVisibility() == View.GONE) {
        						cvFqhzA.setVisibility(View.VISIBLE);
        					}
        					cvFqhzA.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvFqhzA.setGravity(Gravity.CENTER); 
        					cvFqhzA.setNotifiText(iCoopAndiCoop2); 
        				}else{
        					cvFqhzA.setVisibility(View.GONE);
        				}
        				/**
                		 * 常量值-参与合作
                		 */
        				iJoin = Integer.parseInt(mapToDoCount.get("joinhouse"));
        				// joinhouse and joinclient drive the joined section in the same way as the
        				// initiated one.
        				iJoin2 = Integer.parseInt(mapToDoCount.get("joinclient"));
        				if(iJoin>0){
        					cvChildFyB.setVisibility(View.VISIBLE);
        					cvChildFyB.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvChildFyB.setGravity(Gravity.CENTER); 
        					cvChildFyB.setNotifiText(iJoin); 
        				}else{
        					cvChildFyB.setVisibility(View.GONE);
        				}
        				if(iJoin2>0){
        					cvChildkyB.setVisibility(View.VISIBLE);
        					cvChildkyB.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvChildkyB.setGravity(Gravity.CENTER); 
        					cvChildkyB.setNotifiText(iJoin2); 
        				}else{
        					cvChildkyB.setVisibility(View.GONE);
        				}
        				iJoinAndiJoin2 = iJoin+iJoin2;
        				if(iJoinAndiJoin2>0){
        					if(llChildB.getVisibility() == View.GONE) {
        						cvFqhzB.setVisibility(View.VISIBLE);
        					}
        					cvFqhzB.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvFqhzB.setGravity(Gravity.CENTER); 
        					cvFqhzB.setNotifiText(iJoinAndiJoin2); 
        				}else{
        					cvFqhzB.setVisibility(View.GONE);
        				}
        				/**
                		 * 合作进行中单：
                		 */
        				tvCooperating.setText(mapMyStatis.get("Ongoing_Housing")+"单");
                		/**
                		 * 成交合作单：
                		 */
        				tvWinBill.setText(mapMyStatis.get("Successful_Housing")+"单");
        				/**
                		 * 消息
                		 */
        				iMsg = Integer.parseInt(mapToDoCount.get("msgcount"));
        				// Only msgcount is shown in the message section; the second row badge
        				// cvChildkyC stays hidden from initMsgDot.
        				if(iMsg>0){
        					cvChildFyC.setVisibility(View.VISIBLE);
        					cvChildFyC.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvChildFyC.setGravity(Gravity.CENTER); 
        					cvChildFyC.setNotifiText(iMsg); 
        				}else{
        					cvChildFyC.setVisibility(View.GONE);
        				}
        				
        				//抽取参数
        				Ongoing_Housing = Integer.parseInt(mapMyStatis.get("Ongoing_Housing"));//我发起的，进行中的房源合作
        				Successful_Housing = Integer.parseInt(mapMyStatis.get("Successful_Housing"));//我发起的房源合作中的，成交合作单
        				int startedHouseSum = Ongoing_Housing+Successful_Housing;
        				Ongoing_Tourist = Integer.parseInt(mapMyStatis.get("Ongoing_Tourist"));//我发起的，进行中的客源合作
        				Successful_Tourist = Integer.parseInt(mapMyStatis.get("Successful_Tourist"));//我发起的，成交客源合作单
        				int startedClientSum = Ongoing_Tourist+Successful_Tourist;
        				Involved_Housing = Integer.parseInt(mapMyStatis.get("Involved_Housing"));//参与房源合作单
        				ParticSuccessful_Housing = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Housing"));//参与房源合作成交合作单
        				int involvedHouseSum = Involved_Housing + ParticSuccessful_Housing;
        				Involved_Tourist = Integer.parseInt(mapMyStatis.get("Involved_Tourist"));//参与客源合作单
        				ParticSuccessful_Tourist = Integer.parseInt(mapMyStatis.get("ParticSuccessful_Tourist"));//参与客源合作成交合作单
        				int involvedClientSum = Involved_Tourist + ParticSuccessful_Tourist;

        				//显示评分信息
        				showCXRQZY();
        				
        				iMsgAndiMsg2 = iMsg;
        				int MsgSum = Integer.parseInt(mapToDoCount.get("sum"));//消息总数
        				MainTabActivity.showMsgCount(MsgSum);//设置导航栏消息总数
        				if(iMsgAndiMsg2>0){
        					if(llChildC.getVisibility() == View.GONE) {
        						cvFqhzC.setVisibility(View.VISIBLE);
        					}
        					cvFqhzC.setBackgroundColor(Color.rgb(239,50,78)); 
        					cvFqhzC.setGravity(Gravity.CENTER); 
        					cvFqhzC.setNotifiText(iMsgAndiMsg2); 
        				}else{
        					cvFqhzC.setVisibility(View.GONE);
        				}
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * 显示合作诚信、合作热情、业务专业评分
     */
    private void showCXRQZY() {
    	// The three scores follow the same steps: calcScore compares the user's value with the
    	// platform average and minimum, the value is formatted and the returned mark appended, and
    	// the mark picks the text color.
    	System.out.println(mapMyInfo.get("Sincere"));
    	String strCX = ScoreCalcUtils.calcScore(mapMyInfo.get("Sincere"), 
				mapScoreCalc.get("avg_honesty"),
				mapScoreCalc.get("min_honesty"));
    	// Sincere must be a parsable float string; Float.parseFloat throws NullPointerException
    	// for a missing key and NumberFormatException for bad text.
    	ZFApplication.getInstance().strHzcx = Float.parseFloat(mapMyInfo.get("Sincere"));
    	// "#.00" always prints two decimals and drops a zero integer part: 4.567 becomes "4.57"
    	// and 0.5 becomes ".50".
    	DecimalFormat df=new DecimalFormat("#.00");
    	float numCX = Float.parseFloat(mapMyInfo.get("Sincere"));
    	String strNumCX = df.format(numCX);
    	tvHzcx.setText(strNumCX+strCX);
    	// Marks other than ↑, ↓ and = leave the color set by an earlier call, such as the black of
    	// the logged-out state.
    	if("↑".equals(strCX)){
    		tvHzcx.setTextColor(getResources().getColor(R.color.day));
    	} else if ("↓".equals(strCX)){
    		tvHzcx.setTextColor(getResources().getColor(R.color.xy));
    	} else if ("=".equals(strCX)){
    		tvHzcx.setTextColor(getResources().getColor(R.color.dengy));
    	} 
    	
    	// Enthusiasm is compared with avg_zeal and min_zeal in the same way.
    	String strRQ = ScoreCalcUtils.calcScore(mapMyInfo.get("Enthusiasm"), 
				mapScoreCalc.get("avg_zeal"),
				mapScoreCalc.get("min_zeal"));
    	ZFApplication.getInstance().strHzrq = Float.parseFloat(mapMyInfo.get("Enthusiasm"));
    	float numRQ = Float.parseFloat(mapMyInfo.get("Enthusiasm"));
    	String strNumRQ = df.format(numRQ);
    	tvHzrq.setText(strNumRQ+strRQ);
    	if("↑".equals(strRQ)){
    		tvHzrq.setTextColor(getResources().getColor(R.color.day));
    	} else if ("↓".equals(strRQ)){
    		tvHzrq.setTextColor(getResources().getColor(R.color.xy));
    	} else if ("=".equals(strRQ)){
    		tvHzrq.setTextColor(getResources().getColor(R.color.dengy));
    	}
    	
    	// Professional_Quality is compared with avg_expertise and min_expertise in the same way.
    	String strZY = ScoreCalcUtils.calcScore(mapMyInfo.get("Professional_Quality"), 
				mapScoreCalc.get("avg_expertise"),
				mapScoreCalc.get("min_expertise"));
    	ZFApplication.getInstance().strYwzy = Float.parseFloat(mapMyInfo.get("Professional_Quality"));
    	float numZY = Float.parseFloat(mapMyInfo.get("Professional_Quality"));
    	String strNumZY = df.format(numZY);
    	tvYwzy.setText(strNumZY+strZY);
    	if("↑".equals(strZY)){
    		tvYwzy.setTextColor(getResources().getColor(R.color.day));
    	} else if ("↓".equals(strZY)){
    		tvYwzy.setTextColor(getResources().getColor(R.color.xy));
    	} else if ("=".equals(strZY)){
    		tvYwzy.setTextColor(getResources().getColor(R.color.dengy));
    	}
    	// strState takes the same Auth_Status that httpClientMyInfo stored as authstatus.
    	ZFApplication.getInstance().strState = mapMyInfo.get("Auth_Status");
    }
    
    /**
     * 获取相关好友信息
     */
	public void httpClientFriendList() {
        // Signed the same way; for a logged-in user the key order is apiname, app_key, cityid,
        // timestamp, top, uid, ukey, and top carries friendTop.
        AsyncHttpClient clicent = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序
                return -obj2.compareTo(obj1);
            }
        });

        map.put("apiname", apiNameFriend);
        map.put("timestamp", System.currentTimeMillis()+"");
        map.put("app_key", ConstantsConfig.APP_KEY);
        map.put("cityid", ZFApplication.getInstance().cityId);
        if(mSharedPreferences.getString("uid","") != null && !"".equals(mSharedPreferences.getString("uid",""))) {
	        map.put("uid", mSharedPreferences.getString("uid",""));
	        map.put("ukey", mSharedPreferences.getString("code", ""));
        }
        
        map.put("top", friendTop);
        String paramsString = "";
        Set<String> keySet = map.keySet();
        for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
            String key = iter.next();
            System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
            paramsString += map.get(key);
            params.put(key, map.get(key));//添加到value中
        }
        String signString = SHA256Utils.sha256(paramsString+ConstantsConfig.APP_SECRET);
        params.put("sign", signString);
        clicent.setCookieStore(myCookieStore);
        clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showToast("网络连接失败");//服务器连接不上
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("返回数据:"+response);
                try {
                	if(response.getBoolean("issucc")) {
                		// The list is emptied before items are appended in reply order, so a
                		// repeated call replaces the gallery rather than extending it.
                		if(mGalleryList.size() > 0) {
                			mGalleryList.clear();
                		}
	                	for (Map<String, String> map : ParseJsonUtils.jsonToList(response.getString("items"))) {
	                		mGalleryList.addLast(map);
	                    }
	                	mGalleryAdapter.notifyDataSetChanged();
                	} else {
                		// When issucc is false the server's msg text is shown as a toast and the
                		// gallery is left as it was.
                		showToast(response.get("msg").toString());
                	}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/** 返回键双击退出程序 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key runs the exit logic; false is returned for every key without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}
	
	/** 双击退出函数 */
	private void exitBy2Click() {
		// The first press arms the flag and schedules its reset after 1500 ms on a Timer thread. A
		// second press within that window clears ZFApplication's login data, finishes the activity
		// and ends the process; the stored preferences stay, so the next launch logs in again from
		// them.
		if(!isExit) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	        Timer tExit = new Timer();
		    tExit.schedule(new TimerTask() {
		        @Override
		        public void run() {
		        	isExit = false; // 取消退出
		        }
		    }, 1500); // 1.5秒内没有再按返回键则取消退出
		} else {
			ZFApplication.getInstance().clearData();//清除所有登录信息
    		finish();
    		System.exit(0);
		}
	}
	
  /**
   * Initializes the push library with the application context, not the activity.
   */
  private void initJPush() {
        //初始化
        JPushInterface.init(getApplicationContext());
	}
    
    /**
     * 动态设置别名和标签
     */
    private void JPushSetAliasAndTags() {
    	// When logged in, the alias is "U" plus the stored myid, and each present key adds a
    	// prefixed tag: Area gives Q, Business_Circles S, cityid C, Register_Source R and
    	// Enterprise E, so cityid "1" gives "C1". Presence is tested with contains, so a stored
    	// empty value still adds the bare prefix.
    	String strAlias = "";
    	Set<String> tags = new HashSet<String>();
    	if(mSharedPreferences.contains("uid") && !"".equals(mSharedPreferences.getString("uid",""))) {
            strAlias = "U" + mSharedPreferences.getString("myid", "");
        	if(mSharedPreferences.contains("Area"))
        		tags.add("Q"+mSharedPreferences.getString("Area", ""));//城区
        	if(mSharedPreferences.contains("Business_Circles"))
        		tags.add("S"+mSharedPreferences.getString("Business_Circles", ""));//商圈
        	if(mSharedPreferences.contains("cityid"))
        		tags.add("C"+mSharedPreferences.getString("cityid", ""));//cityid
        	if(mSharedPreferences.contains("Register_Source"))
        		tags.add("R"+mSharedPreferences.getString("Register_Source", ""));//用户来源
        	if(mSharedPreferences.contains("Enterprise"))
        		tags.add("E"+mSharedPreferences.getString("Enterprise", ""));//企业代码
        	Log.i("设备别名",strAlias);
    	} else {
    		// Logged out: the alias stays "" and the only tag sent is "Temp".
    		Log.i("设备别名","null");
    		tags.clear();
    		tags.add("Temp");
    	}
    	JPushInterface.setAliasAndTags(getApplicationContext(), strAlias, tags, new TagAliasCallback() {
			
			@Override
			public void gotResult(int code, String alias, Set<String> tagSet) {
				// The callback only logs the result code returned by the push library.
				Log.i("别名状态:",code+"(0:成功)");
			}
		});
    }
	
}
