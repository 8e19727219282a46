/*
 * Shows one cooperative house listing with its publisher and participants. onCreate binds the
 * views and click listeners, then getImage posts a signed request for the listing detail. On
 * success that request fills the text views, the static map image and the picture carousel, and
 * then calls httpClientCoopJoinsList, which loads the participant rows into the list. Both
 * requests sign their parameters the same way: the values are joined in ascending key order, the
 * app secret is appended, and the result is hashed with SHA-256. The carousel advances every five
 * seconds from an executor created in onStart and shut down in onStop. mapItem, houseId and
 * puberId come from the detail response and are read later by the dropdown, share and join
 * buttons.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.AlertApproveTips;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.commom.ShowISLevel;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.a.YourHonestArchivesActivity;
import com.veldetix.zhaofang.ui.adapter.HouseJoinsAdapter;
import com.veldetix.zhaofang.ui.adapter.ViewPagerAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源大厅---房源详情
 */
public class HousingHallDetailsActivity extends BaseActivity {
	/**
	 * Star views that ShowISLevel fills from the publisher's Integral value; findViewById binds
	 * all five indexes before any response can reach them.
	 */
	private ImageView[] imageViews = new ImageView[5];
	private ViewPager vp;
	private ViewPagerAdapter adapter;
	private Button btnDropdown;
	private Button btnHouseAgree;
	private TextView tvTitle, tvPeopleName, tvCoppreaing, tvCoopsuccess,
			tvTitleName, tvUpdateTime, tvAmount, tvDividerProp, tvDividerWay,
			tvHourPrice, tvRooms, tvHalls, tvToilets, tvSquareMeters,
			tvHourType, tvCommunity, tvCurrentFloor, tvCountFloor,
			tvHourParty, tvHourYear, tvDecorate, tvDescribeInfo, tvTakeLook,
			tvContractSigned, tvAreaAddress, tvSinglePrice, btnMobile;
	private ImageView iv_map, ivCertification;
	private CircularImageView ivHeader;
	private FrameLayout flViewPager;
	private TextView tvNoMesssage;
	// 百度地图控制器
	private BaiduMap mBaiduMap;
	private MapView map_View;
	private MyListView list_housing;
	private HouseJoinsAdapter joinAdapter;
	private Button btnBack;
	private ImageButton btnShare;
	private LinearLayout llDividerWay;
	private TextView tvDividedDesc, tvDividedDesc1, tvDividedDesc2;
	/**
	 * Values sent as the apiname parameter: the first selects the detail request in getImage, the
	 * second the participant request in httpClientCoopJoinsList.
	 */
	private String houseImage = "web.coop.house.detail";
	private String apiNameHouseJoins = "web.coop.joins";
	/**
	 * Holds the text form of the response's isjoin field; only the exact text "true" reveals the
	 * publisher's full mobile number.
	 */
	private String isjoin = "";
	/**
	 * Passed to httpClientCoopJoinsList, which adds a state parameter only when this text is
	 * non-empty.
	 */
	private String strSta = "";
	/**
	 * Both are filled from the detail item. puberId is compared with the stored myid so users
	 * cannot join their own listing. houseId is copied into ZFApplication.puberID before the
	 * contract screen opens.
	 */
	private String puberId = "";
	private String houseId = "";
	/**
	 * Sent as the page parameter of the participant request.
	 */
	private int page = 1;
	/**
	 * Participant rows in server order. arrayListTolinkedList appends to it without clearing, and
	 * a list item click reads Participationer at the tapped position.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	private Map<String, String> mapYourDetail = new HashMap<String, String>();
	private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();
	/**
	 * mapDetail and mapItem are parsed separately from the same item string. mapDetail feeds the
	 * map image, the rent unit and the adapter's House_Status. mapItem stays null until a
	 * successful detail response, which is why the dropdown click checks it.
	 */
	private Map<String, String> mapDetail = new HashMap<>();
	private Map<String, String> mapItem;
	// 轮播
	private ArrayList<MyImageView> images;
	/**
	 * Used by the carousel page listener and the autoplay task. The task reads currentItem on the
	 * executor thread and the listener writes it on the main thread.
	 */
	private ArrayList<View> dots;
	private View vOne, vTwo;
	private int oldPosition = 0;
	private int currentItem = 0;
	/**
	 * Created in onStart and shut down in onStop, so a new executor exists for every visible
	 * period.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * The %1$s placeholder is replaced by ZFApplication's houseId wherever showShare formats it.
	 */
	private String shareZFWUrl = "http://m.househall.example/coop/house_detail-%1$s.html";
	/**
	 * Path of the JPEG written for the first carousel picture. It stays empty when no picture was
	 * loaded, and showShare passes it as the share image.
	 */
	private String strImgPath = "";
	/**
	 * The configured loader used for carousel pictures. The map image and the avatar each use a
	 * fresh FinalBitmap with default settings instead.
	 */
	private FinalBitmap finalBitmap;
	private SharedPreferences mSharedPreferences;
	/**
	 * Counts pictures handed to loadImg; only the one that makes it 1 is saved to disk. showShare
	 * resets it to 0.
	 */
	private int picNum = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// The JPush pause and resume hooks mirror the activity lifecycle, one in each callback.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// After this point tempMap is null.
		super.onDestroy();
		// 清空
		ZFApplication.getInstance().tempMap = null;
	}

	public LinkedList<Map<String, String>> getmLinkedList() {
		return mLinkedList;
	}

	public void setmLinkedList(LinkedList<Map<String, String>> mLinkedList) {
		this.mLinkedList = mLinkedList;
	}

	public Map<String, String> getMapDetail() {
		return mapDetail;
	}

	public void setMapDetail(Map<String, String> mapDetail) {
		this.mapDetail = mapDetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: the layout must be set before findViewById binds views, initView
		// attaches listeners to those bound views, and getImage runs last because its response
		// writes into them.
		setContentView(R.layout.activity_b_hourinfo_datails);
		initFinalBitmap();
		initBtnBack(this);
		// The USER preferences supply uid, code, authstatus and myid to both requests and to the
		// join button.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		findViewById();
		initData();
		initView();
		getImage();
	}

	private void initFinalBitmap() {
		// Allows up to three concurrent loads and a disk cache in the app's files directory of
		// 1024 * 1024 * 10 = 10,485,760 bytes. no_hous_img is shown while a picture loads.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir()
				.toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_hous_img);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerMap = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				bitmapWhole = (Bitmap) msg.obj;
				iv_map.setImageBitmap(bitmapWhole);
			}

		};
	};
	private Bitmap bitmapWhole;

	/**
	 * Builds a static map image URL from the detail. It returns without loading when BDPoint is
	 * null or empty. The center and the label position are both BDPoint. The width is the screen
	 * width in pixels (for example 1080), the height is fixed at 500 and the zoom at 15. The label
	 * text is the House name, URL-encoded as GBK, followed by fixed style values.
	 */
	private void getImageView() {
		String areaName = mapDetail.get("House");
		String center = mapDetail.get("BDPoint");

		if (center == null || "".equals(center)) {
			return;
		}
		String labels = mapDetail.get("BDPoint");

		String zoom = "15";
		String resultName = "";
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String width = new StringBuilder(String.valueOf(dm.widthPixels))
				.toString();
		String height = "500";

		// If GBK is unsupported, resultName stays "" and the label style starts with the comma.
		try {
			resultName = URLEncoder.encode(areaName, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String labelStyles = new StringBuilder(String.valueOf(resultName))
				.append(",1,28,0xffffff,0x000fff,1").toString();
		String urlStr = "http://api.map.baidu.com/staticimage?width=" + width
				+ "&height=" + height + "&center=" + center + "&labels="
				+ labels + "&labelStyles=" + labelStyles + "&zoom=" + zoom
				+ "&qq-pf-to=pcqq.discussion";

		// FIT_XY stretches the returned image to the view's bounds, ignoring its aspect ratio.
		iv_map.setScaleType(ImageView.ScaleType.FIT_XY);
		FinalBitmap.create(this).display(iv_map, urlStr, iv_map.getWidth(),
				iv_map.getHeight(), null, null);

	}

	/**
	 * 
	 * @Description: 点击直接拨号
	 * @param mobile
	 */
	public void dialPhone(String mobile) {
		/* 用intent启动拨打电话 */
		if (mobile.trim().length() != 0) {
			// ACTION_CALL places the call at once with no dialer confirmation, which needs the
			// CALL_PHONE permission. A number that is blank after trimming shows a toast instead.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}
	}

	/**
	 * 
	 * @Description: 点击弹框 是否 拨打电话
	 * @param mobile
	 */
	public void doPhone(final String mobile) {
		// Asks before dialing. The blank-number check runs only after "立即拨出" is tapped, so the
		// dialog appears even for an empty number. Both buttons dismiss the dialog.
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话：" + mobile);
		builder.setPositiveButton("立即拨出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				/* 用intent启动拨打电话 */
				if (mobile.trim().length() != 0) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mobile));
					startActivity(intent);
				} else {
					showToast("号码无效不能使用拨号功能！");
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("暂不拨出",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 
	 * @Description: 获取房源详情
	 */
	private void getImage() {
		// A failed detail dismisses the loading overlay here. After a successful one it stays up
		// until httpClientCoopJoinsList, started at the end of the response, dismisses it in
		// either of its callbacks.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		// Each request gets its own client. The PersistentCookieStore attached below sends the
		// cookies already stored for this app.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// -obj2.compareTo(obj1) gives the same result as obj1.compareTo(obj2), so keys iterate in
		// natural ascending order. For example, when logged in the order is apiname, app_key,
		// cityid, code, id, timestamp, uid, ukey. The signature depends on this order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", houseImage);
		map.put("timestamp", new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		// cityid is fixed to "1" here, whereas the participant request sends ZFApplication's
		// cityId.
		map.put("cityid", "1");
		// The user fields are added only when a uid is stored. ukey and code both carry the stored
		// code value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// id is the house id that ZFApplication holds for the listing being shown.
		map.put("id", ZFApplication.getInstance().houseId);
		String is_deleted = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 只打印参数名，不打印参数值
			System.out.println(key);
			// Values are concatenated with no separators, in key order. For values "a", "b" and
			// "c" the hashed input is "abc" followed by APP_SECRET.
			is_deleted = new StringBuilder(String.valueOf(is_deleted)).append(
					map.get(key)).toString();
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(new StringBuilder(String
				.valueOf(is_deleted)).append(ConstantsConfig.APP_SECRET)
				.toString());
		// sign is added after the loop, so it is sent but is not part of its own input.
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
						System.out.println("返回数据01010101:" + response);
						try {
							// getBoolean throws JSONException when issucc is missing or not a
							// boolean, and the outer catch then only prints the trace.
							boolean issucc = response.getBoolean("issucc");
							if (issucc) {
								setMapDetail(ParseJsonUtils
										.jsonToMap(response.getString("item")));
								// String.valueOf turns a JSON boolean true into "true", which the
								// mobile branch below compares against.
								isjoin = String.valueOf(response.get("isjoin"));
								mapItem = ParseJsonUtils.jsonToMap(response
										.getString("item"));
								// PuberName is itself a JSON object string, parsed into a second
								// map that holds the publisher's fields.
								Map<String, String> mapPuber = ParseJsonUtils
										.jsonToMap(mapItem.get("PuberName"));
								try {
									// Auth_Status "2" selects the certified badge; any other
									// value, including a missing one, selects the uncertified
									// badge.
									if ("2".equals(mapPuber.get("Auth_Status"))) {
										ivCertification
												.setBackgroundResource(R.drawable.b_certification);
									} else {
										ivCertification
												.setBackgroundResource(R.drawable.b_uncertification);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								System.out.println("发布人Integral:"
										+ mapPuber.get("Integral"));
								// The publisher's Integral is stored application-wide as an int.
								ZFApplication.getInstance().strIntegral = Integer
										.parseInt(mapPuber.get("Integral"));
								// 星星评级
								String sincere = "0";
								// sincere keeps "0" when the Integral lookup throws, for example
								// when the value is missing, so the star rating then starts from
								// 0.
								try {
									sincere = mapPuber.get("Integral")
											.toString();
								} catch (Exception e) {
									e.printStackTrace();
								}
								Long integral = Long.parseLong(sincere);
								new ShowISLevel(imageViews, integral)
										.getLevel();
								try {
									tvPeopleName.setText(mapPuber.get("Name"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// isjoin true判断电话号码
								if ("true".equals(isjoin)) {
									// With isjoin "true", the full number is shown and tapping it
									// goes through doPhone's confirmation.
									try {
										btnMobile
												.setText(mapPuber.get("Mobile"));
										final String mobile = mapPuber
												.get("Mobile");
										btnMobile
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														doPhone(mobile);
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}

								} else {
									// Otherwise the number is masked as its first three
									// characters, then ****, then its last four; for an 11-digit
									// number, digits 4 to 7 are hidden. A number shorter than four
									// characters throws inside the try, and the text is left as
									// laid out.
									try {
										String lastString = mapPuber.get(
												"Mobile").substring(
												mapPuber.get("Mobile")
														.length() - 4);
										btnMobile.setText(new StringBuilder(
												String.valueOf(mapPuber.get(
														"Mobile").substring(0,
														3))).append("****")
												.append(lastString).toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								// Loads the avatar at the header view's current size with a fresh
								// loader.
								try {
									FinalBitmap.create(HousingHallDetailsActivity.this)
											.display(
													ivHeader,
													mapPuber.get("Image"),
													ivHeader.getWidth(),
													ivHeader.getHeight(), null,
													null);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									tvCoopsuccess.setText(mapPuber
											.get("Trans_Count"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// statistics is a nested JSON object. Each of the four counts
								// counts as 0 when it is missing or empty, and their sum is shown;
								// for example 2, 1, 0 and 3 display as 6.
								Map<String, String> mapPuberStat = ParseJsonUtils
										.jsonToMap(mapPuber.get("statistics"));
								int ongoHouse = 0;
								if (mapPuberStat.get("Ongoing_Housing") != null
										&& !"".equals(mapPuberStat
												.get("Ongoing_Housing")))
									ongoHouse = Integer.parseInt(mapPuberStat
											.get("Ongoing_Housing"));
								int invoHouse = 0;
								if (mapPuberStat.get("Involved_Housing") != null
										&& !"".equals(mapPuberStat
												.get("Involved_Housing")))
									invoHouse = Integer.parseInt(mapPuberStat
											.get("Involved_Housing"));
								int ongoTour = 0;
								if (mapPuberStat.get("Ongoing_Tourist") != null
										&& !"".equals(mapPuberStat
												.get("Ongoing_Tourist")))
									ongoTour = Integer.parseInt(mapPuberStat
											.get("Ongoing_Tourist"));
								int invoTour = 0;
								if (mapPuberStat.get("Involved_Tourist") != null
										&& !"".equals(mapPuberStat
												.get("Involved_Tourist")))
									invoTour = Integer.parseInt(mapPuberStat
											.get("Involved_Tourist"));
								tvCoppreaing.setText(new StringBuilder(String
										.valueOf(ongoHouse + invoHouse
												+ ongoTour + invoTour))
										.toString());
								// pics becomes the list that initViewPager turns into carousel
								// pages.
								if (response.getString("pics") != null)
									pictures = ParseJsonUtils
											.jsonToList(response
													.getString("pics"));
								try {
									houseId = mapItem
											.get("Yj_Coop_HouseID");
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									puberId = mapItem.get("Puber");
								} catch (Exception e) {
									e.printStackTrace();
								}
								tvTitleName.setText(mapItem
										.get("Title"));
								// Mini_Commission is prefixed with the yuan sign; Total_Price and
								// Unit_Price below are formatted the same way.
								tvAmount.setText("￥"
										+ mapItem
												.get("Mini_Commission"));
								tvDividerProp
										.setText(mapItem
												.get("Divided_RateName"));
								tvUpdateTime.setText(mapItem
										.get("UpdateTime"));
								tvDividerWay.setText(mapItem
										.get("Divided_WayName"));
								// Divided_Rate "12" hides the whole divider-way block and its
								// three descriptions; any other value shows all four before
								// Divided_Way picks the texts.
								if ("12".equals(mapItem.get("Divided_Rate"))) {
									llDividerWay.setVisibility(View.GONE);
									tvDividedDesc.setVisibility(View.GONE);
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc2.setVisibility(View.GONE);
								} else {
									llDividerWay.setVisibility(View.VISIBLE);
									tvDividedDesc.setVisibility(View.VISIBLE);
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc2.setVisibility(View.VISIBLE);
								}
								// Way "1" hides the agent-rate line and gives the formula as total
								// price × fee rate × share. Way "2" adds the agent rate as a
								// second factor. Each rate passes through getTwoDecimals, so "2.5"
								// appears as 2.50%.
								if ("1".equals(mapItem.get("Divided_Way"))) {
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"
											+ getTwoDecimals(mapItem
													.get("Agency_Fee_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式：总房款X"
											+ getTwoDecimals(mapItem
													.get("Agency_Fee_Rate"))
											+ "X分成比 (如果少于保底分佣,则按保低佣金)");
								} else if ("2".equals(mapItem.get("Divided_Way"))) {
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"
											+ getTwoDecimals(mapItem
													.get("Agency_Fee_Rate")));
									tvDividedDesc1
											.setText("我方公司的业绩提成比例为："
													+ getTwoDecimals(mapItem
															.get("Agent_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式：总房款X"
											+ getTwoDecimals(mapItem
													.get("Agency_Fee_Rate"))
											+ "X"
											+ getTwoDecimals(mapItem
													.get("Agent_Rate"))
											+ "X分成比 (如果少于保底分佣,则按保低佣金)");
								}
								// Coop_Type "1" shows the total price in 万 units. "3" shows
								// Unit_Price with a suffix chosen by mapDetail's Unit "1", "2" or
								// "3". Any other type or unit leaves the price text unchanged.
								String type = mapItem.get("Coop_Type");
								if ("1".equals(type)) {// 出售房
									tvHourPrice.setText("￥"
											+ mapItem
													.get("Total_Price") + "万");
								} else if ("3".equals(type)) {
									if ("1".equals(mapDetail.get("Unit"))) {
										tvHourPrice.setText("￥"
												+ mapItem
														.get("Unit_Price")
												+ "元/㎡/天");
									} else if ("2".equals(mapDetail.get("Unit"))) {
										tvHourPrice.setText("￥"
												+ mapItem
														.get("Unit_Price")
												+ "元/月");
									} else if ("3".equals(mapDetail.get("Unit"))) {
										tvHourPrice.setText("￥"
												+ mapItem
														.get("Unit_Price")
												+ "元/㎡/月");
									}
								}
								tvRooms.setText(mapItem.get("Rooms"));
								tvHalls.setText(mapItem.get("Halls"));
								tvToilets
										.setText(mapItem.get("Toilets"));
								tvSquareMeters.setText(mapItem
										.get("Area"));
								tvAreaAddress.setText(mapItem
										.get("RegionName"));
								tvSinglePrice.setText("(单价"
										+ mapItem.get("Unit_Price")
										+ "元/平米)");
								tvHourType.setText(mapItem
										.get("House_TypeName"));
								tvCommunity.setText(mapItem
										.get("House"));
								tvCurrentFloor.setText(mapItem
										.get("OnFloor"));
								tvCountFloor
										.setText(mapItem.get("Floor"));
								tvHourParty.setText(mapItem
										.get("OrientationName"));
								tvDecorate.setText(mapItem
										.get("DecorationName"));
								tvHourYear.setText(mapItem
										.get("InAge"));
								tvDescribeInfo.setText(mapItem
										.get("House_Description"));
								// Replaces the full description set just above with at most its
								// first 65 characters. The ellipsis is appended even when the text
								// is shorter; a 40-character description shows all 40 characters
								// plus "…".
								tvDescribeInfo.setText((new StringBuilder(
										String.valueOf((mapItem
												.get("House_Description"))
												.substring(
														0,
														(mapItem
																.get("House_Description"))
																.length() > 65 ? 65
																: (mapItem
																		.get("House_Description"))
																		.length()))))
										.append("…").toString());
								tvTakeLook.setText(mapItem
										.get("VisitorName"));
								tvContractSigned.setText(mapItem
										.get("SignatoryName"));
								// The map image and carousel are built first. The participant
								// request is started last, and its response dismisses the loading
								// overlay.
								getImageView();
								// 轮传图
								initViewPager();
								httpClientCoopJoinsList(strSta);
							} else {
								// A response with issucc false only dismisses the overlay, leaving
								// every view as laid out.
								SimpleHUD.dismiss();
								System.out.println("01010101::");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Parses the rate as a double, formats it with exactly two decimals and appends %, so "3"
	 * becomes "3.00%". A null or non-numeric value throws.
	 */
	private String getTwoDecimals(String strF) {
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		return new StringBuilder(String.valueOf(dfTwo.format(Double
				.parseDouble(strF)))).append("%").toString();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A shut-down executor cannot take new tasks, which is why onStart always creates a fresh
		// one.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 5 seconds after start, then each following one 5 seconds after
		// the previous run finishes.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5,
				5, TimeUnit.SECONDS);
	}

	@SuppressLint("NewApi")
	private void initViewPager() {
		// Builds one page per picture, in the order the pictures arrived.
		vp = (ViewPager) findViewById(R.id.vp_pictures);

		// 轮播图片控件的集合
		images = new ArrayList<MyImageView>();
		// 初始化图片的集合
		images.clear();
		// picNum is incremented before loadImg, so the first picture sees 1 and is the one saved
		// for sharing.
		for (Map<String, String> map : pictures) {
			MyImageView imageView = new MyImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 按图片的网址加载图片，添加到集合中
			picNum++;
			images.add(loadImg(imageView, map.get("Pic_Url").toString(),
					picNum, vp));
		}
		// 如果没有图片隐藏
		if (images.size() == 0) {
			// With no pictures, the carousel frame and both separator views are hidden and no
			// adapter is set.
			flViewPager.setVisibility(View.GONE);
			vOne.setVisibility(View.GONE);
			vTwo.setVisibility(View.GONE);
		} else {
			adapter = new ViewPagerAdapter(this, images);
			vp.setAdapter(adapter);
		}
		// Swipes update currentItem, so autoplay continues from the page the user chose rather
		// than jumping back.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int position) {
				oldPosition = position;
				currentItem = position;
			}
		});
		vp.setCurrentItem(currentItem);
		// The pictures list is cleared only when the static pictureList was non-empty. The pages
		// are already built by then, so the carousel keeps them.
		if (BitmapCompression.pictureList.size() != 0) {
			BitmapCompression.pictureList.clear();
			pictures.clear();
		}
	}

	/**
	 * 保存bitmap到本地，为空时使用应用图标
	 * 
	 * @param bmp
	 */
	@SuppressLint("SdCardPath")
	private String sDPath = Environment.getExternalStorageDirectory() + "/zfw/";

	/**
	 * Writes bmp as temp.jpg in the zfw folder on external storage, creating the folder if needed
	 * and overwriting the previous file. A null bmp is replaced by the drawable named ic_launcher,
	 * found by name at run time. JPEG quality is 100, and any exception is printed and swallowed.
	 */
	private void SaveBitmap(Bitmap bmp) {
		if (bmp == null) {
			ApplicationInfo appInfo = getApplicationInfo();
			int resID = getResources().getIdentifier("ic_launcher", "drawable",
					appInfo.packageName);
			bmp = BitmapFactory.decodeResource(getResources(), resID);
		}
		File file = new File(sDPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(new StringBuilder(
					String.valueOf(file.getPath())).append("/temp.jpg")
					.toString());
			// compress writes the whole encoded image into the stream before close releases the
			// file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
			System.out.println("saveBmp is here");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 加载图片
	private MyImageView loadImg(MyImageView iv, String strPath, int num,
			ViewPager viewPager) {
		// Sets up the page view and returns the same view; the image fills in as FinalBitmap
		// finishes loading it.
		MyImageView ivTemp = iv;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i("房源：：宽*高", "?" + dm.widthPixels + "*" + viewPager.getHeight());
		// The display request appends a fixed suffix to the URL and asks for an image at the
		// screen's width and height.
		finalBitmap.display(ivTemp, new StringBuilder(String.valueOf(strPath))
				.append("?400*11/17*400").toString(), dm.widthPixels,
				dm.heightPixels);
		// Only the first picture is saved. The cache lookup uses the plain URL without the suffix,
		// and whatever it returns, including null, goes to SaveBitmap, so a null result saves the
		// launcher icon.
		if (picNum == 1) {
			SaveBitmap(finalBitmap.getBitmapFromCache(strPath));
			strImgPath = new StringBuilder(String.valueOf(sDPath)).append(
					"temp.jpg").toString();
		}
		return ivTemp;
	}

	/**
	 * Runs on the executor thread, so it only advances the index and posts to handler, and the
	 * page change itself happens on the main thread. It divides by images.size(), so it skips
	 * until initViewPager has run with at least one picture.
	 */
	private class ViewPagerTask implements Runnable {
		public void run() {
			if (images == null || images.size() == 0)
				return;
			// Wraps around the pages: with 3 images and currentItem 2, (2 + 1) % 3 = 0 returns to
			// the first page.
			currentItem = (currentItem + 1) % images.size();
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	}

	/**
	 * Created during field initialisation on the main thread, so setCurrentItem runs there as the
	 * view requires.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			vp.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	@Override
	protected void findViewById() {
		// Index order sets the star order that ShowISLevel fills.
		imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
		imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
		imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
		imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
		imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);
		btnDropdown = (Button) findViewById(R.id.btn_dropdown);
		tvTitle = (TextView) findViewById(R.id.tv_titles);
		tvPeopleName = (TextView) findViewById(R.id.tv_people_name);
		tvCoppreaing = (TextView) findViewById(R.id.tv_coppreaing);
		tvCoopsuccess = (TextView) findViewById(R.id.tv_coopsuccess);
		tvTitleName = (TextView) findViewById(R.id.tv_btitle_name);
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		tvHourPrice = (TextView) findViewById(R.id.tv_hour_price);
		tvRooms = (TextView) findViewById(R.id.tv_rooms);
		tvHalls = (TextView) findViewById(R.id.tv_halls);
		tvToilets = (TextView) findViewById(R.id.tv_toilets);
		tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
		tvAreaAddress = (TextView) findViewById(R.id.tv_area_address);
		tvHourType = (TextView) findViewById(R.id.tv_hour_type);
		tvCommunity = (TextView) findViewById(R.id.tv_community);
		tvCurrentFloor = (TextView) findViewById(R.id.tv_current_floor);
		tvCountFloor = (TextView) findViewById(R.id.tv_count_floor);
		tvHourParty = (TextView) findViewById(R.id.tv_hour_party);
		tvHourYear = (TextView) findViewById(R.id.tv_hour_year);
		tvDecorate = (TextView) findViewById(R.id.tv_decorate);
		tvDescribeInfo = (TextView) findViewById(R.id.tv_describe_info);
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
		flViewPager = (FrameLayout) findViewById(R.id.fl_viewpager);
		iv_map = (ImageView) findViewById(R.id.iv_map);
		ivHeader = (CircularImageView) findViewById(R.id.iv_header);
		tvNoMesssage = (TextView) findViewById(R.id.tv_no_messsage);
		tvSinglePrice = (TextView) findViewById(R.id.tv_single_price);
		btnMobile = (TextView) findViewById(R.id.btn_mobile);
		ivCertification = (ImageView) findViewById(R.id.iv_b_certificate);
		list_housing = (MyListView) findViewById(R.id.list_housing);
		vOne = findViewById(R.id.v_one);
		vTwo = findViewById(R.id.v_two);
		// Consumes the moves so the list never scrolls by itself (its height is set to fit all
		// rows instead); a tap still reaches the list and opens the row.
		list_housing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		// Opens the archive of the tapped row's Participationer, passed as yourID.
		list_housing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mLinkedList.get(position)
						.get("Participationer"));
				openActivity(YourHonestArchivesActivity.class, bundle);
			}
		});
		// Returns at once here because joinAdapter is still null; the real sizing happens in
		// arrayListTolinkedList.
		setListViewHeightBasedOnChildren(list_housing);
		btnShare = (ImageButton) findViewById(R.id.btn_share);
		btnHouseAgree = (Button) findViewById(R.id.btn_house_agree);
		llDividerWay = (LinearLayout) findViewById(R.id.ll_divider_way);
		tvDividedDesc = (TextView) findViewById(R.id.tv_divided_desc);
		tvDividedDesc1 = (TextView) findViewById(R.id.tv_divided_desc1);
		tvDividedDesc2 = (TextView) findViewById(R.id.tv_divided_desc2);
	}

	/**
	 * Sets the list's height to the sum of its rows so the whole list shows inside the page. It
	 * returns early when the list or the adapter is null.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null || joinAdapter == null)
			return;
		int measureSpecW = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.AT_MOST);
		// The total starts at 60 pixels of extra space. Each row adds its measured height plus the
		// divider height, so 3 rows of 100 pixels with 2-pixel dividers give 60 + 306 = 366.
		int totalHeight = 60;
		for (int i = 0; i < joinAdapter.getCount(); i++) {
			View listItem = joinAdapter.getView(i, null, listView);
			if (i == 0) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(
						measureSpecW,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			totalHeight += listView.getDividerHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * 对于已经初始化好的BaiduMap mBaiduMap;
	 * 
	 */
	public void getMap() {
		// 对于已经初始化好的BaiduMap
		mBaiduMap = map_View.getMap();

		// 卫星地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

		// 显示实时路况图层
		mBaiduMap.setTrafficEnabled(true);
		// 定义Maker坐标点
		LatLng point = new LatLng(39.963175, 116.400244);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.b_honest);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void initView() {
		// Sets the title and the click handlers; the handlers read data that only the detail
		// response fills.
		tvTitle.setText(getResources().getString(R.string.detail_title_name));

		// Join flow: a user who is not logged in goes to login. With authstatus "2", the listing's
		// id and contract type "1" are stored application-wide, and the contract screen opens and
		// this one finishes, unless the user published the listing. Any other status shows the
		// approval prompt.
		btnHouseAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mSharedPreferences.getString("uid", "") == null
						|| "".equals(mSharedPreferences.getString("uid", ""))) {
					openActivity(LoginActivity.class);
					return;
				}
				if ("2".equals(mSharedPreferences.getString("authstatus", ""))) {
					ZFApplication.getInstance().puberID = houseId;
					ZFApplication.getInstance().contractType = "1";
					// Before the detail loads, puberId is "", so the check compares "" with the
					// stored myid.
					if (!puberId.equals(mSharedPreferences.getString("myid", ""))) {
						openActivity(HouseAgreeContract.class);
						finish();
					} else {
						showToast("不能参与自己发布的房源");
					}
				} else {
					AlertApproveTips.isApprove(HousingHallDetailsActivity.this);
				}
			}
		});
		btnDropdown.setOnClickListener(new View.OnClickListener() {
			// flag starts true, so the first click expands. Both the expanded text and the
			// collapsed 65-character form are read from this detail's mapItem.
			Boolean flag = true;

			@Override
			public void onClick(View arg0) {
				// 更多 收起
				if (mapItem == null)
					return;

				if (flag) {
					flag = false;
					tvDescribeInfo.setEllipsize(null);
					tvDescribeInfo.setText(mapItem
							.get("House_Description"));
					Drawable nav_up = getResources().getDrawable(
							R.drawable.arrow_blue_up);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					btnDropdown.setText("收起");
					btnDropdown.setCompoundDrawables(null, null, nav_up, null); // 两图标位置
				} else {
					flag = true;
					tvDescribeInfo.setEllipsize(TextUtils.TruncateAt.END);
					tvDescribeInfo
							.setText((new StringBuilder(
									String.valueOf(mapItem
											.get("House_Description")
											.substring(
													0,
													mapItem
															.get("House_Description")
															.length() > 65 ? 65
															: mapItem
																	.get("House_Description")
																	.length()))))
									.append("…").toString());
					Drawable nav_up = getResources().getDrawable(
							R.drawable.arrow_blue_down);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							nav_up.getMinimumHeight());
					btnDropdown.setText("更多");
					btnDropdown.setCompoundDrawables(null, null, nav_up, null); // 两图标位置
				}
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showShare();
			}
		});
		// Opens the publisher archive using ZFApplication's tempStr as the id.
		ivHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("yourID", ZFApplication.getInstance().tempStr);
				openActivity(YourHonestArchivesActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initBtnBack(Activity mActivity) {
		Log.e("", "我没执行");
		// Looks up the back button on the given activity; a missing button is only logged, and no
		// listener is set.
		btnBack = (Button) mActivity.findViewById(R.id.btn_backs);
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

	private void initData() {
	}

	/**
	 * Loads participants with the same signing scheme as getImage. The keys are apiname, app_key,
	 * cityid, page, sid, the optional state, timestamp, type and, when logged in, uid and ukey.
	 * sid is the shown house id and type is fixed to "1".
	 */
	public void httpClientCoopJoinsList(String strSta) {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", apiNameHouseJoins);
		map.put("timestamp", new StringBuilder(String.valueOf(System
				.currentTimeMillis())).toString());
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// Rereads the USER preferences before checking for a uid.
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// state is sent, and therefore signed, only when strSta is non-empty.
		if (strSta != null && !"".equals(strSta))
			map.put("state", strSta);
		map.put("sid", ZFApplication.getInstance().houseId);
		map.put("type", "1");
		map.put("page", new StringBuilder(String.valueOf(page)).toString());
		String is_deleted = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 只打印参数名，不打印参数值
			System.out.println(key);
			is_deleted = new StringBuilder(String.valueOf(is_deleted)).append(
					map.get(key)).toString();
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(new StringBuilder(String
				.valueOf(is_deleted)).append(ConstantsConfig.APP_SECRET)
				.toString());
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
						System.out.println("房源详情返回数据:" + response);
						// The overlay is dismissed before parsing, so both callbacks clear it
						// whatever the response holds.
						SimpleHUD.dismiss();
						try {
							boolean issucc = response.getBoolean("issucc");
							if (issucc) {
								arrayListTolinkedList(ParseJsonUtils
										.jsonToList(response.getString("items")));
							} else {
								System.out.println("02020202::");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Appends the rows to mLinkedList. When the total is still zero it shows the no-message text
	 * and hides the list.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
		if (mLinkedList.size() == 0) {
			tvNoMesssage.setVisibility(View.VISIBLE);
			list_housing.setVisibility(View.GONE);
		} else {
			tvNoMesssage.setVisibility(View.GONE);
			list_housing.setVisibility(View.VISIBLE);
			// Each call builds a new adapter over the whole accumulated list, passing the detail's
			// House_Status. The list is then resized to fit every row, because its own scrolling
			// is blocked by the touch listener.
			joinAdapter = new HouseJoinsAdapter(HousingHallDetailsActivity.this,
					mLinkedList, getMapDetail().get("House_Status"));
			list_housing.setAdapter(joinAdapter);
			setListViewHeightBasedOnChildren(list_housing);
		}
	}

	private void showShare() {
		// Any exception, including one from reading mapItem before the detail has loaded, ends the
		// method without showing anything.
		try {
			// Resets the picture counter.
			picNum = 0;
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.disableSSOWhenAuthorize();
			oks.setTitle(getString(R.string.share));
			// The title link, the share link, the site link and the text's trailing link all use
			// the template filled with the current house id.
			oks.setTitleUrl(String.format(shareZFWUrl,
					ZFApplication.getInstance().houseId));
			String loupanName = "";
			// Coop_Type "1" labels the text as a second-hand sale and "3" as a rental; other types
			// leave the label empty.
			String type = mapItem.get("Coop_Type");
			if ("1".equals(type)) {// 出售房
				loupanName = "二手房";
			} else if("3".equals(type)){
				loupanName = "出租房";
			}
			// The text is assembled from what the views currently show, so before the detail loads
			// it carries the layout's default texts.
			oks.setText(new StringBuilder(String.valueOf(loupanName))
					.append(" ")
					.append((Object) tvCommunity.getText())
					.append(" ")
					.append((Object) tvHourPrice.getText())
					.append(" ")
					.append((Object) tvSquareMeters.getText())
					.append("平方米  ")
					.append((Object) tvRooms.getText())
					.append("室")
					.append((Object) tvHalls.getText())
					.append("厅")
					.append((Object) tvToilets.getText())
					.append("卫")
					.append(" ")
					.append((Object) tvHourType.getText())
					.append(" ")
					.append((Object) tvCommunity.getText())
					.append(" ")
					.append((Object) tvDecorate.getText())
					.append(" ")
					.append((Object) tvHourParty.getText())
					.append(" ")
					.append((Object) tvHourYear.getText())
					.append("年  ")
					.append("(亲!请点击查看更多☞)")
					.append(String.format(shareZFWUrl,
							ZFApplication.getInstance().houseId)).toString());
			// strImgPath is the temp.jpg saved for the first picture; it is empty when no picture
			// was loaded.
			oks.setImagePath(strImgPath);
			oks.setUrl(String.format(shareZFWUrl,
					ZFApplication.getInstance().houseId));
			oks.setComment("有房子没客户，有客户没房子，怎么办？来易居通轻松帮你搞定！");
			oks.setSite(getString(R.string.app_name));
			oks.setSiteUrl(String.format(shareZFWUrl,
					ZFApplication.getInstance().houseId));
			oks.show(this);
		} catch (Exception e) {
		}

	}

}
