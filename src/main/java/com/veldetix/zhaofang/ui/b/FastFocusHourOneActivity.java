/*
 * Runs one screen of a two-step flow for publishing or editing a cooperative second-hand house
 * listing. It collects typed fields, fields chosen in picker screens, and up to five photos in
 * each of three photo groups. Photos live in static lists on BitmapCompression and
 * PicPhotoActivity, shared with the preview screens, and onDestroy empties them through clearData.
 * On submit, verifyData runs first, then uploadImgOpt uploads any photos, and its callbacks call
 * httpClientData once all uploads have answered. httpClientData signs the parameters with SHA-256
 * and posts them. Editing data arrives through one-shot handoff fields on ZFApplication, which
 * BindData reads and then resets.
 */
package com.veldetix.zhaofang.ui.b;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.FileUploadUtils;
import com.veldetix.zhaofang.commom.ImageDownLoadUtil;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.pic.PicFileUtils;
import com.veldetix.zhaofang.pic.SelectCommunityGridAdapter;
import com.veldetix.zhaofang.pic.SelectIndoorGridAdapter;
import com.veldetix.zhaofang.pic.SelectRoomTypeGridAdapter;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FastFocusHourOneActivity extends BaseActivity {

	/**
	 * API name sent as the "apiname" parameter. Because it is a value in the sorted map, it is
	 * also part of the signed text.
	 */
	private String APINameHourData = "agent.coop.house.pub.step1";

	/**
	 * Text views for values picked in other screens. Their shown text is compared with the
	 * str*Name snapshot fields to decide whether leaving the screen needs a confirmation.
	 */
	private TextView tvTitle, tvBuildName, tvAreaName, tvHouseType, tvRoomType,
			tvStratum, tvBuildYear, tvDecorate, tvDirection, tvProperty;
	private Button butBack, btnSubmit;
	private EditText edtPrice, edtAcreage, edtTitleName, edtDescContent;
	private GridView gvIndoor, gvRoomType, gvCommunity;
	private HorizontalScrollView hsvIndoor, hsvRoomType, hsvCommunity;
	/**
	 * Photo records handed over by ZFApplication.tempPicMap. Each map carries a Pic_Type of 1, 2
	 * or 3 and a Pic_Url.
	 */
	private ArrayList<Map<String, String>> detailsList;
	/**
	 * Listing fields handed over by ZFApplication.tempMap. It is read only in BindData, and a
	 * non-null "House" entry marks an existing listing to edit.
	 */
	private Map<String, String> mapDetails;
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Server-side codes for the listing, sent in the request. id stays empty for a new listing.
	 * strIndoor, strRoomType and strCommunity collect the uploaded image URLs, each followed by a
	 * comma.
	 */
	private String state = "", id = "", strHouseId = "", strHouseAddr = "",
			strBDPoint = "", strArea = "", strAreaName = "",
			strBusinessArea = "", strBusinessAreaName = "", strHouseType = "",
			strRooms = "", strHalls = "", strToilets = "", strFloor = "",
			strCountFloor = "", strBuildYear = "", strDeco = "", strDire = "",
			strProp = "", imgName = "", strIndoor = "", strRoomType = "",
			strCommunity = "";
	/**
	 * Snapshot of each field's display text as loaded in BindData. The back button and the back
	 * key compare these with the current view text, and any difference brings up the discard
	 * dialog. For a new listing they stay empty, so any typed value counts as a change.
	 */
	private String strBuildName = "", strRegionName = "", strHouseTypeName = "",
			strPrice = "", strAreaValue = "", strRoomTypeName = "",
			strStratum = "", strBuildedYear = "", strDecorate = "",
			strDirection = "", strProperty = "", strTitleName = "",
			strDescContent = "";
	/**
	 * picNum caps each photo group at five. The three counts hold how many uploads in each group
	 * are still waiting for their callback.
	 */
	private int picNum = 5, indoorCount = 0, roomTypeCount = 0,
			communityCount = 0;
	/**
	 * Pixel size of R.dimen.dp. Each photo cell is 9.4 times this wide.
	 */
	private float floatDp;
	private SharedPreferences mSharedPreferences;
	private SelectIndoorGridAdapter adapterIndoor;
	private SelectRoomTypeGridAdapter adapterRoomType;
	private SelectCommunityGridAdapter adapterCommunity;

	/**
	 * Request codes come in three triples, one per photo group (indoor, room type, community):
	 * camera, gallery and crop. The values are 0–2, 4–6 and 7–9, so they never collide with the
	 * picker codes 10 and up that onActivityResult also receives.
	 */
	private static final int I_TAKE_PICTURE = 0x000000; // 定义常量 照相
	private static final int I_RESULT_LOAD_IMAGE = 1; // 定义常量 从图库选择返回

	private static final int R_TAKE_PICTURE = 0x000004; // 定义常量 照相
	private static final int R_RESULT_LOAD_IMAGE = 5; // 定义常量 从图库选择返回

	private static final int C_TAKE_PICTURE = 0x000007; // 定义常量 照相
	private static final int C_RESULT_LOAD_IMAGE = 8; // 定义常量 从图库选择返回

	/**
	 * Crop codes mark results from PicPreviewActivity. onActivityResult turns those results into
	 * stored bitmaps.
	 */
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2; // 照片剪辑
	private static final int R_CUT_PHOTO_REQUEST_CODE = 6; // 照片剪辑
	private static final int C_CUT_PHOTO_REQUEST_CODE = 9; // 照片剪辑

	/**
	 * Request code of the last picker launched. Each launcher also sends it as the "num" extra,
	 * and the chained pickers reset it to their follow-up code.
	 */
	private int PW_NUM;

	/**
	 * clearData runs after super.onDestroy. It deletes the photo directories and empties the
	 * static photo lists, so the next screen that uses them starts empty.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}

	/**
	 * The calls must stay in this order. findViewById has to run before initData, because initData
	 * sets the submit label. initData sets floatDp, which the grid setup in initView and the
	 * download callbacks started by BindData both use. initView installs the price and area text
	 * watchers before BindData fills those fields, so the loaded values are checked too.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_focushour_twopage);
		// 利用application全局储存数据
		ZFApplication.getInstance().activityList.add(this);

		findViewById();
		initBtnBack(this);
		initData();
		initView();
		BindData();
	}

	/**
	 * Reads the STATE extra, where "1" means an existing listing is being edited. When the intent
	 * has no extras, getExtras returns null. The exception is then caught, state stays empty, and
	 * the button keeps its layout text.
	 */
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
		id = "";
		floatDp = getResources().getDimension(R.dimen.dp);
		try {
			state = getIntent().getExtras().getString("STATE");

			// The label only hints at what success does: editing finishes the screen, anything
			// else goes on to FastFocusHourTwoActivity. The onSuccess handler in httpClientData
			// makes that choice.
			if ("1".equals(state)) {
				btnSubmit.setText("提交");
			} else {
				btnSubmit.setText("提交,进入下一步");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches every view this screen reads or writes. It must run before any other setup method
	 * touches these fields.
	 */
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butBack = (Button) findViewById(R.id.btn_back);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvBuildName = (TextView) findViewById(R.id.tv_build_name);
		edtPrice = (EditText) findViewById(R.id.edt_price);
		edtAcreage = (EditText) findViewById(R.id.edt_acreage);
		edtTitleName = (EditText) findViewById(R.id.edt_title_name);
		edtDescContent = (EditText) findViewById(R.id.txt_desc_content);
		tvAreaName = (TextView) findViewById(R.id.tv_area_name);
		tvHouseType = (TextView) findViewById(R.id.tv_house_type);
		tvRoomType = (TextView) findViewById(R.id.tv_room_type);
		tvStratum = (TextView) findViewById(R.id.tv_stratum);
		tvBuildYear = (TextView) findViewById(R.id.tv_build_year);
		tvDecorate = (TextView) findViewById(R.id.tv_decorate);
		tvDirection = (TextView) findViewById(R.id.tv_direction);
		tvProperty = (TextView) findViewById(R.id.tv_property);

		hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_indoor);
		gvIndoor = (GridView) findViewById(R.id.gv_indoor);

		hsvRoomType = (HorizontalScrollView) findViewById(R.id.hsv_room_type);
		gvRoomType = (GridView) findViewById(R.id.gv_room_type);

		hsvCommunity = (HorizontalScrollView) findViewById(R.id.hsv_community);
		gvCommunity = (GridView) findViewById(R.id.gv_community);
	}

	/**
	 * Copies a listing into the form for editing. Each field whose value is neither null nor empty
	 * fills both its view and its snapshot field, so an unchanged form triggers no discard prompt.
	 */
	private void BindData() {

		// Takes the handoff map and puts a fresh one in its place, so a later screen cannot read
		// these details a second time.
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		System.out.println("房源发布信息：：" + "123123" + mapDetails);
		// The photo list is handed over the same way. The loop below reads it only when "House" is
		// present.
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();
		// Without a non-null "House" entry nothing is filled, and the screen behaves as a new
		// listing.
		if (mapDetails != null && mapDetails.get("House") != null) {
			// ID
			id = mapDetails.get("Yj_Coop_HouseID");
			// 楼盘名称
			if (mapDetails.get("House") != null
					&& !"".equals(mapDetails.get("House"))) {
				tvBuildName.setText(mapDetails.get("House"));
				strBuildName = mapDetails.get("House");
			}
			// 房源地址
			if (mapDetails.get("House_Addr") != null
					&& !"".equals(mapDetails.get("House_Addr"))) {
				strHouseAddr = mapDetails.get("House_Addr");
			}
			// 楼盘ID
			strHouseId = mapDetails.get("Yj_HouseID");
			// 地图坐标
			strBDPoint = mapDetails.get("BDPoint");
			// 价格
			if (!"".equals(mapDetails.get("Total_Price"))
					&& mapDetails.get("Total_Price") != null) {
				edtPrice.setText(mapDetails.get("Total_Price"));
				strPrice = mapDetails.get("Total_Price");
			}
			// 面积
			if (!"".equals(mapDetails.get("Area"))
					&& mapDetails.get("Area") != null) {
				edtAcreage.setText(mapDetails.get("Area"));
				strAreaValue = mapDetails.get("Area");
			}
			// 房产标题名称
			if (!"".equals(mapDetails.get("Title"))
					&& mapDetails.get("Title") != null) {
				edtTitleName.setText(mapDetails.get("Title"));
				strTitleName = mapDetails.get("Title");
			}
			// 房源描述
			if (!"".equals(mapDetails.get("House_Description"))
					&& mapDetails.get("House_Description") != null) {
				edtDescContent.setText(mapDetails.get("House_Description"));
				strDescContent = mapDetails.get("House_Description");
			}

			// 所在区域---1
			strArea = mapDetails.get("Region");
			// 所在区域---2
			strBusinessArea = mapDetails.get("Trading_Area");
			// The area line is shown only when both the region name and the trading-area name are
			// present. For example, RegionName "A" and Trading_AreaName "B" show "A B". The codes
			// strArea and strBusinessArea are stored whether or not the names are present.
			if (!"".equals(mapDetails.get("RegionName"))
					&& mapDetails.get("RegionName") != null
					&& !"".equals(mapDetails.get("Trading_AreaName"))
					&& mapDetails.get("Trading_AreaName") != null) {
				tvAreaName.setText(mapDetails.get("RegionName") + " "
						+ mapDetails.get("Trading_AreaName"));
				strRegionName = mapDetails.get("RegionName") + " "
						+ mapDetails.get("Trading_AreaName");
			}
			// 房屋类型
			strHouseType = mapDetails.get("House_Type");
			if (!"".equals(mapDetails.get("House_TypeName"))
					&& mapDetails.get("House_TypeName") != null) {
				tvHouseType.setText(mapDetails.get("House_TypeName"));
				strHouseTypeName = mapDetails.get("House_TypeName");
			}
			// 户型
			strRooms = mapDetails.get("Rooms");
			strHalls = mapDetails.get("Halls");
			strToilets = mapDetails.get("Toilets");
			// The layout is shown as rooms 室, halls 厅, toilets 卫, for example "3室2厅1卫". It appears
			// only when all three values are present, while the raw counts are always kept for the
			// request.
			if (!"".equals(mapDetails.get("Rooms"))
					&& mapDetails.get("Rooms") != null
					&& !"".equals(mapDetails.get("Halls"))
					&& mapDetails.get("Halls") != null
					&& !"".equals(mapDetails.get("Toilets"))
					&& mapDetails.get("Toilets") != null) {
				tvRoomType.setText(mapDetails.get("Rooms") + "室"
						+ mapDetails.get("Halls") + "厅"
						+ mapDetails.get("Toilets") + "卫");
				strRoomTypeName = mapDetails.get("Rooms") + "室"
						+ mapDetails.get("Halls") + "厅"
						+ mapDetails.get("Toilets") + "卫";
			}
			// 所在楼层层数
			strFloor = mapDetails.get("OnFloor");
			strCountFloor = mapDetails.get("Floor");
			// The floor line is shown only when both numbers are present and neither is "0". For
			// example, OnFloor 5 and Floor 18 show "第5层 共18层".
			if (!"".equals(mapDetails.get("OnFloor"))
					&& mapDetails.get("OnFloor") != null
					&& !"0".equals(mapDetails.get("OnFloor"))
					&& !"".equals(mapDetails.get("Floor"))
					&& mapDetails.get("Floor") != null
					&& !"0".equals(mapDetails.get("Floor"))) {
				tvStratum.setText("第" + mapDetails.get("OnFloor") + "层"
						+ " 共" + mapDetails.get("Floor") + "层");
				strStratum = "第" + mapDetails.get("OnFloor") + "层" + " 共"
						+ mapDetails.get("Floor") + "层";
			}
			// 建筑年代
			if (!"".equals(mapDetails.get("InAge"))
					&& mapDetails.get("InAge") != null) {
				// The year is shown with 年 appended, while strBuildYear keeps the bare value that
				// the request sends as "inage".
				tvBuildYear.setText(mapDetails.get("InAge") + "年");
				strBuildedYear = mapDetails.get("InAge") + "年";
				strBuildYear = mapDetails.get("InAge");
			}
			// 装修状况
			if (!"".equals(mapDetails.get("DecorationName"))
					&& mapDetails.get("DecorationName") != null) {
				tvDecorate.setText(mapDetails.get("DecorationName"));
				strDecorate = mapDetails.get("DecorationName");
			}
			strDeco = mapDetails.get("Decoration");
			// 房屋朝向
			if (!"".equals(mapDetails.get("OrientationName"))
					&& mapDetails.get("OrientationName") != null) {
				tvDirection.setText(mapDetails.get("OrientationName"));
				strDirection = mapDetails.get("OrientationName");
			}
			strDire = mapDetails.get("Orientation");
			// 产权性质
			if (!"".equals(mapDetails.get("Property_RightName"))
					&& mapDetails.get("Property_RightName") != null) {
				tvProperty.setText(mapDetails.get("Property_RightName"));
				strProperty = mapDetails.get("Property_RightName");
			}
			strProp = mapDetails.get("Property_Right");

			// Maps Pic_Type to a photo group: "1" is indoor (0), "2" is room type (1) and "3" is
			// community (2). Records of any other type, and records without Pic_Type, are skipped.
			for (Map<String, String> map : detailsList) {

				if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("1")) {
					downloadImg(map.get("Pic_Url"), 0);
				} else if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("2")) {
					downloadImg(map.get("Pic_Url"), 1);
				} else if (map.containsKey("Pic_Type")
						&& map.get("Pic_Type").equals("3")) {
					downloadImg(map.get("Pic_Url"), 2);
				}
			}
		}
	}

	/**
	 * Fetches one existing photo and, in the callback, adds it to the group chosen by num, then
	 * rebuilds that group's grid.
	 */
	private void downloadImg(String imgUrl, final int num) {
		// The local file name is the last path segment of the URL. For example, ".../a/b/x.jpg"
		// becomes SDPATH_F + "x.jpg". This path is what uploadImgOpt later uploads for the photo.
		String filename = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
		final String strImgPath = PicFileUtils.SDPATH_F + filename;
		ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
		imageDownLoadUtil.downLoadImg(PicFileUtils.SDPATH_F, imgUrl,
				new ImageDownLoadUtil.ImageCallback() {

					@Override
					public void getBitmap(Bitmap bitmap) {
						// For indoor and room type the grid is rebuilt even when the bitmap is
						// null. For community it is rebuilt only when a bitmap arrived.
						switch (num) {
						case 0:
							if (bitmap != null) {
								BitmapCompression.indoorPathList
										.add(strImgPath);
								BitmapCompression.indoorBmpList.add(bitmap);
								PicPhotoActivity.indoorBmpList.add(bitmap);
							}
							gvIndoorInit();
							break;
						case 1:
							if (bitmap != null) {
								BitmapCompression.roomTypePathList
										.add(strImgPath);
								BitmapCompression.roomTypeBmpList.add(bitmap);
								PicPhotoActivity.roomTypeBmpList.add(bitmap);
							}
							gvRoomTypeInit();
							break;
						case 2:
							if (bitmap != null) {
								BitmapCompression.communityPathList
										.add(strImgPath);
								BitmapCompression.communityBmpList.add(bitmap);
								PicPhotoActivity.communityBmpList.add(bitmap);
								gvCommunityInit();
							}
							break;

						default:
							break;
						}
					}
				});
	}

	@Override
	protected void initView() {
		// ActionBar Title
		tvTitle.setText(getResources().getString(R.string.focus_coop_hour));

		// Gives the four text inputs the touch behaviour that BaseActivity.setOnTouchListener
		// provides.
		EditText[] editTexts = { edtPrice, edtAcreage, edtTitleName,
				edtDescContent };
		setOnTouchListener(editTexts);

		// Each time the title field gains focus, its text is replaced with a title built from the
		// area, price and acreage. For example, area "A B", price "120" and acreage "89" give "A B
		// 二手房 120万元 89平米". Whatever was typed there before is overwritten.
		edtTitleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					String qy = tvAreaName.getText().toString().trim();
					String jg = edtPrice.getText().toString().trim() + "万元";
					String mj = edtAcreage.getText().toString().trim() + "平米";
					edtTitleName.setText(qy + " 二手房" + " " + jg + " " + mj);
				}
			}
		});
		// Checks the price when the field loses focus. Input that fails to parse shows the same
		// toast as a value out of range.
		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// On losing focus, the price must be above 0.000001 and at most 1e11. Empty
					// input is not checked.
					try {
						if (edtPrice.getText().toString().trim() != null
								&& !"".equals(edtPrice.getText().toString().trim())
								&& (Double.parseDouble(edtPrice.getText()
										.toString().trim()) < 0.000001
										|| Double.parseDouble(edtPrice.getText()
												.toString().trim()) > 100000000000d)) {
							showToast("请输入正确的价格");
						}
					} catch (NumberFormatException e) {
						showToast("请输入正确的价格");
					}
				}
			}
		});
		// Same check for the area when the field loses focus, with an upper limit of 1e8 instead
		// of 1e11.
		edtAcreage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					try {
						if (edtAcreage.getText().toString().trim() != null
								&& !""
										.equals(edtAcreage.getText().toString()
												.trim())
								&& (Double.parseDouble(edtAcreage.getText()
										.toString().trim()) < 0.000001 || Double
										.parseDouble(edtAcreage.getText()
												.toString().trim()) > 100000000d)) {
							showToast("请输入正确的面积");
						}
					} catch (NumberFormatException e) {
						showToast("请输入正确的面积");
					}
				}
			}
		});
		// Checks the price on every keystroke. For example, typing "0" shows the toast because 0
		// is below 0.000001, and going on to "0.5" passes.
		edtPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (edtPrice.getText().toString().trim() != null
							&& !"".equals(edtPrice.getText().toString().trim())
							&& (Double.parseDouble(edtPrice.getText().toString()
									.trim()) < 0.000001 || Double.parseDouble(edtPrice
									.getText().toString().trim()) > 100000000000d)) {
						showToast("请输入正确的价格");
					}
				} catch (NumberFormatException e) {
					// 输入尚未完成，暂不校验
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
		// Keystroke check for the area, using the same lower limit and an upper limit of 1e8.
		edtAcreage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (edtAcreage.getText().toString().trim() != null
							&& !"".equals(edtAcreage.getText().toString().trim())
							&& (Double.parseDouble(edtAcreage.getText().toString()
									.trim()) < 0.000001 || Double
									.parseDouble(edtAcreage.getText().toString()
											.trim()) > 100000000d)) {
						showToast("请输入正确的面积");
					}
				} catch (NumberFormatException e) {
					// 输入尚未完成，暂不校验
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

		// Submit starts with verifyData. When verifyData returns a non-empty message, that message
		// is shown and nothing is sent.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(FastFocusHourOneActivity.this,
							"请稍后...", true);
					// With no photo paths in any group the request goes out at once. Otherwise
					// uploadImgOpt runs first, and its last upload callback calls httpClientData.
					// In both cases the loading HUD stays up until httpClientData dismisses it.
					if (BitmapCompression.indoorPathList.size() <= 0
							&& BitmapCompression.roomTypePathList.size() <= 0
							&& BitmapCompression.communityPathList.size() <= 0) {

						httpClientData();
					} else {
						uploadImgOpt();
					}
				} else {
					showToast(msg);
				}
			}
		});

		// 楼盘查询
		tvBuildName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Building search uses request code 200. In onActivityResult, the building's id,
				// name, area, year, address and map point are handled under result code 200.
				PW_NUM = 200;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				// The request code and the "num" extra carry the same value.
				startActivityForResult(intent, PW_NUM);
			}
		});
		// 区域
		tvAreaName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Area selection is the first of two steps. Result 10 opens the trading-area
				// picker (101), and the area text is set only after that second result.
				PW_NUM = 10;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 房屋类型
		tvHouseType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PW_NUM = 11;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "房屋类型");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 户型
		tvRoomType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Layout selection chains three pickers: rooms (12), then halls (121), then
				// toilets (122). "no" and "desc" are the list length and unit passed to
				// PopWinActivity.
				PW_NUM = 12;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 30);
				intent.putExtra("desc", "室");
				intent.putExtra("title", "选择户型");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 所在楼层
		tvStratum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Floor selection chains the current-floor picker (17) and the total-floors picker
				// (171). The pair is checked when the second answer arrives.
				PW_NUM = 17;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("no", 100);
				intent.putExtra("desc", "层");
				intent.putExtra("title", "所在楼层");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 建筑年代
		tvBuildYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Build-year picker. "year" is passed to PopWinActivity as 50.
				PW_NUM = 13;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("year", 50);
				intent.putExtra("title", "建筑年代");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 装修状况
		tvDecorate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PW_NUM = 14;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择装修状况");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 房屋朝向
		tvDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PW_NUM = 15;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择房屋朝向");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 产权性质
		tvProperty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PW_NUM = 16;
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择产权性质");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// Each grid is built once here with only its add cell, or more cells if photos were
		// already loaded. Downloads and crop results rebuild it later.
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoorInit();

		gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvRoomTypeInit();

		gvCommunity.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvCommunityInit();

		// The back button leaves at once when every field still equals its snapshot. Otherwise a
		// dialog asks first.
		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (strBuildName.equals(tvBuildName.getText().toString().trim())
						&& strRegionName.equals(tvAreaName.getText().toString()
								.trim())
						&& strHouseTypeName.equals(tvHouseType.getText()
								.toString().trim())
						&& strPrice.equals(edtPrice.getText().toString().trim())
						&& strAreaValue.equals(edtAcreage.getText().toString()
								.trim())
						&& strRoomTypeName.equals(tvRoomType.getText()
								.toString().trim())
						&& strStratum.equals(tvStratum.getText().toString()
								.trim())
						&& strBuildedYear.equals(tvBuildYear.getText()
								.toString().trim())
						&& strDecorate.equals(tvDecorate.getText().toString()
								.trim())
						&& strDirection.equals(tvDirection.getText().toString()
								.trim())
						&& strProperty.equals(tvProperty.getText().toString()
								.trim())
						&& strTitleName.equals(edtTitleName.getText()
								.toString().trim())
						&& strDescContent.equals(edtDescContent.getText()
								.toString().trim())) {
					finish();
				} else {
					// The positive button is labelled 取消 and only closes the dialog. The negative
					// button, labelled 确定, closes it and finishes the screen.
					final SimpleAlert.Builder builder = new SimpleAlert.Builder(
							FastFocusHourOneActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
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
	 * Checks the form again and builds the signed publish request. Every early return dismisses
	 * the HUD that the submit handler showed.
	 */
	public void httpClientData() {
		/** 控件不为空 -> 获取 */
		/** 楼盘名称 */
		String budildName = "";
		if (tvBuildName.getText().toString().trim() != null
				&& !"".equals(tvBuildName.getText().toString().trim())) {
			budildName = tvBuildName.getText().toString().trim();
		} else {
			SimpleHUD.dismiss();
			showToast("请输入楼盘名称");
			return;
		}

		/** 价格 */
		String strPrice = "";
		// The lone "." is rejected before parsing, because Double.parseDouble(".") throws. The
		// price must lie strictly between 0.000001 and 1e11. For example, "0.5" passes and "0"
		// fails.
		if (!".".equals(edtPrice.getText().toString().trim()) && Double.parseDouble(edtPrice.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtPrice.getText().toString().trim()) < 100000000000d) {
			strPrice = edtPrice.getText().toString().trim();
		} else {
			SimpleHUD.dismiss();
			showToast("请输入正确的价格");
			return;
		}
		/** 面积 */
		String strAcreage = "";
		// Same rule for the area, with an upper bound of 1e8.
		if (!".".equals(edtAcreage.getText().toString().trim()) && Double.parseDouble(edtAcreage.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtAcreage.getText().toString().trim()) < 100000000d) {
			strAcreage = edtAcreage.getText().toString().trim();
		} else {
			SimpleHUD.dismiss();
			showToast("请输入正确的面积");
			return;
		}

		/** 所在区域 */
		if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim())) {
			// Here the area is checked by its shown text, while verifyData checked the stored
			// codes.
			SimpleHUD.dismiss();
			showToast("请选择所在区域");
			return;
		}

		/** 房源信息 */
		String titleName = edtTitleName.getText().toString().trim();
		// 房屋描述
		String edtContent = edtDescContent.getText().toString().trim();

		// Each call makes its own client. A PersistentCookieStore keeps cookies for this context
		// between requests.
		final AsyncHttpClient clicent = new AsyncHttpClient();
		final RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				FastFocusHourOneActivity.this);

		// The comparator gives the same order as natural String ordering, so keys sort ascending.
		// For example, "apiname" comes before "app_key", because 'i' sorts before 'p' at the third
		// letter.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					@Override
					public int compare(String obj1, String obj2) {
						// 按键升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// timestamp is the current time in milliseconds, so the signed text and the sign differ on
		// every call.
		map.put("apiname", APINameHourData);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// User fields are sent only when a uid is stored. ukey and code both carry the stored
		// "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		// For a new listing id is empty. When editing, it holds Yj_Coop_HouseID from the handoff
		// map.
		map.put("id", id);
		map.put("title", titleName);
		map.put("house", budildName);
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("uprice", strPrice);
		map.put("rooms", strRooms);
		map.put("halls", strHalls);
		map.put("toilets", strToilets);
		map.put("area", strAcreage);
		map.put("orientation", strDire);
		map.put("floor", strCountFloor);
		map.put("onfloor", strFloor);
		map.put("decoration", strDeco);
		map.put("property_right", strProp);
		map.put("house_type", strHouseType);
		map.put("inage", strBuildYear);

		// Both type fields are sent with the fixed value "1".
		map.put("leasetype", "1");
		map.put("coop_type", "1");
		map.put("description", edtContent);
		// Drops the trailing comma that uploadImg adds after each URL. For example, "u1,u2,"
		// becomes "u1,u2". Empty strings are left as they are.
		if (strIndoor.length() != 0) {
			strIndoor = strIndoor.substring(0, strIndoor.length() - 1); // 删除最后一个字符","
		}
		if (strRoomType.length() != 0) {
			strRoomType = strRoomType.substring(0, strRoomType.length() - 1); // 删除最后一个字符","
		}
		if (strCommunity.length() != 0) {
			strCommunity = strCommunity
					.substring(0, strCommunity.length() - 1); // 删除最后一个字符","
		}
		map.put("img1", strIndoor);
		map.put("img2", strRoomType);
		map.put("img3", strCommunity);

		// houseid, bdpoint and houseaddr get fixed defaults when null: "0", "0,0" and "".
		if (strHouseId != null) {
			map.put("houseid", strHouseId);
		} else {
			map.put("houseid", "0");
		}
		if (strBDPoint != null) {
			map.put("bdpoint", strBDPoint);
		} else {
			map.put("bdpoint", "0,0");
		}
		if (strHouseAddr != null) {
			map.put("houseaddr", strHouseAddr);
		} else {
			map.put("houseaddr", "");
		}

		// 按键顺序拼接参数值，末尾加上密钥后签名
		String paramsString = "";
		// The sign input is every value joined in key order, with no separators and no keys. Each
		// pair also goes into the request params. String concatenation turns a null value into the
		// text null in the signed string.
		for (Iterator<String> iter = map.keySet().iterator(); iter.hasNext();) {
			String key = iter.next();
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// The app secret is appended to the joined values before hashing, but it is never added to
		// the params.
		paramsString += ConstantsConfig.APP_SECRET;
		String signString = SHA256Utils.sha256(paramsString);

		// The sign is added after the loop, so it is not part of its own hash.
		params.put("sign", signString);
		System.out.println("Sign>>" + signString);

		// Posts to APP_CITY_API. A network or HTTP failure only dismisses the HUD and shows a
		// toast.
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
						SimpleHUD.dismiss();
						System.out.println("发布房源:" + response);

						try {
							// When issucc is false, the server's "msg" is shown. A JSON error
							// while reading the response is only printed.
							if (response.getBoolean("issucc")) {
								if ("1".equals(state)) {
									showToast("修改成功");
									finish();
								} else {
									// Stores the new listing id on ZFApplication.tempStr for
									// FastFocusHourTwoActivity, then opens that screen without
									// finishing this one.
									ZFApplication.getInstance().tempStr = response
											.getString("id");// 获取住房ID
									openActivity(FastFocusHourTwoActivity.class);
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

	/**
	 * Returns the first failing rule's message, or "" when all pass. Checks run in this order:
	 * building name, area codes, house type, price, area, layout, title, description. Only
	 * presence is checked here, not number ranges.
	 */
	private String verifyData() {
		String msg = "";

		if (tvBuildName.getText().toString().trim().length() <= 0) {
			msg = "请输入楼盘名称";
			return msg;
		}

		// The area check uses the codes from the pickers, so a typed or leftover area text does
		// not count.
		if (strArea == null || "".equals(strArea)
				|| strBusinessArea == null
				|| "".equals(strBusinessArea)) {
			msg = "请选择区域";
			return msg;
		}

		if (strHouseType == null || "".equals(strHouseType)) {
			msg = "请选择房屋类型";
			return msg;
		}

		if (edtPrice.getText().toString().trim().length() <= 0) {
			msg = "请输入价格";
			return msg;
		}
		if (edtAcreage.getText().toString().trim().length() <= 0) {
			msg = "请输入面积";
			return msg;
		}
		// All three layout values must be present. They arrive together only after the rooms,
		// halls and toilets pickers have all answered.
		if (strRooms == null || strHalls == null || strToilets == null || "".equals(strRooms) || "".equals(strHalls) || "".equals(strToilets)) {
			msg = "请选择户型";
			return msg;
		}

		// 房屋标题
		if (edtTitleName.getText().toString().trim().length() <= 0) {
			msg = "请输入标题";
			return msg;
		}
		// 房屋描述
		if (edtDescContent.getText().toString().trim().length() <= 0) {
			msg = "请输入房屋描述";
			return msg;
		}

		return msg;
	}

	// 图片适配方法
	private void gvIndoorInit() {
		// Rebuilds the indoor grid from BitmapCompression.indoorBmpList each time it is called.
		adapterIndoor = new SelectIndoorGridAdapter(this);
		// 设置默认选择项
		adapterIndoor.setSelectedPosition(0);

		// One column per photo, plus an add cell while there are fewer than picNum (5). For
		// example, 2 photos give 3 columns, and 5 photos give 5 columns with no add cell.
		int size = 0;
		if (BitmapCompression.indoorBmpList.size() < picNum) {
			size = BitmapCompression.indoorBmpList.size() + 1;
		} else {
			size = BitmapCompression.indoorBmpList.size();
		}

		// The grid is as wide as all its fixed columns together. For example, with floatDp 10 px
		// each column is 94 px, and 3 columns make 282 px, which the HorizontalScrollView then
		// scrolls.
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		final int width = size * (int) (floatDp * 9.4f);

		params.width = width; // 设置GridView宽度
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (floatDp * 9.4f));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size); // 设置列数量=列表集合数
		gvIndoor.setAdapter(adapterIndoor);

		// 点击图片
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				gvOnItemClick(position, 0);
			}
		});

		// 水平滚动
		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Scrolls to the far end so the newest photo or the add cell is visible.
						// The listener then removes itself so this runs only once, and returning
						// false cancels the current frame's draw.
						hsvIndoor.scrollTo(width, 0);
						hsvIndoor.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Room-type version of gvIndoorInit, with the same column count, width and scroll rules, using
	 * roomTypeBmpList.
	 */
	private void gvRoomTypeInit() {
		adapterRoomType = new SelectRoomTypeGridAdapter(this);
		// 设置默认选择项
		adapterRoomType.setSelectedPosition(0);

		int size = 0;
		if (BitmapCompression.roomTypeBmpList.size() < picNum) {
			size = BitmapCompression.roomTypeBmpList.size() + 1;
		} else {
			size = BitmapCompression.roomTypeBmpList.size();
		}

		ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();
		final int width = size * (int) (floatDp * 9.4f);

		params.width = width; // 设置GridView宽度
		gvRoomType.setLayoutParams(params);
		gvRoomType.setColumnWidth((int) (floatDp * 9.4f));
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(size); // 设置列数量=列表集合数
		gvRoomType.setAdapter(adapterRoomType);

		// 点击图片
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				gvOnItemClick(position, 1);
			}
		});

		// 水平滚动
		hsvRoomType.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						hsvRoomType.scrollTo(width, 0);
						hsvRoomType.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Community version of gvIndoorInit, with the same rules, using communityBmpList.
	 */
	public void gvCommunityInit() {
		adapterCommunity = new SelectCommunityGridAdapter(this);
		// 设置默认选择项
		adapterCommunity.setSelectedPosition(0);

		// Below five photos the extra last column is the add cell. gvOnItemClick recognises it
		// because its position equals the list size.
		int size = 0;
		if (BitmapCompression.communityBmpList.size() < picNum) {
			size = BitmapCompression.communityBmpList.size() + 1;
		} else {
			size = BitmapCompression.communityBmpList.size();
		}

		ViewGroup.LayoutParams params = gvCommunity.getLayoutParams();
		final int width = size * (int) (floatDp * 9.4f);
		params.width = width; // 设置GridView宽度
		gvCommunity.setLayoutParams(params);
		gvCommunity.setColumnWidth((int) (floatDp * 9.4f));
		gvCommunity.setStretchMode(GridView.NO_STRETCH);
		gvCommunity.setNumColumns(size); // 设置列数量=列表集合数
		gvCommunity.setAdapter(adapterCommunity);

		// 点击图片
		gvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				gvOnItemClick(position, 2);
			}
		});

		// 水平滚动
		hsvCommunity.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						hsvCommunity.scrollTo(width, 0);
						hsvCommunity.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * GridView OnItemClick
	 */
	private void gvOnItemClick(int id, final int num) {
		// Hides the soft keyboard before any dialog or screen opens. This runs only when some view
		// has focus.
		if (getCurrentFocus() != null) ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		// num selects the photo group: 0 is indoor, 1 is room type, 2 is community. A position
		// equal to the group's bitmap count is the add cell. Any smaller position opens
		// PicPhotoActivity on that photo.
		switch (num) {
		case 0:
			// 点击的是添加项时，选择拍照或相册
			if (id == BitmapCompression.indoorBmpList.size()) {
				// Photos are added only when external storage reports MEDIA_MOUNTED, because both
				// camera output and saved photos go to external storage.
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				// PicPhotoActivity.num and its static list tell the preview which group to show.
				// The list is refilled from BitmapCompression before the preview opens, so both
				// hold the same bitmaps in the same order.
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PicPhotoActivity.class);
				PicPhotoActivity.num = 0;
				if (PicPhotoActivity.indoorBmpList.size() > 0)
					PicPhotoActivity.indoorBmpList.clear();

				// For the indoor group the copy depends on the path list being non-empty, while
				// the other groups check the bitmap list.
				if (BitmapCompression.indoorPathList.size() > 0) {
					for (Bitmap item : BitmapCompression.indoorBmpList) {
						PicPhotoActivity.indoorBmpList.add(item);
					}
				}
				intent.putExtra("ID", id);
				startActivity(intent);
			}
			break;

		case 1:
			// Room-type version of the indoor branch, using roomTypeBmpList and
			// PicPhotoActivity.num = 1.
			if (id == BitmapCompression.roomTypeBmpList.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PicPhotoActivity.class);
				PicPhotoActivity.num = 1;
				if (PicPhotoActivity.roomTypeBmpList.size() > 0)
					PicPhotoActivity.roomTypeBmpList.clear();

				if (BitmapCompression.roomTypeBmpList.size() > 0) {
					for (Bitmap item : BitmapCompression.roomTypeBmpList) {
						PicPhotoActivity.roomTypeBmpList.add(item);
					}
				}
				intent.putExtra("ID", id);
				startActivity(intent);
			}
			break;

		case 2:
			// Community version of the indoor branch, using communityBmpList and
			// PicPhotoActivity.num = 2.
			if (id == BitmapCompression.communityBmpList.size()) {
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);
				} else {
					Toast.makeText(getApplicationContext(),
							"SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(FastFocusHourOneActivity.this,
						PicPhotoActivity.class);
				PicPhotoActivity.num = 2;
				if (PicPhotoActivity.communityBmpList.size() > 0)
					PicPhotoActivity.communityBmpList.clear();

				if (BitmapCompression.communityBmpList.size() > 0) {
					for (Bitmap item : BitmapCompression.communityBmpList) {
						PicPhotoActivity.communityBmpList.add(item);
					}
				}
				intent.putExtra("ID", id);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 显示Sheet Dialog
	 */
	private void showSheetDialog(final int num) {

		// Builds a full-width bottom sheet offering camera, album and cancel. The chosen group num
		// is passed on to photoCamera or photoAlbum.
		View view = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(FastFocusHourOneActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		// 设置窗口弹出动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Setting y to the display height pushes the window to the bottom of the screen.
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置宽高
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// The changed attributes are applied before show, and a touch outside the sheet closes it.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// 拍照
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoCamera(num);
				dialog.dismiss();
			}
		});

		// 相册
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoAlbum(num);
				dialog.dismiss();
			}
		});

		// 取消
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Photo Camera
	 */
	private void photoCamera(int num) {
		// Every group's camera shot goes to the same temp.jpg in the external storage root, and
		// onActivityResult reads it back from that path. Only the request code tells the groups
		// apart.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment.getExternalStorageDirectory(),
						"temp.jpg")));

		switch (num) {
		case 0:
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;
		case 1:
			startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
			break;
		case 2:
			startActivityForResult(openCameraIntent, C_TAKE_PICTURE);
			break;
		default:
			break;
		}
	}

	/**
	 * Photo Album
	 */
	private void photoAlbum(int num) {
		// Opens the image picker on external media. The request code chosen below routes the
		// result to the matching group.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		switch (num) {
		case 0:
			startActivityForResult(intent, I_RESULT_LOAD_IMAGE);
			break;
		case 1:
			startActivityForResult(intent, R_RESULT_LOAD_IMAGE);
			break;
		case 2:
			startActivityForResult(intent, C_RESULT_LOAD_IMAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles two kinds of result in one call. The first switch, on requestCode, moves a photo
	 * from camera or gallery to cropping and from cropping into a group. The second, on
	 * resultCode, handles picker answers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case I_TAKE_PICTURE:
			// A camera result goes to cropping only when it is RESULT_OK. The photo is read from
			// the temp.jpg path that photoCamera passed as output.
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK)
				startPhotoZoomCut(Uri.fromFile(temp), 0);
			break;

		// A gallery result goes to cropping whenever data is present, and resultCode is not
		// checked.
		case I_RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage = data.getData();
				startPhotoZoomCut(selectedImage, 0);
			}
			break;

		case R_TAKE_PICTURE:
			File temp1 = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK)
				startPhotoZoomCut(Uri.fromFile(temp1), 1);
			break;

		case R_RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage1 = data.getData();
				startPhotoZoomCut(selectedImage1, 1);
			}
			break;

		case C_TAKE_PICTURE:
			File temp2 = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK)
				startPhotoZoomCut(Uri.fromFile(temp2), 2);
			break;

		case C_RESULT_LOAD_IMAGE:
			if (data != null) {
				Uri selectedImage2 = data.getData();
				startPhotoZoomCut(selectedImage2, 2);
			}
			break;

		// A crop result carrying data adds the image to its group, then rebuilds that group's grid
		// so the new cell and add cell show.
		case I_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 0);
				gvIndoorInit();
			}
			break;
		case R_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 1);
				gvRoomTypeInit();
			}
			break;
		case C_CUT_PHOTO_REQUEST_CODE:
			if (data != null) {
				setPicToView(data, 2);
				gvCommunityInit();
			}
			break;

		default:
			break;
		}

		// After the photo switch, any result with data is also matched by resultCode against the
		// picker codes. Each case reads "Value" (the code sent to the server) and, for most,
		// "Name" (the text shown).
		if (data != null) {
			switch (resultCode) {
			// 所在区域
			case 10:
				// tvAreaName
				strArea = data.getExtras().getString("Value");
				// The region name is kept only for the combined label. The chained trading-area
				// picker gets the region code as "areaId".
				strAreaName = data.getExtras().getString("Name");

				// Each chained picker resets PW_NUM before starting, just as the first picker did.
				PW_NUM = 101;
				Intent intent101 = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent101.putExtra("num", PW_NUM);
				intent101.putExtra("title", "选择商圈");
				intent101.putExtra("areaId", strArea);
				startActivityForResult(intent101, PW_NUM);
				break;
			// Second area step. Only now does the area label become "region name + space +
			// trading-area name".
			case 101:
				// tvAreaName
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");

				tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
				break;

			// 房屋类型
			case 11:
				// The house type code is kept for the request, and the chosen name is shown.
				strHouseType = data.getExtras().getString("Value");
				tvHouseType.setText(data.getExtras().getString("Name"));
				break;

			// 房屋户型
			case 12:
				// The rooms answer starts the halls picker. The layout label is written only in
				// the toilets step (122), after all three answers.
				strRooms = data.getExtras().getString("Value");

				PW_NUM = 121;
				Intent intent121 = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent121.putExtra("num", PW_NUM);
				intent121.putExtra("title", "选择户型");
				intent121.putExtra("no", 30);
				intent121.putExtra("desc", "厅");
				startActivityForResult(intent121, PW_NUM);
				break;
			// The halls answer starts the toilets picker, with the same list length and "厅" as
			// unit.
			case 121:
				strHalls = data.getExtras().getString("Value");

				PW_NUM = 122;
				Intent intent122 = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent122.putExtra("num", PW_NUM);
				intent122.putExtra("title", "选择户型");
				intent122.putExtra("no", 30);
				intent122.putExtra("desc", "卫");
				startActivityForResult(intent122, PW_NUM);
				break;
			// Shows the full layout, for example "3室2厅1卫".
			case 122:
				strToilets = data.getExtras().getString("Value");
				tvRoomType.setText(strRooms + "室" + strHalls + "厅" + strToilets
						+ "卫");
				break;

			// 所在楼层层数
			case 17:
				// The current floor is held until the total-floors picker answers.
				strFloor = data.getExtras().getString("Value");

				PW_NUM = 171;
				Intent intent171 = new Intent(FastFocusHourOneActivity.this,
						PopWinActivity.class);
				intent171.putExtra("num", PW_NUM);
				intent171.putExtra("no", 100);
				intent171.putExtra("desc", "层");
				intent171.putExtra("title", "楼总层数");
				startActivityForResult(intent171, PW_NUM);
				break;
			// The pair is kept only when the current floor is no higher than the total. For
			// example, 5 and 18 show "第5层 共18层". For 20 and 18, both values and the label are
			// cleared and a toast asks again.
			case 171:
				strCountFloor = data.getExtras().getString("Value");

				if (Integer.parseInt(strFloor) <= Integer
						.parseInt(strCountFloor)) {
					tvStratum.setText("第" + strFloor + "层" + " " + "共"
							+ strCountFloor + "层");
				} else {

					strFloor = "";
					strCountFloor = "";
					tvStratum.setText("");
					showToast("请选择正确的楼层");
				}
				break;

			// Codes 13 to 16 each set one coded field and its label from a single answer: build
			// year, decoration, orientation and property right.
			case 13:
				strBuildYear = data.getExtras().getString("Value");
				tvBuildYear.setText(data.getExtras().getString("Name"));
				break;

			case 14:
				strDeco = data.getExtras().getString("Value");
				tvDecorate.setText(data.getExtras().getString("Name"));
				break;

			case 15:
				strDire = data.getExtras().getString("Value");
				tvDirection.setText(data.getExtras().getString("Name"));
				break;

			case 16:
				strProp = data.getExtras().getString("Value");
				tvProperty.setText(data.getExtras().getString("Name"));
				break;

			// A chosen building fills several fields. Its id becomes houseid, and its area, build
			// year, address and map point replace the current values.
			case 200:
				strHouseId = data.getExtras().getString("ID");
				tvBuildName.setText(data.getExtras().getString("Name"));
				// The area label is set only when both RangeName and RegionName are present. With
				// RangeName but no RegionName, the label is cleared, strArea is still set from
				// "Range", and strBusinessArea keeps its old value.
				if (!"".equals(data.getExtras().getString("RangeName"))
						&& data.getExtras().getString("RangeName") != null) {
					if (!"".equals(data.getExtras().getString("RegionName"))
							&& data.getExtras().getString("RegionName") != null) {
						tvAreaName.setText(data.getExtras().getString(
								"RangeName")
								+ " "
								+ data.getExtras().getString("RegionName"));
						strBusinessArea = data.getExtras().getString("Region");
					} else {
						tvAreaName.setText("");
					}
					strArea = data.getExtras().getString("Range");
				} else {
					tvAreaName.setText("");
				}
				// An Age of "暂无数据", empty or null clears the build year. Any other Age is used as
				// both label and value.
				if (!"暂无数据".equals(data.getExtras().getString("Age"))
						&& !"".equals(data.getExtras().getString("Age")) && data.getExtras().getString("Age") != null) {
					tvBuildYear.setText(data.getExtras().getString("Age"));
					strBuildYear = data.getExtras().getString("Age");
				} else {
					tvBuildYear.setText("");
					strBuildYear = "";
				}
				// Address and map point are taken as given, even when null. httpClientData sends
				// "" and "0,0" for them in that case.
				strHouseAddr = data.getExtras().getString("Addr");
				strBDPoint = data.getExtras().getString("BDPoint");
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoomCut(Uri uri, int num) {

		// Sends the image URI to PicPreviewActivity. The request code chosen by num makes the
		// result return to the right group's crop case.
		Intent intent = new Intent(this, PicPreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		switch (num) {
		case 0:
			startActivityForResult(intent, I_CUT_PHOTO_REQUEST_CODE);
			break;
		case 1:
			startActivityForResult(intent, R_CUT_PHOTO_REQUEST_CODE);
			break;
		case 2:
			startActivityForResult(intent, C_CUT_PHOTO_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Set Image to View
	 */
	private void setPicToView(Intent picdata, int num) {
		// The cropped image comes back as bytes in the "bitmap" extra. Nothing is added when they
		// fail to decode.
		byte[] bis = picdata.getByteArrayExtra("bitmap");

		final Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		if (bitmap != null) {
			// Names the file with the current millisecond time. The same path goes into the
			// group's path list, which uploadImgOpt reads later.
			imgName = System.currentTimeMillis() + ".jpg";
			String filepath = PicFileUtils.SDPATH_F + this.imgName;
			File fileDir = new File(PicFileUtils.SDPATH_F);
			// Creates SDPATH_F if it does not exist yet, so the file can be saved there.
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}

			// The bitmap goes into both the BitmapCompression and PicPhotoActivity lists for its
			// group, so the grid and the preview keep the same count.
			switch (num) {
			case 0:
				BitmapCompression.indoorPathList.add(filepath);
				BitmapCompression.indoorBmpList.add(bitmap);
				PicPhotoActivity.indoorBmpList.add(bitmap);
				break;
			case 1:
				BitmapCompression.roomTypePathList.add(filepath);
				BitmapCompression.roomTypeBmpList.add(bitmap);
				PicPhotoActivity.roomTypeBmpList.add(bitmap);
				break;
			case 2:
				BitmapCompression.communityPathList.add(filepath);
				BitmapCompression.communityBmpList.add(bitmap);
				PicPhotoActivity.communityBmpList.add(bitmap);
				break;
			default:
				break;
			}
			// Writes the bitmap to the path already recorded in the path list.
			PicFileUtils.saveBitmapToApp(filepath, bitmap);
		}
	}

	/**
	 * 根据byte数组，生成位图
	 * 
	 * @param bytes
	 *            位图数组字节
	 * @param opts
	 *            位图选项，可为null
	 * @return 位图
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null bytes give null. opts is used only when it is non-null.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * 流转字节
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
		// Any read error is passed up to the caller.
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/***
	 * 优化上传图片
	 */
	private void uploadImgOpt() {
		// Clears the URL strings so each submit starts without URLs from earlier uploads.
		strIndoor = strRoomType = strCommunity = "";
		// Each count is set to its list size before that group's uploads start. Each upload
		// callback counts one down, and httpClientData runs once all three counts reach 0. For
		// example, 2 indoor and 1 community photos send the request on the third callback. The
		// URLs are joined in the order the callbacks run.
		if (BitmapCompression.indoorPathList.size() > 0) {
			indoorCount = BitmapCompression.indoorPathList.size();
			for (String item : BitmapCompression.indoorPathList) {
				System.out.println("<---I--->" + item);
				uploadImg(item, 0);

			}
		}

		if (BitmapCompression.roomTypePathList.size() > 0) {
			roomTypeCount = BitmapCompression.roomTypePathList.size();

			for (String item : BitmapCompression.roomTypePathList) {
				System.out.println("<---R--->" + item);
				uploadImg(item, 1);
			}
		}

		if (BitmapCompression.communityPathList.size() > 0) {
			communityCount = BitmapCompression.communityPathList.size();
			for (String item : BitmapCompression.communityPathList) {
				System.out.println("<---C--->" + item);
				uploadImg(item, 2);
			}
		}
	}

	/***
	 * 上传图片
	 * 
	 * @param imgPath
	 *            图片路径
	 * @param num
	 *            图片类别
	 */
	private void uploadImg(final String imgPath, final int num) {
		// Uploads one file to APP_IMG_API with "?api=up". num decides which count and which URL
		// string the reply updates.
		FileUploadUtils fileUpload = new FileUploadUtils(
				ConstantsConfig.APP_IMG_API + "?api=up");
		// imgPath 为绝对路径
		// 获取远程调用路径
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback() {
			@Override
			public void getFile(String reFile) {
				System.out.println("<---IMGPath--->" + reFile);
				// A non-empty reply counts as success. It is parsed as JSON, and its "msg" value
				// is added as the image URL with a trailing comma.
				if (reFile != null && !"".equals(reFile)) {
					Log.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(reFile);

					switch (num) {
					case 0:
						indoorCount--;
						if (map.containsKey("msg")) {
							strIndoor += map.get("msg") + ",";
						}
						break;
					case 1:
						roomTypeCount--;
						if (map.containsKey("msg")) {
							strRoomType += map.get("msg") + ",";
						}
						break;
					case 2:
						communityCount--;
						if (map.containsKey("msg")) {
							strCommunity += map.get("msg") + ",";
						}
						break;
					default:
						break;
					}

					// Whichever callback brings all three counts to 0 sends the listing.
					if (indoorCount == 0 && roomTypeCount == 0
							&& communityCount == 0) {
						httpClientData();
					}
				} else {
					// An empty or null reply still counts down its group, so one failed upload
					// does not stop the submit. That photo is simply left out of img1–img3.
					switch (num) {
					case 0:
						indoorCount--;
						break;
					case 1:
						roomTypeCount--;
						break;
					case 2:
						communityCount--;
						break;
					default:
						break;
					}

					// Same completion check for the failure path.
					if (indoorCount == 0 && roomTypeCount == 0
							&& communityCount == 0) {
						httpClientData();
					}
				}
			}
		});
	}

	private void clearData() {
		// Deletes both photo directories, including files saved by setPicToView and downloadImg.
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);

		// Recycles every bitmap in the three BitmapCompression groups, then empties their bitmap
		// and path lists. After this, submit sees no photos and goes straight to httpClientData.
		for (int i = 0; i < BitmapCompression.indoorBmpList.size(); i++) {
			BitmapCompression.indoorBmpList.get(i).recycle();
		}
		for (int i = 0; i < BitmapCompression.roomTypeBmpList.size(); i++) {
			BitmapCompression.roomTypeBmpList.get(i).recycle();
		}
		for (int i = 0; i < BitmapCompression.communityBmpList.size(); i++) {
			BitmapCompression.communityBmpList.get(i).recycle();
		}

		BitmapCompression.indoorBmpList.clear();
		BitmapCompression.indoorPathList.clear();

		BitmapCompression.roomTypeBmpList.clear();
		BitmapCompression.roomTypePathList.clear();

		BitmapCompression.communityBmpList.clear();
		BitmapCompression.communityPathList.clear();

		for (int i = 0; i < PicPhotoActivity.indoorBmpList.size(); i++) {
			PicPhotoActivity.indoorBmpList.get(i).recycle();
		}
		PicPhotoActivity.roomTypeBmpList.clear();
		for (int i = 0; i < PicPhotoActivity.roomTypeBmpList.size(); i++) {
			PicPhotoActivity.roomTypeBmpList.get(i).recycle();
		}
		PicPhotoActivity.communityBmpList.clear();
		for (int i = 0; i < PicPhotoActivity.communityBmpList.size(); i++) {
			PicPhotoActivity.communityBmpList.get(i).recycle();
		}

		PicPhotoActivity.indoorBmpList.clear();
		PicPhotoActivity.roomTypeBmpList.clear();
		PicPhotoActivity.communityBmpList.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key other than back gets the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		// With every field unchanged from its snapshot, back finishes the screen at once and also
		// passes the event on.
		if (strBuildName.equals(tvBuildName.getText().toString().trim())
				&& strRegionName.equals(tvAreaName.getText().toString().trim())
				&& strHouseTypeName.equals(tvHouseType.getText().toString()
						.trim())
				&& strPrice.equals(edtPrice.getText().toString().trim())
				&& strAreaValue
						.equals(edtAcreage.getText().toString().trim())
				&& strRoomTypeName.equals(tvRoomType.getText().toString()
						.trim())
				&& strStratum.equals(tvStratum.getText().toString().trim())
				&& strBuildedYear
						.equals(tvBuildYear.getText().toString().trim())
				&& strDecorate.equals(tvDecorate.getText().toString().trim())
				&& strDirection
						.equals(tvDirection.getText().toString().trim())
				&& strProperty.equals(tvProperty.getText().toString().trim())
				&& strTitleName
						.equals(edtTitleName.getText().toString().trim())
				&& strDescContent.equals(edtDescContent.getText().toString()
						.trim())) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// When something has changed, the same discard dialog as the back button appears.
				// Returning true keeps the key from closing the screen before the user answers.
				final SimpleAlert.Builder builder = new SimpleAlert.Builder(
						FastFocusHourOneActivity.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，确定返回?");
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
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
