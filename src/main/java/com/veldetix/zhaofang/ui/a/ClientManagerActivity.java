/*
 * Shows an agent's cooperative client listings as a paged, filterable list, with a header of four
 * count badges that each open a detail screen. Three request builders (the counts, the list page
 * and the refresh-time call) each put their parameters in a key-sorted map, join the values into a
 * string, append the app secret and send its SHA-256 as "sign". List state lives in page and
 * mLinkedList: refreshData resets it to page 1, onLoadMore steps it forward, and the list response
 * callback appends to it or clears it. A picked row is handed on through the application's
 * tempMap, which onDestroy clears.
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
import com.veldetix.zhaofang.ui.adapter.ClientingManagerAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.c.CustomersPublishSelect;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientManagerActivity extends BaseActivity implements
		ListItemClickHelp, XListView.IXListViewListener {
	/**
	 * API names put into the "apiname" parameter of the counts request, the list request and the
	 * refresh-time request.
	 */
	private String apiNameCoop = "agent.coop.count";
	private String apiNameClienting = "agent.coop.client.list";
	private String apiRefreshTime = "agent.coop.updatetime";
	/**
	 * Rows shown by the adapter; every change to it is followed by notifyDataSetChanged so the
	 * list stays in step.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private ClientingManagerAdapter clientingManagerAdapter;
	private SharedPreferences mSharedPreferences;
	/**
	 * 1-based number of the last requested list page; it is reset to 1 by refreshData, raised by
	 * onLoadMore and lowered again when a later page fails.
	 */
	private int page = 1;
	/**
	 * Sent as "limit", so each request asks for up to 9 rows.
	 */
	private int pageSize = 9;

	/**
	 * Badge views in the list header that show the four counts from the counts request.
	 */
	private CircleView tvYb, tvLog, tvCent, tvAssess;
	/**
	 * tvSta, tvClass and tvPublic sit in the filter row inside the list; the "2" versions sit in
	 * the pinned bar llSelect, and both copies get the same label.
	 */
	private TextView tvTitle, tvSta, tvSta2, tvClass, tvClass2, tvPublic,
			tvPublic2;

	private LinearLayout llClientApplyHZ, llClientLogLook, llClientDivideCash,
			llClientComment;

	/**
	 * Counts from the last counts response; an empty or "0" value keeps the matching badge hidden
	 * and makes its click handler show a toast instead.
	 */
	private String strJoin = "", strVisitlog = "", strDeal = "",
			strComment = "";
	/**
	 * Screen size in pixels, stored in initData from the default display's metrics.
	 */
	public static int screen_w = 0, screen_h = 0;
	private XListView xListView;
	private Button btnBack;// 返回
	private LinearLayout btnFast;
	/** 开关区 */
	private String strPublic, strSta, strClass;// 筛选字段
	private LinearLayout llSelect;// 筛选、刷新 层

	/**
	 * Set to 0, 1 or 2 by the three filter clicks and sent as both the "btnID" extra and the
	 * request code.
	 */
	private int PW_NUM = -1; // 判断是哪个按钮

	private TextView tvNodataMsg;// 没有数据提示信息
	private LinearLayout llNodataShow;// 没有数据时显示

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the row handed on to the details screen so it does not outlive this screen.
		ZFApplication.getInstance().tempMap = null;
	}

	/** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager);

		initBtnBack(this);
		// initData sends both requests before the views and adapter exist; this relies on the
		// asynchronous responses arriving after onCreate has finished binding the list.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen reloads page 1 and the badge counts, so changes made there
		// show up here.
		refreshData();
		httpClientCoopList();
	}

	private void refreshData() {
		// Starting again at page 1 makes arrayListTolinkedList clear the list and makes a late
		// response for an older, higher page be dropped in the list callback.
		page = 1;
		if (mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		// Clearing and notifying first empties the screen at once, rather than showing stale rows
		// until the response arrives.
		clientingManagerAdapter.notifyDataSetChanged();
		httpClientHousingList(strSta, strClass, strPublic);
	}

	/*** 页面操作 */
	private void initData() {
		mSharedPreferences = this.getSharedPreferences("USER", MODE_PRIVATE);
		// Loading overlay shown over the first load; the list callback dismisses it on success or
		// failure.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		httpClientCoopList();
		// Filters are still null here, so the first page is requested with no state, type or
		// public filter.
		this.httpClientHousingList(strSta, strClass, strPublic);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_a_titles);
		btnFast = (LinearLayout) findViewById(R.id.btn_a_fast);
		xListView = (XListView) findViewById(R.id.list_housing);
		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		tvClass2 = (TextView) findViewById(R.id.tv_classify);
		tvPublic2 = (TextView) findViewById(R.id.tv_public);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("管理合作客源");
		btnFast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(CustomersPublishSelect.class);
			}
		});

		// 没有数据内容提示
		tvNodataMsg.setText("您还没有发布合作客源");
		bindListView();

	}

	@Override
	protected void initBtnBack(Activity mActivity) {
		// Looks up the back button in the given activity and wires it to finish; when the layout
		// has no such button it only logs.
		Log.e("", "我没执行");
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

	/*** 页面刷新 */
	private void bindListView() {

		// 头部区
		View vHea = View.inflate(this, R.layout.activity_a_housing_manager_header,
				null);

		tvYb = (CircleView) vHea.findViewById(R.id.tv_ybqq);
		tvLog = (CircleView) vHea.findViewById(R.id.tv_log);
		tvCent = (CircleView) vHea.findViewById(R.id.tv_cent);
		tvAssess = (CircleView) vHea.findViewById(R.id.tv_assess);

		llClientApplyHZ = (LinearLayout) vHea.findViewById(R.id.ll_client_applyHZ);// 应标请求
		llClientLogLook = (LinearLayout) vHea.findViewById(R.id.ll_client_logLook);// 带看请求
		llClientDivideCash = (LinearLayout) vHea.findViewById(R.id.ll_client_divideCash);// 分配佣金
		llClientComment = (LinearLayout) vHea.findViewById(R.id.ll_client_comment);// 需评价信息

		// 中部开关区
		View vFiter = View.inflate(this, R.layout.activity_a_housing_manager_header2,
				null);
		tvSta = (TextView) vFiter.findViewById(R.id.tv_sta);
		tvClass = (TextView) vFiter.findViewById(R.id.tv_classify);
		tvPublic = (TextView) vFiter.findViewById(R.id.tv_public);

		xListView.addHeaderView(vHea);// 头部
		xListView.addHeaderView(vFiter);// 过滤开关
		clientingManagerAdapter = new ClientingManagerAdapter(this, mLinkedList, this);
		xListView.setAdapter(clientingManagerAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		// Shows the pinned filter bar only once the list has scrolled so that its position 2 or
		// later is the first visible row. At positions 0 and 1 the built-in filter row can still
		// be on screen.
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}

	// 应标请求
	public void rlYbqqSetOnClick(View v) {
		System.out.println("应标请求");
		// A count of "0" or an empty count means nothing to show, so the detail screen opens only
		// for a positive count. ApplyClientActivity is given showType 1 here, 3 for visit logs, 4
		// for commission and 2 for comments.
		if (!"".equals(strJoin) && strJoin != null && !"0".equals(strJoin)) {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "1");
			openActivity(ApplyClientActivity.class, bundle);
		} else {
			showToast("暂无合作请求信息");
		}

	}

	// 带看日志
	public void rlLogSetOnClick(View v) {
		// Same gate as rlYbqqSetOnClick, using the visit-log count and showType "3".
		System.out.println("带看日志");
		if (!"".equals(strVisitlog) && strVisitlog != null
				&& !"0".equals(strVisitlog)) {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "3");
			openActivity(ApplyClientActivity.class, bundle);
		} else {
			showToast("暂无带看日志信息");
		}
	}

	// 需分佣
	public void rlCentSetOnClick(View v) {
		// Same gate, using the commission count and showType "4".
		System.out.println("需分佣");
		if (!"".equals(strDeal) && strDeal != null && !"0".equals(strDeal)) {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "4");
			openActivity(ApplyClientActivity.class, bundle);
		} else {
			showToast("暂无分配佣金信息");
		}
	}

	// 需评价
	public void rlAssessSetOnClick(View v) {
		// Same gate, using the comment count and showType "2".
		System.out.println("需评价");
		if (!"".equals(strComment) && strComment != null
				&& !"0".equals(strComment)) {
			Bundle bundle = new Bundle();
			bundle.putString("showType", "2");
			openActivity(ApplyClientActivity.class, bundle);
		} else {
			showToast("暂无进行评价信息");
		}
	}

	// 筛选结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			// Switches on the result code, not the request code, so the picker's result code must
			// be 0, 1 or 2 to say which filter was chosen. Each case stores the chosen "Value" as
			// the filter and shows "Name" on both label copies. Choosing "不限" (no limit) puts back
			// the placeholder label, and the list is then reloaded from page 1.
			switch (resultCode) {
			case 0:
				if (data != null) {
					// The filter is stored as returned; a null or empty Value leaves it out of the
					// next list request.
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					if ("不限".equals(str)) {
						str = "状态";
						tvSta.setText(str);
						tvSta2.setText(str);
					} else {
						tvSta.setText(str);
						tvSta2.setText(str);
					}

					clientingManagerAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
			case 1:
				if (data != null) {
					strClass = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					if ("不限".equals(str)) {
						str = "分类";
						tvClass.setText(str);
						tvClass2.setText(str);
					} else {
						tvClass.setText(str);
						tvClass2.setText(str);
					}

					clientingManagerAdapter.notifyDataSetChanged();
					refreshData();
				}

				break;
			case 2:
				if (data != null) {
					strPublic = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					if ("不限".equals(str)) {
						str = "公开方式";
						tvPublic.setText(str);
						tvPublic2.setText(str);
					} else {
						tvPublic.setText(str);
						tvPublic2.setText(str);
					}

					clientingManagerAdapter.notifyDataSetChanged();
					refreshData();
				}

				break;
			}
		}

	}

	// 状态
	public void tvStaSetOnClick(View v) {
		// Opens the picker for the state filter, tagged 0; onActivityResult expects the same
		// number back as the result code.
		PW_NUM = 0;
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);// ID用来区分是哪个按钮
		startActivityForResult(intent, PW_NUM);
	}

	// 分类
	public void tvClassifySetOnClick(View v) {
		// Opens the picker for the category filter, tagged 1.
		PW_NUM = 1;
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);// ID用来区分是哪个按钮
		startActivityForResult(intent, PW_NUM);
	}

	// 公开方式
	public void tvPublicSetOnClick(View v) {
		// Opens the picker for the public-mode filter, tagged 2.
		PW_NUM = 2;
		Intent intent = new Intent(this, PopActSActivity.class);
		intent.putExtra("btnID", PW_NUM);// ID用来区分是哪个按钮
		startActivityForResult(intent, PW_NUM);
	}

	// 一键刷新
	public void llRefreshSetOnClick(View v) {
		System.out.println("一键刷新");
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);

		// The overlay shown here is dismissed by httpClientRefreshTime's callbacks; on success
		// that method reloads the list.
		httpClientRefreshTime();

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicators on the next main-thread turn; it does not
		// fetch any data.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page; if the request fails, onFailure steps page back down.
		page++;
		httpClientHousingList(strSta, strClass, strPublic);

		// Indicators are stopped after a fixed 3 seconds, whether or not the page has arrived.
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
		xListView.setRefreshTime("刚刚");
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("<---ListClick--->" + position);
			// 前三项为列表头部
			if (position >= 3 && mLinkedList != null) {
				ZFApplication.getInstance().tempMap = mLinkedList
						.get(position - 3);
				openActivity(ClientingDetailsActivity.class);
			}
		}
	}

	/**
	 * 列表按钮点击，打开客源详情
	 */
	@Override
	public void onClick(View item, View widget, int position, int which) {
		System.out.println("<---ListBtn--->" + which + ">>>" + position);

		if (mLinkedList != null) {
			// Called from the adapter's row button with a position that is used directly as the
			// row index, without the header offset used in onItemClick.
			ZFApplication.getInstance().tempMap = mLinkedList.get(position);
			System.out.println("<---mLinkedList.get(position)--->>>>"
					+ mLinkedList.get(position));
			openActivity(ClientingDetailsActivity.class);
		}
	}

	/**
	 * 刷新合作房源时间
	 */
	public void httpClientRefreshTime() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 对map进行排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// Negating obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2),
						// so keys sort in natural ascending order.
						return -obj2.compareTo(obj1);// 升序
					}
				});

		/** 编辑参数 */
		map.put("apiname", apiRefreshTime);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		/** 登陆参数，根据情况添加 */
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		/** 参数 */
		map.put("type", "2");

		/** URL参数盛装 */
		String paramsString = "";
		// Values are joined in key order without separators. For a logged-in user the order is
		// apiname, app_key, cityid, timestamp, type, uid, ukey.
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// The ukey value is masked in the log.
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		// 添加验证
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		// 设置cookie
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					/** 请求失败执行此方法 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					/* 请求成功 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						try {
							boolean status = response.getBoolean("issucc");
							if (status) {
								showToast("刷新时间成功");
								// A successful time refresh reloads page 1 so the rows show the
								// new update time.
								refreshData();   // 列表显示新的更新时间

							} else {
								showToast("刷新时间失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 合作客源列表
	 */
	public void httpClientHousingList(String strSta, String strClass,
			String strPublic) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 对map进行排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 升序
					}
				});

		/** 编辑参数 */
		map.put("apiname", apiNameClienting);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		/** 登陆参数，根据情况添加 */
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		/** 参数 */
		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}
		if (strClass != null && !"".equals(strClass)) {
			map.put("needtype", strClass);
		}
		if (strPublic != null && !"".equals(strPublic)) {
			map.put("pub", strPublic);
		}
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		/** URL参数盛装 */
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		// 添加验证
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		// 设置cookie
		clicent.setCookieStore(myCookieStore);
		// Records which page this request is for, so the response can be checked against page as
		// it is when the response arrives.
		final int reqPage = page;
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					/** 请求失败执行此方法 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// Undoes the onLoadMore step so the next load-more asks for the same page
						// again; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						showToast("网络连接失败");
					}

					/* 请求成功 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("客源合作返回数据0000000:" + response);

						SimpleHUD.dismiss();
						// Drops a response for a page beyond the current one. For example, page 3
						// is pending when a filter change resets page to 1, and page 3 arrives
						// later: 3 > 1, so its rows are not appended to the new list.
						if (reqPage > page) {
							return;
						}
						try {
							boolean status = response.getBoolean("issucc");
							if (status) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								// A non-empty page is appended and load-more stays on. An empty
								// page turns load-more off and either toasts "no more data", when
								// rows already exist, or shows the empty-state layout.
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表", tempArrayList.size() + "");
									// 隐藏LinearLayout
									llNodataShow.setVisibility(View.GONE);
								} else {
									// 没有更多数据
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										// 隐藏LinearLayout
										llNodataShow.setVisibility(View.GONE);
									} else {
										// 显示LinearLayout
										llNodataShow.setVisibility(View.VISIBLE);
									}
									xListView.setPullLoadEnable(false);
								}
								clientingManagerAdapter.notifyDataSetChanged();
							} else {
								// When issucc is false, the server's "msg" is shown as the toast
								// text.
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 转换数组
	 * 
	 * @param arrayList
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		// 判断页数为1并且之前的数据不为空，则清空
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}

		// 集合转换
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * 合作客源数量列表
	 */
	public void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 对map进行排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);// 升序
					}
				});

		/** 编辑参数 */
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		/** 登陆参数，根据情况添加 */
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		/** 参数 */
		map.put("id", "0");
		map.put("type", "2");

		/** URL参数盛装 */
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":"
					+ ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}

		// 添加验证
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		// 设置cookie
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					/** 请求失败执行此方法 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						showToast("网络连接失败");
					}

					/* 请求成功 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("客源COOP返回数据:" + response);
						try {
							boolean status = response.getBoolean("issucc");
							if (status) {
								// Response keys map to the badges: Join to tvYb, Visitlog to
								// tvLog, ToCent to tvCent and Comment to tvAssess. A missing key
								// throws JSONException, which leaves the remaining badges
								// unchanged.
								strJoin = response.getString("Join");
								strVisitlog = response.getString("Visitlog");
								strDeal = response.getString("ToCent");
								strComment = response.getString("Comment");
								// 应标请求
								if (strJoin != null && !strJoin.equals("0")
										&& !"".equals(strJoin)) {
									tvYb.setText(strJoin);
									tvYb.setVisibility(View.VISIBLE);
									tvYb.setBackgroundColor(Color.rgb(239, 50, 78));
									tvYb.setGravity(Gravity.CENTER);

								} else {
									tvYb.setVisibility(View.GONE);
								}
								// 带看日志
								if (strVisitlog != null
										&& !strVisitlog.equals("0") && !"".equals(strVisitlog)) {
									tvLog.setText(strVisitlog);
									tvLog.setVisibility(View.VISIBLE);
									tvLog.setBackgroundColor(Color
											.rgb(239, 50, 78));
									tvLog.setGravity(Gravity.CENTER);

								} else {
									tvLog.setVisibility(View.GONE);
								}
								// 需分佣
								if (strDeal != null && !strDeal.equals("0")
										&& !"".equals(strDeal)) {
									tvCent.setText(strDeal);
									tvCent.setVisibility(View.VISIBLE);
									tvCent.setBackgroundColor(Color
											.rgb(239, 50, 78));
									tvCent.setGravity(Gravity.CENTER);

								} else {
									tvCent.setVisibility(View.GONE);
								}
								// 需评价
								if (strComment != null
										&& !strComment.equals("0")
										&& !"".equals(strComment)) {
									tvAssess.setText(strComment);
									tvAssess.setVisibility(View.VISIBLE);
									tvAssess.setBackgroundColor(Color.rgb(
											239, 50, 78));
									tvAssess.setGravity(Gravity.CENTER);

								} else {
									tvAssess.setVisibility(View.GONE);
								}
								// Notifies the adapter after the badges change, since the badges
								// sit in a header row of the same list.
								clientingManagerAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
}
