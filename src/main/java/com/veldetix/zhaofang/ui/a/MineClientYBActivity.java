/*
 * Shows the agent's client-side bid list as a paged XListView, with two header rows above the
 * entries: one holds three count badges and the other a status filter. onCreate sends two signed
 * POSTs, one for the badge counts and one for page 1 of the list, and onRestart sends both again.
 * Each request sorts its parameters by key, joins the values, appends APP_SECRET and hashes the
 * result into "sign". The fields page, strSta and mLinkedList carry state across calls: the status
 * picker resets page to 1, load-more raises it and a failed request lowers it. Taps open detail,
 * log, evaluation or menu screens, and the menu and status picker report back through
 * onActivityResult.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Context;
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
import com.veldetix.zhaofang.ui.adapter.ClientYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.CircleView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的应标(客源)
 */
public class MineClientYBActivity extends BaseActivity implements
		ListItemClickHelp, XListView.IXListViewListener {
	private TextView tvTitle;
	private XListView xListView;// listview

	/**
	 * Each apiname value picks the server operation, and it is signed together with the other
	 * parameters.
	 */
	private String strClientApi = "agent.join.list";// 参与应标(客源)
	private String apiNameTYOrTT = "agent.coop.selectjoin"; // 同意合作或淘汰合作
	private String apiNameCoop = "agent.join.count";// 带看、成交、评价
	// 单个参与应标客源信息集合
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Rows from every loaded page, in order. Both the adapter and the click handlers index into
	 * this list.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private ClientYBAdapter clientYBAdapter;

	private View header2;
	private LinearLayout llSelect;// 筛选

	/**
	 * Holds the number of rows loaded so far, not a server total. It is also passed to the status
	 * picker.
	 */
	private String strTakeinCount = "0";// 接盘数
	private TextView tvClientCount;// 底部接盘总数
	private TextView tvTakeinCount;// header2头部显示接盘总数
	private TextView tvSta2;// 底部显示状态

	private TextView tvSta;// header2头部显示状态
	/**
	 * A null or empty value means no status filter is applied.
	 */
	private String strSta;// 状态id

	/**
	 * The page number starts at 1 and each request asks for pageSize (9) rows.
	 */
	private int page = 1;
	private int pageSize = 9;
	public static int screen_w = 0, screen_h = 0;// 手机的宽高
	private SharedPreferences mSharedPreferences;
	/**
	 * Used both as the request code and as the "btnID" extra for the popup activities it starts.
	 */
	private int PW_NUM = -1;

	// header带看、成交、评价
	// CircleView 下半部圆形字体类 gravity 属性居中 text 文字
	private CircleView tvLog, tvCent, tvAssess;
	private LinearLayout llNodataShow;// 暂无更多数据
	private TextView tvNodataMsg;// 暂无更多数据信息
	/**
	 * These hold the counts from the last count response. The three badge click handlers check
	 * them before opening a screen.
	 */
	private String strVisitlog = "", strDeal = "", strComment = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_client_mineyb);
		initBtnBack(this);
		// Both requests go out before findViewById runs. The code relies on their responses being
		// handled after onCreate has bound the views.
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Starting again from page 1 replaces the list content, so changes made on other screens
		// appear on return.
		refreshData();
		httpClientCoopList();
	};

	private void refreshData() {
		page = 1;
		httpClientCoopJoinsList(strSta);
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// The list response closes this loading dialog, on both success and failure; the count
		// request does not close it.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientCoopList();
		httpClientCoopJoinsList(strSta);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_client);
		llSelect = (LinearLayout) findViewById(R.id.ll_client_select);
		tvClientCount = (TextView) findViewById(R.id.tv_client_count);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {

		tvTitle.setText("客源应标");
		// 暂无更多数据显示文字
		tvNodataMsg.setText("您还没有应标客源");

		bindListView();
	}

	// 监听listview
	private void bindListView() {
		View header = View.inflate(this, R.layout.activity_a_clientyb_header,
				null);

		tvLog = (CircleView) header.findViewById(R.id.tv_client_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_client_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_client_assess);

		header2 = View.inflate(this, R.layout.activity_a_clientyb_header2, null);
		tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);
		tvSta = (TextView) header2.findViewById(R.id.tv_sta);

		xListView.addHeaderView(header);
		xListView.addHeaderView(header2);

		clientYBAdapter = new ClientYBAdapter(this, mLinkedList);
		// On first creation no response has arrived yet, so the list is normally empty here and
		// the filter bar starts hidden.
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			strTakeinCount = mLinkedList.size() + "";
			tvClientCount.setText(strTakeinCount + "单");
		} else {
			llSelect.setVisibility(View.GONE);
		}
		xListView.setAdapter(clientYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);

		xListView.setXListViewListener(this);

		// 有下滑动条的时候控件悬浮在最上面
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the two header rows have scrolled past the top, the floating filter bar
				// llSelect takes over for the status control in header2.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});

	}

	// 带看确认
	public void rlLogSetOnClick(View v) {
		// 如果没有带看总数 跳出带看确认页面

		if (!"".equals(strVisitlog) && strVisitlog != null
				&& !"0".equals(strVisitlog)) {
			System.out.println("带看确认");
			Bundle bundle = new Bundle();
			// showType tells ApplyClientYBActivity which list to show: "4" for visits here, "5"
			// for deals and "2" for pending evaluations.
			bundle.putString("showType", "4");
			openActivity(ApplyClientYBActivity.class, bundle);
		} else {
			showToast("暂无带看日志信息");
		}
	}

	// 成交确认
	public void rlCentSetOnClick(View v) {
		// 如果没有成交总数 跳出成交确认页面

		if (!"".equals(strDeal) && strDeal != null && !"0".equals(strDeal)) {
			System.out.println("成交确认");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "5");
			openActivity(ApplyClientYBActivity.class, bundle);

		} else {
			showToast("暂无成交确认信息");
		}

	}

	// 待评价
	public void rlAssessSetOnClick(View v) {
		// 如果没有待评价总数 跳出待评价页面

		if (!"".equals(strComment) && strComment != null
				&& !"0".equals(strComment)) {
			System.out.println("待评价");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "2");
			openActivity(ApplyClientYBActivity.class, bundle);
		} else {
			showToast("暂无待评价信息");
		}

	}

	// 添加监听器
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 获取listview条目布局的点击事件
			if (arg2 > 2) {
				ZFApplication.getInstance().tempMap = mLinkedList.get(arg2 - 3);
				// The row's "client" field is a JSON string and is parsed into a map here. Calling
				// toString on a key that is missing would throw.
				Map<String, String> tempMapHouse = ParseJsonUtils
						.jsonToMap(mLinkedList.get(arg2 - 3).get("client"));
				Bundle bundle = new Bundle();
				// 判断房源或客源
				bundle.putString("type", "Client");
				bundle.putString("Divided_RateName", tempMapHouse
						.get("Divided_RateName").toString());
				bundle.putString("Mini_Commission", tempMapHouse
						.get("Mini_Commission").toString());

				// A Divided_Rate of "12" replaces the row's own way name with the fixed label
				// "只按保底".
				if ("12".equals(tempMapHouse.get("Divided_Rate"))) {
					bundle.putString("Divided_WayName", "只按保底");
				} else {
					bundle.putString("Divided_WayName", tempMapHouse
							.get("Divided_WayName").toString());
				}

				openActivity(HousAndClientYBActivity.class, bundle);

			}
		}

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only resets the indicators; it sends no request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the reply's reqPage matches the new page.
		// onFailure lowers it again.
		page++;
		httpClientCoopJoinsList(strSta);
		// The indicator stops after 3000 ms whether or not the response has come back by then.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000L);
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// The code switches on resultCode, not requestCode. The status picker is expected to
			// answer with 0 and the menu with 10.
			switch (resultCode) {
			case 0:
				if (data != null) {
					// "Value" becomes the status id for later list requests. The label "不限" (no
					// limit) is shown as the default "状态" text instead.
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
					clientYBAdapter.notifyDataSetChanged();
					// Resets to page 1 with the new filter. The first row of the reply clears the
					// old rows before adding new ones.
					refreshData();
				}
				break;
			case 10:
				if (data != null) {
					// After the complaint menu returns, the list scrolls back to the top.
					xListView.setSelection(0);
				}
				break;
			}
		}
	}

	// 状态筛选
	public void tvStateClientOnClick(View v) {
		PW_NUM = 0;
		Intent intent = new Intent(MineClientYBActivity.this,
				PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// The comparator's sign matches obj1.compareTo(obj2), so keys come out in ascending
		// natural order. The server must use the same order to check the sign.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", strClientApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a uid is stored, so a logged-out request carries neither
		// key.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
		}
		// Type "2" is sent in both the list request and the count request on this screen.
		map.put("type", "2");
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		// Values are joined with no separator, in key order. For example apiname, app_key, cityid,
		// limit, page, … give "agent.join.list" + APP_KEY + cityId + "9" + "1" + …, and APP_SECRET
		// is appended before SHA256Utils.sha256.
		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// The log hides the ukey value but prints every other parameter.
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}

		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// Records which page this request asked for, so its response can be compared with the page
		// value current when it arrives.
		final int reqPage = page;
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("参与应标返回数据:" + response);
						ArrayList<Map<String, String>> tempList = null;
						SimpleHUD.dismiss();
						// Drops replies for a page ahead of the current one. For example, if a
						// page-3 load is still pending and the user picks a status, page becomes 1
						// and the page-3 reply is ignored.
						if (reqPage > page) {
							return;
						}

						try {
							if (response.getBoolean("issucc")) {
								tempList = ParseJsonUtils.jsonToList(response
										.getString("items"));// items
								if (tempList.size() > 0) {
									llNodataShow.setVisibility(View.GONE);
									arrayListTolinkedList(tempList);
									xListView.setPullLoadEnable(true);
									Log.i("列表", tempList.size() + "");
								} else {
									// An empty page 1 means nothing matches the current filter, so
									// the old rows and both counters are cleared.
									if (page == 1) { mLinkedList.clear(); strTakeinCount = "0"; tvTakeinCount.setText("0单"); tvClientCount.setText("0单"); }
									// An empty later page keeps the existing rows and only shows
									// "no more data". The empty-state view appears only when no
									// rows are left at all.
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);
									} else {
										llNodataShow.setVisibility(View.VISIBLE);
									}
									// No more pages exist, so the load-more footer is turned off
									// until a non-empty page turns it back on.
									xListView.setPullLoadEnable(false);
								}
								clientYBAdapter.notifyDataSetChanged();
							} else {
								// A server-side failure shows the server's msg text. An issucc key
								// that is missing throws and ends in the catch.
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
						// Undoes the increment from onLoadMore, so the next load-more asks for the
						// same page again. Page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						showToast("网络连接失败");

					}

				});

	}

	// 把ArrayList<Map<String, String>> 转化成LinkedList<Map<String, String>>
	private void arrayListTolinkedList(ArrayList<Map<String, String>> tempList) {
		// Page 1 replaces the list and later pages append to it. Two full pages give 18 rows and
		// the label "18单".
		if (page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}
		for (Map<String, String> ssString : tempList) {
			mLinkedList.add(ssString);
		}
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			// Both count labels show the number of rows held on this device, which grows as more
			// pages load.
			strTakeinCount = mLinkedList.size() + "";
			tvClientCount.setText(strTakeinCount + "单");
			tvTakeinCount.setText(strTakeinCount + "单");
		} else {
			llSelect.setVisibility(View.GONE);
		}
	}

	// 参与应标(客源)同意合作或者淘汰合作
	public void httpClientTYOrTT(String strSta, String strJoinId) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// result and joinid join the signed set like any other key, so they change the sign
		// string.
		map.put("result", strSta);
		map.put("joinid", strJoinId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}

		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The success branch only shows a toast and does not reload the list or
						// the counts.
						System.out.println("删除房源合作返回数据:" + response);
						SimpleHUD.dismiss();

						try {
							if (response.getBoolean("issucc")) {
								if (strSta.equals("1")) {
									showToast("同意合作成功");
								} else {
									showToast("淘汰合作成功");
								}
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

	// 获取带看、成交、待评价数量
	public void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameCoop);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		// An id of "0" and type "2" are sent with the counts request. Their values are part of the
		// signed string.
		map.put("id", "0");
		map.put("type", "2");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}

		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("COOP返回数据:" + response);
						try {
							if (response.getBoolean("issucc")) {
								// Each of these keys is read with getString. If one is missing,
								// the catch runs and the badges keep their earlier state.
								strVisitlog = response.getString("visitlog");// 带看
								strDeal = response.getString("cent");// 成交
								strComment = response.getString("comment");// 待评价

								// A count that is non-zero and not empty shows as a centred red
								// badge, and "0" or "" hides it. The same rule is used for all
								// three badges.
								if (strVisitlog != null
										&& !"0".equals(strVisitlog)
										&& !"".equals(strVisitlog)) {
									tvLog.setText(strVisitlog);
									tvLog.setVisibility(View.VISIBLE);
									tvLog.setBackgroundColor(Color.RED);
									tvLog.setGravity(Gravity.CENTER);
								} else {
									tvLog.setVisibility(View.GONE);
								}
								if (strDeal != null && !"0".equals(strDeal)
										&& !"".equals(strDeal)) {
									tvCent.setText(strDeal);
									tvCent.setVisibility(View.VISIBLE);
									tvCent.setBackgroundColor(Color.RED);
									tvCent.setGravity(Gravity.CENTER);
								} else {
									tvCent.setVisibility(View.GONE);
								}

								if (strComment != null && !"0".equals(strComment)
										&& !"".equals(strComment)) {
									tvAssess.setText(strComment);
									tvAssess.setVisibility(View.VISIBLE);
									tvAssess.setBackgroundColor(Color.RED);
									tvAssess.setGravity(Gravity.CENTER);
								} else {
									tvAssess.setVisibility(View.GONE);
								}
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
						// A failed count request leaves the last counts and badges as they were.
						showToast("网络连接失败");

					}

				});

	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		Bundle type = new Bundle();
		// which holds the id of the tapped button, and position indexes mLinkedList directly, with
		// no header offset. Each case stores the row's ID in the application object before
		// starting the next screen.
		switch (which) {
		case R.id.btn_d_c:// 带看
			ZFApplication.getInstance().strID = mLinkedList.get(position)
					.get("ID");
			openActivity(AddTakeLookLogActivity.class);
			break;
		case R.id.btn_d_e:// 评价
			ZFApplication.getInstance().strID = mLinkedList.get(position)
					.get("ID");
			type.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, type);
			break;
		case R.id.btn_complaints:
			ZFApplication.getInstance().strID = mLinkedList.get(position)
					.get("ID");
			// Request code 10 matches the result code case that scrolls the list back to the top.
			PW_NUM = 10;
			Intent intentPopMenuClient = new Intent(MineClientYBActivity.this,
					PopMenuActivity.class);
			intentPopMenuClient.putExtra("btnID", PW_NUM);
			intentPopMenuClient.putExtra("menu_type", 1);
			// A row view tagged "yes" asks the menu for two entries; any other tag asks for one.
			if ("yes".equals(item.getTag())) {
				intentPopMenuClient.putExtra("menu_count", 2);
			} else {
				intentPopMenuClient.putExtra("menu_count", 1);
			}

			startActivityForResult(intentPopMenuClient, PW_NUM);
			break;
		}
	}

}
