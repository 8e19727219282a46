/*
 * Shows an agent's cooperative housing listings as a paged list with four count badges and three
 * filters, all loaded through signed POSTs to one API address. onCreate sends the count and
 * first-page requests, then binds the views and adds two header rows above the list; onRestart and
 * the refresh button repeat these loads. Each filter header opens PopActSActivity for a result,
 * and onActivityResult stores the chosen value, relabels both copies of the filter bar and reloads
 * from page 1. Scrolling to the end raises page, and the list response appends rows to
 * mLinkedList, which the adapter reads. Tapping a row passes it to HousingDetailsActivity through
 * the application's tempMap.
 */
package com.veldetix.zhaofang.ui.a;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.veldetix.zhaofang.ui.adapter.HousingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A页面-房源合作-房源管理
 */
public class HousingManagerActivity extends BaseActivity implements ListItemClickHelp,XListView.IXListViewListener {
	/** 屏幕宽度 */
	public static int screen_w = 0;
	/** 屏幕高度 */
	public static int screen_h = 0;
	private Button btnBack;
	private TextView tvTitle;
	/** 快速关注 */
	private LinearLayout btnFast;
	/** 房源列表 */
	private XListView xListView;
	/** 房源管理Adapter */
	private HousingManagerAdapter housingManagerAdapter;
	/**
	 * Preferences file "USER"; its "uid" and "code" entries are sent as the uid and ukey
	 * credentials on every request once a uid is stored.
	 */
	private SharedPreferences mSharedPreferences;
	// http
	private String apiNameCoop = "agent.coop.count";
	/**
	 * API name for the call that updates the listing time; on success the list is reloaded so the
	 * new time shows.
	 */
	private String apiRefreshTime = "agent.coop.updatetime";
	/** 获取房源列表 */
	private String apiNameHousing = "agent.coop.house.list";
	/*------数据装载部分------*/
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String,String>>();
	//MAP参数
	private int page = 1;
	/**
	 * Sent as "limit" on each list request. It is fixed, so page alone selects which slice the
	 * server returns.
	 */
	private int pageSize = 9;
	//筛选参数
	private String strSta,strClass,strPublic;
	/*------标题栏筛选部分------*/
	/** 下拉栏 */
	private LinearLayout llSelect;
	/**
	 * Copies of the filter labels inside the floating llSelect bar. onActivityResult always sets
	 * them to the same text as tvSta, tvClass and tvPublic, so both bars agree.
	 */
	private TextView tvSta2;
	private TextView tvClass2;
	private TextView tvPublic2;
	/** 应标请求,带看日志,需分佣,需评价 */
	private CircleView tvYb;
	private CircleView tvLog;
	private CircleView tvCent;
	private CircleView tvAssess;
	/** 状态/分类/公开方式 (头部) */
	private TextView tvSta;
	private TextView tvClass;
	private TextView tvPublic;
	/* 拿到后台的值 */
	private String strJoin ="";//应标请求数量
	private String strVisitlog="";//带看日志数量
	private String strDeal="";//需分佣数量
	private String strComment="";//需评价数量
	// 当前筛选弹窗类型，也作为请求码
	private int PW_NUM = -1;
	/** 无数据时显示 */
	private LinearLayout llNodataShow;
	/**
	 * Message text shown inside llNodataShow when the list has no rows.
	 */
	private TextView tvNodataMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager);
		initBtnBack(HousingManagerActivity.this);
		// initData only sends requests, so no views are needed yet. Their responses write badges
		// and list rows on the UI thread, which cannot run until onCreate returns, so findViewById
		// and initView have bound every view by then.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen, for example from a detail or badge screen, reloads page 1 with
		// the current filters and refreshes the badge counts, so changes made elsewhere appear.
		refreshData();
		httpClientCoopList();//合作信息统计
	}
	
	/** 刷新列表 */
	private void refreshData(){
		/** 初始化 */
		page = 1;
		// Resetting page to 1 makes the response replace mLinkedList instead of appending to it.
		// Any older page still in flight is then dropped by the reqPage check in
		// httpClientHousingList.
		httpClientHousingList(strSta, strClass, strPublic);
	}

	/**
	 * 加载数据（默认就加载第一页数据）
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// Only the housing-list callbacks dismiss this HUD; the count request leaves it alone.
		SimpleHUD.showLoadingMessage(HousingManagerActivity.this, "请稍后...", true);
		httpClientCoopList();//合作信息统计
		httpClientHousingList(strSta,strClass,strPublic);//房源列表数据
		// 得到屏幕的信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Stored in public static fields so other classes can read the screen size without their
		// own DisplayMetrics lookup.
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		btnFast = (LinearLayout)findViewById(R.id.btn_a_fast);
		//房源主列表
		xListView = (XListView)findViewById(R.id.list_housing);
		//下拉框
		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		//状态2,分类2,公开方式2
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		tvClass2 = (TextView) findViewById(R.id.tv_classify);
		tvPublic2 = (TextView) findViewById(R.id.tv_public);
		//无数据提示
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		//无数据显示的信息
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理合作房源");
		btnFast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转快速关注
				openActivity(FastFocusHourActivity.class);
			}
		});
		tvNodataMsg.setText("您还没有发布合作房源");//无数据提示
		bindListView();//绑定列表
	}

	@Override
	protected void initBtnBack(Activity mActivity) {
		Log.e("", "我没执行");
		// The back button is looked up on the activity passed in, and the click handler is
		// attached only when the layout has that view.
		btnBack = (Button) mActivity.findViewById(R.id.btn_a_backs);
		if (btnBack != null) {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			Log.e("", "我为空");
		}
	}
	
	private void bindListView() {
		/*-----------合作房源-应标请求等等-----------*/
		View view = View.inflate(HousingManagerActivity.this, R.layout.activity_a_housing_manager_header, null);
		//应标请求
		tvYb = (CircleView) view.findViewById(R.id.tv_ybqq);
		//带看日志
		tvLog = (CircleView) view.findViewById(R.id.tv_log);
		//需分佣
		tvCent = (CircleView) view.findViewById(R.id.tv_cent);
		//需评价
		tvAssess = (CircleView) view.findViewById(R.id.tv_assess);
		
		/*-----------状态/分类/公开方式-----------*/
		View view2 = View.inflate(HousingManagerActivity.this, R.layout.activity_a_housing_manager_header2, null);
		//状态/分类/公开方式
		tvSta = (TextView) view2.findViewById(R.id.tv_sta);
		tvClass = (TextView) view2.findViewById(R.id.tv_classify);
		tvPublic = (TextView) view2.findViewById(R.id.tv_public);
		
		// Header order decides list positions: the badge row comes before the filter row, and both
		// come before any data row. onScroll and MyOnItemClickListener rely on these offsets.
		xListView.addHeaderView(view);
		xListView.addHeaderView(view2);
		// 构造器传入 参数
		housingManagerAdapter = new HousingManagerAdapter(HousingManagerActivity.this, mLinkedList, HousingManagerActivity.this);
		xListView.setAdapter(housingManagerAdapter);
		// 列表项点击监听
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// 禁用下拉刷新
		xListView.setPullRefreshEnable(false);
		// 启用上拉加载
		xListView.setPullLoadEnable(true);
		// 设置回调 刷新数据
		xListView.setXListViewListener(this);
		// 绑定滚动监听事件，滚过头部后显示筛选栏
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the first visible position reaches 2, the in-list filter header is off
				// screen, so the floating copy llSelect is shown; scrolling back above that hides
				// it again.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * 应标请求事件
	 * @param v
	 */
	public void rlYbqqSetOnClick(View v){
		System.out.println("应标请求");
		// The count gates navigation. An empty, null or "0" value shows a toast; any other value
		// opens ApplyHouseActivity with a showType that selects which list it shows. The three
		// handlers below apply the same rule to their own count.
		if("".equals(strJoin) || strJoin==null || "0".equals(strJoin)){
			showToast("暂无合作请求信息");
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putString("showType", "1");//参数1：应标请求
			openActivity(ApplyHouseActivity.class,mBundle);
		}
	}
	
	/**
	 * 查看日志事件
	 * @param v
	 */
	public void rlLogSetOnClick(View v){
		System.out.println("带看日志");
		if("".equals(strVisitlog) || strVisitlog==null || "0".equals(strVisitlog)){
			showToast("暂无带看日志信息");
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putString("showType", "3");//参数3：带看日志
			openActivity(ApplyHouseActivity.class,mBundle);
		}
	}

	/**
	 * 需分佣事件
	 * @param v
	 */
	public void rlCentSetOnClick(View v){
		System.out.println("需分佣");
		if("".equals(strDeal) || strDeal==null || "0".equals(strDeal)){
			showToast("暂无分配佣金信息");
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putString("showType", "4");//参数4：需分佣
			openActivity(ApplyHouseActivity.class,mBundle);
		}
	}
	
	/**
	 * 需评价事件
	 * @param v
	 */
	public void rlAssessSetOnClick(View v){
		System.out.println("需评价");
		if("".equals(strComment) || strComment==null || "0".equals(strComment)){
			showToast("暂无进行评价信息");
		}else{
			Bundle mBundle = new Bundle();
			mBundle.putString("showType", "2");//参数2：需评价
			openActivity(ApplyHouseActivity.class,mBundle);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The switch is on the result code, not the request code, so the picker must return 0,
			// 1 or 2 as its result for the matching filter to change; any other code is ignored.
			switch (resultCode) {
			case 0:// 状态
				if (data != null) {
					// "Value" becomes the request parameter and "Name" becomes the label. A null
					// or empty Value leaves that filter out of the next list request.
					strSta = data.getExtras().getString("Value");
					String name = data.getExtras().getString("Name"); 
					// The "不限" choice puts the header's placeholder word back, so the bar reads as
					// a heading and not as a selected value.
					if("不限".equals(name)){
						name = "状态";
						tvSta.setText(name);// 列表状态
						tvSta2.setText(name);// 状态
					}else{
						tvSta.setText(name);// 状态
						tvSta2.setText(name);// 状态
					}
					housingManagerAdapter.notifyDataSetChanged();
					// Reloads page 1 with the new filter; the earlier notifyDataSetChanged only
					// redraws the rows already held.
					refreshData();// 筛选
				}
				break;
			case 1:// 分类
				if (data != null) {
					strClass = data.getExtras().getString("Value");// 返回值
					String name2 = data.getExtras().getString("Name");// 返回值名
					if("不限".equals(name2)){
						name2 = "分类";
						tvClass.setText(name2);// 分类
						tvClass2.setText(name2);// 分类
					}else{
						tvClass.setText(name2);// 分类
						tvClass2.setText(name2);// 分类
					}
					housingManagerAdapter.notifyDataSetChanged();
					refreshData();// 筛选
				}
				break;
			case 2:// 公开方式
				if (data != null) {
					strPublic = data.getExtras().getString("Value");// 返回值
					String name3 = data.getExtras().getString("Name");// 返回值名
					if("不限".equals(name3)){
						name3 = "公开方式";
						tvPublic.setText(name3);// 公开方式
						tvPublic2.setText(name3);// 公开方式
					}else{
						tvPublic.setText(name3);// 公开方式
						tvPublic2.setText(name3);// 公开方式
					}
					housingManagerAdapter.notifyDataSetChanged();
					refreshData();// 筛选
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void tvStaSetOnClick(View v){
        PW_NUM = 0;
        // Passes PW_NUM both as the "btnID" extra and as the request code, so the picker knows
        // which filter list to show.
        Intent intent = new Intent(this, PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
	}
	
	public void tvClassifySetOnClick(View v){
        PW_NUM = 1;
        Intent intent = new Intent(this, PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
	}
	
	public void tvPublicSetOnClick(View v){
        PW_NUM = 2;
        Intent intent = new Intent(this, PopActSActivity.class);
        intent.putExtra("btnID", PW_NUM);
        startActivityForResult(intent, PW_NUM);
	}
	
	public void llRefreshSetOnClick(View v){
		// The HUD is dismissed by the refresh-time callback, and again by the list reload that a
		// successful refresh starts.
		SimpleHUD.showLoadingMessage(HousingManagerActivity.this, "请稍后...", true);
		httpClientRefreshTime();
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// A zero delay still posts the call, so the indicators stop after the current event
		// finishes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	/** 上拉加载 */
	@Override
	public void onLoadMore() {
		// page is raised before the request goes out. The request captures it as reqPage, and a
		// failed response rolls it back.
		page = page + 1;
		/** 获取经纪人房源列表 */
		httpClientHousingList(strSta, strClass, strPublic);
		// The footer stops after a fixed 3000 ms whether or not the page has arrived; the response
		// itself does not stop it.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	onLoad(); 
            }
        }, 3000);
	}
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// The label is set to "刚刚" by hand, not read from the response.
		xListView.setRefreshTime("刚刚");
		
	}
	
	/**
	 * 更新房源信息/房源统计信息  时间。
	 */
	public void httpClientRefreshTime(){
		// 创建HttpClient对象
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(HousingManagerActivity.this);
		// 签名参数，按key升序排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					// Negating obj2.compareTo(obj1) gives the same sign as obj1.compareTo(obj2),
					// so the TreeMap iterates keys in plain ascending order, e.g. apiname,
					// app_key, cityid, timestamp, type, uid, ukey.
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiRefreshTime);// 方法标识
		map.put("timestamp", System.currentTimeMillis()+"");// 当前时间
		map.put("app_key", ConstantsConfig.APP_KEY);// 密钥标识
		map.put("cityid", ZFApplication.getInstance().cityId);// 城市标识

		// Without a stored uid, neither uid nor ukey is sent, and both are left out of the signed
		// string.
		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));// 用户标识 【通信凭证】
			map.put("ukey", mSharedPreferences.getString("code", ""));// 登陆密钥【通信凭证】
		}
		
		map.put("type", "1");// 系统类型
		
		String paramsString = "";

		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			// Prints every parameter but replaces the ukey value with "***".
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));

			// Only the values are joined, with no keys or separators, in sorted key order. The
			// server must rebuild the same string for the sign to match.
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));// 向参数列表中添加数据，即httppost 请求要发送的实体
		}
		// The sign is the SHA-256 of the joined values followed by APP_SECRET. It is added after
		// the loop, so it never signs itself.
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);// 向参数列表中添加sign，即httppost 请求要发送的实体
		// 把cookie设置到请求中
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					};
					
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("COOP返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {//成功
								showToast("刷新时间成功");
								// A successful time update reloads page 1, since the list rows
								// show the update time.
								refreshData();   // 列表显示新的更新时间
							} else {//失败
								showToast("刷新时间失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * 获取房源，受状态、分类、公开方式限制。 
	 * @param strSta  状态
	 * @param strClass 分类
	 * @param strPublic 公开方式
	 */
	public void httpClientHousingList(String strSta,String strClass,String strPublic){
		// 创建HttpClient对象
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(HousingManagerActivity.this);
		// 签名参数，按key升序排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHousing);// 方法标识
		map.put("timestamp", System.currentTimeMillis()+"");// 当前时间
		map.put("app_key", ConstantsConfig.APP_KEY);// 密钥标识
		map.put("cityid", ZFApplication.getInstance().cityId);// 城市标识

		if (mSharedPreferences.getString("uid", "") == null
				|| "".equals(mSharedPreferences.getString("uid", ""))) {
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));// 用户标识 【通信凭证】
			map.put("ukey", mSharedPreferences.getString("code", ""));// 登陆密钥【通信凭证】
		}
		
		// Empty filters are left out of both the parameters and the sign, so the server sees no
		// filter rather than an empty one.
		if (strSta == null || "".equals(strSta)) {
		}else {
			map.put("state", strSta);// 状态
		}
		
		if (strClass == null || "".equals(strClass)) {
		}else {
			map.put("cooptype", strClass);// 合作类型
		}
		
		if (strPublic == null || "".equals(strPublic)) {
		}else {
			map.put("pub", strPublic);// 公开方式 
		}
		
		// Page and limit come last in key order after cooptype and before pub, state and
		// timestamp, and are signed like every other value.
		map.put("page", page+"");// 页码
		map.put("limit", pageSize+"");// 每页显示数量
		
		String paramsString = "";

		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));

			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));// 向参数列表中添加数据，即httppost 请求要发送的实体
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);// 向参数列表中添加sign，即httppost 请求要发送的实体
		// 把cookie设置到请求中
		client.setCookieStore(myCookieStore);
		// Records which page this request asked for, so the callbacks can tell whether page has
		// changed since it was sent.
		final int reqPage = page;
		client.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						// Undoes the increment from onLoadMore. Example: page 3 fails, page goes
						// back to 2, and the next scroll asks for page 3 again. Page 1 is never
						// decremented.
						if (page > 1) page--;
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					};
					
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("房源合作返回数据:" + response);
						SimpleHUD.dismiss();
						// Drops a response for a page that is no longer current. Example: page 3
						// is in flight, a filter change resets page to 1, and when page 3 arrives
						// 3 > 1, so its rows are not appended to the filtered list.
						if (reqPage > page) return;
						try {
							if (response.getBoolean("issucc")) {//成功
								// The "items" field is a JSON array of flat objects, each parsed
								// into one string map that forms one list row.
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {// 判断是否有数据
									// arrayListTolinkedList replaces the list on page 1 and
									// appends on later pages. Load-more is switched back on
									// because a non-empty page may have more after it.
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表", tempArrayList.size()+"");
									llNodataShow.setVisibility(View.GONE);//隐藏无数据显示
								} else {
									// An empty page 1 means the filters match nothing, so the old
									// rows are cleared, not left on screen.
									if (page == 1) {// 第一页无数据时清除旧数据
										mLinkedList.clear();
									}
									// An empty later page with rows already shown means the end
									// was reached, so a toast appears instead of the empty view.
									if (mLinkedList.size() > 0) {
										// 数据加载完毕
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);//隐藏无数据显示
									}else{
										llNodataShow.setVisibility(View.VISIBLE);//显示无数据显示
									}
									// Load-more is turned off after any empty page. The next
									// non-empty response, for example after a filter change, turns
									// it on again.
									xListView.setPullLoadEnable(false);
								}
								housingManagerAdapter.notifyDataSetChanged();// 改变UI界面显示
							} else {//失败
								// Any failure the server reports shows its "msg" field as the
								// toast.
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 将ArrayList转为LinkedList
	 * @param ArrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> ArrayList){
		// 第一页时清除旧数据
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		/** ArrayList转为LinkedList */
		for (Map<String, String> map3 : ArrayList) {
			mLinkedList.add(map3);
		}
	}
	
	/**
	 * 获取合作房源统计数量
	 */
	public void httpClientCoopList(){
		// 创建HttpClient对象
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(HousingManagerActivity.this);
		// 签名参数，按key升序排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameCoop);// 方法标识
		map.put("timestamp", System.currentTimeMillis()+"");// 当前时间
		map.put("app_key", ConstantsConfig.APP_KEY);// 密钥标识
		map.put("cityid", ZFApplication.getInstance().cityId);// 城市标识

		if (mSharedPreferences.getString("uid", "") == null || "".equals(mSharedPreferences.getString("uid", ""))) {
		} else {
			map.put("uid", mSharedPreferences.getString("uid", ""));// 用户标识 【通信凭证】
			map.put("ukey", mSharedPreferences.getString("code", ""));// 登陆密钥【通信凭证】
		}
		
		// id "0" and type "1" are signed with the other values; here id sorts between cityid and
		// timestamp.
		map.put("id", "0");
		map.put("type", "1");// 系统类型
		
		String paramsString = "";

		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();

		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));

			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));// 向参数列表中添加数据，即httppost 请求要发送的实体
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);// 向参数列表中添加sign，即httppost 请求要发送的实体
		// 把cookie设置到请求中
		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
			        @Override
		            public void onFailure(int statusCode, org.apache.http.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
		            	super.onFailure(statusCode, headers, throwable, errorResponse);
		            	showToast("网络连接失败");
		            };
					
					@Override
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("COOP返回数据:" + response);
						try {
							if (response.getBoolean("issucc")) {//成功
								// The response keys Join, Visitlog, ToCent and Comment feed the
								// four badges. If any key is missing, getString throws, so badges
								// after it keep their old state.
								strJoin = response.getString("Join");
								strVisitlog = response.getString("Visitlog");
								strDeal = response.getString("ToCent");
								strComment = response.getString("Comment");
								/** 有数量时显示角标，否则隐藏 */
								if(strJoin!=null && !"0".equals(strJoin) && !"".equals(strJoin)){
									tvYb.setText(strJoin);
									tvYb.setBackgroundColor(Color.RED);
									tvYb.setVisibility(View.VISIBLE);
									tvYb.setGravity(Gravity.CENTER);
								}else{
									tvYb.setVisibility(View.GONE);
								}
								if(strVisitlog!=null && !"0".equals(strVisitlog) && !"".equals(strVisitlog)){
									tvLog.setText(strVisitlog);
									tvLog.setVisibility(View.VISIBLE);
									tvLog.setBackgroundColor(Color.RED);
									tvLog.setGravity(Gravity.CENTER);
								}else{
									tvLog.setVisibility(View.GONE);
								}
								if(strDeal!=null && !"0".equals(strDeal) && !"".equals(strDeal)){
									tvCent.setText(strDeal);
									tvCent.setVisibility(View.VISIBLE);
									tvCent.setBackgroundColor(Color.RED);
									tvCent.setGravity(Gravity.CENTER);
								}else{
									tvCent.setVisibility(View.GONE);
								}
								if(strComment!=null && !"0".equals(strComment) && !"".equals(strComment)){
									tvAssess.setText(strComment);
									tvAssess.setVisibility(View.VISIBLE);
									tvAssess.setBackgroundColor(Color.RED);
									tvAssess.setGravity(Gravity.CENTER);
								}else{
									tvAssess.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 自定义ListView中的Button事件
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		System.out.println("<---ListBtn--->" + which + ">>>" + position);
		// The adapter's position is used as the mLinkedList index with no header offset, unlike
		// the row-click handler below.
		if(mLinkedList!=null){
			ZFApplication.getInstance().tempMap = mLinkedList.get(position);
			openActivity(HousingDetailsActivity.class);
		}
	}
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("<---ListClick--->" + position);
			// The first three positions are skipped and the rest are offset by 3, so position 3
			// maps to mLinkedList index 0.
			if (position >= 3) {// 列表前有三个头部，3以上才是内容
				if(mLinkedList!=null){
					ZFApplication.getInstance().tempMap = mLinkedList.get(position-3);
					openActivity(HousingDetailsActivity.class);
				}
			}
		}
	}
	
}
