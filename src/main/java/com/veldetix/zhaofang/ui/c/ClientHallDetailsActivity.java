/*
 * Shows one cooperation client listing. On create it posts a signed request for the client detail,
 * fills the publisher card, price, area, commission and split description from the reply, and only
 * then requests the participant list, whose reply feeds the list adapter. Both requests put their
 * parameters in a key-sorted TreeMap, join the values with the app secret appended, and send the
 * SHA-256 of that as sign. A scheduled executor, started in onStart and shut down in onStop,
 * advances an image pager through a main-thread Handler, and sharing uses a launcher icon copied
 * to external storage in onCreate.
 */
package com.veldetix.zhaofang.ui.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.ui.b.HouseAgreeContract;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.view.CircularImageView;
import com.veldetix.zhaofang.ui.view.MyImageView;
import com.veldetix.zhaofang.ui.view.MyListView;

import java.io.File;
import java.io.FileOutputStream;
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
 * 
 * @Title 客源详情页
 */
public class ClientHallDetailsActivity extends BaseActivity {

	private String SDPATH_PF = Environment.getExternalStorageDirectory() + "/pictures/";
	// 保存分数等级
	private ImageView[] imageViews = new ImageView[5];
	// 参与者列表
	private MyListView list_housing;
	// viewPager适配器
	private ViewPagerAdapter adapter;
	// 存放图片的ViewPager
	private ViewPager vp;
	
	// 查看客户的接口
	private String houseImage = "web.coop.client.detail";
	// 参与者列表接口
	private String apiNameHouseJoins = "web.coop.joins";
	// 分成方式布局
	private LinearLayout llDividerWay;
	// 参与者数据
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();

	// 存放图片的资源
	private ArrayList<Map<String, String>> pictures = new ArrayList<Map<String, String>>();
	// 参与者状态筛选
	private String strSta = "";
	/**
	 * Holds the detail reply's isjoin value as text; only the exact string "true" shows the full
	 * publisher phone and makes it dialable.
	 */
	private String isjoin = "";
	private TextView tvTitle, tvUpdateTime, tvAmount, tvDividerProp,
			tvDividerWay,tvHourPrice, tvSquareMeters, tvAreaAddress, tvLeaseHouse,
			tvLookCounts,tvRegion,tvWantRooms,tvHomeStyle,tvWantDecoration,
			tvWantHouse,tvUnit,tvTitleName,tvCoopsuccess,tvCoppreaing,
			tvContractSigned, tvTakeLook, tvDividedDesc,tvDividedDesc1,
			tvDividedDesc2,tvCustomerDesc;
	// 姓名
	private TextView tvPeopleName;
	// 暂无信息
	private TextView tvNoMesssage;
	// 认证标识
	private ImageView ivCertification;
	// 头像
	private CircularImageView ivHeader;
	/**
	 * Shows the publisher's phone, masked unless isjoin is "true"; a click listener is attached
	 * only in that joined case.
	 */
	private Button btnMobile;
	// 发布人的Id
	private String puberId = "";
	// 客户ID
	private String clientId = "";
	// 页码
	private int page = 1;
	/**
	 * Stays null until a participant reply produces a non-empty list, which is why the height
	 * helper returns early before then.
	 */
	private HouseJoinsAdapter joinAdapter;
	// 轮播图片
	private ArrayList<MyImageView> images;

	/**
	 * Exposes the participant rows; the list adapter and item clicks index into this same list, so
	 * positions line up.
	 */
	public LinkedList<Map<String, String>> getmLinkedList() {
		return mLinkedList;
	}

	public void setmLinkedList(LinkedList<Map<String, String>> mLinkedList) {
		this.mLinkedList = mLinkedList;
	}

	// 地图
	private BaiduMap mBaiduMap;
	private MapView map_View;
	/**
	 * Filled from the detail reply's item object; its House_Status entry is passed to the
	 * participant adapter, which is built only after this map is set.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * The USER preferences supply uid, code, authstatus and myid; an empty uid is treated as
	 * logged out throughout.
	 */
	private SharedPreferences mSharedPreferences;
	// 申请合作
	private Button btnContractClient;
	// 分享
	private ImageButton btnShare;
	private Button btnBack;

	public Map<String, String> getMapDetail() {
		return mapDetail;
	}

	public void setMapDetail(Map<String, String> mapDetail) {
		this.mapDetail = mapDetail;
	}

	private ArrayList<View> dots;

	/**
	 * JPush is told of each pause and resume of this screen alongside the normal lifecycle.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	/**
	 * The back button and preferences are set before the detail request, and the request's reply
	 * handler runs later on the main thread, after findViewById has bound every view it writes to.
	 * SaveBitmap runs last so strImgPath is ready before any share tap.
	 */
	@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_client_datails);
		initBtnBack(this);
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		// 调用接口获得数据
		getImage();
		findViewById();
		initData();
		initView();
		// 保存图片
		SaveBitmap();
	}

	/**
	 * 说明:客源详情的接口
	 */
	private void getImage() {
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);


		// The comparator returns obj1.compareTo(obj2), so keys iterate in plain ascending order:
		// apiname, app_key, cityid, code, id, timestamp, uid, ukey. The sign string joins the
		// values in exactly that order.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		map.put("apiname", houseImage);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// The city is fixed to "1" here, unlike the participant request, which reads cityId from
		// the application.
		map.put("cityid", "1");
		// getString returns the "" default for a missing key, so the empty check decides whether
		// the user is logged in; when logged out, no uid, ukey or code enters the signed set.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			// ukey and code both carry the stored code value, so that value appears twice in the
			// signed concatenation.
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// The client id comes from the application singleton, not from the intent, so it has to be
		// set there before this activity opens.
		map.put("id", ZFApplication.getInstance().clientId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 用户凭据不输出到日志
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			// Values are appended in sorted-key order with no separator, and the same pairs go
			// into the request parameters unchanged.
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		// The sign is the SHA-256 of the joined values followed by the app secret; it is added
		// after the loop, so it is not part of its own input.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// PersistentCookieStore keeps cookies across requests and app restarts, so the server
		// session travels with this call.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Dismisses any progress HUD on failure as well as on success.
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						System.out.println("Client返回数据686868:" + response);
						try {
							// When issucc is false, the server's msg text is shown; the item
							// fields are read only on success.
							if (response.getBoolean("issucc")) {
								// The item map is stored for later use by the participant adapter,
								// then parsed again below for local use.
								setMapDetail(ParseJsonUtils.jsonToMap(response
										.getString("item")));
								// String.valueOf turns a JSON boolean true into "true", which the
								// phone branch compares against; a missing isjoin throws
								// JSONException and skips the rest of this handler.
								isjoin = String.valueOf(response.get("isjoin"));
								// 获得数据
								Map<String, String> mapItem = ParseJsonUtils.jsonToMap(response.getString("item"));
								// 发布人获得数据
								Map<String, String> mapPuber = ParseJsonUtils.jsonToMap(mapItem.get("PuberName"));
								// 如果真实性认证为2的话标示真实性认证
								if ("2".equals(mapPuber.get("Auth_Status"))) {
									// Auth_Status "2" selects the certified badge; any other
									// value, including a missing one, selects the uncertified
									// badge.
									ivCertification.setBackgroundResource(R.drawable.b_certification);
								} else {
									ivCertification.setBackgroundResource(R.drawable.b_uncertification);
								}
								System.out.println("发布人Integral:"+mapPuber.get("Integral"));
								// 获得分数等级 
								String sincere="0";
								// If Integral is missing, toString on null throws, the catch keeps
								// sincere at "0", and ShowISLevel receives 0.
								try {
								sincere = mapPuber.get("Integral").toString();
								} catch (Exception e) {
									e.printStackTrace();
								}
								Long integral = Long.parseLong(sincere);
								new ShowISLevel(imageViews, integral).getLevel();
								// 发布人的名字
								try {
									tvPeopleName.setText(mapPuber.get("Name"));
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 已参与时显示完整电话，否则隐藏中间四位
								if ("true".equals(isjoin)) {
									try {
										btnMobile.setText(mapPuber.get("Mobile"));
										// The final copy lets the click listener dial the same
										// number that is displayed, through the confirmation
										// dialog in doPhone.
										final String mobile = mapPuber.get("Mobile");
										btnMobile.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														doPhone(mobile);
													}
												});
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									try {
										// Masking keeps the first three characters and everything
										// from index 7 on, so "12345678901" becomes "123****8901".
										// A null number, or one shorter than 7 characters, throws
										// and leaves the button text unchanged.
										String lastString = mapPuber.get("Mobile").substring(7);
										btnMobile.setText(mapPuber.get("Mobile").substring(0, 3)
														+ "****" + lastString);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// FinalBitmap displays the avatar URL in ivHeader, sized by the
								// view's current width and height; failures are only logged.
								try {
									// 布置头像
								FinalBitmap.create(ClientHallDetailsActivity.this)
												.display(ivHeader,
														mapPuber.get("Image"),
														ivHeader.getWidth(),
														ivHeader.getHeight(),
														null, null);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									tvCoopsuccess.setText(mapPuber.get("Trans_Count"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 获取发布人的合作数目
								Map<String, String> mapPuberStat = ParseJsonUtils.jsonToMap(mapPuber.get("statistics"));
								// Each of the four counters counts as 0 when missing or empty, and
								// the value shown is their sum: 2 ongoing and 1 involved housing
								// plus 0 and 3 tourist give 6.
								int ongoHouse = 0;
								if (mapPuberStat.get("Ongoing_Housing") != null&& !"".equals(mapPuberStat.get("Ongoing_Housing"))) {
									ongoHouse = Integer.parseInt(mapPuberStat.get("Ongoing_Housing"));
								}
								int invoHouse = 0;
								if (mapPuberStat.get("Involved_Housing") != null&& !"".equals(mapPuberStat.get("Involved_Housing"))) {
									invoHouse = Integer.parseInt(mapPuberStat.get("Involved_Housing"));
								}
								int ongoTour = 0;
								if (mapPuberStat.get("Ongoing_Tourist") != null&& !"".equals(mapPuberStat.get("Ongoing_Tourist"))) {
									ongoTour = Integer.parseInt(mapPuberStat.get("Ongoing_Tourist"));
								}
								int invoTour = 0;
								if (mapPuberStat.get("Involved_Tourist") != null&& !"".equals(mapPuberStat.get("Involved_Tourist"))) {
									invoTour = Integer.parseInt(mapPuberStat.get("Involved_Tourist"));
								}
								tvCoppreaing.setText((ongoHouse + invoHouse+ ongoTour + invoTour)+ "");
								// 设置客户ID
								try {
									// clientId and puberId feed the apply-for-cooperation button;
									// until this reply arrives they stay empty strings.
									clientId = mapItem.get("Yj_Coop_ClientID");
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								try {
									puberId = mapItem.get("Puber");
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 获得单位
								String needType = mapItem.get("Need_Type");
								// Need_Type "1" shows the total price range in 万 and "3" shows the
								// same range in 元/月; any other type leaves the price and unit
								// views untouched.
								if ("1".equals(needType)) {
									tvHourPrice.setText("￥"
											+ mapItem.get("Min_Total_Price")
											+ "-"
											+ mapItem.get("Max_Total_Price"));
									tvUnit.setText("万");
								} else if ("3".equals(needType)) {
									tvHourPrice.setText("￥"
											+ mapItem.get("Min_Total_Price")
											+ "-"
											+ mapItem.get("Max_Total_Price"));
									tvUnit.setText("元/月");
								}
								tvRegion.setText(mapItem.get("RegionName"));
								tvWantRooms.setText(mapItem.get("RoomName"));
								tvHomeStyle.setText(mapItem.get("Room_TypeName"));
								tvWantDecoration.setText(mapItem.get("DecorationName"));
								tvWantHouse.setText(mapItem.get("House"));
								tvLeaseHouse.setText(mapItem.get("Lease_TypeName"));
								// Only an exact empty string gets the placeholder text; a missing
								// Description yields null, and setText then shows nothing.
								if ("".equals(mapItem.get("Description"))) {
									tvCustomerDesc.setText("暂无客户的描述");
								} else {
									tvCustomerDesc.setText(mapItem.get("Description"));
								}
								System.out.println(">>>" + mapItem.toString());
								tvTitleName.setText(mapItem.get("Title"));
								tvAmount.setText("￥"
										+ mapItem.get("Mini_Commission"));
								tvDividerProp.setText(mapItem.get("Divided_RateName"));
								tvUpdateTime.setText(mapItem.get("UpdateTime"));
								tvDividerWay.setText(mapItem.get("Divided_WayName"));
								// 设置分成方式
								if("12".equals(mapItem.get("Divided_Rate"))){
									// Divided_Rate "12" hides the split-way row and all three
									// description lines; any other rate shows them before the
									// Divided_Way branch below adjusts them.
									llDividerWay.setVisibility(View.GONE);
									tvDividedDesc.setVisibility(View.GONE);
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc2.setVisibility(View.GONE);
								}else{
									llDividerWay.setVisibility(View.VISIBLE);
									tvDividedDesc.setVisibility(View.VISIBLE);
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc2.setVisibility(View.VISIBLE);
								}
								// Way "1" hides the second line again even though it was just made
								// visible, and builds the formula from Agency_Fee_Rate alone: a
								// rate of "2" reads 总房款X2.00%X分成比.
								if ("1".equals(mapItem.get("Divided_Way"))) {
									tvDividedDesc1.setVisibility(View.GONE);
									tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"+ getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式：总房款X"+ getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+ "X分成比 (如果少于保底分佣,则按保低佣金)");
								} else if ("2".equals(mapItem.get("Divided_Way"))) {
									// Way "2" adds the agent rate line and a three-factor formula:
									// a fee rate of "2" and an agent rate of "50" read
									// 总房款X2.00%X50.00%X分成比.
									tvDividedDesc1.setVisibility(View.VISIBLE);
									tvDividedDesc.setText("我方向客户收取的中介费为：总房款X"+ getTwoDecimals(mapItem.get("Agency_Fee_Rate")));
									tvDividedDesc1.setText("我方公司的业绩提成比例为："+ getTwoDecimals(mapItem.get("Agent_Rate")));
									tvDividedDesc2.setText("双方最终分成计算公式：总房款X"+ getTwoDecimals(mapItem.get("Agency_Fee_Rate"))+ "X"// 中介费比例
											+ getTwoDecimals(mapItem.get("Agent_Rate"))// 发布方业绩提成比例
											+ "X分成比 (如果少于保底分佣,则按保低佣金)");
								}
								// Ranges are the two raw values joined with a hyphen: Min_Area
								// "80" and Max_Area "120" show as 80-120, and a missing bound
								// shows as the text null.
								tvSquareMeters.setText(mapItem.get("Min_Area")+ "-"+ mapItem.get("Max_Area"));
								tvAreaAddress.setText(mapItem.get("Min_Floor")+ "-"+ mapItem.get("Max_Floor"));
								tvLookCounts.setText(mapItem.get("Hits"));
								tvTakeLook.setText(mapItem.get("VisitorName"));
								// This is the last field filled before the participant request
								// below, so that request runs only after a successful detail
								// reply, with mapDetail already set.
								tvContractSigned.setText(mapItem.get("SignatoryName"));
								//调用参与者列表的接口
								httpClientCoopJoinsList(strSta);
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							// JSON errors are only logged; any view not yet filled keeps its
							// layout text.
							e.printStackTrace();
						}
					}
				});
	}

	// 转换保留2位小数
	private String getTwoDecimals(String strF) {
		// Formats a percentage to two decimals and appends %: "2.5" becomes "2.50%" and "3"
		// becomes "3.00%". Double.parseDouble throws for null or non-numeric input.
		DecimalFormat dfTwo = new DecimalFormat("0.00");
		return dfTwo.format(Double.parseDouble(strF)) + "%";
	}

	/**
	 * A new single-thread executor is created on every start because one shut down in onStop
	 * cannot be rescheduled. The first advance comes 3 s after start, and each later one 3 s after
	 * the previous run finishes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 开始图片的自动轮播
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(
				new ViewPagerTask(), 3, 3, TimeUnit.SECONDS);
	}

	/**
	 * shutdown stops further scheduled advances; the next onStart replaces the field with a fresh
	 * executor.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 停止图片的自动轮播，onStart时重新开始
		scheduledExecutorService.shutdown();
	}

	// 上一次选中的位置
	private int oldPosition = 0;
	// 当前图片的id
	private int currentItem = 0;

	// 图片轮播的定时任务
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * 每隔三秒切换到下一张图片
	 */
	private class ViewPagerTask implements Runnable {
		/**
		 * Runs on the executor thread, so it only computes the next index and leaves the pager
		 * update to the main-thread handler; with 3 images, index 2 wraps to 0.
		 */
		@Override
		public void run() {
			currentItem = (currentItem + 1) % images.size();
			// 通过Handler更新图片
			handler.obtainMessage().sendToTarget();
		}
	}

	// 初始化操作
	@SuppressLint("NewApi")
	private void initViewPager() {
		// Builds one MyImageView per entry in pictures, each loaded from its Pic_Url; with no
		// pictures, the pager shows the no_img background and gets no adapter.
		vp = (ViewPager) findViewById(R.id.vp_pictures);
		images = new ArrayList<MyImageView>();
		// 清除图片
		images.clear();
		for (Map<String, String> map : pictures) {
			// 获得数据然后循环生成
			MyImageView imageView = new MyImageView(this);
			// 生成图片
			images.add(loadImg(imageView, map.get("Pic_Url").toString()));
		}
		if (images.size() == 0) {
			vp.setBackgroundResource(R.drawable.no_img);
		} else {
			adapter = new ViewPagerAdapter(this, images);
			vp.setAdapter(adapter);
		}

		// Syncing currentItem on manual swipes makes the next automatic advance continue from the
		// page the user chose.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				oldPosition = arg0;
				currentItem = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		vp.setCurrentItem(currentItem);
		// The shared BitmapCompression list and pictures are cleared after the views are built,
		// but only when that shared list is non-empty.
		if (BitmapCompression.pictureList.size() != 0) {
			BitmapCompression.pictureList.clear();
			pictures.clear();
		}
	}

	// 布置图片
	private MyImageView loadImg(MyImageView iv, String strPath) {
		// Hands the URL to FinalBitmap for display in the given view and returns that same view so
		// the caller can add it to images.
		FinalBitmap.create(this).display(iv, strPath, iv.getWidth(),
				iv.getHeight(), null, null);
		return iv;
	}

	/**
	 * Binds every view the detail reply writes to; the five imageViews are the level slots used by
	 * ShowISLevel and showPicLevel.
	 */
	@Override
	protected void findViewById() {
		imageViews[0] = (ImageView) findViewById(R.id.iv_fait_one);
		imageViews[1] = (ImageView) findViewById(R.id.iv_fait_two);
		imageViews[2] = (ImageView) findViewById(R.id.iv_fait_three);
		imageViews[3] = (ImageView) findViewById(R.id.iv_fait_four);
		imageViews[4] = (ImageView) findViewById(R.id.iv_fait_five);
		ivCertification = (ImageView) findViewById(R.id.iv_b_certificate);
		// 标题
		tvTitle = (TextView) findViewById(R.id.tv_c_titles);
		// 姓名
		tvPeopleName = (TextView) findViewById(R.id.tv_people_name);
		// 跟进中的合作数
		tvCoppreaing = (TextView) findViewById(R.id.tv_coppreaing);
		// 合作成功的个数
		tvCoopsuccess = (TextView) findViewById(R.id.tv_coopsuccess);
		
		// 客源的名字
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		// 更新时间
		tvUpdateTime = (TextView) findViewById(R.id.tv_updatetime);
		// 保证分佣的金额
		tvAmount = (TextView) findViewById(R.id.tv_amount);
		// 房源客户分成比例
		tvDividerProp = (TextView) findViewById(R.id.tv_divider_prop);
		// 佣金结算方式
		tvDividerWay = (TextView) findViewById(R.id.tv_divider_way);
		// 多少元的房款
		tvHourPrice = (TextView) findViewById(R.id.tv_hour_price);
		// 房屋面积
		tvSquareMeters = (TextView) findViewById(R.id.tv_square_meters);
		// 楼层范围
		tvAreaAddress = (TextView) findViewById(R.id.tv_area_address);
		// 带看
		tvTakeLook = (TextView) findViewById(R.id.tv_takelook);
		// 是否签约
		tvContractSigned = (TextView) findViewById(R.id.tv_contract_signed);
		// 出租方式
		tvLeaseHouse = (TextView) findViewById(R.id.tv_lease_house);
		// 浏览次数
		tvLookCounts = (TextView) findViewById(R.id.tv_lookCounts);
		//单位
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvRegion= (TextView) findViewById(R.id.tv_region);
		tvWantRooms= (TextView) findViewById(R.id.tv_want_rooms);
		tvHomeStyle= (TextView) findViewById(R.id.tv_home_style);
		tvWantDecoration= (TextView) findViewById(R.id.tv_want_decoration);
		tvWantHouse= (TextView) findViewById(R.id.tv_want_house);
		tvNoMesssage = (TextView) findViewById(R.id.tv_no_messsage);
		ivHeader = (CircularImageView) findViewById(R.id.iv_header);
		tvCustomerDesc = (TextView) findViewById(R.id.tv_customer_desc);
		btnMobile = (Button) findViewById(R.id.btn_mobile);
		// 查看共有参与的房客源列表
		list_housing = (MyListView) findViewById(R.id.list_housing);
		// 使ListView可获得焦点
		list_housing.setFocusable(true);
		list_housing.setFocusableInTouchMode(true);
		// 点击事件
		list_housing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes mLinkedList, the same list given to joinAdapter,
				// and that row's Participationer value opens the participant's archive page.
				Bundle bundle = new Bundle();
				bundle.putString("yourID", mLinkedList.get(arg2).get("Participationer"));
				openActivity(YourHonestArchivesActivity.class, bundle);
			}
		});
		// 设置listView的高度
		setListViewHeightBasedOnChildren(list_housing);
		// 申请合作
		btnContractClient = (Button) findViewById(R.id.btn_contract_client);
		// 分享给好友
		btnShare = (ImageButton) findViewById(R.id.btn_share);
		// 分成方式布局
		llDividerWay = (LinearLayout) findViewById(R.id.ll_divider_way);
		// 分成说明的文字
		tvDividedDesc = (TextView) findViewById(R.id.tv_divided_desc);
		tvDividedDesc1= (TextView) findViewById(R.id.tv_divided_desc1);
		tvDividedDesc2= (TextView) findViewById(R.id.tv_divided_desc2);
	}

	/**
	 * Returns at once while the view or joinAdapter is null. Otherwise it measures each row
	 * unconstrained, sums the heights, adds 60 and the dividers between rows: 3 rows of 100 px
	 * with 2 px dividers give 60 + 300 + 4 = 364.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if(listView == null || joinAdapter == null) return; 
			int totalHeight = 60; 
			for (int i = 0; i < joinAdapter.getCount(); i++) { 
				// Passing null as convertView asks the adapter for a fresh row used only for
				// measuring.
				View listItem = joinAdapter.getView(i, null, listView); 
				// 计算子项的宽高 
				listItem.measure(0, 0); 
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight(); 
			} 
			ViewGroup.LayoutParams params = listView.getLayoutParams(); 
			params.height = totalHeight + (listView.getDividerHeight() * (joinAdapter.getCount() - 1)); 
			listView.setLayoutParams(params); 
	}

	/**
	 * 获取Map对象
	 */
	public void getMap() {
		// Switches the map to satellite view with traffic shown and adds one marker with the
		// b_honest icon at a fixed coordinate that does not depend on the listing.
		mBaiduMap = map_View.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		mBaiduMap.setTrafficEnabled(true);
		LatLng point = new LatLng(39.963175, 116.400244);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.b_honest);

		// 构建MarkerOption用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker, 并显示
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Wires the three click handlers; the apply button checks login, then authstatus, then
	 * ownership, in that order.
	 */
	@Override
	protected void initView() {
		tvTitle.setText("客源详情");
		// 申请合作
		btnContractClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A user who is not logged in (empty uid) goes straight to login; a logged-in user
				// whose authstatus is not "2" gets the verification prompt instead.
				if (mSharedPreferences.getString("uid", "") != null
						&& !"".equals(mSharedPreferences.getString("uid", ""))) {
					if ("2".equals(mSharedPreferences.getString("authstatus",
							""))) {// 已经认证了
						// The client id is handed over through the application fields puberID and
						// contractType "2" before the next screen opens.
						ZFApplication.getInstance().puberID = clientId;
						ZFApplication.getInstance().contractType = "2";
						// Comparing the publisher id with the stored myid stops users from joining
						// a listing they published; this screen finishes after opening the
						// contract screen.
						if (!puberId.equals(mSharedPreferences.getString(
								"myid", ""))) {
							openActivity(HouseAgreeContract.class);
							finish();
						} else {
							showToast("不能参与自己发布的客源");
						}
					} else {
						AlertApproveTips.isApprove(ClientHallDetailsActivity.this);
					}
				} else {
					openActivity(LoginActivity.class);
				}
			}
		});
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		ivHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The avatar opens the archive page for the id in the application field
					// clientTempStr, not the puberId from the reply.
					Bundle bundle = new Bundle();
					bundle.putString("yourID",ZFApplication.getInstance().clientTempStr);
					openActivity(YourHonestArchivesActivity.class, bundle);
			}
		});
	}

	/**
	 * Overrides the base hook to find btn_backs in the given activity and finish on click; a
	 * layout without that button only logs.
	 */
	@Override
	protected void initBtnBack(Activity mActivity) {
		Log.e("", "我没执行");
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

	// 初始化数据
	private void initData() {
	}

	/**
	 * 说明:参与者列表接口
	 */
	public void httpClientCoopJoinsList(String strSta) {
		// Posts the signed participant-list request for the current client; a non-empty strSta is
		// sent as state, and type "2" marks sid as a client.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);


		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			public int compare(String obj1, String obj2) {
				// 按键升序排序
				return -obj2.compareTo(obj1);
			}
		});
		map.put("apiname", apiNameHouseJoins);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		// Unlike the detail request, the city comes from the application and no code key is added,
		// so the signed value set differs.
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		if (strSta != null && !"".equals(strSta)) {
			map.put("state", strSta);
		}
		// 类型 2 表示客源
		map.put("sid", ZFApplication.getInstance().clientId);
		map.put("type", "2");
		// page is not changed anywhere in this class, so each call requests page 1.
		map.put("page", page + "");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// 用户凭据不输出到日志
			System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}
		// Signed the same way as the detail request: the sorted values are joined, the app secret
		// is appended, and the SHA-256 is sent as sign.
		String signString = SHA256Utils.sha256(paramsString+ ConstantsConfig.APP_SECRET);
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
						System.out.println("房源详情返回数据666:" + response);
						SimpleHUD.dismiss();
						try {
							// On success, the items array is parsed into row maps and appended; a
							// false issucc is ignored silently here, unlike in the detail request.
							if (response.getBoolean("issucc")) {
								arrayListTolinkedList(ParseJsonUtils
										.jsonToList(response
												.getString("items")));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	// 把arrayList转换成LinkedList
			private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
				// Appends the new rows to mLinkedList without clearing it, so repeated calls
				// accumulate rows; the empty state depends on the total, not on this batch.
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
					// A new adapter is created on each non-empty reply with House_Status from
					// mapDetail, and the list height is recomputed now that joinAdapter exists.
					joinAdapter = new HouseJoinsAdapter(ClientHallDetailsActivity.this, mLinkedList,getMapDetail().get("House_Status"));
					list_housing.setAdapter(joinAdapter);
					setListViewHeightBasedOnChildren(list_housing);
				}
			}

	// 拨打电话
	public void dialPhone(String mobile) {
		// Trims only for the emptiness test; a non-blank number starts ACTION_CALL directly
		// without a dialog, which needs the CALL_PHONE permission.
		if (mobile.trim().length() != 0) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mobile));
			startActivity(intent);
		} else {
			showToast("号码无效不能使用拨号功能！");
		}

	}

	/**
	 * 拨打电话(确认后直接拨打)
	 */
	public void doPhone(final String mobile) {
		// Asks for confirmation first; the positive button applies the same blank check as
		// dialPhone before calling, and both buttons dismiss the dialog.
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否拨打电话：" + mobile);
		builder.setPositiveButton("立即拨出",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mobile.trim().length() != 0) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
							startActivity(intent);
						} else {
							showToast("号码无效不能使用拨号功能！");
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("暂不拨出",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 显示等级的方法
	 * 
	 * @param num
	 *            对应等级数目
	 * @param mark
	 *            为"rs"时显示心形图标
	 */
	protected void showPicLevel(String num, String mark) {
		// A num of "1" to "5" shows that many level icons in order and hides the rest, and mark
		// "rs" also sets the heart drawable on the visible ones. So "3" with "rs" gives three
		// hearts and two hidden slots, while any other num changes nothing.
		if ("1".equals(num)) {
			System.out.println("发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.GONE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("2".equals(num)) {
			System.out.println("发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.GONE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("3".equals(num)) {
			System.out.println("发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.GONE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("4".equals(num)) {
			System.out.println("发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.GONE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		} else if ("5".equals(num)) {
			System.out.println("发布人级别:rs:" + num + "->" + mark);
			imageViews[0].setVisibility(View.VISIBLE);
			imageViews[1].setVisibility(View.VISIBLE);
			imageViews[2].setVisibility(View.VISIBLE);
			imageViews[3].setVisibility(View.VISIBLE);
			imageViews[4].setVisibility(View.VISIBLE);
			if ("rs".equals(mark)) {
				imageViews[0].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[1].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[2].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[3].setBackgroundResource(R.drawable.b_houscoop_details_heart);
				imageViews[4].setBackgroundResource(R.drawable.b_houscoop_details_heart);
			}
		}
	}
	
	//SD卡缓存图片的存储路径
    @SuppressLint("SdCardPath")
	private String sDPath = Environment.getExternalStorageDirectory() + "/zfw/";
    
	// 把图片保存到手机上
	private void SaveBitmap() {
		// bmp is always null at this check, so the launcher icon, looked up by name in the app
		// package, is what gets written.
		Bitmap bmp = null;
		if(bmp==null)
			{
				ApplicationInfo appInfo = this.getApplicationInfo();
				int resID = this.getResources().getIdentifier("ic_launcher", "drawable", appInfo.packageName);
			    bmp=BitmapFactory.decodeResource(this.getResources(), resID);
			}   
		// The directory under external storage is created when absent, and the icon is written
		// there as temp.jpg at JPEG quality 100.
		File file = new File(sDPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file.getPath()+ "/"+ "temp.jpg");
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.close();
			System.out.println("saveBmp is here");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// strImgPath is set after the try block whether or not the write succeeded; showShare
		// reads it as the local share image.
		strImgPath = sDPath + "temp.jpg";
	}
	// 本地分享图片
	private String strImgPath = "";
	//分享的路径
	private String shareZFWUrl="http://m.listing.example/coop/client_detail-%1$s.html";
	// 定时任务通过handler切换ViewPager的当前图片
	private Handler handler = new Handler() {
		// The handler is created on the main thread at construction, so handleMessage runs there
		// and can move the pager to the index ViewPagerTask computed.
		public void handleMessage(Message msg) {
			vp.setCurrentItem(currentItem);
		}
	};
	/**
	 * 分享
	 */
	private void showShare() {
		// Builds a one-key share whose text is the listing title followed by the share link and
		// whose image is the launcher icon saved by SaveBitmap.
		try {
			ShareSDK.initSDK(this);
			// Every link fills %1$s in the share URL with the application-wide clientId. Any
			// exception during setup only shows a retry message.
			OnekeyShare oks = new OnekeyShare();
			// Single sign-on is disabled for authorization, so a platform's installed app is not
			// used to log in during sharing.
			oks.disableSSOWhenAuthorize();
			// 分享的标题
			oks.setTitle(getString(R.string.share));
			// 标题链接
			oks.setTitleUrl(String.format(shareZFWUrl, ZFApplication
					.getInstance().clientId));
			// 分享文本
			oks.setText(tvTitleName.getText() + "(亲!请点击☞)"
					+ String.format(shareZFWUrl,
							ZFApplication.getInstance().clientId));
			// 本地图片分享
			oks.setImagePath(strImgPath);
			// 分享的链接
			oks.setUrl(String.format(shareZFWUrl, ZFApplication
					.getInstance().clientId));
			// 分享的评论
			oks.setComment("有房子没客户，有客户没房子，怎么办？来安居通轻松帮你搞定！");
			// 分享此内容的网站名称
			oks.setSite(getString(R.string.app_name));
			// 分享此内容的网站地址
			oks.setSiteUrl(String.format(shareZFWUrl, ZFApplication
					.getInstance().clientId));
			// 启动分享GUI
			oks.show(this);
		} catch (Exception e) {
			showToast("分享失败，请重试");
		}
	}
}
