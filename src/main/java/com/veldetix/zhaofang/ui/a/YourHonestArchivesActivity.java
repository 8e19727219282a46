/*
 * Shows another agent's rating archive: a header with profile, penalty points, three ratings and a
 * success rate, above a paged list of comments. onCreate starts two signed POST requests: one for
 * the agent's details and one for the first comment page. The details response sets the header and
 * then calls getAvgValue, which compares the agent's sincere, enthusiasm and professional scores
 * with the global averages and minimums. The three request builders share one pattern: parameters
 * go into a key-sorted map, their values are joined in that order with APP_SECRET, hashed, and
 * sent as "sign". The comment callbacks append each page to mLinkedList, which the adapter shows.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.ScoreCalcUtils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.adapter.HonestArchivesAdapter;
import com.veldetix.zhaofang.ui.adapter.listitemclickhelp.ListItemClickHelp;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A用户数据
 */
public class YourHonestArchivesActivity extends BaseActivity implements ListItemClickHelp, XListView.IXListViewListener {

	/**
	 * Receives the header from bindListView as its first row, so adapter rows start after it.
	 */
	private XListView lvHonestachives;
	private ImageView ivHeadImage, ivCertification;
	private Bitmap mBitmap;
	private TextView tvUserName, tvCompanyName, tvAddressName, tvSuccessCoop, tvSuccessRate, tvIntegral, tvHonestyState,
			tvZealState, tvExperiseState, tvDisputes, tvFalse, tvMalicious, tvCoophour, tvCoopclient, tvHonest,
			tvProfessional, tvEnthusiasm, tvTitle;
	/**
	 * One-based page of comments sent as "page". onLoadMore raises it before each request, and a
	 * failed request lowers it again.
	 */
	private int page = 1;
	/**
	 * Sent as "limit" on every comment request.
	 */
	private int pageSize = 9;
	/**
	 * Id of the agent being shown, taken from the "yourID" intent extra. The details request and
	 * the comments request both send it as "id".
	 */
	private String yourID;
	private SharedPreferences mSharedPreferences; // 登录保存的用户数据
	/**
	 * Filled from the display metrics in initData; being static, the values are shared by every
	 * instance.
	 */
	public static int screen_w = 0, screen_h = 0;
	private TextView txtHonestyNum, txtZealNum, txtMajorNum;
	private HonestArchivesAdapter honestArchivesAdapter;
	/**
	 * Five star images, filled in bindListView and passed to ShowISLevel with the parsed Integral
	 * level.
	 */
	private ImageView[] imageViews = new ImageView[5];
	private String honestDataApi = "web.agent.detail";
	private String listDataApi = "web.agent.comments";
	private String commAvgApi = "comm.count";
	/**
	 * Parsed "stat" object from the details response, read by calcData. It is static, so if
	 * parsing fails it keeps whatever an earlier instance stored.
	 */
	private static Map<String, String> statis;
	/**
	 * Average and minimum scores from the comm.count response. bFSJS parses them as doubles, so
	 * they must be numeric strings.
	 */
	private String avgHonesty = "", avgZeal = "", avgExpertise = "";
	private String minHonesty = "", minZeal = "", minExpertise = "";
	/**
	 * The agent's own scores from the details "item" object. getAvgValue needs them set before it
	 * compares them with the averages.
	 */
	private String enthusiasm = "", professionalQuality = "", sincere = "";
	private static Map<String, String> maps;
	private DecimalFormat df = new DecimalFormat("0.000");
	private DecimalFormat dfTwo = new DecimalFormat("0.00");
	/**
	 * Backing list shared with HonestArchivesAdapter. It is only appended to, so pages pile up in
	 * request order.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * Raw "item" map from the details response, with fields such as Name, Image, Integral and
	 * Auth_Status.
	 */
	private Map<String, String> myItemData = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_honestarchives);
		initBtnBack(this);
		// initData fires both requests before the header views exist. Their callbacks write to
		// those views, so findViewById and initView must still run in this same call, before any
		// response is handled.
		initData();
		findViewById();
		initView();
	}

	/**
	 * 界面控件初始化
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lvHonestachives = (XListView) findViewById(R.id.lv_honestachives);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.mine_honest_data));
		bindListView();
	}

	/**
	 * Inflates the header, keeps a reference to every header view that the callbacks fill, and
	 * then wires the list.
	 */
	private void bindListView() {
		View header = View.inflate(this, R.layout.activity_a_honestarchives_header, null);
		ivHeadImage = (ImageView) header.findViewById(R.id.iv_head_image); // 头像
		ivCertification = (ImageView) header.findViewById(R.id.iv_certificate_image); // 是否认证标志
		tvUserName = (TextView) header.findViewById(R.id.tv_user_name); // 用户名字
		tvCompanyName = (TextView) header.findViewById(R.id.tv_company_name); // 公司名字
		tvAddressName = (TextView) header.findViewById(R.id.tv_address_name); // 地址
		tvSuccessCoop = (TextView) header.findViewById(R.id.tv_success_coop); // 成功合作次数
		tvSuccessRate = (TextView) header.findViewById(R.id.tv_success_rate); // 成交率
		tvIntegral = (TextView) header.findViewById(R.id.tv_integral); // 等级星星

		tvHonestyState = (TextView) header.findViewById(R.id.tv_honesty_state); // 诚信
		tvZealState = (TextView) header.findViewById(R.id.tv_zeal_state); // 热情
		tvExperiseState = (TextView) header.findViewById(R.id.tv_expertise_state); // 专业

		txtHonestyNum = (TextView) header.findViewById(R.id.txt_honesty_num); // 个人中诚信
		txtZealNum = (TextView) header.findViewById(R.id.txt_zeal_num); // 个人中热情
		txtMajorNum = (TextView) header.findViewById(R.id.txt_major_num); // 个人中专业

		tvDisputes = (TextView) header.findViewById(R.id.tv_disputes_point); // 合作纠纷
		tvFalse = (TextView) header.findViewById(R.id.tv_false_point);
		tvMalicious = (TextView) header.findViewById(R.id.tv_malicious_point);
		tvCoophour = (TextView) header.findViewById(R.id.tv_coophour_point);
		tvCoopclient = (TextView) header.findViewById(R.id.tv_coopclient_point);
		imageViews[0] = (ImageView) header.findViewById(R.id.iv_faith_one);
		imageViews[1] = (ImageView) header.findViewById(R.id.iv_faith_two);
		imageViews[2] = (ImageView) header.findViewById(R.id.iv_faith_three);
		imageViews[3] = (ImageView) header.findViewById(R.id.iv_faith_four);
		imageViews[4] = (ImageView) header.findViewById(R.id.iv_faith_five);
		tvHonest = (TextView) header.findViewById(R.id.tv_honesty);
		tvProfessional = (TextView) header.findViewById(R.id.tv_zeal);
		tvEnthusiasm = (TextView) header.findViewById(R.id.tv_expertise);

		// The header must be added before setAdapter.
		lvHonestachives.addHeaderView(header);
		honestArchivesAdapter = new HonestArchivesAdapter(this, mLinkedList, this);
		lvHonestachives.setAdapter(honestArchivesAdapter);
		lvHonestachives.setOnItemClickListener(new MyOnItemClickListener());
		// Pull-to-load starts on. The comments callback turns it off when a page comes back empty
		// and on again when a page has rows.
		lvHonestachives.setPullLoadEnable(true);
		lvHonestachives.setXListViewListener(this);
	}

	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
	}

	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The caller must put a "yourID" string extra; an intent with no extras fails here.
		yourID = getIntent().getExtras().getString("yourID");

		// One loading overlay covers both requests; whichever callback runs first dismisses it.
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClienthonestList();
		httpClientList();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicators on the next message; it does not reload either
		// request.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so the request asks for the next page. The failure
		// callback steps it back.
		page++;
		httpClientList();
		// The indicators stop after three seconds, whether or not the page has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	private void onLoad() {
		lvHonestachives.stopRefresh();
		lvHonestachives.stopLoadMore();
		lvHonestachives.setRefreshTime("刚刚");
	}

	/**
	 * 合作纠纷、虚假交易等扣分信息及用户资料
	 */
	public void httpClienthonestList() {
		// A new client and a PersistentCookieStore are made for each request, so cookies persist
		// across calls through the store rather than the client.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 参数按键排序后拼接签名
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// Negating obj2.compareTo(obj1) gives plain ascending order, so keys iterate
				// alphabetically, e.g. apiname, app_key, cityid, code. The server has to rebuild
				// the same order to check the signature.
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", honestDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid, ukey and code are sent only when a uid is stored; ukey and code both carry the
		// stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", yourID);
		map.put("getnew", "1");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// Logs each parameter with the ukey and code values masked.
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			// Values are joined with no separator or keys, in key order; the signature depends on
			// exactly this string.
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		// APP_SECRET is appended only to the hashed string and never sent as a parameter.
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Any failure dismisses the shared overlay and shows a network toast; the header
				// keeps its layout defaults.
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("合作扣分返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					// When issucc is false, the server's msg is toasted. A JSONException anywhere
					// below is only printed, so fields already set stay as they are.
					if (response.getBoolean("issucc")) {
						tvDisputes.setText(response.getDouble("cooperate") + ""); // 合作纠纷
						tvFalse.setText(response.getDouble("shambargain") + ""); // 虚假交易
						tvMalicious.setText(response.getDouble("shamclient") + ""); // 恶意刷客户
						tvCoophour.setText(response.getDouble("shamhouse") + ""); // 虚假房源
						tvCoopclient.setText(response.getDouble("maliciouscompetition") + "");

						// The "item" object becomes a string map. Enthusiasm, Professional_Quality
						// and Sincere must be present and numeric, because they are parsed just
						// below.
						myItemData = ParseJsonUtils.jsonToMap(response.get("item").toString());
						enthusiasm = myItemData.get("Enthusiasm").toString();
						professionalQuality = myItemData.get("Professional_Quality").toString();
						sincere = myItemData.get("Sincere").toString();

						// US locale gives a "." decimal point, so the formatted text parses back
						// with Double.parseDouble.
						NumberFormat nf = NumberFormat.getInstance(Locale.US);
						nf.setMaximumFractionDigits(2);
						nf.setRoundingMode(RoundingMode.UP);
						// Each value is rounded up to two places, then padded to two decimals:
						// 3.141 becomes "3.15" and 3 becomes "3.00". These texts are replaced in
						// getAvgValue when its comparison returns ↑, ↓ or =.
						tvHonestyState.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Sincere"))))));
						tvZealState.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Enthusiasm"))))));
						tvExperiseState.setText(dfTwo.format(Double.parseDouble(nf.format(Double.parseDouble(myItemData.get("Professional_Quality"))))));

						FinalBitmap.create(YourHonestArchivesActivity.this).display(ivHeadImage,
								myItemData.get("Image"), ivHeadImage.getWidth(), ivHeadImage.getHeight(), null, null);
						tvUserName.setText(myItemData.get("Name")); // 用户名字
						// 等级星星
						tvIntegral.setText(myItemData.get("Integral"));
						tvCompanyName.setText(myItemData.get("Enterprise")); // 公司名字
						tvAddressName.setText(myItemData.get("Store")); // 地址
						tvSuccessCoop.setText(myItemData.get("Trans_Count")); // 成功合作次数

						// Only Auth_Status "2" shows the certified badge; any other value, or a
						// missing one, shows the uncertified badge.
						if ("2".equals(myItemData.get("Auth_Status"))) {
							ivCertification.setBackgroundResource(R.drawable.b_certification);
						} else {
							ivCertification.setBackgroundResource(R.drawable.b_uncertification);
						}
						// Starts at "0" so that the star level falls back to zero when Integral
						// fails to parse.
						String levelString = "0";
						try {
							levelString = "" + Long.parseLong(myItemData.get("Integral"));
						} catch (NumberFormatException n) {
							n.printStackTrace();
						}
						// A non-integer Integral keeps level "0" for the five star images.
						Long level = Long.parseLong(levelString);
						// ShowISLevel is given the five star images and the level; getLevel is
						// then called on it.
						ShowISLevel starLevel = new ShowISLevel(imageViews, level);
						starLevel.getLevel();

						try {
							// If stat is missing or unparsable, the exception is printed and
							// statis keeps its earlier value.
							statis = ParseJsonUtils.jsonToMap(response.getString("stat"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.out.println("<===calcData()===>" + calcData());
						// calcData returns a float, so 75.00 shows as "75.0%" and 0 as "0.0%".
						tvSuccessRate.setText(calcData() + "%"); // 成功率计算公式 ，百分比
						// Called only here, after sincere, enthusiasm and professionalQuality have
						// been set, because the comparison reads them.
						getAvgValue();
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
	 * 客源板块：合作成功量/合作量=成交率
	 */
	private float calcData() {
		// successCount counts successful and partly successful deals for housing and tourist;
		// coopCount adds the ongoing and involved ones. Example: successCount = 3 and coopCount = 4
		// give 0.75, formatted "75.00", returned as 75.0 and shown as "75.0%". All eight stat
		// values must be integer strings.
		int successCount = Integer.parseInt(statis.get("Successful_Housing"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Tourist"));
		int coopCount = Integer.parseInt(statis.get("Successful_Housing"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Housing"))
				+ Integer.parseInt(statis.get("Successful_Tourist"))
				+ Integer.parseInt(statis.get("ParticSuccessful_Tourist"))
				+ Integer.parseInt(statis.get("Ongoing_Housing")) + Integer.parseInt(statis.get("Involved_Housing"))
				+ Integer.parseInt(statis.get("Ongoing_Tourist")) + Integer.parseInt(statis.get("Involved_Tourist"));
		System.out.println("<---N--->" + successCount);
		System.out.println("<---NN--->" + coopCount);
		// Without the zero check, 0/0 would give NaN.
		float successRate = coopCount == 0 ? 0 : (float) successCount / coopCount;   // 无合作时为0
		System.out.println("<---NNN--->" + successRate);
		// Pattern "#.00" writes 0 as ".00", which still parses to 0.0. Two successes out of three
		// give 66.666… and then "66.67".
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(df.format(100 * successRate));
	}

	/**
	 * 获取全局平均值并与个人评分比较
	 */
	protected void getAvgValue() {
		// A second overlay is shown for this request and dismissed by its callbacks.
		SimpleHUD.showLoadingMessage(this, "请稍后…", false);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 参数按键排序后拼接签名
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		map.put("apiname", commAvgApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		// This request carries no agent id or page, so the averages and minimums apply to everyone
		// in the city sent as cityid.
		clicent.post(ConstantsConfig.APP_COMMON_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			// The string-body failure is also handled here, so a non-JSON reply still dismisses
			// the overlay.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("全局平均值：：返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						// Every average and minimum is read with get, so a missing key throws a
						// JSONException and leaves all three comparisons undone.
						avgHonesty = response.get("avg_honesty").toString();
						avgZeal = response.get("avg_zeal").toString();
						avgExpertise = response.get("avg_expertise").toString();
						minHonesty = response.get("min_honesty").toString();
						minZeal = response.get("min_zeal").toString();
						minExpertise = response.get("min_expertise").toString();

						// 诚信
						String strCX = ScoreCalcUtils.calcScore(sincere, avgHonesty, minHonesty);
						// calcScore gets the agent's score, the average and the minimum. Only ↑, ↓
						// or = replace the number set in the details callback; any other result
						// leaves the number and its colours unchanged.
						if ("↑".equals(strCX)) {
							tvHonestyState.setText("高于");
							tvHonestyState.setTextColor(getResources().getColor(R.color.day));
							tvHonest.setTextColor(getResources().getColor(R.color.day));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strCX)) {
							tvHonestyState.setText("低于");
							tvHonestyState.setTextColor(getResources().getColor(R.color.xy));
							tvHonest.setTextColor(getResources().getColor(R.color.xy));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strCX))

						{
							tvHonestyState.setText("持平");
							tvHonestyState.setTextColor(getResources().getColor(R.color.dengy));
							tvHonest.setTextColor(getResources().getColor(R.color.dengy));
							txtHonestyNum.setTextColor(getResources().getColor(R.color.dengy));
						}
						// 热情
						String strRQ = ScoreCalcUtils.calcScore(enthusiasm, avgZeal, minZeal);
						if ("↑".equals(strRQ)) {
							tvZealState.setText("高于");
							tvZealState.setTextColor(getResources().getColor(R.color.day));
							tvProfessional.setTextColor(getResources().getColor(R.color.day));
							txtZealNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strRQ)) {
							tvZealState.setText("低于");
							tvZealState.setTextColor(getResources().getColor(R.color.xy));
							tvProfessional.setTextColor(getResources().getColor(R.color.xy));
							txtZealNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strRQ))

						{
							tvZealState.setText("持平");
							tvZealState.setTextColor(getResources().getColor(R.color.dengy));
							tvProfessional.setTextColor(getResources().getColor(R.color.dengy));
							txtZealNum.setTextColor(getResources().getColor(R.color.dengy));
						}
						// 专业
						String strZY = ScoreCalcUtils.calcScore(professionalQuality, avgExpertise, minExpertise);
						if ("↑".equals(strZY)) {
							tvExperiseState.setText("高于");
							tvExperiseState.setTextColor(getResources().getColor(R.color.day));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.day));
							txtMajorNum.setTextColor(getResources().getColor(R.color.day));
						} else if ("↓".equals(strZY)) {
							tvExperiseState.setText("低于");
							tvExperiseState.setTextColor(getResources().getColor(R.color.xy));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.xy));
							txtMajorNum.setTextColor(getResources().getColor(R.color.xy));
						} else if ("=".equals(strZY))

						{
							tvExperiseState.setText("持平");
							tvExperiseState.setTextColor(getResources().getColor(R.color.dengy));
							tvEnthusiasm.setTextColor(getResources().getColor(R.color.dengy));
							txtMajorNum.setTextColor(getResources().getColor(R.color.dengy));
						}

						// The ratio is (average − own) / (average − minimum). For example, average
						// 4, own 3.5 and minimum 3 give 0.5 / 1.0, shown as "50.00%". A score
						// above the average gives a negative numerator, and bFSJS drops its sign,
						// so direction is shown only by the colour and the 高于/低于 text.
						tvHonest.setText(bFSJS(Double.parseDouble(avgHonesty) - Double.parseDouble(sincere),
								Double.parseDouble(avgHonesty) - Double.parseDouble(minHonesty)));

						// Zeal values go into tvProfessional, the view bound to R.id.tv_zeal.
						tvProfessional.setText(bFSJS(Double.parseDouble(avgZeal)
								- Double.parseDouble(enthusiasm), Double.parseDouble(avgZeal)
								- Double.parseDouble(minZeal)));
						// Expertise values go into tvEnthusiasm, the view bound to
						// R.id.tv_expertise.
						tvEnthusiasm.setText(bFSJS(Double.parseDouble(avgExpertise)
								- Double.parseDouble(professionalQuality), Double.parseDouble(avgExpertise)
								- Double.parseDouble(minExpertise)));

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
	 * 两数之比，格式化为百分数
	 */
	@SuppressLint("NewApi")
	public String bFSJS(double jj, double kk) {
		// Both inputs are rounded away from zero to two decimals before dividing, so jj = 0.123
		// and kk = 0.5 become 0.13 / 0.5 = 0.26, shown as "26.00%".
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setRoundingMode(RoundingMode.UP);
		String j = nf.format(jj);
		String k = nf.format(kk);

		DecimalFormat dfFour = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		// Example: jj = 0.5 and kk = 1.0 give 0.5, then "50.0000", then "50.00%". jj = -0.5 gives
		// the same result. kk = 0 (average equals minimum) gives "0.00%".
		double aa = Double.parseDouble(k) == 0 ? 0 : Double.parseDouble(j) / Double.parseDouble(k);
		// 去掉首字符（负数时为负号）
		if (aa < 0.0000000001) {
			// Removes the first character of the double's text, which for a negative value is the
			// minus sign.
			aa = Double.parseDouble(String.valueOf(aa).substring(1, String.valueOf(aa).length()));
		}
		String result = dfFour.format(aa * 100);
		// The four-place text is parsed and reformatted with two places, so the result always has
		// two decimals and a trailing "%".
		return dfTwo.format(Double.parseDouble(result)) + "%";
	}

	/**
	 * 加载列表数据
	 */
	public void httpClientList() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 参数按键排序后拼接签名
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				return -obj2.compareTo(obj1);
			}
		});

		// The comments request also posts to APP_CITY_API, while the other two requests post to
		// APP_COMMON_API.
		map.put("apiname", listDataApi);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", yourID);
		// type is always "0" for this list.
		map.put("type", "0");
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		clicent.setCookieStore(myCookieStore);
		// The page and limit sent here decide which rows are appended. The same page requested
		// twice would be appended twice.
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Undoes the increment from onLoadMore, but never goes below page 1.
				if (page > 1) {
					page--;
				}
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("诚信列表返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response
								.getString("items"));
						// A page with rows is appended and pull-to-load is turned on again.
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							lvHonestachives.setPullLoadEnable(true);
							Log.i("列表", tempArrayList.size() + "");
						} else {
							// An empty page shows the "no more data" toast only if earlier rows
							// exist; an empty first page shows nothing.
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
							}
							lvHonestachives.setPullLoadEnable(false);
						}
						// Runs on any successful response, so the adapter redraws even when
						// nothing was added.
						honestArchivesAdapter.notifyDataSetChanged();
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		// Copies the page's maps in order to the end of the list the adapter shows.
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

}
