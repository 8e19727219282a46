package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.veldetix.zhaofang.ui.adapter.HouseYBAdapter;
import com.veldetix.zhaofang.ui.adapter.HousingDetailsAdapter;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作进度(发布方查看参与方的进度)：合作房源/客源的条件取自调用方的Bundle，参与人的进度取自ZFApplication.tempMap；
 * 从消息进入时（sourceId、HorCID、joinID）两者都向接口读取。可同意、淘汰，并进入带看日志、成交信息、评价
 */
public class HousAndClientProcessActivity extends BaseActivity implements View.OnClickListener {
	private String apiNameJoins = "agent.coop.joins"; // 参与人（按参与id）
	private String apiNameTYOrTT = "agent.coop.selectjoin"; // 同意淘汰
	private SharedPreferences mSharedPreferences;
	private TextView tvTitle, tvDetailTitle, tvDesc, tvPrice, tvDivided;
	private LinearLayout llProgress;
	private Button btnLookLog, btnReadDeal, btnEvaluate;
	/** 合作条件 */
	private Bundle terms;
	/** 参与人行（一行） */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/** 房源/客源id，1房源2客源，参与id */
	private String strSid, strHorC, strJid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_hous_client_process);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从各步骤返回后重读进度
		httpClientJoin();
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		terms = getIntent().getExtras();
		if (terms.getString("joinID") != null) {// 从消息进入
			strSid = terms.getString("sourceId");
			strHorC = terms.getString("HorCID");
			strJid = terms.getString("joinID");
			httpClientDetail();
			httpClientJoin();
		} else {
			mLinkedList.add(ZFApplication.getInstance().tempMap);
			strSid = mLinkedList.get(0).get("Sid");
			strHorC = mLinkedList.get(0).get("HorC");
			strJid = mLinkedList.get(0).get("ID");
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDetailTitle = (TextView) findViewById(R.id.tv_titless);
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvPrice = (TextView) findViewById(R.id.tv_total_price);
		tvDivided = (TextView) findViewById(R.id.tv_divided);
		llProgress = (LinearLayout) findViewById(R.id.ll_progress);
		btnLookLog = (Button) findViewById(R.id.btn_look_log);
		btnReadDeal = (Button) findViewById(R.id.btn_read_deal);
		btnEvaluate = (Button) findViewById(R.id.btn_evaluate);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.coop_process));
		btnLookLog.setOnClickListener(this);
		btnReadDeal.setOnClickListener(this);
		btnEvaluate.setOnClickListener(this);
		if (terms.getString("joinID") == null) {// 从消息进入时待详情返回
			showTerms();
		}
		showJoin();
	}

	/** 合作条件：房源为区域户型面积、价格；客源为意向户型面积、价格区间 */
	private void showTerms() {
		tvDetailTitle.setText(terms.getString("Title"));
		if ("2".equals(strHorC)) {
			tvDesc.setText(terms.getString("Room_TypeName") + " " + terms.getString("Min_Area") + "-" + terms.getString("Max_Area") + "㎡");
			tvPrice.setText(terms.getString("Min_Total_Price") + "-" + terms.getString("Max_Total_Price")
					+ ("3".equals(terms.getString("Need_Type")) ? "元/月" : "万元"));
		} else {
			tvDesc.setText(terms.getString("RegionName") + " " + terms.getString("Trading_AreaName") + " " + terms.getString("Rooms") + "室"
					+ terms.getString("Halls") + "厅" + terms.getString("Toilets") + "卫 " + terms.getString("Area") + "㎡ " + terms.getString("House_TypeName"));
			tvPrice.setText(terms.getString("Price") + terms.getString("UnitName"));
		}
		tvDivided.setText("分成：" + terms.getString("Divided_RateName") + "  保底：" + terms.getString("Mini_Commission") + "元  "
				+ terms.getString("Divided_WayName"));
	}

	/** 参与人的进度行（同合作详情的参与人行），以及可进入的步骤 */
	private void showJoin() {
		llProgress.removeAllViews();
		btnLookLog.setVisibility(View.GONE);
		btnReadDeal.setVisibility(View.GONE);
		btnEvaluate.setVisibility(View.GONE);
		if (mLinkedList.isEmpty()) {
			return;
		}
		HousingDetailsAdapter adapter = new HousingDetailsAdapter(this, mLinkedList, terms.getString("isClose")) {
			@Override
			protected void onAction(View item, ViewGroup parent, int position, int which) {
				httpClientTYOrTT(which == R.id.btn_agree ? "1" : "2");
			}
		};
		llProgress.addView(adapter.getView(0, null, llProgress));
		Map<String, String> row = mLinkedList.get(0);
		// 同意后有带看日志，录入成交后有成交信息，结束后待我评价
		btnLookLog.setVisibility("2".equals(row.get("Select_Status")) ? View.VISIBLE : View.GONE);
		btnReadDeal.setVisibility(ParseJsonUtils.jsonToMap(row.get("deal")).isEmpty() ? View.GONE : View.VISIBLE);
		btnEvaluate.setVisibility(HouseYBAdapter.getJoinState(row) == 4 && "".equals(row.get("AComment_Time")) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("jid", strJid);
		if (v == btnLookLog) {// 带看日志
			openActivity(AddTakeLookLogListActivity.class, bundle);
		} else if (v == btnReadDeal) {// 成交信息：1二手房 3租赁
			ZFApplication.getInstance().tempMap = mLinkedList.get(0);
			ZFApplication.getInstance().secondOrRent = terms.getString("Coop_Type");
			openActivity(OnlyReadDealActivity.class);
		} else {// 评价
			bundle.putString("type", "jxpj");
			openActivity(OnGoingEvaluateActivity.class, bundle);
		}
	}

	/** 读取参与人（agent.coop.joins 按参与id） */
	private void httpClientJoin() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("apiname", apiNameJoins);
		map.put("sid", strSid);
		map.put("type", strHorC);
		map.put("id", strJid);
		post(map, new OnSucc() {
			@Override
			public void run(JSONObject response) throws JSONException {
				mLinkedList.clear();
				mLinkedList.addAll(ParseJsonUtils.jsonToList(response.getString("items")));
				showJoin();
			}
		});
	}

	/** 从消息进入时读取房源/客源详情作为合作条件 */
	private void httpClientDetail() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("apiname", "2".equals(strHorC) ? "web.coop.client.detail" : "web.coop.house.detail");
		map.put("id", strSid);
		post(map, new OnSucc() {
			@Override
			public void run(JSONObject response) throws JSONException {
				Map<String, String> item = ParseJsonUtils.jsonToMap(response.getString("item"));
				for (Map.Entry<String, String> e : item.entrySet()) {
					terms.putString(e.getKey(), e.getValue());
				}
				// 价格同合作详情：二手房总价万元，租赁单价与单位
				boolean second = "1".equals(item.get("Coop_Type"));
				terms.putString("Price", item.get(second ? "Total_Price" : "Unit_Price"));
				terms.putString("UnitName", second ? "万元" : item.get("UnitName"));
				showTerms();
			}
		});
	}

	/** 同意（"1"）或淘汰（"2"），成功后重读进度 */
	private void httpClientTYOrTT(final String result) {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("apiname", apiNameTYOrTT);
		map.put("result", result);
		map.put("joinid", strJid);
		post(map, new OnSucc() {
			@Override
			public void run(JSONObject response) {
				showToast("1".equals(result) ? "同意合作成功" : "淘汰合作成功");
				httpClientJoin();
			}
		});
	}

	/** 接口成功（issucc）时的处理 */
	private interface OnSucc {
		void run(JSONObject response) throws JSONException;
	}

	/** 加上公共参数与登录凭证，签名后提交到城市接口；失败时提示msg */
	private void post(TreeMap<String, String> map, final OnSucc onSucc) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		String paramsString = "";
		for (String key : map.keySet()) {
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		params.put("sign", SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET));
		client.setCookieStore(new PersistentCookieStore(this));
		client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						onSucc.run(response);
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
