package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与的房源待办列表：showType 4 待确认的带看日志，5 待确认的成交，2 待评价（agent.join.list 的 show）；
 * 行或行内按钮打开这条参与的进度页。客源（ApplyClientYBActivity）沿用本类
 */
public class ApplyHouseYBActivity extends BaseActivity implements ListItemClickHelp, XListView.IXListViewListener {
	// 1房源 2客源，及其标题
	protected String strType = "1";
	protected int titleId = R.string.house_join;
	private TextView tvTitle;
	private XListView xListView;
	private HouseYBAdapter houseYBAdapter;
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private String showType;
	private int page = 1;
	private int pageSize = 9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_apply_house_yb);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		showType = getIntent().getExtras().getString("showType", "");
		findViewById();
		initView();
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientJoinList();
	}

	@Override
	protected void onRestart() {
		// 从进度页返回后重新取第一页
		super.onRestart();
		page = 1;
		httpClientJoinList();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		xListView = (XListView) findViewById(R.id.list_house);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(titleId));
		houseYBAdapter = "1".equals(strType) ? new HouseYBAdapter(this, mLinkedList) : new ClientYBAdapter(this, mLinkedList);
		xListView.setAdapter(houseYBAdapter);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0为列表自带的头部
				if (position >= 1 && position <= mLinkedList.size()) {
					openProcess(position - 1);
				}
			}
		});
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
	}

	// 打开这条参与的进度页（合作条件由进度页从行中取）
	private void openProcess(int position) {
		ZFApplication.getInstance().tempMap = mLinkedList.get(position);
		openActivity(HousAndClientYBActivity.class);
	}

	/**
	 * 我参与的、需做showType所指操作的列表
	 */
	public void httpClientJoinList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", strType);
		map.put("show", showType);
		map.put("page", page + "");
		map.put("limit", pageSize + "");
		final int requestPage = page;
		postJoinList(this, map, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				if (page == requestPage && page > 1) {
					page--;
				}
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempList = ParseJsonUtils.jsonToList(response.getString("items"));
						// 第一页替换，之后追加；空页停止上拉加载
						if (page == 1) {
							mLinkedList.clear();
						} else if (tempList.size() == 0) {
							showToast("没有更多的数据");
						}
						mLinkedList.addAll(tempList);
						xListView.setPullLoadEnable(tempList.size() > 0);
						houseYBAdapter.notifyDataSetChanged();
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
	 * 我参与的合作（agent.join.list）：map为本次参数，加上公共参数与签名后提交（进度页也用）
	 */
	static void postJoinList(Context context, Map<String, String> map, JsonHttpResponseHandler handler) {
		SharedPreferences sp = context.getSharedPreferences("USER", MODE_PRIVATE);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// TreeMap按键名升序
		map = new TreeMap<String, String>(map);
		map.put("apiname", "agent.join.list");
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (!"".equals(sp.getString("uid", ""))) {
			map.put("uid", sp.getString("uid", ""));
			map.put("ukey", sp.getString("code", ""));
		}
		String paramsString = "";
		for (String key : map.keySet()) {
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		params.put("sign", SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET));
		clicent.setCookieStore(new PersistentCookieStore(context));
		clicent.post(ConstantsConfig.APP_CITY_API, params, handler);
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		// 行内按钮同样打开进度页，在那里操作
		openProcess(position);
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		page++;
		httpClientJoinList();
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
}
