package com.veldetix.zhaofang.ui.a;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分佣记录：参与(mLinkedListItem，agent.coop.joins的行)在合作客源(tempMap)上录入的成交，
 * 按合作方案算出双方所得；确认分佣经agent.coop.cent.save提交
 */
public class CommissionSplitActivity extends BaseActivity {
	private TextView tvTitle;
	private TextView tvDividedRate, tvDividedWay, tvFeeRate, tvAgentRate, tvMiniCommission;   //合作方案
	private TextView tvTotalPrice, tvDealArea, tvContractNo, tvDealTime;                       //成交
	private TextView tvMyShare, tvOtherShare;                                                  //双方所得
	private Button btnSubmit;
	private SharedPreferences mSharedPreferences;
	private Map<String, String> mapJoin, mapPlan, mapDeal;
	private String apiNameCentSave = "agent.coop.cent.save";
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_commission_split);
		ZFApplication.getInstance().activityList.add(this);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDividedRate = (TextView) findViewById(R.id.tv_divided_rate);
		tvDividedWay = (TextView) findViewById(R.id.tv_divided_way);
		tvFeeRate = (TextView) findViewById(R.id.tv_fee_rate);
		tvAgentRate = (TextView) findViewById(R.id.tv_agent_rate);
		tvMiniCommission = (TextView) findViewById(R.id.tv_mini_commission);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvDealArea = (TextView) findViewById(R.id.tv_deal_area);
		tvContractNo = (TextView) findViewById(R.id.tv_contract_no);
		tvDealTime = (TextView) findViewById(R.id.tv_deal_time);
		tvMyShare = (TextView) findViewById(R.id.tv_my_share);
		tvOtherShare = (TextView) findViewById(R.id.tv_other_share);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.commission_split));
		mapJoin = ZFApplication.getInstance().mLinkedListItem;
		mapPlan = ZFApplication.getInstance().tempMap;
		mapDeal = ParseJsonUtils.jsonToMap(mapJoin.get("deal"));
		//合作方案
		tvDividedRate.setText("分成比例(我方:合作方)：" + mapPlan.get("Divided_RateName"));
		tvDividedWay.setText("分成方式：" + mapPlan.get("Divided_WayName"));
		tvFeeRate.setText("中介费比例：" + mapPlan.get("Agency_Fee_Rate") + "%");
		tvAgentRate.setText("业绩提成比例：" + mapPlan.get("Agent_Rate") + "%");
		tvMiniCommission.setText("保底佣金：" + mapPlan.get("Mini_Commission") + "元");
		//只按保底时没有分成方式和中介费比例，按中介费分成时没有业绩提成
		if ("12".equals(mapPlan.get("Divided_Rate"))) {
			tvDividedWay.setVisibility(View.GONE);
			tvFeeRate.setVisibility(View.GONE);
		}
		if (!"2".equals(mapPlan.get("Divided_Way"))) {
			tvAgentRate.setVisibility(View.GONE);
		}
		//成交
		if (mapDeal.get("Total_Price") == null) {
			tvTotalPrice.setText("尚未录入成交");
			btnSubmit.setVisibility(View.GONE);
			return;
		}
		String unit = mapDeal.get("UnitName");
		tvTotalPrice.setText("成交总价：" + mapDeal.get("Total_Price") + ("".equals(unit) ? "元" : unit));
		tvDealArea.setText("成交面积：" + mapDeal.get("Deal_Area") + "㎡");
		tvContractNo.setText("合同编号：" + mapDeal.get("Contract_No"));
		tvDealTime.setText("成交时间：" + mapDeal.get("Time"));
		showShare(getNum(mapDeal.get("Total_Price")));
		//已分佣的不再提交
		if (!"".equals(mapDeal.get("Cent_Time"))) {
			btnSubmit.setEnabled(false);
			btnSubmit.setText("已分佣 " + mapDeal.get("Cent_Time"));
		}
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpClientCentSave();
			}
		});
	}

	/**
	 * 双方所得：佣金 = 成交总价X中介费比例(按业绩提成分成时再X业绩提成比例)，合作方得佣金X分成比，
	 * 少于保底佣金则按保底佣金，其余归我方；只按保底时合作方得保底佣金
	 */
	private void showShare(double total) {
		double mini = getNum(mapPlan.get("Mini_Commission"));
		if ("12".equals(mapPlan.get("Divided_Rate"))) {
			tvMyShare.setText("我方所得：佣金扣除保底佣金后的部分");
			tvOtherShare.setText("合作方所得：" + df.format(mini) + "元");
			return;
		}
		double cent = total * getNum(mapPlan.get("Agency_Fee_Rate")) / 100;
		if ("2".equals(mapPlan.get("Divided_Way"))) {
			cent = cent * getNum(mapPlan.get("Agent_Rate")) / 100;
		}
		String[] rate = mapPlan.get("Divided_RateName").split(":");
		double other = Math.max(mini, cent * getNum(rate[1]) / (getNum(rate[0]) + getNum(rate[1])));
		tvMyShare.setText("我方所得：" + df.format(cent - other) + "元");
		tvOtherShare.setText("合作方所得：" + df.format(other) + "元");
	}

	// 数字文本，空为0
	private double getNum(String str) {
		return str == null || "".equals(str) ? 0 : Double.parseDouble(str);
	}

	/**
	 * 确认分佣
	 */
	private void httpClientCentSave() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameCentSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", mapJoin.get("ID"));
		String paramsString = "";
		for (String key : map.keySet()) {
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		params.put("sign", SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET));
		client.setCookieStore(myCookieStore); // 添加cookie
		client.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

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
						showToast("分佣记录成功");
						finish();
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
