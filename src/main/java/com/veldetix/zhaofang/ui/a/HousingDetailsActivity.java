/*
 * Shows one cooperative housing listing to the agent who owns it: a header with the listing's
 * fields and an operation bar, then a paged list of participants that can be filtered by state.
 * The listing arrives in ZFApplication.tempMap before onCreate. initData starts the detail and
 * participant requests, and bindListView then adopts that same map as mapDetail and draws both
 * headers. Each request puts its parameters in a key-sorted TreeMap, hashes the concatenated
 * values plus APP_SECRET with SHA-256 as "sign", and posts them to APP_CITY_API. Popup screens
 * report back through onActivityResult, matched against the request code kept in PW_NUM.
 */
package com.veldetix.zhaofang.ui.a;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.veldetix.zhaofang.ui.adapter.HousingDetailsAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.b.FastFocusHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.b.HousingHallDetailsActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.thirdpartyview.XListView;
import com.veldetix.zhaofang.ui.view.RoundImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作房源详情
 */
public class HousingDetailsActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Screen size in pixels, filled in initData from the default display's metrics; being static,
	 * it holds whatever the last created instance measured.
	 */
	public static int screen_w = 0;
	public static int screen_h = 0;

	/**
	 * Values sent as the "apiname" parameter; each request method puts exactly one of these into
	 * its signed parameter map.
	 */
	private String apiNameCoopJoins = "agent.coop.joins"; // 参与应标表列表

	private String apiNameDelHouse = "agent.coop.house.delete"; // 删除房源
	private String apiNameCloseHouse = "agent.coop.house.close"; // 关闭合作
	// 同意淘汰接口
	private String apiNameTYOrTT = "agent.coop.selectjoin"; // 同意淘汰对焦
	private String apiNameRefresh = "agent.coop.house.refres"; // 刷新房源接口
	
	private String apiNameDetail = "web.coop.house.detail"; // 房源详情

	private TextView tvTitle;
	private XListView xListView;
	private HousingDetailsAdapter housingDetailsAdapter;
	/**
	 * Participant count read once from tempMap in initView; shown in the floating bar and passed
	 * to the status popup.
	 */
	private String strTakeinCount;
	/**
	 * Participant state filter chosen in the status popup; null until then, and sent as "state"
	 * only when non-empty.
	 */
	private String strSta;
	private LinearLayout llSelect, llNodataShow;
	/**
	 * tvSta and tvTakeinCount live in the second list header, tvSta2 and tvTakeinCount2 in the
	 * floating llSelect bar; a chosen state label is written to both.
	 */
	private TextView tvSta, tvTakeinCount,tvTakeinCount2,tvSta2,tvNodataMsg;

	/**
	 * Listing fields read by the headers, the actions and several requests. bindListView replaces
	 * this empty map with the map object held in tempMap, so later putAll calls change that same
	 * object.
	 */
	private Map<String, String> mapDetail = new HashMap<String, String>();
	/**
	 * Participant rows backing the adapter; a page-1 response replaces its contents and later
	 * pages append to it.
	 */
	private LinkedList<Map<String, String>> mLinkedList = new LinkedList<Map<String, String>>();
	/**
	 * 1-based page number sent as "page"; onLoadMore raises it before requesting, refreshData
	 * resets it to 1, and a failed later page lowers it again.
	 */
	private int page = 1;
	/**
	 * Rows per page, sent as "limit".
	 */
	private int pageSize = 9;
	private TextView tvFCFS;
	private TextView tvMiniCommission;
	private TextView tvDividedRate;
	private TextView tvOrientation;
	private TextView tvHouseType;
	private TextView tvTotalPrice;
	private TextView tvArea;
	private TextView tvToilets;
	private TextView tvHalls;
	private TextView tvRooms;
	private TextView tvTradingArea;
	private TextView tvRegion;
	private RoundImageView ivLogo;
	private TextView tvDetailTitle;
	private TextView tvPubtime;
	private TextView tvUpdateTime;
	/** 当前房源的id */
	private String strId;
	private FinalBitmap finalBitmap;
	private TextView tvUnitName;
	/**
	 * Request code of the popup last started: 10 for the operations menu, 0 for the status filter,
	 * -1 before either. onActivityResult compares the returned request code with it.
	 */
	private int PW_NUM = -1;
	
	/**
	 * llOperate holds the owner's action bar; llOperateShow takes its place with a status label
	 * when actions are not offered.
	 */
	private LinearLayout llOperate;
	private LinearLayout llOperateShow;
	private TextView tvDealFinish;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the global hand-off map when this screen is destroyed.
		ZFApplication.getInstance().tempMap = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_housing_manager_details);
		initFinalBitmap();
		initBtnBack(this);
		// initData runs before the views are bound and reads the listing id from tempMap, so
		// tempMap must be non-null on entry or get() throws. The requests it starts answer
		// asynchronously, after onCreate has finished binding the views.
		initData();
		findViewById();
		initView();
	}

	private void initFinalBitmap() {
		// Image loader for the listing picture: three loader threads, a disk cache under the app's
		// files directory of 1024*1024*10 = 10,485,760 bytes, and no_img shown while loading.
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configBitmapLoadThreadSize(3);
		finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir()
				.toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
		finalBitmap.configLoadingImage(R.drawable.no_img);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 显示等待框
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		// Runs when the user returns, for example from the edit screens. It reloads participants
		// from page 1 and the details (pictures and header).
		refreshData();
		httpClientHouseDetails();
	}

	private void refreshData() {
		// Resets paging before reloading so the response replaces the list instead of appending to
		// it; the adapter is notified at once so stale rows disappear while the request is in
		// flight. The current state filter is kept.
		page = 1;
		if (mLinkedList.size() > 0) {
			mLinkedList.clear();
			housingDetailsAdapter.notifyDataSetChanged();
		}
		httpClientCoopJoinsList(strSta);
	}

	private SharedPreferences mSharedPreferences;
	
	private void initData() {
		// Credentials for signed requests: every request method reads "uid" and "code" (sent as
		// ukey) from this store, and leaves both out when no uid is stored.
		mSharedPreferences = getSharedPreferences("USER", android.content.Context.MODE_PRIVATE);
		strId = ZFApplication.getInstance().tempMap.get("Yj_Coop_HouseID");
		// 显示等待框
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientHouseDetails();
		// strSta is still null here, so the first participant page is unfiltered.
		httpClientCoopJoinsList(strSta);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);

		xListView = (XListView) findViewById(R.id.list_housing);

		llSelect = (LinearLayout) findViewById(R.id.ll_select);
		// These ids also exist in the second list header, but that header is inflated later and
		// not yet in the hierarchy, so these lookups resolve to the views of the activity layout.
		tvTakeinCount2 = (TextView) findViewById(R.id.tv_takein_count);
		tvSta2 = (TextView) findViewById(R.id.tv_sta);
		
		llNodataShow = (LinearLayout) findViewById(R.id.ll_nodata_show);
		tvNodataMsg = (TextView) findViewById(R.id.tv_nodata_msg);
	}

	@Override
	protected void initView() {
		tvTitle.setText("合作房源详情");
		// Read once from the hand-off map; bindHeader never updates the count labels, so they keep
		// this value after detail responses.
		strTakeinCount = ZFApplication.getInstance().tempMap.get("Takein_Count");
		tvTakeinCount2.setText(strTakeinCount);
		
		tvNodataMsg.setText("没有房源参与人相关信息");
		bindListView();

	}

	/**
	 * Inflates the listing header, binds its views, adopts tempMap as mapDetail, draws it and
	 * attaches both headers to the list. It must run after findViewById because bindParticipants
	 * uses xListView and llSelect.
	 */
	private void bindListView() {
		View view = View.inflate(this,
				R.layout.activity_a_housing_manager_details_header, null);
		/**合作房源***/
		ivLogo = (RoundImageView) view.findViewById(R.id.iv_housing_logo);
		tvDetailTitle = (TextView) view.findViewById(R.id.tv_titless);
		tvRegion = (TextView) view.findViewById(R.id.tv_region);
		tvTradingArea = (TextView) view.findViewById(R.id.tv_trading_area);
		tvRooms = (TextView) view.findViewById(R.id.tv_rooms);
		tvHalls = (TextView) view.findViewById(R.id.tv_halls);
		tvToilets = (TextView) view.findViewById(R.id.tv_toilets);
		tvArea = (TextView) view.findViewById(R.id.tv_area);
		tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
		tvHouseType = (TextView) view.findViewById(R.id.tv_housetype);
		tvOrientation = (TextView) view.findViewById(R.id.tv_orientation);
		tvDividedRate = (TextView) view.findViewById(R.id.tv_divided_rate);
		tvFCFS = (TextView) view.findViewById(R.id.tv_fcfs);
		tvMiniCommission = (TextView) view.findViewById(R.id.tv_mini_commission);
		tvPubtime = (TextView) view.findViewById(R.id.tv_pubtime);
		tvUpdateTime = (TextView) view.findViewById(R.id.tv_update_time);
		tvUnitName = (TextView) view.findViewById(R.id.tv_unit_name);
		llOperate = (LinearLayout) view.findViewById(R.id.ll_operate);
		llOperateShow = (LinearLayout) view.findViewById(R.id.ll_operate_show);
		tvDealFinish = (TextView) view.findViewById(R.id.tv_deal_finish);
		
		mapDetail = ZFApplication.getInstance().tempMap;
		bindHeader();
		bindParticipants(view);
	}

	/** 表头：房源信息与操作栏（详情返回后重画） */
	private void bindHeader() {
		// Status 3 or 4 always hides the actions and shows a label (4 gives 已完成, 3 gives 已成交).
		// Otherwise "state" decides: "1" shows the action bar, and any other or missing value
		// shows the label area with its current text. Example: House_Status "2" with state "1"
		// shows the actions.
		if ("4".equals(mapDetail.get("House_Status")) || "3".equals(mapDetail.get("House_Status"))) {
			llOperate.setVisibility(View.GONE);
			llOperateShow.setVisibility(View.VISIBLE);
			if ("4".equals(mapDetail.get("House_Status"))) {
				tvDealFinish.setText("已完成");
			} else {
				tvDealFinish.setText("已成交");
			}
		} else {
			if ("1".equals(mapDetail.get("state"))) {
				llOperate.setVisibility(View.VISIBLE);
				llOperateShow.setVisibility(View.GONE);
			} else {
				llOperate.setVisibility(View.GONE);
				llOperateShow.setVisibility(View.VISIBLE);
			}
		}
		
		finalBitmap.display(ivLogo, mapDetail.get("Pic"));
		tvDetailTitle.setText(mapDetail.get("Title"));
		tvRegion.setText(mapDetail.get("RegionName"));
		tvTradingArea.setText(mapDetail.get("Trading_AreaName"));
		tvRooms.setText(mapDetail.get("Rooms"));
		tvHalls.setText(mapDetail.get("Halls"));
		tvToilets.setText(mapDetail.get("Toilets"));
		tvArea.setText(mapDetail.get("Area"));
		
		// The price source depends on the cooperation type: "1" shows Total_Price, "3" shows
		// Unit_Price with a unit label chosen by Unit 1, 2 or 3. Any other type or unknown Unit
		// leaves the previous text, which stays visible because bindHeader runs again after each
		// detail response.
		String type = mapDetail.get("Coop_Type");
		if ("1".equals(type)) {
			tvTotalPrice.setText(mapDetail.get("Total_Price"));
		} else if ("3".equals(type)) {
			tvTotalPrice.setText(mapDetail.get("Unit_Price"));// 单价
			if ("1".equals(mapDetail.get("Unit"))) {//单位
				tvUnitName.setText("元/㎡/天");
			} else if ("2".equals(mapDetail.get("Unit"))) {
				tvUnitName.setText("元/月");
			} else if ("3".equals(mapDetail.get("Unit"))) {
				tvUnitName.setText("元/㎡/月");
			}
		}
		
		tvHouseType.setText(mapDetail.get("House_TypeName"));//户型
		tvOrientation.setText(mapDetail.get("OrientationName"));//朝向
	
		// 分成为“只按保底”时不显示百分比
		String strFcfs = "只按保底";
		// Both branches show the rate name; they differ only in whether tvFCFS is visible.
		if(strFcfs.equals(mapDetail.get("Divided_RateName"))){
			tvFCFS.setVisibility(View.GONE);
			tvDividedRate.setText(mapDetail.get("Divided_RateName"));
		} else {
			tvFCFS.setVisibility(View.VISIBLE);
			tvDividedRate.setText(mapDetail.get("Divided_RateName"));
		}
		
		tvMiniCommission.setText(mapDetail.get("Mini_Commission"));//保底

		// Keeps only the part before the first space: a value "A B" shows "A", while a missing
		// value or one without a space leaves the label unchanged.
		if (mapDetail.get("PubTime") != null
				&& mapDetail.get("PubTime").split(" ").length > 1) {
			tvPubtime.setText(mapDetail.get("PubTime").split(" ")[0]);
		}
		if (mapDetail.get("UpdateTime") != null
				&& mapDetail.get("UpdateTime").split(" ").length > 1) {
			tvUpdateTime.setText(mapDetail.get("UpdateTime").split(" ")[0]);
		}
	}

	private void bindParticipants(View view) {
		/**参与者**/
		View header2 = View
				.inflate(
						this,
						R.layout.activity_a_housing_manager_details_header2,
						null);
		tvSta = (TextView) header2.findViewById(R.id.tv_sta);
		tvTakeinCount = (TextView) header2.findViewById(R.id.tv_takein_count);
		tvTakeinCount.setText(mapDetail.get("Takein_Count"));

		// Header order matters: the click handler treats positions 0 to 2 as non-data rows, so
		// position 3 maps to mLinkedList index 0.
		xListView.addHeaderView(view);
		xListView.addHeaderView(header2);

		// The adapter receives the list object itself, so rows added later appear after
		// notifyDataSetChanged; the house status is passed only once, here.
		housingDetailsAdapter = new HousingDetailsAdapter(this, mLinkedList, mapDetail.get("House_Status"));

		xListView.setAdapter(housingDetailsAdapter);
		xListView.setOnItemClickListener(new MyOnItemClickListener());
		// Load-more starts enabled; the participant callback turns it off on an empty page and
		// back on when rows arrive.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Shows the floating filter bar once the list has scrolled far enough. Example:
				// firstVisibleItem 2 shows the bar, and 1 hides it.
				if (firstVisibleItem >= 2) {
					llSelect.setVisibility(View.VISIBLE);
				} else {
					llSelect.setVisibility(View.GONE);
				}
			}
		});
	}

	/** 查看房源详情 */
	public void llHousDetails(View v) {
		System.out.println(">>>" + mapDetail);
		// Publishes the listing to the globals read by the hall detail screen. Puber,
		// Yj_Coop_HouseID, PointX and PointY must be present, because toString() on a missing
		// value throws NullPointerException. BDPoint becomes "PointX,PointY".
		ZFApplication.getInstance().tempMap = mapDetail;
		ZFApplication.getInstance().tempStr = mapDetail.get("Puber").toString();
		ZFApplication.getInstance().houseId = mapDetail.get("Yj_Coop_HouseID")
				.toString();
		ZFApplication.getInstance().BDPoint = mapDetail.get("PointX").toString()
				+ "," + mapDetail.get("PointY").toString();
		openActivity(HousingHallDetailsActivity.class);
	}
	//操作
	public void llDeleteClose(View v) {
		// Status 4 or state 2 only shows a toast. With participants (Takein_Count not "0"), delete
		// and both edit items are turned off, while close, refresh and cancel stay on. Example:
		// Takein_Count "0" enables every item.
		if(!"4".equals(mapDetail.get("House_Status"))){//4代表合作已经关闭						
			if(!"2".equals(mapDetail.get("state"))){//2 是成交						
				PW_NUM = 10;
				Intent intent = new Intent(HousingDetailsActivity.this, PopMenuManagerActivity.class);
				if(!"0".equals(mapDetail.get("Takein_Count"))){//参与房源人数						
					intent.putExtra("Del", false);//删除
					intent.putExtra("UpdateHouse", false);//修改房源
					intent.putExtra("UpdatePlan", false);//修改对接方案
					intent.putExtra("Colse", true);//关闭
				} else {						
					intent.putExtra("Del", true);
					intent.putExtra("UpdateHouse", true);
					intent.putExtra("UpdatePlan", true);
					intent.putExtra("Colse", true);
				}
				intent.putExtra("Refresh", true);//刷新
				intent.putExtra("Cancel", true);//取消
				// The menu replies with result codes 11 to 15, which onActivityResult dispatches
				// because PW_NUM is now 10.
				startActivityForResult(intent, PW_NUM);
			} else {					
				showToast("合作已经成交,无权限操作");
			}
		} else {				
			showToast("合作已经关闭,无权限操作");
		}
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads nothing; it only posts onLoad so the indicator stops on the
		// handler's next turn.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// page advances before the request and stays advanced if the page is empty; a network
		// failure moves it back. The indicator stops after a fixed 3 seconds, whether or not the
		// response has arrived.
		page += 1;
		httpClientCoopJoinsList(strSta);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}

	/**
	 * Stops both indicators, whichever one was running, and sets the label shown as the last
	 * refresh time.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	private void btnRefreshSetOnClick() {
		//刷新时间
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientRefreshTime();
	}

	private void btnUpdateHousingSetOnClick() {
		System.out.println("修改房源");
		//将房源信息记录到全局变量中
		ZFApplication.getInstance().tempMap = mapDetail;
		// Reassigning tempMap matters because a participant click replaces it with a row map. Only
		// types "1" and "3" open an editor, each with STATE "1"; any other Coop_Type does nothing.
		if ("1".equals(mapDetail.get("Coop_Type"))) {//二手房
			Bundle bundle = new Bundle();
			bundle.putString("STATE", "1");
			openActivity(FastFocusHourOneActivity.class, bundle);
		} else if ("3".equals(mapDetail.get("Coop_Type"))) {//租赁
			Bundle bundle = new Bundle();
			bundle.putString("STATE", "1");
			openActivity(FastFocusLeaseHourOneActivity.class, bundle);
		}
	}

	private void btnUpdatePlanSetOnClick() {
		System.out.println("修改合作方案");
		//将房源信息记录到全局变量中
		ZFApplication.getInstance().tempMap = mapDetail;
		Bundle bundle = new Bundle();
		bundle.putString("HUA", "1");
		//合作方案
		openActivity("3".equals(mapDetail.get("Coop_Type")) ? FastFocusLeaseHourTwoActivity.class : FastFocusHourTwoActivity.class, bundle);
	}

	private void btnDelHousingSetOnClick() {
		System.out.println("删除房源");
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您,确认删除此房源?");
		// The delete request runs only from the confirm button; on success the screen finishes.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClientDelHousing();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void btnCloseCoopSetOnClick() {
		System.out.println("关闭合作");
		SimpleAlert.Builder builder = new SimpleAlert.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您,确认关闭此合作?");
		// Closing runs only after confirmation; on success the header and the participant list
		// reload.
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpClientCloseHousing();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (resultCode) {
			// Result code 0 comes from the status popup. Its Value becomes strSta and its Name the
			// label in both headers, with 不限 shown as 状态; the list then reloads from page 1 under
			// the new filter.
			case 0:
				if (data != null) {					
					strSta = data.getExtras().getString("Value");
					String str = data.getExtras().getString("Name");
					if("不限".equals(str)) {
						str = "状态";
						tvSta.setText(str);
						tvSta2.setText(str);
					} else {				
						tvSta.setText(str);
						tvSta2.setText(str);
					}
					housingDetailsAdapter.notifyDataSetChanged();
					refreshData();
				}
				break;
			case 10:
				break;
			}
			// 只在选择状态的结果后回到列表顶部
			if (data != null && (resultCode == 0 || resultCode == 10)) {
				xListView.setSelection(0);
			}
		}
		
		// After the menu, with PW_NUM at 10, codes 11 to 15 map in turn to refresh, delete, close,
		// edit listing and edit plan. Refresh sends at once, delete and close ask for confirmation
		// first, and the edits open other screens.
		if (requestCode == PW_NUM) {
			switch (resultCode) {
			case 11://刷新
				btnRefreshSetOnClick();
				break;
			case 12://删除房源
				btnDelHousingSetOnClick();
				break;
			case 13://关闭合作
				btnCloseCoopSetOnClick();
				break;
			case 14://修改房源
				btnUpdateHousingSetOnClick();
				break;
			case 15://修改合作方案
				btnUpdatePlanSetOnClick();
				break;
			default:
				break;
			}
		}
	}
	public void tvStaSetOnClick(View v) {
		// Request code 0 pairs with the result code 0 branch in onActivityResult.
		PW_NUM = 0;
		Intent intent = new Intent(HousingDetailsActivity.this, PopActSingleHouseActivity.class);
		intent.putExtra("btnID", PW_NUM);
		intent.putExtra("TakeinCount", strTakeinCount);
		startActivityForResult(intent, PW_NUM);
	}

	public void httpClientHouseDetails() {
	
		// The loading HUD is not dismissed here; in initData and onRestart the participant request
		// started alongside it dismisses the HUD.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// Has the same sign as obj1.compareTo(obj2), so keys sort in ascending
						// string order, which the signature depends on. Example: apiname sorts
						// before app_key because 'i' is less than 'p' at the third character.
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameDetail);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// mapDetail is not yet filled on the first call from initData
		map.put("id", strId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		// Joins the values with no separator in key order and adds each to the post body; the ukey
		// value is masked in the log. Without a uid the order is apiname, app_key, cityid, id,
		// timestamp, and APP_SECRET is appended before hashing. "sign" is added after hashing, so
		// it is not part of the signed string.
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);

		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						System.out.println("房源详情返回数据:" + response);
						try {
							// "pics" goes into tempPicMap and "item" into mapDetail, whose header is
							// redrawn. A failed request leaves both unchanged and shows nothing.
							if (response.getBoolean("issucc")) {
								// 读取图片列表
								ZFApplication.getInstance().tempPicMap = ParseJsonUtils
									.jsonToList(response.getString("pics"));
								// 修改后的标题、价格、方案
								mapDetail.putAll(ParseJsonUtils.jsonToMap(response.getString("item")));
								// Redraws from the merged map, so fields missing from "item" keep
								// their old values.
								bindHeader();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * 合作方列表
	 */
	public void httpClientCoopJoinsList(String strSta) {
		// Fetches one page of participants for listing strId, sent as "sid" with type "1". The
		// parameter shadows the field of the same name, and every call passes that field.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameCoopJoins);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		// A null or empty filter leaves "state" out, so participants of every state are requested.
		if(strSta != null && !"".equals(strSta)){
			map.put("state", strSta);
		}
		map.put("sid", strId);
		map.put("type", "1");
		map.put("page", page + "");
		map.put("limit", pageSize + "");

		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));

		}

		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		// Remembers which page this request asked for, so the callbacks can recognise a response
		// that no longer fits the counter.
		final int reqPage = page;
		clicent.post(ConstantsConfig.APP_CITY_API, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Undoes the advance from onLoadMore so the same page is requested next
						// time. Example: page 3 fails, page drops to 2, and the next load-more
						// asks for 3 again.
						if (page > 1) page--;
						SimpleHUD.dismiss();
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						SimpleHUD.dismiss();
						// Drops a response for a page above the current counter, for example page
						// 3 still in flight when refreshData resets page to 1; the HUD was already
						// dismissed above.
						if (reqPage > page) return;
						Log.i("参与应标列表", response.toString());
						try {
							if (response.getBoolean("issucc")) {
								ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils
										.jsonToList(response
												.getString("items"));
								// A non-empty page is merged and load-more stays on. An empty page
								// turns load-more off: with rows already shown it toasts 没有更多的数据,
								// otherwise the no-data panel appears.
								if (tempArrayList.size() > 0) {
									arrayListTolinkedList(tempArrayList);
									xListView.setPullLoadEnable(true);
									Log.i("列表",
											tempArrayList.size() + "");

									//有数据就隐藏没有数据提示
									llNodataShow.setVisibility(View.GONE);
								} else {
									
									if (mLinkedList.size() > 0) {
										showToast("没有更多的数据");
										//有数据就隐藏没有数据提示
										llNodataShow.setVisibility(View.GONE);
									} else {
										//没有数据显示没数据提示
										llNodataShow.setVisibility(View.VISIBLE);
									}

									xListView.setPullLoadEnable(false);
								}
								housingDetailsAdapter.notifyDataSetChanged();
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void arrayListTolinkedList(
			ArrayList<Map<String, String>> arrayList) {
		System.out.println("<--ll---ListSize:housing ::详情--->" + arrayList.size());
		// Page 1 replaces the list and any later page appends in server order; rows are not
		// checked for duplicates.
		if ( page == 1) {
			if (mLinkedList.size() > 0) {
				mLinkedList.clear();
			}
		}

		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}

	/**
	 * Opens the progress screen for the participant that was tapped.
	 */
	public class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("点击Item", position + "");
			// tempMap receives the participant row and mLinkedListItem the listing map, while the
			// listing's header, price and plan fields go into the bundle.
			if (mLinkedList != null && position > 2) {
				ZFApplication.getInstance().tempMap = mLinkedList
						.get(position - 3);
				ZFApplication.getInstance().mLinkedListItem = mapDetail;
				Bundle bundle = new Bundle();
				// toString() makes House_Status, Divided_RateName, Mini_Commission,
				// Divided_WayName and Coop_Type required; a missing one throws
				// NullPointerException.
				bundle.putString("isClose", mapDetail.get("House_Status").toString());
				bundle.putString("Divided_RateName",mapDetail.get("Divided_RateName").toString());
				bundle.putString("Mini_Commission",mapDetail.get("Mini_Commission").toString());
				bundle.putString("Divided_WayName",mapDetail.get("Divided_WayName").toString());
				bundle.putString("Coop_Type",mapDetail.get("Coop_Type").toString());
				bundle.putString("Agency_Fee_Rate", mapDetail.get("Agency_Fee_Rate"));//经纪费率
				bundle.putString("Agent_Rate", mapDetail.get("Agent_Rate"));//保底费率
				bundle.putString("Mini_Commission", mapDetail.get("Mini_Commission"));//保底金额
				bundle.putString("Divided_Rate", mapDetail.get("Divided_Rate"));
				bundle.putString("Divided_Way", mapDetail.get("Divided_Way"));//分成方式
				//房源表头
				bundle.putString("Title", mapDetail.get("Title"));
				bundle.putString("House_TypeName", mapDetail.get("House_TypeName"));
				bundle.putString("RegionName", mapDetail.get("RegionName"));
				bundle.putString("Trading_AreaName", mapDetail.get("Trading_AreaName"));
				bundle.putString("Rooms", mapDetail.get("Rooms"));
				bundle.putString("Halls", mapDetail.get("Halls"));
				bundle.putString("Toilets", mapDetail.get("Toilets"));
				bundle.putString("Area", mapDetail.get("Area"));
				bundle.putString("Pic", mapDetail.get("Pic"));
				String type = mapDetail.get("Coop_Type");
				// Sale listings ("1") send Total_Price with the fixed unit 万元, leases ("3") send
				// Unit_Price with UnitName taken from the map, and other types send neither key.
				if ("1".equals(type)) {
					bundle.putString("Price", mapDetail.get("Total_Price"));
					bundle.putString("UnitName", "万元");
				} else if ("3".equals(type)) {
					bundle.putString("Price", mapDetail.get("Unit_Price"));//单价
					bundle.putString("UnitName", mapDetail.get("UnitName"));
				}
				bundle.putString("Yj_Coop_HouseID", mapDetail.get("Yj_Coop_HouseID"));//房源id
				openActivity(HousAndClientProcessActivity.class, bundle);
			}

		}
	}
	
	//删除
	public void httpClientDelHousing() {
		// Deletes the listing named by "chid", taken from mapDetail; on success the screen
		// finishes, and on failure the server message is shown.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameDelHouse);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));

		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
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
							if(response.getBoolean("issucc")){
								 showToast("删除房源成功");
								 finish();
						       }
						 else{
							 showToast(response.get("msg").toString());
						        }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	//关闭合作
	public void httpClientCloseHousing() {
		// Closes cooperation on the listing named by "chid". On success the detail reload redraws
		// the header, which hides the actions once the status comes back as 3 or 4, and the
		// participant list restarts at page 1.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameCloseHouse);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));

		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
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
							if(response.getBoolean("issucc")){
								 showToast("关闭合作成功");
								 httpClientHouseDetails();   // 表头显示已完成
								 refreshData();   // 重新载入参与人
						       }
						 else{
							 showToast(response.get("msg").toString());
						        }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	//同意或淘汰
	public void httpClientTYOrTT(final String strSta, String strJoinId) {
		// Sends an agree or eliminate decision for one participant. Here strSta is the decision
		// value sent as "result", not the filter field it shadows, and it is final so the callback
		// can read it. "1" toasts agreement, any other value elimination, and on success the list
		// reloads from page 1.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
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
		map.put("result", strSta);
		map.put("joinid", strJoinId);

		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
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
								if (strSta.equals("1")) {
									showToast("同意合作成功");
								} else {
									showToast("淘汰合作成功");
								}
								refreshData();   // 重新载入参与人
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	public void httpClientRefreshTime() {
		// Sends the listing id as "chid" to the refresh endpoint; on success the listing details
		// are requested again so the header shows fresh values.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameRefresh);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("chid", mapDetail.get("Yj_Coop_HouseID"));
		
		String paramsString = "";
		Set<String> keySet = map.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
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
								showToast("刷新时间成功");
								httpClientHouseDetails();   // 表头显示新的更新时间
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
