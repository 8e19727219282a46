/*
 * Collects a rating for a cooperation record and posts it to the server. The intent extra "type"
 * chooses the API name in initData and the prompt text in initView. The extra "jid", or
 * ZFApplication's strID when that extra is absent, names the record. Three star bars feed
 * strExpertise, strHonesty and strZeal, and three tappable panels set num to 1, 2 or 3. On commit,
 * verifyData checks these values and httpClientSaveList sends them in a signed request; a
 * successful reply closes the screen.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OnGoingEvaluateActivity extends BaseActivity {

	private TextView tvTitle, tvPrompt, tvGood, tvCenter, tvBad;
	private RatingBar rbHonesty, rbZeal, rbExpertise;
	private LinearLayout llGood, llCenter, llBad;
	private Button btnCommit;
	private SharedPreferences mSharedPreferences;
	private EditText edtEvaluationContent;
	/**
	 * Default API name; initData replaces it for the "closejoin" and "exit" types, and any other
	 * type keeps it.
	 */
	private String saveEvaApi = "agent.coop.comment.save";
	/**
	 * Whole-star values from the rating bars; 0 means not rated, and verifyData rejects it.
	 */
	private int strExpertise = 0, strHonesty = 0, strZeal = 0;
	/**
	 * The level picked on this screen (1 good, 2 middle, 3 bad); 0 means none yet.
	 */
	private int num = 0, flag = 0;
	/**
	 * Record id sent as "jid"; initData fills it from the intent or from the application object.
	 */
	private String strJid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_evaluation);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// getIntent().getExtras() must not be null here. A missing or empty jid falls back to the
		// row id the caller left in ZFApplication.strID.
		if (getIntent().getExtras().getString("jid") != null && !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}
		if (strJid == null || "".equals(strJid)) strJid = ZFApplication.getInstance().strID;
		// Only these three type values choose the API; "jxpj" or a missing type leaves the default
		// comment-save name.
		if ("comment".equals(getIntent().getExtras().getString("type"))) {
			saveEvaApi = "agent.coop.comment.save";// 评价
		} else if ("closejoin".equals(getIntent().getExtras().getString("type"))) {
			saveEvaApi = "agent.coop.closejoin";// 关闭参与合作
		} else if ("exit".equals(getIntent().getExtras().getString("type"))) {
			saveEvaApi = "agent.join.exit";// 退出合作
		}
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		rbHonesty = (RatingBar) findViewById(R.id.rb_honesty);
		rbZeal = (RatingBar) findViewById(R.id.rb_zeal);
		rbExpertise = (RatingBar) findViewById(R.id.rb_expertise);
		llGood = (LinearLayout) findViewById(R.id.ll_good);
		llCenter = (LinearLayout) findViewById(R.id.ll_center);
		llBad = (LinearLayout) findViewById(R.id.ll_bad);
		tvGood = (TextView) findViewById(R.id.tv_good);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvBad = (TextView) findViewById(R.id.tv_bad);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		edtEvaluationContent = (EditText) findViewById(R.id.edt_evaluation_content);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.ongoing_txt));
		// "jxpj" and "comment" clear the prompt, closejoin and exit set a warning text, and any
		// other type leaves the layout's text.
		if ("jxpj".equals(getIntent().getExtras().getString("type"))) {
			tvPrompt.setText("");
		}
		if ("comment".equals(getIntent().getExtras().getString("type"))) {
			// These assignments repeat what initData already chose for comment and exit, so the
			// API name does not change here; closejoin keeps the name set in initData.
			saveEvaApi = "agent.coop.comment.save";// 评价
			tvPrompt.setText("");
		} else if ("closejoin".equals(getIntent().getExtras().getString("type"))) {
			tvPrompt.setText("你将关闭房源合作，关闭后将不能再进行后续合作");
		} else if ("exit".equals(getIntent().getExtras().getString("type"))) {
			saveEvaApi = "agent.join.exit";// 退出合作
			tvPrompt.setText("你将退出房源合作，退出后将不能再进行后续合作");
		}
		// 诚信星级评价
		rbHonesty.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplH());
		// 专业星级评价
		rbExpertise.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplE());
		// 热情星级评价
		rbZeal.setOnRatingBarChangeListener(new OnRatingBarChangeListenerImplZ());
		// 选择好评
		llGood.setOnClickListener(new android.view.View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				System.out.println("<---llGood--->");
				// Each panel highlights itself with a blue background and white text and resets
				// the other two to the outline style, so only one level looks picked and num
				// matches it; the middle and bad panels below do the same with 2 and 3.
				llGood.setBackgroundResource(R.drawable.corners_blue_bg);
				tvGood.setTextColor(getResources().getColor(R.color.white));
				llCenter.setBackgroundResource(R.drawable.corners_line_bg);
				tvCenter.setTextColor(getResources().getColor(R.color.theme_color));
				llBad.setBackgroundResource(R.drawable.corners_line_bg);
				tvBad.setTextColor(getResources().getColor(R.color.theme_color));
				// Sent as "evaluate"; 1 marks a good rating.
				num = 1;
			}
		});
		// 选择中评
		llCenter.setOnClickListener(new android.view.View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				System.out.println("<---llCenter--->");
				llGood.setBackgroundResource(R.drawable.corners_line_bg);
				tvGood.setTextColor(getResources().getColor(R.color.theme_color));
				llCenter.setBackgroundResource(R.drawable.corners_blue_bg);
				tvCenter.setTextColor(getResources().getColor(R.color.white));
				llBad.setBackgroundResource(R.drawable.corners_line_bg);
				tvBad.setTextColor(getResources().getColor(R.color.theme_color));
				num = 2;
			}
		});
		// 选择差评
		llBad.setOnClickListener(new android.view.View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {
				System.out.println("<---llBad--->");
				llGood.setBackgroundResource(R.drawable.corners_line_bg);
				tvGood.setTextColor(getResources().getColor(R.color.theme_color));
				llCenter.setBackgroundResource(R.drawable.corners_line_bg);
				tvCenter.setTextColor(getResources().getColor(R.color.theme_color));
				llBad.setBackgroundResource(R.drawable.corners_blue_bg);
				tvBad.setTextColor(getResources().getColor(R.color.white));
				num = 3;
			}
		});
		// 点击提交
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// verifyData returns an empty string when everything is filled in; any other value
				// is the message to show, and nothing is sent.
				String msg = verifyData();
				if ("".equals(msg)) {
					httpClientSaveList();
				} else {
					showToast(msg);
				}
			}
		});
	}

	/**
	 * 评价
	 */
	public void httpClientSaveList() {
		// Dismissed in the response callbacks.
		SimpleHUD.showLoadingMessage(OnGoingEvaluateActivity.this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();// 实例化异步客户端
		RequestParams params = new RequestParams();// 设置请求参数
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);// 保存cookie
		// 使用TreeMap将参数名按照字母顺序进行排列
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", saveEvaApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The city id comes from the application object rather than a fixed value.
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);// 参与合作Id
		map.put("expertise", strExpertise + "");// 专业度
		map.put("honesty", strHonesty + "");// 诚信度
		map.put("zeal", strZeal + "");// 热情度
		// The text box may be empty because verifyData does not check it; an empty value adds
		// nothing to the signed string.
		map.put("content", edtEvaluationContent.getText().toString());// 评论内容
		map.put("evaluate", num + "");// 好评1,中评2,差评3
		String paramsString = "";
		Set<String> keySet = map.keySet();
		// For a logged-in user the values join in key order apiname, app_key, cityid, code,
		// content, evaluate, expertise, honesty, jid, timestamp, uid, ukey, zeal; a good rating
		// with expertise 4 and honesty 5 puts "1", "4", "5" next to each other in that string.
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + map.get(key));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		// The SHA-256 covers the joined values followed by the app secret and goes out as "sign".
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		// Posted to APP_CITY_API; each callback below closes the loading overlay shown at the
		// start.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			// A failure body that is not JSON arrives in this overload, so both failure overloads
			// close the overlay and show the same toast.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					// Only a true issucc closes the screen; otherwise the server's msg is shown,
					// and the user can edit the form and commit again.
					if (response.getBoolean("issucc")) {
						showToast("评价成功");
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

	/**
	 * 评论数据校验
	 */
	private String verifyData() {
		String msg = "";
		// Checks run level first, then expertise, honesty and zeal, and the first gap is reported:
		// num 2 with expertise 3 and honesty 0 returns the honesty message without checking zeal.
		if (num == 1 || num == 2 || num == 3) {
			if (strExpertise <= 0) {
				msg = "请选择专业度";
				return msg;
			} else if (strHonesty <= 0) {
				msg = "请选择诚信度";
				return msg;
			} else if (strZeal <= 0) {
				msg = "请选择热情度";
				return msg;
			}
		} else {
			msg = "请选择评价级别";
			return msg;
		}

		return msg;
	}

	/**
	 * 诚信度星星监听
	 */
	private class OnRatingBarChangeListenerImplH implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Reads the bar rather than the rating argument and truncates toward zero, so 3.5
			// stars is sent as 3, and 0.5 stars counts as 0 and fails verifyData.
			strHonesty = (int) ratingBar.getRating();
			System.out.println("======花花======" + strHonesty);
		}
	}

	/**
	 * 专业度星星评价监听
	 */
	private class OnRatingBarChangeListenerImplE implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Same truncation as the honesty listener; the value goes out as "expertise".
			strExpertise = (int) ratingBar.getRating();
			System.out.println("======花花======" + strExpertise);
		}

	}

	/**
	 * 热情度星星评价监听
	 */
	private class OnRatingBarChangeListenerImplZ implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Same truncation again; the value goes out as "zeal".
			strZeal = (int) ratingBar.getRating();
			System.out.println("======花花======" + strZeal);
		}

	}
}
