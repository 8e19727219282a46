/*
 * Drives the first step of publishing or editing a cooperative rental listing: a form of text
 * fields and chooser-backed labels, plus three picture strips for indoor, room-type and community
 * photos. When editing, BindData takes a field map and picture list left on the application
 * singleton, fills the form and downloads the existing pictures into the static lists of
 * BitmapCompression and PicPhotoActivity, which the grids and the upload step read. The choosers
 * and the camera, album and preview screens report back through onActivityResult, routed by
 * request code for pictures and by result code for chooser values. Submitting validates the form,
 * uploads any pictures first and, once every upload callback has counted down, posts a signed
 * request. onDestroy clears the shared picture lists and folders.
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

/**
 * 
 * @描述：[FastFocusLeaseHourOneActivity类描述]发布租房（第一步）
 */
public class FastFocusLeaseHourOneActivity extends BaseActivity {
	// 手机图片变量设置
	private static final int I_TAKE_PICTURE = 0; // 调用照相机拍照
	/**
	 * Request codes come three per picture category (take, pick, crop): 0-2 for indoor, 4-6 for
	 * room type, 7-9 for community. All are below 10, so the request-code switch in
	 * onActivityResult falls to its default branch for every chooser request code, which starts at
	 * 10.
	 */
	private static final int I_RESULT_LOAD_IMAGE = 1; // 调用系统相册
	private static final int I_CUT_PHOTO_REQUEST_CODE = 2; // 裁剪图片
	private static final int R_TAKE_PICTURE = 4; // 调用照相机拍照
	private static final int R_RESULT_LOAD_IMAGE = 5; // 调用系统相册
	private static final int R_CUT_PHOTO_REQUEST_CODE = 6; // 裁剪图片
	private static final int C_TAKE_PICTURE = 7; // 调用照相机拍照
	private static final int C_RESULT_LOAD_IMAGE = 8; // 调用系统相册
	private static final int C_CUT_PHOTO_REQUEST_CODE = 9; // 裁剪图片
	private byte[] mContent;// 图片字节型数组
	private Uri photoUri;
	private SharedPreferences mSharedPreferences;// 用户信息

	/**
	 * Per-category countdowns of uploads still waiting for a callback. uploadImgOpt sets each one
	 * to its list size, uploadImg decrements it on success or failure, and the form is posted when
	 * all three reach zero.
	 */
	private int indoorCount = 0;// 室内图待上传数量
	private int roomTypeCount = 0;// 户型图待上传数量
	private int communityCount = 0;// 小区样板图待上传数量

	private SelectIndoorGridAdapter adapterIndoor;// 室内
	private SelectRoomTypeGridAdapter adapterRoomType;// 户型
	private SelectCommunityGridAdapter adapterCommunity;// 小区
	private EditText edtPrice;
	private EditText edtAcreage;
	private EditText edtTitleName;
	private EditText edtDescContent;

	/**
	 * Sent as the apiname parameter, so it is also part of the string that httpClientData signs.
	 */
	private String APINameHourData = "agent.coop.house.pub.step1";
	@SuppressLint("SimpleDateFormat")
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Listing id sent as "id". It stays empty for a new listing; BindData fills it from
	 * Yj_Coop_HouseID when editing.
	 */
	private String id = "";

	private GridView gvIndoor;// 室内点点点
	private GridView gvRoomType;// 户型点点点
	private GridView gvCommunity;// 小区点点点

	private HorizontalScrollView hsvIndoor;// 室内水平滚动视图
	private HorizontalScrollView hsvRoomType;// 格局水平滚动视图
	private HorizontalScrollView hsvCommunity;// 小区水平滚动视图

	private ArrayList<Map<String, String>> detailsList;
	private Map<String, String> mapDetails;
	/**
	 * Most fields from here to strLease hold the values actually sent by httpClientData (ids,
	 * codes, raw numbers), set by BindData or by chooser results. The TextViews only show the
	 * readable names.
	 */
	private String strHouseId = "";// 楼盘Id
	private String strHouseAddr = "";// 详细地址
	private String strBDPoint = "";// 地图坐标
	private String strArea = "";// 行政区域
	private String strAreaName = "";// 行政区域名称
	private String strBusinessArea = "";// 商圈
	private String strBusinessAreaName = "";// 商圈名称
	private String strHouseType = "";// 房屋类型
	private String strLeasePrice = "";// 租金价格单位
	private String strRooms = "";// 户型(室)
	private String strHalls = "";// 户型(厅)
	private String strToilets = "";// 户型(卫)
	private String strFloor = "";// 所在楼层
	private String strCountFloor = "";// 楼总层数
	private String strBuildYear = "";// 建筑年代
	private String strDeco = "";// 装修情况
	private String strDire = "";// 朝向
	private String strLease = "";// 租赁方式

	/**
	 * Per-category cap. While a category holds fewer bitmaps than this, its grid adds one extra
	 * add cell; at the cap it shows only the pictures.
	 */
	private int picNum_single = 5;// 每类最多图片数量
	private String imgName = "";

	private String strIndoor = "";
	private String strRoomType = "";
	private String strCommunity = "";

	private Button butBack;
	private Button btnSubmit;
	private String strLeaseTypeName = "";
	private TextView tvTitle;
	private TextView tvBuildName;// 楼盘名称
	private TextView tvAreaName;
	private TextView tvHouseType;// 房屋类型
	private TextView tvLeasePrice;// 租金价格单位
	private TextView tvRoomType;// 户型
	private TextView tvStratum;// 楼层(楼层)
	private TextView tvBuildYear;// 建年代
	private TextView tvDecorate;// 装修
	private TextView tvDirection;// 朝向
	private TextView tvLeaseType;// 租赁方式
	/**
	 * strBuildName through strDirection, together with strLeaseTypeName, record what BindData
	 * loaded. The back button and onKeyDown compare each one with the current on-screen text to
	 * decide whether to warn about unsaved changes.
	 */
	private String strBuildName = "";
	private String strPrice = "";
	private String strAreaValue = "";
	private String strTitleName = "";
	private String strDescContent = "";
	private String strRegionName = "";
	private String strHouseTypeName = "";
	private String strRoomTypeName = "";
	private String strStratum = "";
	private String strBuildedYear = "";
	private String strDecorate = "";
	private String strDirection = "";
	/**
	 * Value of the STATE extra. "1" means editing, which changes the submit label and makes a
	 * successful submit finish this screen instead of opening step two.
	 */
	private String state = "";
	/**
	 * Request code of the chooser opened last. Each chooser is started with this value, and
	 * chained choosers (district then business area, rooms then halls then toilets, floor then
	 * total floors) reassign it as they go.
	 */
	private int PW_NUM;// 选择框调取（param）
	/**
	 * Pixel size of the dp dimension resource. Grid column widths are multiples of it, so initData
	 * must set it before any grid is built.
	 */
	private float floatDp;

	@Override
	protected void onDestroy() {
		// The picture lists are static and the temp folders live outside the activity, so both are
		// cleared here; otherwise the next instance would start with this one's pictures.
		super.onDestroy();
		clearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b_leasehour_coopone);
		ZFApplication.getInstance().activityList.add(this);
		// Order matters: views must be bound before initData sets the submit label, initData must
		// set floatDp before initView builds the grids, and BindData runs last so loaded values
		// override initView's defaults.
		findViewById();
		initData();
		initBtnBack(this);
		initView();
		BindData();
	}

	/**
	 * 
	 * @描述：[initdata方法描述]初始化数据
	 */
	private void initData() {
		// The uid and code that httpClientData sends come from this USER preferences file.
		mSharedPreferences = this.getSharedPreferences("USER", MODE_PRIVATE);
		id = "";
		floatDp = getResources().getDimension(R.dimen.dp);
		try {
			// getExtras() is null when the intent has no extras. The exception that follows is
			// caught, so state stays empty and the button keeps its layout text.
			state = this.getIntent().getExtras().getString("STATE");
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
	 * 
	 * @描述：[findViewById方法描述]
	 */
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		butBack = (Button) findViewById(R.id.btn_back);
		btnSubmit = (Button) findViewById(R.id.btn_lease_submit);

		tvBuildName = (TextView) findViewById(R.id.tv_lease_build_name);
		edtPrice = (EditText) findViewById(R.id.edt_leaseprice);
		edtAcreage = (EditText) findViewById(R.id.edt_lease_acreage);
		edtTitleName = (EditText) findViewById(R.id.edt_leasetitle_name);
		edtDescContent = (EditText) findViewById(R.id.txt_leasedesc_content);

		tvAreaName = (TextView) findViewById(R.id.tv_leasearea_name);
		tvHouseType = (TextView) findViewById(R.id.tv_leasehouse_type);
		tvLeasePrice = (TextView) findViewById(R.id.tv_lease_price);
		tvRoomType = (TextView) findViewById(R.id.tv_leaseroom_type);
		tvStratum = (TextView) findViewById(R.id.tv_lease_stratum);
		tvBuildYear = (TextView) findViewById(R.id.tv_leasebuild_year);
		tvDecorate = (TextView) findViewById(R.id.tv_lease_decorate);
		tvDirection = (TextView) findViewById(R.id.tv_lease_direction);
		tvLeaseType = (TextView) findViewById(R.id.tv_lease_type);
		hsvIndoor = (HorizontalScrollView) findViewById(R.id.hsv_lease_indoor);
		gvIndoor = (GridView) findViewById(R.id.gv_lease_indoor);
		hsvRoomType = (HorizontalScrollView) findViewById(R.id.hsv_lease_room_type);
		gvRoomType = (GridView) findViewById(R.id.gv_lease_room_type);
		hsvCommunity = (HorizontalScrollView) findViewById(R.id.hsv_lease_community);
		gvCommunity = (GridView) findViewById(R.id.gv_lease_community);
	}

	/**
	 * 
	 * @描述：[BindData方法描述] 绑定数据
	 */
	@SuppressWarnings("unchecked")
	private void BindData() {
		// The application singleton hands over the editing data only once: both holders are
		// replaced with empty collections right after reading, so a later opening without new data
		// finds an empty map and fills nothing.
		mapDetails = ZFApplication.getInstance().tempMap;
		ZFApplication.getInstance().tempMap = new HashMap<String, String>();
		Log.i("<<<发布房源租房修改信息：：", mapDetails + "");
		detailsList = ZFApplication.getInstance().tempPicMap;
		ZFApplication.getInstance().tempPicMap = new ArrayList<Map<String, String>>();

		// Nothing is filled unless the map has a House entry, which separates an edit from a new
		// listing whose map is empty.
		if (mapDetails != null) {
			if (mapDetails.get("House") != null) {
				// 房源编号
				if (mapDetails.get("Yj_Coop_HouseID") != null
						&& !"".equals(mapDetails.get("Yj_Coop_HouseID"))) {
					id = mapDetails.get("Yj_Coop_HouseID");
				}
				// 租赁方式
				if (mapDetails.get("Lease_Type") != null
						&& !"".equals(mapDetails.get("Lease_Type"))) {
					strLease = mapDetails.get("Lease_Type");
				}
				// 租赁方式名称
				if (mapDetails.get("Lease_TypeName") != null
						&& !"".equals(mapDetails.get("Lease_TypeName"))) {
					tvLeaseType.setText(mapDetails.get("Lease_TypeName"));
					strLeaseTypeName = mapDetails.get("Lease_TypeName");
				}
				// 楼盘名称
				if (mapDetails.get("House") != null
						&& !"".equals(mapDetails.get("House"))) {
					tvBuildName.setText(mapDetails.get("House"));
					strBuildName = mapDetails.get("House");
				}
				// 地址
				if (mapDetails.get("House_Addr") != null
						&& !"".equals(mapDetails.get("House_Addr"))) {
					strHouseAddr = mapDetails.get("House_Addr");
				}
				// 楼盘Id
				if (mapDetails.get("Yj_HouseID") != null
						&& !"".equals(mapDetails.get("Yj_HouseID"))) {
					strHouseId = mapDetails.get("Yj_HouseID");
				}
				// 地图坐标
				strBDPoint = mapDetails.get("BDPoint");
				// 价格
				if (mapDetails.get("Unit_Price") != null
						&& !"".equals(mapDetails.get("Unit_Price"))) {
					edtPrice.setText(mapDetails.get("Unit_Price"));
					strPrice = mapDetails.get("Unit_Price");
				}
				// 参考面积
				if (!"".equals(mapDetails.get("Area"))
						&& mapDetails.get("Area") != null) {
					edtAcreage.setText(mapDetails.get("Area"));
					strAreaValue = mapDetails.get("Area");
				}
				// 房源标题，编辑框内容不能为空
				if (!"".equals(mapDetails.get("Title"))
						&& mapDetails.get("Title") != null) {
					edtTitleName.setText(mapDetails.get("Title"));
					strTitleName = mapDetails.get("Title");
				}
				// 房源描述，编辑框内容不能为空
				if (!"".equals(mapDetails.get("House_Description"))
						&& mapDetails.get("House_Description") != null) {
					edtDescContent.setText(mapDetails.get("House_Description"));
					strDescContent = mapDetails.get("House_Description");
				}
				// 区域
				if (!"".equals(mapDetails.get("Region"))
						&& mapDetails.get("Region") != null) {
					strArea = mapDetails.get("Region");
				}
				// 商圈
				if (!"".equals(mapDetails.get("Trading_Area"))
						&& mapDetails.get("Trading_Area") != null) {
					strBusinessArea = mapDetails.get("Trading_Area");
				}
				// 区域名称--商圈名称
				if (!"".equals(mapDetails.get("RegionName"))
						&& mapDetails.get("RegionName") != null) {
					// The area label and its snapshot are set only when both the region name and
					// the trading-area name are present; the two ids above are kept independently
					// of that.
					if (!"".equals(mapDetails.get("Trading_AreaName"))
							&& mapDetails.get("Trading_AreaName") != null) {
						tvAreaName.setText(mapDetails
								.get("RegionName")
								+ " "
								+ mapDetails.get("Trading_AreaName"));
						strRegionName = mapDetails.get("RegionName")
								+ " " + mapDetails.get("Trading_AreaName");
					}
				}
				// 房屋类型Id
				if (!"".equals(mapDetails.get("House_Type"))
						&& mapDetails.get("House_Type") != null) {
					strHouseType = mapDetails.get("House_Type");
				}
				// 房屋类型
				if (!"".equals(mapDetails.get("House_TypeName"))
						&& mapDetails.get("House_TypeName") != null) {
					tvHouseType.setText(mapDetails.get("House_TypeName"));
					strHouseTypeName = mapDetails.get("House_TypeName");
				}
				// 户型
				if (!"".equals(mapDetails.get("Rooms"))
						&& mapDetails.get("Rooms") != null) {
					if (!"".equals(mapDetails.get("Halls"))
							&& mapDetails.get("Halls") != null) {
						if (!"".equals(mapDetails.get("Toilets"))
								&& mapDetails.get("Toilets") != null) {
							tvRoomType.setText(mapDetails
									.get("Rooms")
									+ "室"
									+ mapDetails.get("Halls")
									+ "厅"
									+ mapDetails.get("Toilets") + "卫");
							strRoomTypeName = mapDetails.get("Rooms") + "室"
									+ mapDetails.get("Halls") + "厅"
									+ mapDetails.get("Toilets") + "卫";
							strToilets = mapDetails.get("Toilets");
						}
						strHalls = mapDetails.get("Halls");
					}
					strRooms = mapDetails.get("Rooms");
				}
				// 楼层-所在楼层
				if (!"".equals(mapDetails.get("OnFloor"))
						&& mapDetails.get("OnFloor") != null
						&& !"0".equals(mapDetails.get("OnFloor"))) {
					if (!"".equals(mapDetails.get("Floor"))
							&& mapDetails.get("Floor") != null
							&& !"0".equals(mapDetails.get("Floor"))) {
						tvStratum.setText("第" + mapDetails.get("OnFloor")
								+ "层" + " " + "共" + mapDetails.get("Floor") + "层");
						strStratum = "第" + mapDetails.get("OnFloor")
								+ "层" + " " + "共"
								+ mapDetails.get("Floor") + "层";
						strCountFloor = mapDetails.get("Floor");
					}
					strFloor = mapDetails.get("OnFloor");
				}
				// 建筑年代
				if (!"".equals(mapDetails.get("InAge"))
						&& mapDetails.get("InAge") != null) {
					// strBuildedYear keeps the label text with its 年 suffix for the change check,
					// while strBuildYear keeps the bare value that is sent as inage.
					tvBuildYear.setText(mapDetails.get("InAge") + "年");
					strBuildedYear = mapDetails.get("InAge") + "年";
					strBuildYear = mapDetails.get("InAge");
				}
				// 装修状况描述
				if (!"".equals(mapDetails.get("DecorationName"))
						&& mapDetails.get("DecorationName") != null) {
					tvDecorate.setText(mapDetails.get("DecorationName"));
					strDecorate = mapDetails.get("DecorationName");
				}
				// 装修状况编号
				if (mapDetails.get("Decoration") != null
						&& !"".equals(mapDetails.get("Decoration"))) {
					strDeco = mapDetails.get("Decoration");
				}
				// 朝向编号
				if (mapDetails.get("Orientation") != null
						&& !"".equals(mapDetails.get("Orientation"))) {
					strDire = mapDetails.get("Orientation");
				}
				// 朝向
				if (!"".equals(mapDetails.get("OrientationName"))
						&& mapDetails.get("OrientationName") != null) {
					tvDirection.setText(mapDetails.get("OrientationName"));
					strDirection = mapDetails.get("OrientationName");
				}
				// 价格单位
				if ("1".equals(mapDetails.get("Unit"))) {
					tvLeasePrice.setText("元/㎡/天");
					strLeasePrice = mapDetails.get("Unit");
				} else if ("2".equals(mapDetails.get("Unit"))) {
					tvLeasePrice.setText("元/月");
					strLeasePrice = mapDetails.get("Unit");
				} else if ("3".equals(mapDetails.get("Unit"))) {
					tvLeasePrice.setText("元/㎡/月");
					strLeasePrice = mapDetails.get("Unit");
				}
				int i;
				// Pic_Type 1, 2 and 3 map to categories 0 (indoor), 1 (room type) and 2
				// (community); other rows are skipped. Each download finishes asynchronously and
				// rebuilds its grid when it arrives.
				for (i = 0; i < detailsList.size(); i++) {
					Map<String, String> map = detailsList.get(i);
					if (map.containsKey("Pic_Type")
							&& map.get("Pic_Type").equals("1")) {
						int num = 0;// 图片类型（室内图）
						downloadImg(map.get("Pic_Url"), num);
					} else if (map.containsKey("Pic_Type")
							&& map.get("Pic_Type").equals("2")) {
						int num = 1;
						downloadImg(map.get("Pic_Url"), num);
					} else if (map.containsKey("Pic_Type")
							&& map.get("Pic_Type").equals("3")) {
						int num = 2;
						downloadImg(map.get("Pic_Url"), num);
					}
				}
			}
		}
	}

	/**
	 * @Description[downloadImg方法描述]下载图片
	 */
	private void downloadImg(String strImgUrl, final int num) {
		// The local name is the URL's last path segment, e.g. ".../pic/abc.jpg" gives abc.jpg, and
		// the path recorded for it is SDPATH_F plus that name. A URL without a slash keeps the
		// whole string, because lastIndexOf returns -1 and substring starts at 0.
		final String strImg = strImgUrl
				.substring(strImgUrl.lastIndexOf("/") + 1);
		final String strImgPath = PicFileUtils.SDPATH_F + strImg;
		ImageDownLoadUtil imageDownLoadUtil = new ImageDownLoadUtil();
		imageDownLoadUtil.downLoadImg(PicFileUtils.SDPATH_F, strImgUrl,
				new ImageDownLoadUtil.ImageCallback() {
					@Override
					public void getBitmap(final Bitmap mBitmap) {
						// The bitmap goes into BitmapCompression's lists, which feed the grid and,
						// through the path, the upload, and into PicPhotoActivity's list, which
						// the viewer uses. A null bitmap adds nothing. The indoor and room-type
						// grids are rebuilt anyway; the community grid is rebuilt only when a
						// bitmap arrived.
						switch (num) {
						case 0:
							if (mBitmap != null) {
								BitmapCompression.indoorPathList.add(strImgPath);
								BitmapCompression.indoorBmpList.add(mBitmap);
								PicPhotoActivity.indoorBmpList.add(mBitmap);
							}
							// 刷新显示区域
							gvIndoorInit();
							break;
						case 1:
							if (mBitmap != null) {
								BitmapCompression.roomTypePathList
										.add(strImgPath);
								BitmapCompression.roomTypeBmpList.add(mBitmap);
								PicPhotoActivity.roomTypeBmpList.add(mBitmap);
							}
							// 刷新显示区域
							gvRoomTypeInit();
							break;
						case 2:
							if (mBitmap != null) {
								BitmapCompression.communityPathList
										.add(strImgPath);
								BitmapCompression.communityBmpList.add(mBitmap);
								PicPhotoActivity.communityBmpList.add(mBitmap);
								// 刷新显示区域
								gvCommunityInit();
							}
							break;
						}
					}
				});
	}

	/**
	 * @Description[uploadImgOpt方法描述]上传室内，户型，小区
	 */
	private void uploadImgOpt() {
		// Clears the server file names gathered before a new round of uploads, so httpClientData
		// sends only the names from this round.
		strIndoor = strRoomType = strCommunity = "";
		if (BitmapCompression.indoorPathList.size() > 0) {
			// Each counter is set from its list size before that list's uploads start. E.g. 2
			// indoor, 0 room type and 1 community sets indoor to 2 and community to 1, and leaves
			// room type as it was (zero at first); the three callbacks then bring all three
			// counters to zero.
			indoorCount = BitmapCompression.indoorPathList.size();
			for (String imgPath : BitmapCompression.indoorPathList) {
				int indoorNum = 0;// 图片类型
				System.out.println("<---I--->" + imgPath);
				uploadImg(imgPath, indoorNum);
			}
		}
		if (BitmapCompression.roomTypePathList.size() > 0) {
			roomTypeCount = BitmapCompression.roomTypePathList.size();
			for (String imgPath : BitmapCompression.roomTypePathList) {
				int roomTypeNum = 1;// 图片类型
				System.out.println("<---R--->" + imgPath);
				uploadImg(imgPath, roomTypeNum);
			}
		}
		if (BitmapCompression.communityPathList.size() > 0) {
			communityCount = BitmapCompression.communityPathList.size();
			for (String imgPath : BitmapCompression.communityPathList) {
				int communityNum = 2;// 图片类型
				System.out.println("<---C--->" + imgPath);
				uploadImg(imgPath, communityNum);
			}
		}
	}

	/**
	 * 
	 * @描述：[initView方法描述]初始化显示控件
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void initView() {
		tvTitle.setText(this.getResources().getString(
				R.string.focus_coop_hour));
		// This is the default price unit id sent as "unit". BindData replaces it, with the label,
		// by the row's unit when editing.
		strLeasePrice = "2";
		tvLeasePrice.setText("元/月");

		EditText[] editTexts = { edtPrice, edtAcreage, edtTitleName,
				edtDescContent };
		this.setOnTouchListener(editTexts);

		// 当租金价格失去焦点时
		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates when focus leaves the price field. A value below 0.000001 or above
				// 1E11, or text that does not parse (such as "."), shows a toast; the text itself
				// is kept.
				if (!hasFocus) {
					// 价格限制
					if (edtPrice.getText().toString().trim() != null
							&& !"".equals(edtPrice.getText().toString()
									.trim())) {
						try {
							if (Double.parseDouble(edtPrice.getText().toString()
									.trim()) < 0.000001
									|| Double.parseDouble(edtPrice.getText()
											.toString().trim()) > 1E11) {
								showToast("请输入正确的价格");
							}
						} catch (NumberFormatException e) {
							showToast("请输入正确的价格");
						}
					}
				}
			}
		});

		// 当给定参考面积失去焦点时
		edtAcreage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Same check as the price field, with an upper bound of 1E8.
				if (!hasFocus) {
					// 面积限制
					if (edtAcreage.getText().toString().trim() != null
							&& !"".equals(edtAcreage.getText().toString()
									.trim())) {
						try {
							if (Double.parseDouble(edtAcreage.getText().toString()
									.trim()) < 0.000001
									|| Double.parseDouble(edtAcreage.getText()
											.toString().trim()) > 1E8) {
								showToast("请输入正确的面积");
							}
						} catch (NumberFormatException e) {
							showToast("请输入正确的面积");
						}
					}
				}
			}
		});

		// 租金价格
		edtPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks on every keystroke but, unlike the focus listener, ignores text that does
				// not parse, so partial input such as "-" or "." stays silent. Typing "0" toasts
				// at once because 0 < 0.000001; going on to "0.5" passes.
				if (edtPrice.getText().toString().trim() != null
						&& !"".equals(edtPrice.getText().toString().trim())) {
					try {
						if (Double.parseDouble(edtPrice.getText().toString().trim()) < 0.000001
								|| Double.parseDouble(edtPrice.getText().toString()
										.trim()) > 1E11) {
							showToast("请输入正确的价格");
						}
					} catch (NumberFormatException e) {
						// 输入尚未完成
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

		// 面积
		edtAcreage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same per-keystroke check for the area, with the 1E8 bound. E.g. 99999999 passes,
				// but typing a ninth digit pushes the value past 1E8 and toasts.
				if (edtAcreage.getText().toString().trim() != null
						&& !"".equals(edtAcreage.getText().toString().trim())) {
					try {
						if (Double.parseDouble(edtAcreage.getText().toString()
								.trim()) < 0.000001
								|| Double.parseDouble(edtAcreage.getText()
										.toString().trim()) > 1E8) {
							showToast("请输入正确的面积");
						}
					} catch (NumberFormatException e) {
						// 输入尚未完成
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

		// 标题
		edtTitleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Every time the title gains focus, its text is rebuilt from the current labels
				// and fields, replacing anything typed before. E.g. area "A B", price 3000, unit
				// "元/月" and area 80 give "A B 租房 3000元/月 80平米"; an empty area field still adds
				// "平米".
				if (hasFocus) {
					String qy = tvAreaName.getText().toString().trim();
					String jg = edtPrice.getText().toString().trim();
					String dw = tvLeasePrice.getText().toString().trim();
					String mj = edtAcreage.getText().toString().trim()
							+ "平米";
					edtTitleName.setText(qy + " " + "租房" + " " + jg + dw + " "
							+ mj);
				}
			}
		});

		// 返回键监听事件
		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果内容没有改变
				if (strBuildName.equals(tvBuildName.getText().toString()
						.trim())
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
						&& strLeaseTypeName.equals(tvLeaseType.getText()
								.toString().trim())
						&& strTitleName.equals(edtTitleName.getText()
								.toString().trim())
						&& strDescContent.equals(edtDescContent.getText()
								.toString().trim())) {
					finish();
				} else {
					SimpleAlert.Builder builder = new SimpleAlert.Builder(
							FastFocusLeaseHourOneActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，确定返回?");
					// The positive button, labelled cancel, only closes the dialog. The negative
					// button, labelled confirm, closes it and finishes the activity.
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

		// 提交按钮
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verifyData returns an empty string when every required item is present.
				// Otherwise the message for the first missing item is shown and nothing is sent.
				String msg = verifyData();
				if ("".equals(msg)) {
					// 上传图片
					if (BitmapCompression.indoorPathList.size() > 0
							|| BitmapCompression.roomTypePathList.size() > 0
							|| BitmapCompression.communityPathList.size() > 0) {
						uploadImgOpt();
					} else {
						// 判断参数并提交
						httpClientData();
					}
				} else {
					showToast(msg);
				}
			}
		});

		// 楼盘名称
		tvBuildName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each chooser uses its PW_NUM both as the "num" extra and as the request code.
				// The branches of onActivityResult for these values test the result code, not the
				// request code. Building selection (200) opens SelectHouseActivity; the others
				// open PopWinActivity.
				PW_NUM = 200;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						SelectHouseActivity.class);
				intent.putExtra("num", PW_NUM);
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 所在区域
		tvAreaName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Area selection takes two steps: a result of 10 stores the district and at once
				// opens the business-area chooser (101) for that district.
				PW_NUM = 10;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 物业类型
		tvHouseType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PW_NUM = 11;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "房屋类型");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 租金价格单位
		tvLeasePrice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PW_NUM = 25;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "价格单位");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 户型点击监听
		tvRoomType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Room type takes three steps: results 12, 121 and 122 store rooms, halls and
				// toilets in turn, and each one opens the next chooser.
				PW_NUM = 12;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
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
			public void onClick(View v) {
				// Floor takes two steps: result 17 stores the floor and opens the total-floors
				// chooser (171), which checks the floor against the total.
				PW_NUM = 17;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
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
				PW_NUM = 13;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("year", 50);
				intent.putExtra("title", "建筑年代");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 装修情况
		tvDecorate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PW_NUM = 14;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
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
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择房屋朝向");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 租赁方式
		tvLeaseType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PW_NUM = 26;
				Intent intent = new Intent(FastFocusLeaseHourOneActivity.this,
						PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择租赁类型");
				startActivityForResult(intent, PW_NUM);
			}
		});

		// 室内
		gvIndoor.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvIndoorInit();

		// 户型
		gvRoomType.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvRoomTypeInit();

		// 小区
		gvCommunity.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvCommunityInit();
	}

	/**
	 * @Description[httpClientData方法描述]提交数据
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void httpClientData() {
		// 楼盘名称
		String budildName = "";
		// 租金价格
		String strPrice = "";
		// 面积
		String strAcreage = "";
		// 标题
		String titleName = "";
		// 描述
		String edtContent = "";

		// 楼盘名称
		if (tvBuildName.getText().toString().trim() != null
				&& !"".equals(tvBuildName.getText().toString().trim())) {
			budildName = tvBuildName.getText().toString().trim();
		} else {
			showToast("请输入楼盘名称");
			return;
		}
		// 租金价格
		if (!".".equals(edtPrice.getText().toString().trim()) && Double.parseDouble(edtPrice.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtPrice.getText().toString().trim()) < 1E11) {
			strPrice = edtPrice.getText().toString().trim();
		} else {
			showToast("请输入正确的价格");
			return;
		}
		// 面积
		if (!".".equals(edtAcreage.getText().toString().trim()) && Double.parseDouble(edtAcreage.getText().toString().trim()) > 0.000001
				&& Double.parseDouble(edtAcreage.getText().toString().trim()) < 1E8) {
			strAcreage = edtAcreage.getText().toString().trim();
		} else {
			showToast("请输入正确的面积");
			return;
		}
		// 标题
		titleName = edtTitleName.getText().toString().trim();
		// 描述
		edtContent = edtDescContent.getText().toString().trim();
		// 区域名称
		if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim())) {
			showToast("请选择所在区域");
			return;
		}

		// 加载等待框
		SimpleHUD.showLoadingMessage(FastFocusLeaseHourOneActivity.this,
				"请稍后...", true);
		// 异步请求
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				FastFocusLeaseHourOneActivity.this);
		// 创建map，以参数名称自动排序
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});
		// 参数
		map.put("apiname", APINameHourData);
		// Milliseconds since the epoch, so the signature changes on every request.
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// getString with a default of "" gives "" for a missing key, so the emptiness test
		// decides. Without a uid the request carries no credentials. ukey and code both take the
		// stored code value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("id", id);
		// 标题
		map.put("title", titleName);
		map.put("house", budildName);
		map.put("range", strArea);
		map.put("region", strBusinessArea);
		map.put("uprice", strPrice);// 租金价格
		map.put("unit", strLeasePrice);
		map.put("rooms", strRooms);
		map.put("halls", strHalls);
		map.put("toilets", strToilets);
		map.put("area", strAcreage);
		map.put("orientation", strDire);
		map.put("floor", strCountFloor);// 楼总层数
		map.put("onfloor", strFloor);// 所在楼层
		map.put("decoration", strDeco);
		// 产权
		map.put("property_right", "");
		map.put("house_type", strHouseType);
		map.put("inage", strBuildYear);
		map.put("leasetype", strLease);
		// 合作类型
		map.put("coop_type", "3");
		// 描述
		map.put("description", edtContent);

		// 上传图片判断，去掉末尾的逗号
		if (strIndoor.length() != 0) {
			strIndoor = strIndoor.substring(0, strIndoor.length() - 1);
		}
		if (strRoomType.length() != 0) {
			strRoomType = strRoomType.substring(0, strRoomType.length() - 1);
		}
		if (strCommunity.length() != 0) {
			strCommunity = strCommunity.substring(0,
					strCommunity.length() - 1);
		}
		map.put("img1", strIndoor);
		map.put("img2", strRoomType);
		map.put("img3", strCommunity);
		// A skipped null keeps the key out of both the request and the signed string. These three
		// values can be null when BindData or the building chooser supplied none.
		if (strHouseId != null) {
			map.put("houseid", strHouseId);// 楼盘Id
		}
		if (strBDPoint != null) {
			map.put("bdpoint", strBDPoint);// 地图坐标
		}
		if (strHouseAddr != null) {
			map.put("houseaddr", strHouseAddr);// 详细地址
		}

		String signString = "";
		// Walks the keys in sorted order: logs each one with the credentials masked, appends its
		// value to the string to be signed, and adds it to the request. E.g. values "x" and "y"
		// under keys a and b give "xy" before the secret is added; a null value would be appended
		// as the text "null".
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// 用户凭证不输出到日志
			System.out.println(key + ":"
					+ ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
			signString = signString + map.get(key);
			params.put(key, map.get(key));
		}

		// The sign parameter is the SHA256Utils hash of all sorted values followed by APP_SECRET.
		// The sign itself is not part of the signed string.
		signString = SHA256Utils.sha256(signString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// Attaches the library's persistent cookie store, which keeps cookies across requests and
		// app restarts.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// 关闭等待框
				SimpleHUD.dismiss();
				// Failure closes the loading dialog and shows a network-failure toast; the form
				// stays as it is so the user can submit again.
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// 关闭等待框
				SimpleHUD.dismiss();
				System.out.println("发布租房:" + response);
				try {
					// The outcome depends on issucc. In edit mode ("1") success closes this
					// screen; otherwise the id returned by the server is stored in the
					// application's tempStr before step two opens.
					if (response.getBoolean("issucc")) {
						if ("1".equals(state)) {
							showToast("修改成功");
							finish();
						} else {
							ZFApplication.getInstance().tempStr = response
									.getString("id");
							openActivity(FastFocusLeaseHourTwoActivity.class);
						}
					} else {
						// A failed response is expected to carry msg. If msg or issucc is missing,
						// org.json throws a JSONException, which is caught and only logged.
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * @Description[verifyData方法描述]
	 */
	private String verifyData() {
		// Checks the required items in a fixed order and reports only the first one missing:
		// building, area, house type, price, price unit, area size, room type, lease type, title,
		// description. Floor, build year, decoration and orientation are optional.
		String msg = "";
		if (tvBuildName.getText().toString().trim().length() <= 0) {
			msg = "请输入楼盘名称";
		} else if (tvAreaName.getText().toString().trim() == null
				|| "".equals(tvAreaName.getText().toString().trim())) {
			msg = "请选择区域";
		} else if (tvHouseType.getText().toString().trim() == null
				|| "".equals(tvHouseType.getText().toString().trim())) {
			msg = "请选择房屋类型";
		} else if (edtPrice.getText().toString().trim().length() <= 0) {
			msg = "请输入价格";
		} else if (tvLeasePrice.getText().toString().trim() == null
				|| "".equals(tvLeasePrice.getText().toString().trim())) {
			msg = "请选择价格单位";
		} else if (edtAcreage.getText().toString().trim().length() <= 0) {
			msg = "请输入面积";
		} else if (tvRoomType.getText().toString().trim() == null
				|| "".equals(tvRoomType.getText().toString().trim())) {
			msg = "请选择户型";
		} else if (tvLeaseType.getText().toString().trim() == null
				|| "".equals(tvLeaseType.getText().toString().trim())) {
			msg = "请选择租赁方式";
		} else if (edtTitleName.getText().toString().trim().length() <= 0) {
			msg = "请输入标题";
		} else if (edtDescContent.getText().toString().trim().length() <= 0) {
			msg = "请输入房屋描述";
		}
		return msg;
	}

	/**
	 * @描述：[gvIndoorInit方法描述]室内图
	 */
	private void gvIndoorInit() {
		int size;
		adapterIndoor = new SelectIndoorGridAdapter(this);
		adapterIndoor.setSelectedPosition(0);
		// One column per picture, plus an add cell until the cap of picNum_single. E.g. 3 bitmaps
		// give 4 columns; 5 give 5 and no add cell, so gvOnItemClick's add-cell test can never
		// match.
		if (BitmapCompression.indoorBmpList.size() < picNum_single) {
			size = BitmapCompression.indoorBmpList.size() + 1;
		} else {
			size = BitmapCompression.indoorBmpList.size();
		}
		ViewGroup.LayoutParams params = gvIndoor.getLayoutParams();
		// The grid width is exactly size columns of floatDp × 9.4 pixels with no stretching, so it
		// lays out as one row inside the horizontal scroll view. E.g. floatDp 3.0 gives columns of
		// 28 px, and 4 columns make 112 px.
		int width = (int) (floatDp * 9.4f);
		width = size * width;
		params.width = width;
		gvIndoor.setLayoutParams(params);
		gvIndoor.setColumnWidth((int) (floatDp * 9.4f));
		gvIndoor.setStretchMode(GridView.NO_STRETCH);
		gvIndoor.setNumColumns(size);
		gvIndoor.setAdapter(adapterIndoor);
		gvIndoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				gvOnItemClick(arg2, 0);
			}
		});

		final int finalWidth = width;
		// Before the next draw, the scroll view jumps to its right end so the newest picture and
		// the add cell are visible. The listener removes itself so this happens once per rebuild,
		// and returning false cancels that one draw pass.
		hsvIndoor.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvIndoor.scrollTo(finalWidth, 0);
						hsvIndoor.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * @描述：[gvRoomTypeInit方法描述]户型图
	 */
	private void gvRoomTypeInit() {
		// Same layout as gvIndoorInit, driven by the room-type bitmap list; clicks are reported as
		// category 1.
		int size;
		adapterRoomType = new SelectRoomTypeGridAdapter(this);
		adapterRoomType.setSelectedPosition(0);
		if (BitmapCompression.roomTypeBmpList.size() < picNum_single) {
			size = BitmapCompression.roomTypeBmpList.size() + 1;
		} else {
			size = BitmapCompression.roomTypeBmpList.size();
		}
		ViewGroup.LayoutParams params = gvRoomType.getLayoutParams();
		int width = (int) (floatDp * 9.4f);
		width = size * width;
		params.width = width;
		gvRoomType.setLayoutParams(params);
		gvRoomType.setColumnWidth((int) (floatDp * 9.4f));
		gvRoomType.setStretchMode(GridView.NO_STRETCH);
		gvRoomType.setNumColumns(size);
		gvRoomType.setAdapter(adapterRoomType);
		gvRoomType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				gvOnItemClick(arg2, 1);
			}
		});

		final int finalWidth = width;
		hsvRoomType.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvRoomType.scrollTo(finalWidth, 0);
						hsvRoomType.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * @描述：[gvCommunityInit方法描述]小区图
	 */
	public void gvCommunityInit() {
		// Same layout as gvIndoorInit, driven by the community bitmap list; clicks are reported as
		// category 2.
		int size;
		adapterCommunity = new SelectCommunityGridAdapter(this);
		adapterCommunity.setSelectedPosition(0);
		if (BitmapCompression.communityBmpList.size() < picNum_single) {
			size = BitmapCompression.communityBmpList.size() + 1;
		} else {
			size = BitmapCompression.communityBmpList.size();
		}
		ViewGroup.LayoutParams params = gvCommunity.getLayoutParams();
		int width = (int) (floatDp * 9.4f);
		width = size * width;
		params.width = width;
		gvCommunity.setLayoutParams(params);
		gvCommunity.setColumnWidth((int) (floatDp * 9.4f));
		gvCommunity.setStretchMode(GridView.NO_STRETCH);
		gvCommunity.setNumColumns(size);
		gvCommunity.setAdapter(adapterCommunity);
		gvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				gvOnItemClick(arg2, 2);
			}
		});

		final int finalWidth = width;
		hsvCommunity.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvCommunity.scrollTo(finalWidth, 0);
						hsvCommunity.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * @描述：[gvOnItemClick方法描述]GridView的Item点击
	 * @param position
	 *            点击位置
	 * @param num
	 *            点击类型（0为室内、1为户型、2为小区）
	 */
	private void gvOnItemClick(int position, int num) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before any picture action. The null check covers the case where no
		// view has focus.
		if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		switch (num) {
		case 0:// 室内图
			// A position equal to the bitmap count is the extra add cell: it opens the
			// camera/album sheet if external storage is mounted. Any other position opens the
			// viewer on that picture, after PicPhotoActivity.num is set to the category and the
			// viewer's static list is refilled from BitmapCompression.
			if (position == BitmapCompression.indoorBmpList.size()) {
				// 判断存储卡是否可以用
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);// 弹出拍照或相册选择
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, PicPhotoActivity.class);
				PicPhotoActivity.num = 0;
				if (PicPhotoActivity.indoorBmpList.size() > 0
						) {
					PicPhotoActivity.indoorBmpList.clear();
				}
				if (BitmapCompression.indoorPathList.size() > 0
						) {
					for (Bitmap bitmap : BitmapCompression.indoorBmpList) {
						PicPhotoActivity.indoorBmpList.add(bitmap);
					}
				}
				// The tapped position reaches the viewer as the ID extra.
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 1:// 户型图
			if (position == BitmapCompression.roomTypeBmpList.size()) {
				// 判断存储卡是否可以用
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);// 弹出拍照或相册选择
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, PicPhotoActivity.class);
				PicPhotoActivity.num = 1;
				if (PicPhotoActivity.roomTypeBmpList.size() > 0
						) {
					PicPhotoActivity.roomTypeBmpList.clear();
				}
				if (BitmapCompression.roomTypeBmpList.size() > 0) {
					for (Bitmap bitmap : BitmapCompression.roomTypeBmpList) {
						PicPhotoActivity.roomTypeBmpList.add(bitmap);
					}
				}
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		case 2:
			if (position == BitmapCompression.communityBmpList.size()) {
				// 判断存储卡是否可以用
				String sdcardState = Environment.getExternalStorageState();
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					showSheetDialog(num);// 弹出拍照或相册选择
				} else {
					Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, PicPhotoActivity.class);
				PicPhotoActivity.num = 2;
				if (PicPhotoActivity.communityBmpList.size() > 0
						) {
					PicPhotoActivity.communityBmpList.clear();
				}
				if (BitmapCompression.communityBmpList.size() > 0) {
					for (Bitmap bitmap : BitmapCompression.communityBmpList) {
						PicPhotoActivity.communityBmpList.add(bitmap);
					}
				}
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @描述：[showSheetDialog方法描述]显示底部弹出窗口
	 */
	private void showSheetDialog(final int CHOOSE_PHOTO) {
		View customView = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(customView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Full width, wrapped height, with y set to the display height so the window sits at the
		// bottom of the screen; tapping outside dismisses it.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnCamera = (Button) customView.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each choice passes the category on, so its request code later sends the result
				// to the same category's crop step and lists.
				photoCamera(CHOOSE_PHOTO);
				dialog.dismiss();
			}
		});

		Button btnPhoto = (Button) customView.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoAlbum(CHOOSE_PHOTO);
				dialog.dismiss();
			}
		});

		Button btnCancel = (Button) customView.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * @描述：[photoCamera方法描述]打开照相机
	 */
	private void photoCamera(int num) {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to temp.jpg at the external storage root.
		// onActivityResult opens that same path, so both names must match; each capture overwrites
		// the previous temp file.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		// Categories 0, 1 and 2 map to request codes 0, 4 and 7; any other value starts nothing.
		switch (num) {
		case 0: // 室内
			startActivityForResult(openCameraIntent, I_TAKE_PICTURE);
			break;
		case 1: // 户型
			startActivityForResult(openCameraIntent, R_TAKE_PICTURE);
			break;
		case 2: // 小区
			startActivityForResult(openCameraIntent, C_TAKE_PICTURE);
			break;
		default:
			break;
		}
	}

	/**
	 * @描述：[photoAlbum方法描述]打开相册
	 */
	private void photoAlbum(int num) {
		// Picks an image from the media store; the chosen URI comes back as data.getData().
		// Categories map to request codes 1, 5 and 8.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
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
	 * 
	 * @描述：[onActivityResult方法描述]处理resume传值返回显示
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first switch handles the picture flows by request code. Camera results need
		// RESULT_OK and read temp.jpg, album results need non-null data, and both lead to the
		// preview/crop screen. A crop result stores the picture and rebuilds that category's grid.
		switch (requestCode) {
		case I_TAKE_PICTURE:// 相机返回 室内
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(temp), 0);
			}
			break;
		case I_RESULT_LOAD_IMAGE:// 相册图片返回 室内
			// Album results test only that data is present, not the result code.
			if (data != null) {
				startPhotoZoomCut(data.getData(), 0);
			}
			break;
		case I_CUT_PHOTO_REQUEST_CODE:// 裁剪返回 室内
			if (data != null) {
				setPicToView(data, 0);
				gvIndoorInit();
			}
			break;
		case R_TAKE_PICTURE:// 相机返回 户型
			File mTemp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(mTemp), 1);
			}
			break;
		case R_RESULT_LOAD_IMAGE: // 相册图片返回 户型
			if (data != null) {
				startPhotoZoomCut(data.getData(), 1);
			}
			break;
		case R_CUT_PHOTO_REQUEST_CODE: // 裁剪返回 户型
			if (data != null) {
				setPicToView(data, 1);
				gvRoomTypeInit();
			}
			break;
		case C_TAKE_PICTURE: // 相机返回 小区
			File cTemp = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			if (resultCode == RESULT_OK) {
				startPhotoZoomCut(Uri.fromFile(cTemp), 2);
			}
			break;
		case C_RESULT_LOAD_IMAGE:// 相册图片返回 小区
			if (data != null) {
				startPhotoZoomCut(data.getData(), 2);
			}
			break;
		case C_CUT_PHOTO_REQUEST_CODE:// 裁剪返回 小区
			if (data != null) {
				setPicToView(data, 2);
				gvCommunityInit();
			}
			break;
		default:
			break;
		}

		// The second switch runs after the first for every result that has data, and dispatches on
		// the result code set by the chooser screens. Chained cases open the next chooser at once.
		if (data != null) {
			switch (resultCode) {
			case 10:
				strArea = data.getExtras().getString("Value");
				strAreaName = data.getExtras().getString("Name");
				PW_NUM = 101;
				Intent intent = new Intent(this, PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择商圈");
				intent.putExtra("areaId", strArea);
				startActivityForResult(intent, PW_NUM);
				break;
			case 101:
				strBusinessArea = data.getExtras().getString("Value");
				strBusinessAreaName = data.getExtras().getString("Name");
				// The label joins the district name from the first step with the business-area
				// name, e.g. "A" and "B" give "A B".
				tvAreaName.setText(strAreaName + " " + strBusinessAreaName);
				break;
			case 11:
				strHouseType = data.getExtras().getString("Value");
				tvHouseType.setText(data.getExtras().getString("Name"));
				break;
			case 12:
				strRooms = data.getExtras().getString("Value");
				PW_NUM = 121;
				Intent intent1 = new Intent(this, PopWinActivity.class);
				intent1.putExtra("num", PW_NUM);
				intent1.putExtra("title", "选择户型");
				intent1.putExtra("no", 30);
				intent1.putExtra("desc", "厅");
				startActivityForResult(intent1, PW_NUM);
				break;
			case 121:
				strHalls = data.getExtras().getString("Value");
				PW_NUM = 122;
				Intent intent2 = new Intent(this, PopWinActivity.class);
				intent2.putExtra("num", PW_NUM);
				intent2.putExtra("title", "选择户型");
				intent2.putExtra("no", 30);
				intent2.putExtra("desc", "卫");
				startActivityForResult(intent2, PW_NUM);
				break;
			case 122:
				strToilets = data.getExtras().getString("Value");
				// Rooms, halls and toilets are joined only here, e.g. 3, 2 and 1 give "3室2厅1卫".
				tvRoomType.setText(strRooms + "室" + strHalls + "厅" + strToilets
						+ "卫");
				break;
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
			case 200:
				// The building chooser also supplies district, business area, age, address and map
				// point. The area label is cleared unless both RangeName and RegionName are
				// present. strArea is taken whenever RangeName exists, but strBusinessArea only
				// when both are.
				strHouseId = data.getExtras().getString("ID");
				tvBuildName.setText(data.getExtras().getString("Name"));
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
				// An age of "暂无数据" (no data), an empty age or a null age clears both the label and
				// the value sent as inage.
				if ("暂无数据".equals(data.getExtras().getString("Age"))
						|| "".equals(data.getExtras().getString("Age")) || data.getExtras().getString("Age") == null) {
					tvBuildYear.setText("");
					strBuildYear = "";
				} else {
					tvBuildYear.setText(data.getExtras().getString("Age"));
					strBuildYear = data.getExtras().getString("Age");
				}
				strHouseAddr = data.getExtras().getString("Addr");
				strBDPoint = data.getExtras().getString("BDPoint");
				break;
			case 17:
				strFloor = data.getExtras().getString("Value");
				PW_NUM = 171;
				Intent intent3 = new Intent(this, PopWinActivity.class);
				intent3.putExtra("num", PW_NUM);
				intent3.putExtra("no", 100);
				intent3.putExtra("desc", "层");
				intent3.putExtra("title", "楼总层数");
				startActivityForResult(intent3, PW_NUM);
				break;
			case 171:
				strCountFloor = data.getExtras().getString("Value");
				// Parses both floors as integers and updates the label only when the floor is not
				// above the total. E.g. 5 of 20 shows "第5层 共20层", while 21 of 20 toasts and keeps
				// the old label; strCountFloor is stored either way.
				if (strFloor != null && !"".equals(strFloor)) {
					if (strCountFloor != null && !"".equals(strCountFloor)) {
						if (Integer.parseInt(strFloor) <= Integer
								.parseInt(strCountFloor)) {
							tvStratum.setText("第" + strFloor + "层" + " " + "共"
									+ strCountFloor + "层");
						} else {
							showToast("请输入正确的楼层");
						}
					} else {
						showToast("请选择楼层");
					}
				}
				break;
			case 25:
				// Unit and lease-type choices overwrite what BindData loaded. strLeasePrice is the
				// unit code sent as unit.
				strLeasePrice = data.getExtras().getString("Value");
				tvLeasePrice.setText(data.getExtras().getString("Name"));
				break;
			case 26:
				strLease = data.getExtras().getString("Value");
				tvLeaseType.setText(data.getExtras().getString("Name"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * @描述：[startPhotoZoomCut方法描述]裁剪图片方法实现 参数1Uri数据指针 参数2返回类型代码
	 * @param uri
	 * @param type
	 */
	public void startPhotoZoomCut(Uri uri, int type) {
		// Sends the image URI to PicPreviewActivity and picks the crop request code by category (0
		// → 2, 1 → 6, 2 → 9), so the cropped result goes back to the right lists.
		Intent intent = new Intent(this, PicPreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		switch (type) {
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
	 * 
	 * @描述：[setPicToView方法描述]将裁剪的图片显示,保存到本地 参数1传递值data 参数2代码（0为室内 1为户型 2小区）
	 */
	private void setPicToView(Intent picdata, int num) {
		// Reads the cropped image from the "bitmap" byte-array extra. decodeByteArray returns null
		// for bytes it cannot decode, and then nothing is stored.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		if (bitmap != null) {
			// 本地用于压缩的图片路径
			imgName = System.currentTimeMillis() + ".jpg";
			String filepath = PicFileUtils.SDPATH_F + imgName;
			// 创建目录
			File file = new File(PicFileUtils.SDPATH_F);
			// mkdir creates only the last directory level, so SDPATH_F's parent must already
			// exist.
			if (!file.exists()) {
				file.mkdir(); // 创建目录
			}
			// The path and the bitmap are appended at the same index of their category's lists,
			// which keeps the uploads (by path) and the grid cells (by bitmap) in step.
			switch (num) {
			case 0:// 室内
				BitmapCompression.indoorPathList.add(filepath);
				BitmapCompression.indoorBmpList.add(bitmap);
				break;
			case 1:// 户型
				BitmapCompression.roomTypePathList.add(filepath);
				BitmapCompression.roomTypeBmpList.add(bitmap);
				break;
			case 2:// 小区
				BitmapCompression.communityPathList.add(filepath);
				BitmapCompression.communityBmpList.add(bitmap);
				break;
			default:
				break;
			}
			// The bitmap is written to the listed path; uploadImgOpt later uploads the file from
			// there.
			PicFileUtils.saveBitmapToApp(filepath, bitmap);
		}
	}

	/**
	 * 获取图片
	 * 
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Returns null for null bytes; decode options are optional.
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	/**
	 * 読み込み
	 * 
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the whole stream in 1024-byte chunks until read returns -1, then closes both
		// streams. E.g. 2500 bytes are read as 1024, 1024 and 452.
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/*
	 * 上传图片
	 */
	private void uploadImg(String imgPath, int num) {
		// Uploads one file to the image API with api=up. The category is copied to a final local
		// so the callback can use it.
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API
				+ "?api=up");
		final int position = num;
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback() {
			@Override
			public void getFile(String Msg) {
				System.out.println("<---IMGPath--->" + Msg);
				// A non-empty reply is parsed as JSON, and its msg value is appended with a
				// trailing comma to the category's name list.
				if (Msg != null && !"".equals(Msg)) {
					Log.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(Msg);
					switch (position) {
					case 0:// 室内
						indoorCount = indoorCount - 1;
						if (map.containsKey("msg")) {
							strIndoor += map.get("msg") + ",";
						}
						break;
					case 1:// 户型
						roomTypeCount = roomTypeCount - 1;
						if (map.containsKey("msg")) {
							strRoomType += map.get("msg") + ",";
						}
						break;
					case 2:// 小区
						communityCount = communityCount - 1;
						if (map.containsKey("msg")) {
							strCommunity += map.get("msg") + ",";
						}
						break;
					default:
						break;
					}

					// The callback that brings the last counter to zero submits the form. E.g.
					// with counts 2, 0 and 1, the third callback calls httpClientData.
					if (indoorCount == 0 && roomTypeCount == 0
							&& communityCount == 0) {
						// 判断参数并提交
						httpClientData();
					}
				} else {
					// An empty reply still counts down, so a failed upload does not block
					// submission; that picture is simply left out of img1–img3.
					switch (position) {
					case 0:// 室内
						indoorCount = indoorCount - 1;
						break;
					case 1:// 户型
						roomTypeCount = roomTypeCount - 1;
						break;
					case 2:// 小区
						communityCount = communityCount - 1;
						break;
					default:
						break;
					}
					if (indoorCount == 0 && roomTypeCount == 0
							&& communityCount == 0) {
						// 判断参数并提交
						httpClientData();
					}
				}
			}
		});
	}

	/**
	 * @描述：[clearData方法描述]清理本地strList
	 */
	private void clearData() {
		// 清空文件夹
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);
		// 回收bitmap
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

	/**
	 * 
	 * @描述：[onKeyDown方法描述]键盘点击事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; other keys go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		// 如果内容没有改变
		if (strBuildName.equals(tvBuildName.getText().toString().trim())
				&& strRegionName.equals(tvAreaName.getText().toString().trim())
				&& strHouseTypeName.equals(tvHouseType.getText().toString()
						.trim())
				&& strPrice.equals(edtPrice.getText().toString().trim())
				&& strAreaValue.equals(edtAcreage.getText().toString().trim())
				&& strRoomTypeName.equals(tvRoomType.getText().toString()
						.trim())
				&& strStratum.equals(tvStratum.getText().toString().trim())
				&& strBuildedYear.equals(tvBuildYear.getText()
						.toString().trim())
				&& strDecorate.equals(tvDecorate.getText().toString().trim())
				&& strDirection
						.equals(tvDirection.getText().toString().trim())
				&& strLeaseTypeName.equals(tvLeaseType.getText().toString()
						.trim())
				&& strTitleName.equals(edtTitleName.getText().toString().trim())
				&& strDescContent.equals(edtDescContent.getText().toString()
						.trim())) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SimpleAlert.Builder builder = new SimpleAlert.Builder(
						FastFocusLeaseHourOneActivity.this);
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
				// Returning true consumes the back press, so the activity stays open until the
				// user confirms.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
