/*
 * Shows the signed-in agent's paged list of joined house bids, with three count badges and a
 * status filter in two list headers. onCreate fires two signed POSTs through initData, one for the
 * badge counts and one for page 1 of the list, before the views are bound; the response handlers
 * write to header views, so they rely on arriving after bindListView has run. All three request
 * methods sign the same way: parameters go into a key-sorted TreeMap, the values are joined in key
 * order, the app secret is appended, and the SHA-256 of that string is sent as "sign". The shared
 * state is page, strSta and mLinkedList, the list that backs the adapter. Choosing a filter, or
 * coming back to the screen, resets the list to page 1.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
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

public class MineHouseYBActivity extends BaseActivity implements
		ListItemClickHelp, XListView.IXListViewListener {
	// 屏幕宽高
	public static int screen_w = 0, screen_h = 0;
	// 参与应标
	private String strHouseApi = "agent.join.list";
	private HouseYBAdapter houseYBAdapter;

	/**
	 * API name used by httpClientTYOrTT to accept or reject a join.
	 */
	private String apiNameTYOrTT = "agent.coop.selectjoin";

	/**
	 * API name used by httpClientCoopList to fetch the three badge counts.
	 */
	private String apiNameCoop = "agent.join.count";

	/**
	 * Backs houseYBAdapter directly, so every add or clear here must be followed by
	 * notifyDataSetChanged; item clicks read it at position - 3, while the ListItemClickHelp
	 * callback reads it at the raw position.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	// 标题
	private TextView tvTitle, tvHouseCount, tvSta, tvSta2, tvNodataMsg,
			tvTakeinCount;
	// 列表
	private XListView xListView;
	// 页数
	private int page = 1;
	/**
	 * Sent as "limit"; together with page it selects a window of at most 9 rows per request.
	 */
	private int pageSize = 9;

	/**
	 * Null or empty until the status popup returns a Value; while empty, no "status" parameter is
	 * sent, so the list is unfiltered.
	 */
	private String strSta;// 区间参数
	private String strStaName;// 区间参数名称
	private LinearLayout llSelect, llNodataShow;

	/**
	 * String form of the number of rows loaded so far, not a server total; it is passed to the
	 * filter popup as TakeinCount.
	 */
	private String strTakeinCount = "0";// 参与应标
	private CircleView tvLog, tvCent, tvAssess;
	// 用于保存号码，对象UID
	private SharedPreferences mSharedPreferences;

	/**
	 * Second list header, holding the joined-count label and the status label tvSta.
	 */
	private View header2;

	/**
	 * Badge counts from httpClientCoopList, kept as strings; they stay "" until the first
	 * successful response, so the badge click handlers toast until then.
	 */
	private String strVisitlog = "";
	private String strDeal = "";
	private String strComment = "";

	// 弹窗请求码
	private int PW_NUM = -1;

	/**
	 * initData runs before findViewById, so initData looks up tvHouseCount on its own; the
	 * remaining views are bound only after both requests have been sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_house_mineyb);
		// 初始化返回按钮
		initBtnBack(this);
		// 初始Data
		initData();
		// 初始View
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		// Returning from another screen reloads page 1 and the badge counts, so the list reflects
		// changes made there.
		super.onRestart();
		refreshData();
		httpClientCoopList();
	}

	private void refreshData() {
		// Page 1 makes arrayListTolinkedList replace the list instead of appending to it, and
		// makes a stale later-page response be ignored.
		page = 1;
		httpClientCoopJoinsList(strSta);
	}

	private void initData() {
		// The "uid" and "code" stored here become the uid/ukey pair of every request, added only
		// when uid is non-empty.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// Only the list request's callbacks dismiss this HUD; the counts request leaves it alone.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		tvHouseCount = (TextView) findViewById(R.id.tv_house_count);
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
		xListView = (XListView) findViewById(R.id.list_house);
		llSelect = (LinearLayout) findViewById(R.id.ll_house_select);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("房源应标");
		tvNodataMsg.setText("您还没有应标房源");
		bindListView();
	}

	/**
	 * 房源列表填充
	 */
	private void bindListView() {
		// Adds two header rows above the data rows; together with the list's own rows, the click
		// listener counts the first data row at position 3.
		View header = View.inflate(this, R.layout.activity_a_houseyb_header,
				null);
		tvLog = (CircleView) header.findViewById(R.id.tv_house_log);
		tvCent = (CircleView) header.findViewById(R.id.tv_house_cent);
		tvAssess = (CircleView) header.findViewById(R.id.tv_house_assess);
		header2 = View.inflate(this, R.layout.activity_a_houseyb_header2, null);
		tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);
		tvSta = (TextView) header2.findViewById(R.id.tv_sta);
		xListView.addHeaderView(header);
		xListView.addHeaderView(header2);
		houseYBAdapter = new HouseYBAdapter(this, mLinkedList);
		// Normally false here, because both requests were only just sent; the real count is set
		// later by arrayListTolinkedList.
		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			strTakeinCount = new StringBuilder(String.valueOf(mLinkedList
					.size())).toString();
			tvHouseCount.setText(new StringBuilder(String
					.valueOf(strTakeinCount)).append("单").toString());
		} else {
			llSelect.setVisibility(View.GONE);
		}
		xListView.setAdapter(houseYBAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		// Shows the floating filter bar llSelect once the headers scroll off, e.g.
		// firstVisibleItem 1 hides it and 2 shows it; this overrides any visibility set after a
		// load.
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

	/**
	 * Opens the visit-log screen (showType "4") only if the visitlog count is a non-empty string
	 * other than "0"; otherwise it shows a toast. "".equals is safe on null, so the check order
	 * cannot throw.
	 */
	public void rlLogSetOnClick(View v) {
		if (!"".equals(strVisitlog) && strVisitlog != null
				&& !"0".equals(strVisitlog)) {
			System.out.println("带看确认");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "4");
			openActivity(ApplyHouseYBActivity.class, bundle);
		} else {
			showToast("暂无带看日志信息");
		}
	}

	/**
	 * Same check on the deal count from the "cent" field, opening ApplyHouseYBActivity with
	 * showType "5".
	 */
	public void rlCentSetOnClick(View v) {
		if (!"".equals(strDeal) && strDeal != null && !"0".equals(strDeal)) {
			System.out.println("成交确认");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "5");
			openActivity(ApplyHouseYBActivity.class, bundle);
		} else {
			showToast("暂无成交确认信息");
		}
	}

	/**
	 * Same check on the comment count, opening ApplyHouseYBActivity with showType "2".
	 */
	public void rlAssessSetOnClick(View v) {
		if (!"".equals(strComment) && strComment != null
				&& !"0".equals(strComment)) {
			System.out.println("待评价");
			Bundle bundle = new Bundle();
			bundle.putString("showType", "2");
			openActivity(ApplyHouseYBActivity.class, bundle);
		} else {
			showToast("暂无待评价信息");
		}
	}

	/**
	 * 回传数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 0 carries a chosen status, 10 only scrolls the
		// list back to the top.
		if (data != null) {
			switch (resultCode) {
			case 0:
				if (data != null) {
					// Value becomes the status filter sent as "status"; Name is only the label.
					// "不限" (no limit) is shown as "状态" (status) on both the header label and the
					// floating bar.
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
					houseYBAdapter.notifyDataSetChanged();
					// Restarts from page 1 with the new filter; rows already loaded are replaced
					// once the response arrives.
					refreshData();
				}
				break;
			case 10:
				if (data != null) {
					xListView.setSelection(0);
				}
				break;
			}
		}
	}

	// 筛选-状态
	public void tvStateHousOnClick(View v) {
		// Request code 0 is also passed as btnID, and the popup receives the current loaded count.
		PW_NUM = 0;
		Intent intent = new Intent(this, PopActSingleActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	@Override
	public void onRefresh() {
		// Only stops the pull-to-refresh indicator through onLoad; no request is sent here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request; if the request fails, the failure handler
		// rolls it back.
		page++;
		httpClientCoopJoinsList(strSta);
		// The indicators stop after a fixed 3000 ms, whether or not the response has arrived by
		// then.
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

	/**
	 * Positions 0 to 2 are not data rows; position 3 maps to mLinkedList index 0. The chosen row
	 * is stored in the application's tempMap, and its "house" field, a JSON string, is parsed to
	 * fill the detail bundle.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		@SuppressWarnings("unchecked")
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 跳到房源客源详情界面
			if (position > 2) {
				ZFApplication.getInstance().tempMap = mLinkedList
						.get(position - 3);

				Map<String, String> tempMapHouse = ParseJsonUtils
						.jsonToMap(mLinkedList.get(position - 3).get("house"));
				Bundle bundle = new Bundle();
				bundle.putString("type", "House");
				// toString() is called on Divided_RateName, Mini_Commission and, unless
				// Divided_Rate is "12", Divided_WayName, so those keys must be present in the
				// house JSON.
				bundle.putString("Divided_RateName",
						tempMapHouse.get("Divided_RateName").toString());
				bundle.putString("Mini_Commission",
						tempMapHouse.get("Mini_Commission").toString());
				if ("12".equals(tempMapHouse.get("Divided_Rate"))) {
					bundle.putString("Divided_WayName", "只按保底");
				} else {
					bundle.putString("Divided_WayName",
							tempMapHouse.get("Divided_WayName").toString());
				}
				bundle.putString("Title", tempMapHouse.get("Title"));
				bundle.putString("House_TypeName",
						tempMapHouse.get("House_TypeName"));
				bundle.putString("RegionName", tempMapHouse.get("RegionName"));
				bundle.putString("Trading_AreaName",
						tempMapHouse.get("Trading_AreaName"));
				bundle.putString("Rooms", tempMapHouse.get("Rooms"));
				bundle.putString("Halls", tempMapHouse.get("Halls"));
				bundle.putString("Toilets", tempMapHouse.get("Toilets"));
				bundle.putString("Area", tempMapHouse.get("Area"));
				bundle.putString("Pic", tempMapHouse.get("Pic"));

				// Coop_Type "1" sends Total_Price with the unit 万元 (ten thousand yuan), and "3"
				// sends Unit_Price with the row's own UnitName; any other type sends no Price or
				// UnitName.
				String type = tempMapHouse.get("Coop_Type");
				if ("1".equals(type)) {
					bundle.putString("Price", tempMapHouse.get("Total_Price"));
					bundle.putString("UnitName", "万元");
				} else if ("3".equals(type)) {
					bundle.putString("Price", tempMapHouse.get("Unit_Price"));
					bundle.putString("UnitName",
							tempMapHouse.get("UnitName"));
				}

				openActivity(HousAndClientYBActivity.class, bundle);
			}
		}

	}

	/**
	 * 获取参与应标房源列表
	 */
	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) equals obj1.compareTo(obj2), so keys iterate ascending: apiname,
		// app_key, cityid, limit, page, status, timestamp, type, uid, ukey. The server must
		// rebuild the same order to verify the sign.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", strHouseApi);
		map.put("timestamp",
				new StringBuilder(String.valueOf(System.currentTimeMillis()))
						.toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are sent only when a uid is stored; the signature then covers them too.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// 区间
		if (strSta != null && !"".equals(strSta)) {
			map.put("status", strSta);
		}
		map.put("type", "1");
		map.put("page", new StringBuilder(String.valueOf(page)).toString());
		map.put("limit", new StringBuilder(String.valueOf(pageSize)).toString());

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		// Each value is appended with no separator, in key order, and also added as a form
		// parameter; keys are not part of the signed string.
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(new StringBuilder(String.valueOf(key))
					.append(":").append(map.get(key)).toString());
			paramsString = new StringBuilder(String.valueOf(paramsString))
					.append(map.get(key)).toString();
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils
				.sha256(new StringBuilder(String.valueOf(paramsString))
						.append(ConstantsConfig.APP_SECRET).toString());
		params.put("sign", signString);
		// Snapshot of the page this request asked for, so callbacks can tell whether page changed
		// while it was in flight.
		final int reqPage = page;
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						SimpleHUD.dismiss();
						// A failed load-more rolls page back (e.g. 3 to 2) so the next pull asks
						// for page 3 again; this is skipped if a newer request moved page on, or
						// if page is already 1.
						if (reqPage == page && page > 1) {
							page--;
						}
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("参与应标返回数据:" + response);
						SimpleHUD.dismiss();
						// Drops responses from before a reset, e.g. page 3 was in flight when a
						// filter set page to 1; reqPage 3 > 1, so those rows are not appended.
						if (reqPage > page) {
							return;
						}
						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response.getString("items"));
								if (tempArrayList.size() > 0) {
									llNodataShow.setVisibility(View.GONE);
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表",
											new StringBuilder(String
													.valueOf(tempArrayList
															.size()))
													.toString());
								} else {
									// An empty first page means no matches for the current filter,
									// so old rows and both counters are cleared before deciding
									// whether to show the empty message.
									if (page == 1) { mLinkedList.clear(); strTakeinCount = "0"; tvTakeinCount.setText("0单"); tvHouseCount.setText("0单"); }
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										llNodataShow.setVisibility(View.GONE);
									} else {
										llNodataShow.setVisibility(View.VISIBLE);
									}
									// With no more rows, load-more is disabled until a later
									// non-empty response re-enables it.
									xListView.setPullLoadEnable(false);
								}
								houseYBAdapter.notifyDataSetChanged();
							} else {
								// When issucc is false, the server's msg is shown; the list and
								// page are left unchanged.
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Page 1 replaces the list and later pages append to it; the count labels then show the total
	 * loaded, e.g. 9 + 4 rows gives "13单".
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		if (page == 1 && mLinkedList.size() > 0) {
			mLinkedList.clear();
		}
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}

		if (mLinkedList.size() > 0) {
			llSelect.setVisibility(View.VISIBLE);
			strTakeinCount = new StringBuilder(String.valueOf(mLinkedList
					.size())).toString();
			tvHouseCount.setText(new StringBuilder(String
					.valueOf(strTakeinCount)).append("单").toString());
			tvTakeinCount.setText(new StringBuilder(String
					.valueOf(strTakeinCount)).append("单").toString());
		} else {
			llSelect.setVisibility(View.GONE);
		}
	}

	/**
	 * 同意合作，淘汰合作
	 * 
	 * @param strSta
	 *            是否合作
	 * @param strJoinId
	 *            应标id
	 */
	public void httpClientTYOrTT(String strSta, String strJoinId) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameTYOrTT);
		map.put("timestamp",
				new StringBuilder(String.valueOf(System.currentTimeMillis()))
						.toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("result", strSta);
		map.put("joinid", strJoinId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(new StringBuilder(String.valueOf(key))
					.append(":").append(map.get(key)).toString());
			paramsString = new StringBuilder(String.valueOf(paramsString))
					.append(map.get(key)).toString();
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils
				.sha256(new StringBuilder(String.valueOf(paramsString))
						.append(ConstantsConfig.APP_SECRET).toString());
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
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
						System.out.println("删除房源合作返回数据:" + response);
						SimpleHUD.dismiss();
						try {
							if (response.getBoolean("issucc")) {
								// "1" gets the accept message and any other value gets the reject
								// message; the list is not reloaded here.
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
				});
	}

	/**
	 * 获得参与应标列表数字信息
	 */
	public void httpClientCoopList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameCoop);
		map.put("timestamp",
				new StringBuilder(String.valueOf(System.currentTimeMillis()))
						.toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("id", "0");
		map.put("type", "1");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(new StringBuilder(String.valueOf(key))
					.append(":").append(map.get(key)).toString());
			paramsString = new StringBuilder(String.valueOf(paramsString))
					.append(map.get(key)).toString();
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils
				.sha256(new StringBuilder(String.valueOf(paramsString))
						.append(ConstantsConfig.APP_SECRET).toString());
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Unlike the list request, this failure handler does not dismiss the
						// loading HUD.
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("COOP返回数据:" + response);
						try {
							if (response.getBoolean("issucc")) {
								// getString throws if a field is missing; the catch then leaves
								// the fields read before it updated and the badges unchanged.
								strVisitlog = response.getString("visitlog");
								strDeal = response.getString("cent");
								strComment = response.getString("comment");
								if (strVisitlog != null
										&& !"0".equals(strVisitlog)
										&& !"".equals(strVisitlog)) {
									tvLog.setText(strVisitlog);
									tvLog.setGravity(Gravity.CENTER);
									// Red background and centred text are applied on every visible
									// update; a zero or empty count hides the badge instead.
									tvLog.setBackgroundColor(getResources().getColor(R.color.red)); 
									tvLog.setVisibility(View.VISIBLE);
								} else {
									tvLog.setVisibility(View.GONE);
								}
								if (strDeal != null && !"0".equals(strDeal)
										&& !"".equals(strDeal)) {
									tvCent.setText(strDeal);
									tvCent.setGravity(Gravity.CENTER);
									tvCent.setBackgroundColor(getResources().getColor(R.color.red));
									tvCent.setVisibility(View.VISIBLE);
								} else {
									tvCent.setVisibility(View.GONE);
								}
								if (strComment != null && !"0".equals(strComment)
										&& !"".equals(strComment)) {
									tvAssess.setText(strComment);
									tvAssess.setGravity(Gravity.CENTER);
									tvAssess.setBackgroundColor(getResources().getColor(R.color.red));
									tvAssess.setVisibility(View.VISIBLE);
								} else {
									tvAssess.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		Bundle type = new Bundle();
		switch (which) {
		case R.id.btn_complaints:
			ZFApplication.getInstance().strID = mLinkedList.get(position).get(
					"ID");
			// Request code 10 for the menu popup. The menu has 2 entries when the row view is
			// tagged "yes", otherwise 1.
			PW_NUM = 10;
			Intent intent = new Intent(this, PopMenuActivity.class);
			intent.putExtra("btnID", PW_NUM);
			intent.putExtra("menu_type", 0);
			if ("yes".equals(item.getTag())) {
				intent.putExtra("menu_count", 2);
			} else {
				intent.putExtra("menu_count", 1);
			}
			startActivityForResult(intent, PW_NUM);
			break;
		case R.id.btn_d_c:
			ZFApplication.getInstance().strID = mLinkedList.get(position).get(
					"ID");
			openActivity(AddTakeLookLogActivity.class);
			break;
		case R.id.btn_d_e:
			ZFApplication.getInstance().strID = mLinkedList.get(position).get(
					"ID");
			// The "jxpj" type is passed on as the evaluation screen's mode.
			type.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, type);
			break;
		}
	}
}
