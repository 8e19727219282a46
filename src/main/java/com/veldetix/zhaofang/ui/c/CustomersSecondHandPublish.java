/*
 * Collects a client's housing demand (title, name, area, budget, size, layout, decoration, floors)
 * and posts it as the first step of a client listing, either new or prefilled from a record being
 * edited. onCreate runs initData, findViewById, initView and BindData in that order; BindData
 * copies the stored record into the widgets and into the str* snapshot fields, which the back
 * button and back key compare with the current text to decide whether to ask before closing.
 * Picker rows launch PopWinActivity, and onActivityResult keeps the returned value codes and
 * chains follow-up pickers. Submit runs verifyData and then httpGetData, which validates again,
 * signs a key-sorted parameter map with SHA-256 and posts it. On success the screen either closes
 * or opens the second step, depending on the STATES extra.
 */
package com.veldetix.zhaofang.ui.c;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.ScreenInfoData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客源二手房发布界面
 */
public class CustomersSecondHandPublish extends BaseActivity{

	// 顶部标题栏及返回按钮
	private TextView tvTitle;
	/**
	 * The back button and the submit button; the submit label is chosen in initView from the
	 * STATES extra.
	 */
	private Button butBack, btnSubmit;

	// 控件
	private EditText etTitle,etCustomerName,etMinCash,etMaxCash,etMinArea,etMaxArea,etLastFloor,etHighestFloor,etWantFloor,etCustomerDesc;
	private ScreenInfoData screenInfo;
	/**
	 * txtCashUnit and txtCustomerPrice are alternative price-unit widgets: findViewById shows
	 * exactly one of them when clientLeasetype is "1" or "3", and only txtCustomerPrice opens a
	 * picker.
	 */
	private TextView txtAreaName, txtHouseType, txtCashUnit, txtLeaseType,txtCustomerPrice, txtRoomType, txtRoomDecorate;
	/** 租赁方式布局中的线 */
	private View viewLineLease;
	/** 租赁方式布局 */
	private LinearLayout llLeaseType;

	// 保存登录信息
	private SharedPreferences mSharedPreferences;
	// 第一步API名称
	private String aPINameClientStepOneData = "agent.coop.client.pub.step1";

	// 信息参数
	private String strArea = "", strAreaName = "", strBusinessArea = "",strBusinessAreaName = "", strHouseType = "", strLeasePrice = "";
	/**
	 * strRooms, strHalls and strToilets hold the codes returned by the three chained layout
	 * pickers and are sent as room, halls and toilets. strLease starts at "1" and is sent as
	 * leasetype. id stays empty for a new client and is set from Yj_Coop_ClientID when a record is
	 * prefilled; it goes out as both id and yj_ku_clientid.
	 */
	private String strRooms = "", strHalls = "", strToilets = "", strLease = "1", strDeco = "", id = "",clientLeasetype = "",unit = "";
	/**
	 * Snapshot fields filled only by BindData, so they stay empty for a new client. The back
	 * handlers compare each one with the trimmed widget text, and any mismatch counts as an
	 * unsaved change.
	 */
	private String strTitle = "", strName = "", strMinCash = "", strMaxCash = "", strMinArea = "", strMaxArea = "";
	private String strRoomType = "", strDecoreateName = "", strLowerFloor = "", strHeightFloor = "", strRegionName = "";
	private String strLeaseType = "", strWantFloor = "", description = "", strHouseTypeName = "";
	
	/**
	 * Validated field texts that httpGetData copies into the request map. states comes from the
	 * STATES extra, and "1" makes a successful submit close the screen instead of opening step
	 * two.
	 */
	private String minCash = "", maxCash = "", minArea = "", maxArea = "", minFloor = "", maxFloor = "", states = "";
	// popWin弹窗的识别码
	private int PW_NUM;

	// 详情数据及图片
	@SuppressWarnings("unused")
	private ArrayList<Map<String, String>> detailsList;
	/**
	 * Record and picture list taken from the application singleton by BindData; only mapDetails is
	 * read on this screen.
	 */
	@SuppressWarnings("unused")
	private Map<String, String> mapDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData must set clientLeasetype before findViewById uses it to
		// toggle visibility, and initView attaches watchers before BindData sets text. Prefilled
		// values therefore also pass through the text watchers, and an out-of-range stored value
		// shows a toast as the screen opens.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_second_hand);
		// Registers this activity in the application's shared activity list.
		ZFApplication.getInstance().activityList.add(this);
		initData();
		initBtnBack(this);
		findViewById();
		initView();
		BindData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The USER preferences provide uid and code, which httpGetData adds to the signed request
		// when uid is non-empty.
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		id = "";
		screenInfo = new ScreenInfoData(this);
		// The need type chosen elsewhere in the app; "1" and "3" change the layout, the submit
		// checks and the need_type parameter.
		clientLeasetype=ZFApplication.getInstance().clientLeasetype;
	}

	/**
	 * 根据ID寻找控件
	 */
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butBack = (Button) findViewById(R.id.btn_back);
		viewLineLease=findViewById(R.id.view_line_lease);
		llLeaseType=(LinearLayout)findViewById(R.id.ll_lease_type);
		txtLeaseType = (TextView) findViewById(R.id.txt_lease_type);
		txtCashUnit = (TextView) findViewById(R.id.txt_cash_unit);
		txtCustomerPrice=(TextView) findViewById(R.id.tv_customer_price);
		
		// With type "1" the lease-type row and its divider are hidden and the fixed cash-unit
		// label is shown. With type "3" the lease row and the price-unit picker are shown, and the
		// unit defaults to code "2" with a per-month label. Any other value leaves the
		// visibilities as the layout defines them.
		if("1".equals(clientLeasetype)){
			llLeaseType.setVisibility(View.GONE);
			viewLineLease.setVisibility(View.GONE);
			txtCashUnit.setVisibility(View.VISIBLE);
			txtCustomerPrice.setVisibility(View.GONE);
		}else if("3".equals(clientLeasetype)){
			llLeaseType .setVisibility(View.VISIBLE);
			viewLineLease.setVisibility(View.VISIBLE);
			txtCashUnit.setVisibility(View.GONE);
			txtCustomerPrice.setVisibility(View.VISIBLE);
			strLeasePrice = "2";
			txtCustomerPrice.setText("元/月");
		}
		txtAreaName = (TextView) findViewById(R.id.txt_area_name);
		txtHouseType = (TextView) findViewById(R.id.txt_house_type);
		txtRoomType = (TextView) findViewById(R.id.txt_room_type);
		txtRoomDecorate = (TextView) findViewById(R.id.txt_room_decorate);
		
		etTitle = (EditText) findViewById(R.id.et_title);
		etCustomerName = (EditText) findViewById(R.id.et_customer_name);
		etMinCash = (EditText) findViewById(R.id.et_min_cash);
		etMaxCash = (EditText) findViewById(R.id.et_max_cash);
		etMinArea = (EditText) findViewById(R.id.et_min_area);
		etMaxArea = (EditText) findViewById(R.id.et_max_area);
		etLastFloor = (EditText) findViewById(R.id.et_last_floor);
		etHighestFloor = (EditText) findViewById(R.id.et_highest_floor);
		etWantFloor = (EditText) findViewById(R.id.et_want_floor);
		etCustomerDesc = (EditText) findViewById(R.id.et_customer_desc);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
	}

	/**
	 * 设置界面控件及点击事件
	 */
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.customer_title));
		try {
			// A missing extras bundle throws here and is caught, so states stays empty and the
			// submit label keeps its layout text. In that case a successful submit goes on to step
			// two.
			states = this.getIntent().getExtras().getString("STATES");
			if ("1".equals(states)) {
				btnSubmit.setText("提交");
			}else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/** 设置EditText触摸监听 */
		EditText[] editTexts = { etTitle, etCustomerName, etMinCash, etMaxCash, 
				etMinArea, etMaxArea, etLastFloor,etHighestFloor, etWantFloor, etCustomerDesc };
		setOnTouchListener(editTexts);

		// 输入内容变化时校验范围
		//最小资金
		etMinCash.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etMinCash.getText().toString().trim() != null&& 
						(!"".equals(etMinCash.getText().toString().trim())))
				{
					try {
						// A partial number such as "." or "-" throws NumberFormatException, which
						// is caught so that the watcher stays silent until the text parses.
						if ((Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000)) {
							showToast("请输入正确的最少资金");
						}
					} catch (NumberFormatException e) {
						// 输入尚未构成完整数字（如"."或"-"）时不提示
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//最多资金
		etMaxCash.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etMaxCash.getText().toString().trim() != null&& 
						(!"".equals(etMaxCash.getText().toString().trim())))
				{
					try {
						if ((Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMaxCash.getText().toString().trim()) > 10000000)) {
							showToast("请输入正确的最多资金");
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//最小面积
		etMinArea.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etMinArea.getText().toString().trim() != null&& 
						(!"".equals(etMinArea.getText().toString().trim())))
				{
					try {
						if ((Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000)) {
							showToast("请输入正确的最小面积");
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//最大面积
		etMaxArea.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etMaxArea.getText().toString().trim() != null&& 
						(!"".equals(etMaxArea.getText().toString().trim())))
				{
					try {
						if ((Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMaxArea.getText().toString().trim()) > 10000000)) {
							showToast("请输入正确的最大面积");
						}
					} catch (NumberFormatException e) {
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//最低楼层
		etLastFloor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Floor watchers accept whole numbers from 0 to 1000 inclusive and parse with
				// Integer.parseInt with no catch around it, so this field relies on the layout
				// restricting input to digits.
				if (etLastFloor.getText().toString().trim() != null&& 
						(!"".equals(etLastFloor.getText().toString().trim())))
				{
					if ((Integer.parseInt(etLastFloor.getText().toString().trim()) < 0)|| (Integer.parseInt(etLastFloor.getText().toString().trim()) > 1000)) {
						showToast("请输入正确的最低楼层");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//最高楼层
		etHighestFloor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (etHighestFloor.getText().toString().trim() != null&& 
						(!"".equals(etHighestFloor.getText().toString().trim())))
				{
					if ((Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0)|| (Integer.parseInt(etHighestFloor.getText().toString().trim()) > 1000)) {
						showToast("请输入正确的最高楼层");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 失去焦点时校验输入
		etMinCash.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Repeats the range check once the field loses focus. Unlike the watcher, it
				// reports unparsable text such as "." with the same toast.
				if (!hasFocus) {
					if (etMinCash.getText().toString().trim() != null&& 
							(!"".equals(etMinCash.getText().toString().trim())))
					{
						try {
							if ((Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000)) {
								showToast("请输入正确的最少资金");
							}
						} catch (NumberFormatException e) {
							showToast("请输入正确的最少资金");
						}
					}
				}

			}
		});
		// 最多资金失去焦点时校验范围及与最少资金的大小
		etMaxCash.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Besides its own range, max cash is compared with min cash when min cash is
				// neither empty nor a bare "." (the "." test keeps parseDouble from throwing on
				// it). For example, min 300 and max 200 shows the planned-funds toast.
				if (!hasFocus) {
					if (etMaxCash.getText().toString().trim() != null&& 
							(!"".equals(etMaxCash.getText().toString().trim())))
					{
						try {
						if((Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMaxCash.getText().toString().trim()) > 10000000))
						{
						showToast("请输入正确的最多资金");
						}else if(etMinCash.getText().toString().trim() != null&& !".".equals(etMinCash.getText().toString().trim())&& 
								(!"".equals(etMinCash.getText().toString().trim())))
						{
							if(Double.parseDouble(etMinCash.getText().toString().trim())>Double.parseDouble(etMaxCash.getText().toString().trim()))
							{
								showToast("请输入正确的计划资金");
							}
						}
						} catch (NumberFormatException e) {
							showToast("请输入正确的最多资金");
						}
					}
				}

			}
		});

		etMinArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etMinArea.getText().toString().trim() != null&& 
							(!"".equals(etMinArea.getText().toString().trim())))
					{
						try {
							if ((Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000)) {
								showToast("请输入正确的最小面积");
							}
						} catch (NumberFormatException e) {
							showToast("请输入正确的最小面积");
						}
					}
				}

			}
		});

		etMaxArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Applies the same pattern to areas: range first, then min area against max
					// area. For example, min 90 and max 60 triggers the intended-area toast.
					if (etMaxArea.getText().toString().trim() != null&& 
							(!"".equals(etMaxArea.getText().toString().trim())))
					{
					try {
					if((Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMaxArea.getText().toString().trim()) > 10000000))
					{
						showToast("请输入正确的最大面积");
					}else if(etMinArea.getText().toString().trim() != null&& !".".equals(etMinArea.getText().toString().trim())&& 
							(!"".equals(etMinArea.getText().toString().trim())))
					{
						if(Double.parseDouble(etMinArea.getText().toString().trim())>Double.parseDouble(etMaxArea.getText().toString().trim()))
						{
							showToast("请输入正确的意向面积");
						}
					}
					} catch (NumberFormatException e) {
						showToast("请输入正确的最大面积");
					}
					}
				}

			}
		});

		etLastFloor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etLastFloor.getText().toString().trim() != null&& 
							(!"".equals(etLastFloor.getText().toString().trim())))
					{
						
						// On focus loss the upper bound is exclusive, so 1000 is rejected here
						// although the text watcher accepts it; accepted floors here are 0 to 999.
						if ((Integer.parseInt(etLastFloor.getText().toString().trim()) < 0)|| (Integer.parseInt(etLastFloor.getText().toString().trim()) >= 1000)) {
							showToast("请输入正确的最低楼层");
						}
					}
				}

			}
		});

		etHighestFloor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (etHighestFloor.getText().toString().trim() != null&& 
							(!"".equals(etHighestFloor.getText().toString().trim())))
					{
						if ((Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0)|| (Integer.parseInt(etHighestFloor.getText().toString().trim()) >= 1000)) {
							showToast("请输入正确的最高楼层");
						}else if(etLastFloor.getText().toString().trim() != null&& 
								(!"".equals(etLastFloor.getText().toString().trim())))
						{
							// The highest floor is compared with the lowest only when its own
							// range passes and the lowest is non-empty; for example, lowest 12 and
							// highest 5 gives the floor toast.
							if(Double.parseDouble(etLastFloor.getText().toString().trim())>Double.parseDouble(etHighestFloor.getText().toString().trim()))
							{	
								showToast("请输入正确的楼层");
							}
						}
					}
				}

			}
		});
		
		
		// Runs once during initView, before BindData fills any field, so the fields are normally
		// empty and minCash through maxFloor stay empty. Any return in this block would leave
		// every click listener registered below it unset, so the block has to fall through.
		if (etMinCash.getText().toString().trim() != null&& 
				(!"".equals(etMinCash.getText().toString().trim())))
		{
			if ((Double.parseDouble(etMinCash.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinCash.getText().toString().trim()) > 10000000)) {
				showToast("请输入正确的最少资金");
				return;
			}else {
				minCash = etMinCash.getText().toString().trim();
			}
		}
		if (etMaxCash.getText().toString().trim() != null
				&& (!"".equals(etMaxCash.getText().toString().trim()))) {
			if ((Double.parseDouble(etMaxCash.getText().toString().trim()) < 0.0000001)
					|| (Double.parseDouble(etMaxCash.getText().toString()
							.trim()) > 10000000)) {
				showToast("请输入正确的最多资金");
				return;
			}else {
				maxCash = etMaxCash.getText().toString().trim();
			}
		}
		if (etMinArea.getText().toString().trim() != null&& 
				(!"".equals(etMinArea.getText().toString().trim())))
		{
			if ((Double.parseDouble(etMinArea.getText().toString().trim()) < 0.0000001 )|| (Double.parseDouble(etMinArea.getText().toString().trim()) > 10000000)) {
				showToast("请输入正确的最小面积");
				return;
			}else {
				minArea = etMinArea.getText().toString().trim();
			}
		}
		if (etMaxArea.getText().toString().trim() != null
				&& (!"".equals(etMaxArea.getText().toString().trim()))) {
			if ((Double.parseDouble(etMaxArea.getText().toString().trim()) < 0.0000001)
					|| (Double.parseDouble(etMaxArea.getText().toString()
							.trim()) > 10000000)) {
				showToast("请输入正确的最大面积");
				return;
			}else {
				maxArea = etMaxArea.getText().toString().trim();
			}
		}
		if (etLastFloor.getText().toString().trim() != null&& 
				(!"".equals(etLastFloor.getText().toString().trim())))
		{
			if ((Integer.parseInt(etLastFloor.getText().toString().trim()) < 0)|| (Integer.parseInt(etLastFloor.getText().toString().trim()) > 1000)) {
				showToast("请输入正确的最低楼层");
				return;
			}else {
				minFloor = etLastFloor.getText().toString().trim();
			}
		}
		if (etHighestFloor.getText().toString().trim() != null
				&& (!"".equals(etHighestFloor.getText().toString().trim()))) {
			if ((Integer.parseInt(etHighestFloor.getText().toString().trim()) < 0)
					|| (Integer.parseInt(etHighestFloor.getText().toString()
							.trim()) > 1000)) {
				showToast("请输入正确的最高楼层");
				return;
			}else {
				maxFloor = etHighestFloor.getText().toString().trim();
			}
		}
		

		// 意向区域
		txtAreaName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// PW_NUM doubles as the request code and the picker's "num" extra. Area uses 10,
				// and its result chains to the business-area picker (101) in onActivityResult.
				PW_NUM = 10;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		// 房屋类型
		txtHouseType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// House type uses 11; its result stores the code in strHouseType and the name in
				// txtHouseType.
				PW_NUM = 11;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "房屋类型");
				startActivityForResult(intent, PW_NUM);
			}
		});
		
		// 价格单位
		txtCustomerPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Price unit uses 25 and is visible only in type "3" mode.
				PW_NUM = 25;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "价格单位");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 户型
		txtRoomType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Room count uses 12 and is the first of three chained pickers: onActivityResult
				// follows it with halls (121) and toilets (122) and writes the layout label only
				// after the third one returns.
				PW_NUM = 12;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 30);
				intent.putExtra("desc", "室");
				intent.putExtra("title", "选择户型");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 装修情况
		txtRoomDecorate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Decoration uses 14, and its code goes into strDeco, which verifyData requires
				// when the lease type label is filled.
				PW_NUM = 14;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择装修状况");
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 租赁类型
		txtLeaseType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Lease type uses 26, and its code overwrites the default strLease.
				PW_NUM = 26;
				Intent intent = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择租赁类型");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 确定按钮
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In type "3" mode an empty price-unit label stops the submit before verifyData
				// runs; in other modes this label is not checked.
				if("3".equals(clientLeasetype)&&(txtCustomerPrice.getText().toString().trim()==null
						||"".equals(txtCustomerPrice.getText().toString().trim()))){
					showToast("请选择单位");
				}else{
				// verifyData returns "" when nothing is missing. Only then is the request
				// built; the HUD shows once it is sent.
				String msg=verifyData();
				if("".equals(msg)){
					httpGetData();
				}else{
					showToast(msg);
				}
				}
			}
		});

		// 返回上一个页面
		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No change is detected when every snapshot equals the trimmed widget text; for a
				// new client that means all fields are still empty. Then the screen closes at
				// once, and otherwise a confirmation dialog is shown.
				if (strTitle.equals(etTitle.getText().toString().trim())
						&& strName.equals(etCustomerName.getText().toString().trim())
						&& strRegionName.equals(txtAreaName.getText().toString().trim())
						&& strMinCash.equals(etMinCash.getText().toString().trim())
						&& strMaxCash.equals(etMaxCash.getText().toString().trim())
						&& strLeaseType.equals(txtLeaseType.getText().toString().trim())
						&& strMinArea.equals(etMinArea.getText().toString().trim())
						&& strMaxArea.equals(etMaxArea.getText().toString().trim())
						&& strHouseTypeName.equals(txtHouseType.getText().toString().trim())
						&& strRoomType.equals(txtRoomType.getText().toString().trim())
						&& strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
						&& strLowerFloor.equals(etLastFloor.getText().toString().trim())
						&& strHeightFloor.equals(etHighestFloor.getText().toString().trim())
						&& strWantFloor.equals(etWantFloor.getText().toString().trim())
						&& description.equals(etCustomerDesc.getText().toString().trim())) {
					finish();
				}else {
					SimpleAlert.Builder builder = new SimpleAlert.Builder(
							CustomersSecondHandPublish.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					// The positive button only dismisses the dialog, and the negative button is
					// the one that closes the screen.
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							});
					builder.create().show();
				}
			}
		});
	}

	/**
	 * 校验输入并提交客源数据
	 */
	@SuppressWarnings("deprecation")
	protected void httpGetData() {
		// A second, stricter pass that runs only after verifyData has found every required item
		// present. Each failure shows a toast and stops, checking in order: title, name, min cash,
		// lease type in mode "3", max cash, cash order, areas, area order, floors and floor order.
		// Only when all of these pass is the request built and sent.
		if (etTitle.getText().toString().trim() != null
				&& (!"".equals(etTitle.getText().toString().trim()))) {

			final String title = etTitle.getText().toString().trim();

			if (etCustomerName.getText().toString().trim() != null
					&& (!"".equals(etCustomerName.getText().toString().trim()))) {

				final String customerName = etCustomerName.getText().toString()
						.trim();
				
				if (etMinCash.getText().toString().trim() != null
						&& (!"".equals(etMinCash.getText().toString().trim()))) {
					// The explicit "." test reports a bare dot as invalid instead of letting
					// parseDouble throw. The upper limit here is 100000000, ten times the bound
					// used by the watchers and focus checks, so a value such as 50000000 passes
					// here but still triggers toasts while typing.
					if (".".equals(etMinCash.getText().toString().trim()) || (Double.parseDouble(etMinCash.getText().toString()
							.trim()) < 0.0000001)
							|| (Double.parseDouble(etMinCash.getText()
									.toString().trim()) > 100000000)) {
						showToast("请输入正确的最少资金");
						return;
					}else {
						minCash = etMinCash.getText().toString().trim();
					}
				}else {
					showToast("请输入最少资金");
					return;
				}
				
				// In mode "3" an empty lease-type label ends the method with a toast; the else
				// branch holds all remaining validation and the request.
				if("3".equals(clientLeasetype) && (null==txtLeaseType.getText().toString().trim()||"".equals(txtLeaseType.getText().toString().trim()))){
					showToast("请选择租赁类型");
				}else{
						if (etMaxCash.getText().toString().trim() != null
								&& (!"".equals(etMaxCash.getText().toString()
										.trim()))) {
							if (".".equals(etMaxCash.getText().toString().trim()) || (Double.parseDouble(etMaxCash.getText()
									.toString().trim()) < 0.0000001)
									|| (Double.parseDouble(etMaxCash.getText()
											.toString().trim()) > 100000000)) {
								showToast("请输入正确的最多资金");
								return;
							}else {
								maxCash = etMaxCash.getText().toString().trim();
								// minCash has just been filled by the branch above, so this
								// reduces to a numeric comparison. For example, 300 against 200
								// shows the funds toast and sends nothing, while equal values
								// pass.
								if(minCash != null
								&& (!"".equals(minCash))
								&& Double.parseDouble(minCash) > Double.parseDouble(maxCash)){
										showToast("请输入正确的资金");
								}else {
										if (etMinArea.getText().toString().trim() != null
												&& (!"".equals(etMinArea.getText().toString()
														.trim()))) {
											if (".".equals(etMinArea.getText().toString().trim()) || (Double.parseDouble(etMinArea.getText()
													.toString().trim()) < 0.0000001)
													|| (Double.parseDouble(etMinArea.getText()
															.toString().trim()) > 100000000)) {
												showToast("请输入正确的最小面积");
												return;
											}else {
												minArea = etMinArea.getText().toString().trim();
											}
										}else {
											showToast("请输入最小面积");
											return;
										}
										if (etMaxArea.getText().toString().trim() != null
												&& (!"".equals(etMaxArea.getText().toString()
														.trim()))) {
											if (".".equals(etMaxArea.getText().toString().trim()) || (Double.parseDouble(etMaxArea.getText()
													.toString().trim()) < 0.0000001)
													|| (Double.parseDouble(etMaxArea.getText()
															.toString().trim()) > 100000000)) {
												showToast("请输入正确的最大面积");
												return;
											}else {
												maxArea = etMaxArea.getText().toString().trim();
											}
										}else {
											showToast("请输入最大面积");
											return;
										}
										// The deciding test is minArea > maxArea, using the
										// strings validated just above; for example, 90 against 60
										// is rejected and 60 against 60 passes.
										if(etMinArea != null
												&& (!"".equals(etMinArea))
												&& Double.parseDouble(minArea) > Double.parseDouble(maxArea)){
														showToast("请输入正确的面积");
														return;
										}else {
														if (etLastFloor.getText().toString().trim() != null
																&& (!"".equals(etLastFloor.getText().toString().trim()))) {
															// The integer is compared with 0.0000001, so 0 fails
															// here and accepted floors are 1 to 1000, unlike the
															// 0 lower bound used by the watchers.
															if ((Integer.parseInt(etLastFloor.getText()
																	.toString().trim()) < 0.0000001)
																	|| (Integer.parseInt(etLastFloor.getText()
																			.toString().trim()) > 1000)) {
																showToast("请输入正确的最低楼层");
																return;
															}else {
																minFloor = etLastFloor.getText().toString().trim();
															}
														}else {
															showToast("请输入最低楼层");
															return;
														}
														if (etHighestFloor.getText().toString().trim() != null
																&& (!"".equals(etHighestFloor.getText().toString().trim()))) {
															if ((Integer.parseInt(etHighestFloor.getText()
																	.toString().trim()) < 0.0000001)
																	|| (Integer.parseInt(etHighestFloor.getText()
																			.toString().trim()) > 1000)) {
																showToast("请输入正确的最高楼层");
																return;
															}else {
																maxFloor = etHighestFloor.getText().toString().trim();
															}
														}else {
															showToast("请输入最高楼层");
															return;
														}
														// Both floor strings are non-empty by this point, so
														// the condition reduces to min ≤ max; equal floors
														// such as 5 and 5 are accepted, and 8 against 5
														// falls to the floor toast below.
														if(minFloor == null
																|| "".equals(minFloor)
																|| Integer.parseInt(minFloor) <= Integer.parseInt(maxFloor)){
																		// The intended building and the description are
																		// optional in this method; verifyData requires the
																		// building only when the lease type label is filled.
																		final String wantFloor = etWantFloor.getText().toString().trim();
																		
																		final String customerDesc = etCustomerDesc.getText().toString().trim();
																		
																		AsyncHttpClient clicent = new AsyncHttpClient();
																		RequestParams params = new RequestParams();
																		PersistentCookieStore myCookieStore = new PersistentCookieStore(
																				this);
																		//// 对传值进行排序
																		Map<String, String> map = new TreeMap<String, String>(
																				new Comparator<String>() {
																					@Override
																					public int compare(String obj1,String obj2) {
																						return -obj2.compareTo(obj1);
																					}
																				});
																		//**签名规则开始**/
																		map.put("apiname",aPINameClientStepOneData);
																		// The millisecond timestamp changes on every call,
																		// so two submits of identical data produce different
																		// signatures.
																		map.put("timestamp",System.currentTimeMillis() + "");
																		map.put("app_key", ConstantsConfig.APP_KEY);
																		map.put("cityid", ZFApplication.getInstance().cityId);
																		// Login values are added only when a uid is stored.
																		// Both ukey and code carry the same stored code
																		// value, and each one takes part in the signature
																		// like any other key.
																		if(mSharedPreferences.getString("uid", "")!=null&&!"".equals(mSharedPreferences.getString("uid", ""))){
																			map.put("uid", mSharedPreferences.getString("uid",""));
																			map.put("ukey", mSharedPreferences.getString("code",""));
																			map.put("code",mSharedPreferences.getString("code",""));
																		}
																		map.put("id",id);
																		map.put("title", title);
																		map.put("name", customerName);
																		map.put("phone", ZFApplication.getInstance().userPhone);
																		map.put("yj_ku_clientid", id);// 客源ID
																		map.put("house",wantFloor);
																		map.put("description",customerDesc);
																		map.put("min_total_price",minCash);
																		map.put("max_total_price",maxCash);
																		map.put("min_area",minArea);
																		map.put("max_area",maxArea);
																		map.put("min_floor",minFloor);
																		map.put("max_floor", maxFloor);
																		// need_type sends the mode read in initData, and
																		// hage is always the fixed value "0".
																		map.put("need_type",clientLeasetype);
																		map.put("hage", "0"); 
																		// These codes come from the pickers or from
																		// BindData. BindData copies some of them from the
																		// record without checks, so they can be null, and a
																		// null value is appended to the signed string as the
																		// text "null".
																		map.put("range", strArea);
																		map.put("room", strRooms); 
																		map.put("halls", strHalls);
																		map.put("toilets", strToilets);
																		map.put("region",strBusinessArea);
																		map.put("decoration",strDeco);
																		map.put("leasetype", strLease);
																		map.put("roomtype",strHouseType);
																		map.put("unit", strLeasePrice);
																		// The string to sign is the plain concatenation of
																		// the values, with no keys or separators, in
																		// ascending key order; every key and value also goes
																		// into params so that the body matches what was
																		// signed.
																		String paramsString = "";
																		
																		Set<String> keySet = map.keySet();
																		for (Iterator<String> iter = keySet.iterator(); iter
																				.hasNext();) {
																			String key = iter.next();
																			// 会话凭证不输出到日志
																			if ("ukey".equals(key) || "code".equals(key)) {
																				System.out.println(key + ":***");
																			} else {
																				System.out.println(key + ":"
																						+ map.get(key));
																			}
																			paramsString += map.get(key);
																			params.put(key, map.get(key));
																		}
																		// sign is the SHA-256 of the concatenated values
																		// followed by APP_SECRET. It is added to params only
																		// after the loop, so it is not part of its own
																		// input.
																		String signString = SHA256Utils.sha256(paramsString
																				+ ConstantsConfig.APP_SECRET);
																		//// **签名规则结束**/
																		params.put("sign", signString);// 签名
																		//// **给服务器传值(参数)结束**/
																		clicent.setCookieStore(myCookieStore);
																		// The HUD is shown just before posting and is
																		// dismissed in both the failure and success
																		// callbacks shown below.
																		SimpleHUD.showLoadingMessage(CustomersSecondHandPublish.this, "请稍后...", true);
																		clicent.post(ConstantsConfig.APP_CITY_API,
																				params,
																				new JsonHttpResponseHandler() {
																					@Override
																					public void onFailure(
																							int statusCode,
																							Header[] headers,
																							Throwable throwable,
																							JSONObject errorResponse) {
																						super.onFailure(
																								statusCode,
																								headers,
																								throwable,
																								errorResponse);
																						// Only a JSON error response lands here; the HUD is
																						// closed and a generic network failure toast is
																						// shown.
																						SimpleHUD.dismiss();
																						showToast("网络连接失败");
																					};

																					@Override
																					public void onSuccess(
																							int statusCode,
																							Header[] headers,
																							JSONObject response) {
																						super.onSuccess(
																								statusCode,
																								headers,
																								response);
																						// issucc decides the outcome: on true the returned
																						// id is stored in the application's tempStr, and
																						// with states "1" the edit closes the screen, while
																						// otherwise step two opens. On false the server's
																						// msg is shown, and a missing field only prints a
																						// JSONException.
																						SimpleHUD.dismiss();
																						//// 测试专用输出result
																						System.out.println("发布客源:"
																								+ response);
																						try {
																							if (response.getBoolean("issucc")) {
																								ZFApplication.getInstance().tempStr = response.getString("id");
																								if("1".equals(states)){
																									showToast("修改成功");
																									finish();
																								}else{
																									ZFApplication.getInstance().tempStr = response.getString("id");
																									openActivity(CustomersSecondHandPublishStupTwoActivity.class);
																								}
																								System.out.println("发布客源已经成功:ok");
																							} else {
																								showToast(response.get("msg").toString());
																							}
																						} catch (JSONException e) {
																							e.printStackTrace();
																						}
																					};
																				});
														}else {
															showToast("请输入正确的楼层");
															return;
														}
										}
								}
							}
						}else {
							showToast("请输入最多资金");
							return;
						}
				}
			} else {
				showToast("请输入客户姓名");
				return;
			}
		} else {
			showToast("请输入标题");
			return;
		}
	}

	/**
	 * 绑定数据
	 */
	private void BindData() {
		// The record is read first and then replaced with a new empty map, and the picture list
		// likewise, so a later visit to this screen starts blank unless a caller fills them again.
		mapDetails = ZFApplication.getInstance().tempMap;
		System.out.println("Client:1234:" + mapDetails);
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();
		if (mapDetails != null) {
			// The map is treated as a record to edit only when it has a Title entry; otherwise
			// every field and snapshot stays empty.
			if (mapDetails.get("Title") != null) {
				id = mapDetails.get("Yj_Coop_ClientID");
				if ((mapDetails.get("Title") != null)&& (!"".equals(mapDetails.get("Title")))) { // 标题
					etTitle.setText(mapDetails.get("Title"));
					strTitle = mapDetails.get("Title");
				}
				if ((mapDetails.get("Name") != null) && (!"".equals(mapDetails.get("Name")))) { // 客户姓名
					etCustomerName.setText(mapDetails.get("Name"));
					strName=mapDetails.get("Name");
				}
				// The area label appears only when both names are present, and the snapshot stores
				// the same space-joined text so that the back check sees no change.
				if ((mapDetails.get("RangeName") != null)&& (!"".equals(mapDetails.get("RangeName")))&& (mapDetails.get("RegionName") != null)&& (!"".equals(mapDetails.get("RegionName")))) {
					txtAreaName.setText(mapDetails.get("RangeName")+ " "+ mapDetails.get("RegionName"));
					strRegionName = mapDetails.get("RangeName")+ " "+ mapDetails.get("RegionName");
				}
				// The range and region codes are copied even when absent, so they can be null
				// here, and verifyData then asks for the intended area.
				strArea = mapDetails.get("Range");
				strBusinessArea = mapDetails.get("Region");
				if ((mapDetails.get("Min_Total_Price") != null)&& (!"".equals(mapDetails.get("Min_Total_Price")))) { // 最少资金
					etMinCash.setText(mapDetails.get("Min_Total_Price"));
					strMinCash = mapDetails.get("Min_Total_Price");
				}
				
				if ((mapDetails.get("Max_Total_Price") != null)&& (!"".equals(mapDetails.get("Max_Total_Price")))) { // 最多资金
					etMaxCash.setText(mapDetails.get("Max_Total_Price"));
					strMaxCash = mapDetails.get("Max_Total_Price");
				}
				
				txtHouseType.setText(mapDetails.get("Room_TypeName"));
				strHouseType = mapDetails.get("Room_Type");
				if ((mapDetails.get("Room_TypeName") != null)&& (!"".equals(mapDetails.get("Room_TypeName")))) { // 房屋类型
					strHouseTypeName = mapDetails.get("Room_TypeName");
				}
				if ((mapDetails.get("Min_Area") != null)&& (!"".equals(mapDetails.get("Min_Area")))) {
					etMinArea.setText(mapDetails.get("Min_Area"));
					strMinArea = mapDetails.get("Min_Area");
				}
				if ((mapDetails.get("Max_Area") != null)&& (!"".equals(mapDetails.get("Max_Area")))) {
					etMaxArea.setText(mapDetails.get("Max_Area"));
					strMaxArea = mapDetails.get("Max_Area");
				}
				// Builds the layout label from whatever parts exist: Room 3, Halls 2 and Toilets 1
				// give 3室2厅1卫, and without Toilets it becomes 3室2厅. strToilets is set only in the
				// full case, and strRooms is set whenever Room is present.
				if ((mapDetails.get("Room") != null)&& (!"".equals(mapDetails.get("Room")))) {
					if ((mapDetails.get("Halls") != null)&& (!"".equals(mapDetails.get("Halls")))) { 
						if ((mapDetails.get("Toilets") != null)&& (!"".equals(mapDetails.get("Toilets")))) { 
							txtRoomType.setText(mapDetails.get("Room")+ "室"
									+ mapDetails.get("Halls")+ "厅"
									+ mapDetails.get("Toilets")+ "卫");
							strRoomType = mapDetails.get("Room")+ "室"
									+ mapDetails.get("Halls")+ "厅"
									+ mapDetails.get("Toilets")+ "卫";
							
							strToilets = mapDetails.get("Toilets");
						} else {
							txtRoomType.setText(mapDetails.get("Room")+ "室"
									+ mapDetails.get("Halls")+ "厅");
							strRoomType = mapDetails.get("Room")+ "室"
									+ mapDetails.get("Halls")+ "厅";
						
						}
						strHalls = mapDetails.get("Halls");
						
					} else {
						txtRoomType.setText(mapDetails.get("Room")+ "室");
						strRoomType = mapDetails.get("Room")+ "室";
						
					}
					strRooms = mapDetails.get("Room");
				}
				
				strDeco = mapDetails.get("Decoration");
				if ((mapDetails.get("DecorationName") != null)&& (!"".equals(mapDetails.get("DecorationName")))) {
					txtRoomDecorate.setText(mapDetails.get("DecorationName"));
					strDecoreateName = mapDetails.get("DecorationName");
				}
				// A stored floor of "0" is treated as unset: the field stays blank and the
				// snapshot stays empty, so a Min_Floor of "0" is not shown.
				if ((mapDetails.get("Min_Floor") != null)
						&& (!"".equals(mapDetails.get("Min_Floor")))&&(!"0".equals(mapDetails.get("Min_Floor")))) {
					etLastFloor.setText(mapDetails.get("Min_Floor"));
					strLowerFloor = mapDetails.get("Min_Floor");
				}
				if ((mapDetails.get("Max_Floor") != null)
						&& (!"".equals(mapDetails.get("Max_Floor")))&&(!"0".equals(mapDetails.get("Max_Floor")))) {
					etHighestFloor.setText(mapDetails.get("Max_Floor"));
					strHeightFloor = mapDetails.get("Max_Floor");
				}
				// strLease is overwritten from the record even when Lease_Type is missing, which
				// replaces the default "1" with null.
				strLease = mapDetails.get("Lease_Type");
				
				if ((mapDetails.get("Lease_TypeName") != null)
						&& (!"".equals(mapDetails.get("Lease_TypeName")))) {
					txtLeaseType.setText(mapDetails.get("Lease_TypeName"));
					strLeaseType = mapDetails.get("Lease_TypeName");
				}
				if ((mapDetails.get("House") != null)
						&& (!"".equals(mapDetails.get("House")))) { // 意向楼盘
					etWantFloor.setText(mapDetails.get("House"));
					strWantFloor = mapDetails.get("House");
				}

				if ((mapDetails.get("Need_Type") != null)
						&& (!"".equals(mapDetails.get("Need_Type")))) { // 价格单位
					// Need type "3" shows the stored unit name and keeps its code for the unit
					// parameter; need type "1" shows a fixed unit label and leaves strLeasePrice
					// unchanged.
					if ("3".equals(mapDetails.get("Need_Type"))) {
						txtCustomerPrice.setText(mapDetails.get("UnitName"));
						strLeasePrice = mapDetails.get("Unit");
					} else if ("1".equals(mapDetails.get("Need_Type"))) {
						txtCustomerPrice.setText("万元");
					}
				}
				if ((mapDetails.get("Description") != null)
						&& (!"".equals(mapDetails.get("Description")))) { // 客户描述
					etCustomerDesc.setText(mapDetails.get("Description"));
					description = mapDetails.get("Description");
				}

			}
		}
	}

	/**
	 * Checks presence only, in a fixed order, and returns the message for the first missing item,
	 * or "" when nothing is missing; ranges and min/max order are left to httpGetData.
	 */
	private String verifyData() {
		String	msg = "";
		if (etTitle.getText().toString().trim().length() <= 0) {
			msg ="请输入标题";
		} else if (etCustomerName.getText().toString().trim().length() <= 0) {
			msg ="请输入客户姓名";
		} else if ((strArea == null) || ("".equals(strArea))
				|| (strBusinessArea == null) || ("".equals(strBusinessArea))) {
			msg ="请选择意向区域";
		} else if (etMinCash.getText().toString().trim().length() <= 0) {
			msg ="请输入最少资金";
		} else if (etMaxCash.getText().toString().trim().length() <= 0) {
			msg ="请输入最多资金";
		} else if (txtLeaseType.getText().toString().trim()!=null&&(!"".equals(txtLeaseType.getText().toString().trim()))) {
			// 租赁类型已填写时才继续校验其余项
			if ((strHouseType == null) || ("".equals(strHouseType))) {
				msg ="请选择房屋类型";
			} else if (etMinArea.getText().toString().trim().length() <= 0) {
				msg ="请输入最小面积";
			} else if (etMaxArea.getText().toString().trim().length() <= 0) {
				msg ="请输入最大面积";
			} else if ((strRooms == null) || ("".equals(strRooms))) {
				msg ="请选择户型";
			} else if ((strDeco == null) || ("".equals(strDeco))) {
				msg ="请选择装修情况";
			} else if (etLastFloor.getText().toString().trim().length() <= 0) {
				msg ="请输入最低楼层";
			} else if (etHighestFloor.getText().toString().trim().length() <= 0) {
				msg ="请输入最高楼层";
			} else if (etWantFloor.getText().toString().trim().length() <= 0) {
				msg ="请输入意向楼盘";
			}
		} else if ("3".equals(clientLeasetype)) {
			msg ="请选择租赁类型";
		}
		return msg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns null data and changes nothing. The switch reads resultCode
		// and ignores requestCode, so PopWinActivity has to return its picker number as the result
		// code, and each case expects an extras bundle with Value and Name.
		if (data != null) {
			switch (resultCode) {// 判断再次跳转的值，作何种跳转
			case 10:
				// Keeps the area code and name, then opens the business-area picker with that area
				// id; txtAreaName is updated only when that second picker returns as 101.
				strArea = data.getExtras().getString("Value");
				strAreaName = data.getExtras().getString("Name");
				PW_NUM = 101;
				Intent intent101 = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent101.putExtra("num", PW_NUM);
				intent101.putExtra("title", "选择商圈");
				intent101.putExtra("areaId", strArea);
				startActivityForResult(intent101, PW_NUM);
				break;
			case 25:
				strLeasePrice = data.getExtras().getString("Value");
				txtCustomerPrice.setText(data.getExtras().getString("Name"));
				break;
			case 11:
				strHouseType = data.getExtras().getString("Value");
				txtHouseType.setText(data.getExtras().getString("Name"));
				break;
			case 12:
				// The room code is stored at once and the halls picker follows. If the user leaves
				// the chain early, strRooms already holds the new code while txtRoomType still
				// shows the old layout.
				strRooms = data.getExtras().getString("Value");
				PW_NUM = 121;
				Intent intent121 = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent121.putExtra("num", PW_NUM);
				intent121.putExtra("title", "选择户型");
				intent121.putExtra("no", 30);
				intent121.putExtra("desc", "厅");
				startActivityForResult(intent121, PW_NUM);
				break;
			case 14:
				strDeco = data.getExtras().getString("Value");
				txtRoomDecorate.setText(data.getExtras().getString("Name"));
				break;
			case 26:
				strLease = data.getExtras().getString("Value");
				txtLeaseType.setText(data.getExtras().getString("Name"));
				break;
			case 101:
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");
				// Joins the area name kept from case 10 with the chosen business area, for example
				// area A and business area B give "A B".
				txtAreaName.setText(strAreaName+ " "
						+ strBusinessAreaName);
				break;
			case 121:
				strHalls = data.getExtras().getString("Value");
				PW_NUM = 122;
				Intent intent122 = new Intent(CustomersSecondHandPublish.this,
						PopWinActivity.class);
				intent122.putExtra("num", PW_NUM);
				intent122.putExtra("title", "选择户型");
				intent122.putExtra("no", 30);
				intent122.putExtra("desc", "卫");
				startActivityForResult(intent122, PW_NUM);
				break;
			case 122:
				strToilets = data.getExtras().getString("Value");
				// The label is rebuilt from the three stored codes after the last picker, for
				// example 3, 2 and 1 become 3室2厅1卫.
				txtRoomType.setText(strRooms + "室" + strHalls
						+ "厅" + strToilets + "卫");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 监听按键，信息有修改时按返回键弹出提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Debug logging of the snapshot against the current text for the title, name and area,
		// plus the current intended building.
		Log.i("strTitle::", "!!" + strTitle + "^^----->>" + etTitle.getText().toString().trim() + "<<");
		Log.i("strName::", "!!" + strName + "^^----->>" + etCustomerName.getText().toString().trim() + "<<");
		Log.i("strRegionName::", "!!" + strRegionName + "^^----->>" + txtAreaName.getText().toString().trim() + "<<");
		Log.i("strWantFloor::", ">>" + etWantFloor.getText().toString().trim() + "<<");
		// 无修改时直接关闭
		if (strTitle.equals(etTitle.getText().toString().trim())
				&& strName.equals(etCustomerName.getText().toString().trim())
				&& strRegionName.equals(txtAreaName.getText().toString().trim())
				&& strMinCash.equals(etMinCash.getText().toString().trim())
				&& strMaxCash.equals(etMaxCash.getText().toString().trim())
				&& strLeaseType.equals(txtLeaseType.getText().toString().trim())
				&& strMinArea.equals(etMinArea.getText().toString().trim())
				&& strMaxArea.equals(etMaxArea.getText().toString().trim())
				&& strHouseTypeName.equals(txtHouseType.getText().toString().trim())
				&& strRoomType.equals(txtRoomType.getText().toString().trim())
				&& strDecoreateName.equals(txtRoomDecorate.getText().toString().trim())
				&& strLowerFloor.equals(etLastFloor.getText().toString().trim())
				&& strHeightFloor.equals(etHighestFloor.getText().toString().trim())
				&& strWantFloor.equals(etWantFloor.getText().toString().trim())
				&& description.equals(etCustomerDesc.getText().toString().trim())) {
			// With no changes, the back key finishes the screen before normal key handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		} else {
			// When fields have changed, the back key opens the same confirmation dialog as the
			// back button and returns true to consume the event; other keys fall through to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SimpleAlert.Builder builder = new SimpleAlert.Builder(
						CustomersSecondHandPublish.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，确定返回?");
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				builder.create().show();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
}
