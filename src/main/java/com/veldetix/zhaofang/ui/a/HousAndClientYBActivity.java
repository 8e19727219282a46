package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.ui.adapter.HouseJoinsAdapter;
import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与合作的详情与进度（参与方）：合作条件取自调用方的Bundle与ZFApplication.tempMap中的参与行，
 * 进度同HouseJoinsAdapter的行；从消息打开时（sourceId、HorCID、joinID）以agent.join.list按id取这条参与
 */
public class HousAndClientYBActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvTitle, tvTitless, tvDesc, tvPrice, tvDividedRate, tvDividedWay, tvMiniCommission;
	private LinearLayout llMain;
	private View btnAddlog, btnLogList, btnSeeDeal, btnAssess, btnComplaints;
	// 这条参与及其房源(1)或客源(2)
	private Map<String, String> mapJoin;
	private Map<String, String> mapListing;
	private String strJid, strHorC;
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_hous_client_yb);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		// 从带看、评价、投诉等页面返回后重取这条参与
		super.onRestart();
		httpClientJoin();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitless = (TextView) findViewById(R.id.tv_titless);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvPrice = (TextView) findViewById(R.id.tv_total_price);
		tvDividedRate = (TextView) findViewById(R.id.tv_divided_rate);
		tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);
		tvMiniCommission = (TextView) findViewById(R.id.tv_mini_commission);
		llMain = (LinearLayout) findViewById(R.id.ll_main);
		btnAddlog = findViewById(R.id.btn_addlog);
		btnLogList = findViewById(R.id.btn_log_list);
		btnSeeDeal = findViewById(R.id.btn_see_deal);
		btnAssess = findViewById(R.id.btn_assess);
		btnComplaints = findViewById(R.id.btn_complaints);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.coop_process));
		for (View v : new View[] { btnAddlog, btnLogList, btnSeeDeal, btnAssess, btnComplaints }) {
			v.setOnClickListener(this);
		}
		strJid = getIntent().getExtras().getString("joinID");
		if (strJid == null || "".equals(strJid)) {
			showJoin(ZFApplication.getInstance().tempMap);
		} else {
			strHorC = getIntent().getExtras().getString("HorCID");
			SimpleHUD.showLoadingMessage(this, "请稍后...", true);
			httpClientJoin();
		}
	}

	// 显示合作条件、进度，及当前进度可做的操作
	private void showJoin(Map<String, String> row) {
		mapJoin = row;
		strJid = row.get("ID");
		strHorC = row.get("HorC");
		boolean house = "1".equals(strHorC);
		mapListing = ParseJsonUtils.jsonToMap(row.get(house ? "house" : "client"));
		// 调用方Bundle中的条件优先（如分成方式"只按保底"、房源价格与单位）
		Map<String, String> terms = new TreeMap<String, String>(mapListing);
		Bundle bundle = getIntent().getExtras();
		for (String key : bundle.keySet()) {
			if (bundle.get(key) instanceof String) {
				terms.put(key, bundle.getString(key));
			}
		}
		tvTitless.setText(terms.get("Title"));
		if (house) {
			tvDesc.setText(terms.get("RegionName") + " " + terms.get("Trading_AreaName") + " " + terms.get("House_TypeName") + " "
					+ terms.get("Rooms") + "室" + terms.get("Halls") + "厅" + terms.get("Toilets") + "卫 " + terms.get("Area") + "㎡");
			boolean rent = "3".equals(terms.get("Coop_Type"));
			tvPrice.setText(terms.containsKey("Price") ? terms.get("Price") + terms.get("UnitName")
					: rent ? terms.get("Unit_Price") + terms.get("UnitName") : terms.get("Total_Price") + "万元");
		} else {
			tvDesc.setText(terms.get("RegionName") + " " + terms.get("Room_TypeName") + " " + terms.get("Min_Area") + "-" + terms.get("Max_Area") + "㎡");
			tvPrice.setText(terms.get("Min_Total_Price") + "-" + terms.get("Max_Total_Price") + ("3".equals(terms.get("Need_Type")) ? "元/月" : "万元"));
		}
		tvDividedRate.setText("分成：" + terms.get("Divided_RateName"));
		tvDividedWay.setText("分成方式：" + terms.get("Divided_WayName"));
		tvMiniCommission.setText("保底：" + terms.get("Mini_Commission") + "元");

		// 进度：HouseJoinsAdapter的一行
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		list.add(row);
		llMain.removeAllViews();
		llMain.addView(new HouseJoinsAdapter(this, list, mapListing.get("House_Status")).getView(0, null, llMain));

		// 合作中可写带看；同意后可看带看；有成交可看成交；结束后未评价可评价；未结束可关闭或退出
		state = HouseYBAdapter.getJoinState(row);
		btnAddlog.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		btnLogList.setVisibility("2".equals(row.get("Select_Status")) ? View.VISIBLE : View.GONE);
		btnSeeDeal.setVisibility(ParseJsonUtils.jsonToMap(row.get("deal")).containsKey("ID") ? View.VISIBLE : View.GONE);
		btnAssess.setVisibility(state == 4 && "".equals(row.get("BComment_Time")) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("jid", strJid);
		switch (v.getId()) {
		case R.id.btn_addlog:
			openActivity(AddTakeLookLogActivity.class, bundle);
			break;
		case R.id.btn_log_list:
			openActivity(AddTakeLookLogListActivity.class, bundle);
			break;
		case R.id.btn_see_deal:
			// 只读成交页读tempMap中的"deal"，secondOrRent：1出售 3出租
			ZFApplication.getInstance().tempMap = mapJoin;
			ZFApplication.getInstance().secondOrRent = mapListing.get("1".equals(strHorC) ? "Coop_Type" : "Need_Type");
			openActivity(OnlyReadDealActivity.class);
			break;
		case R.id.btn_assess:
			bundle.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, bundle);
			break;
		case R.id.btn_complaints:
			// 同应标列表：房源菜单为投诉、关闭，客源为投诉、退出；已结束的只有投诉
			bundle.putInt("btnID", 10);
			bundle.putInt("menu_type", "1".equals(strHorC) ? 0 : 1);
			bundle.putInt("menu_count", state <= 2 ? 2 : 1);
			openActivity(PopMenuActivity.class, bundle);
			break;
		}
	}

	/**
	 * 取这条参与（agent.join.list按id）
	 */
	public void httpClientJoin() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", strHorC);
		map.put("id", strJid);
		ApplyHouseYBActivity.postJoinList(this, map, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> items = ParseJsonUtils.jsonToList(response.getString("items"));
						if (items.size() > 0) {
							showJoin(items.get(0));
						} else {
							showToast("没有这条合作");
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
}
