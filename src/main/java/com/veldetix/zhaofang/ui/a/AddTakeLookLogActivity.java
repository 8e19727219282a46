/*
 * Shows the visit log of one listing (jid) and lets the user add a new entry with a description, a
 * turned-up flag and up to five photos. Log pages come from a signed POST and are appended to
 * mLinkedList, which backs the pull-to-refresh list. Photos from the camera or gallery are decoded
 * at half size and appended to static lists in BitmapCompression and PicPhotoActivity, which the
 * photo grid and the preview screen read. Submitting uploads each photo path first; once every
 * upload callback has returned, the save request carries the joined upload results, and a
 * successful save clears the photo state and reloads page one. clearData empties the same static
 * lists and picture folders on save and in onDestroy.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.FileUploadUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.pic.PicFileUtils;
import com.veldetix.zhaofang.pic.SelectAddTakeLogGridAdapter;
import com.veldetix.zhaofang.ui.adapter.AddTakeLookLogAdapter;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.b.PicPreviewActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.thirdpartyview.XSListView;
import com.veldetix.zhaofang.ui.view.SwitchButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用房源查看日志
 */
public class AddTakeLookLogActivity extends BaseActivity implements XSListView.IXListViewListener{
	private TextView tvTitleNames;
	private TextView tvDesc;
	private EditText edtDescrption;
	private HorizontalScrollView hsvLookLog;
	private GridView gvLookLog;
	private Button btnAdd;
	private LinearLayout llAdd;
	private Button btnAddShow;
	private SelectAddTakeLogGridAdapter         adapterLookLog;
	/**拿房日志适配器*/
	private AddTakeLookLogAdapter addTakeLookLogAdapter;
	private XSListView xListView;
	
	private SwitchButton mSwitchButton;
	private float      floatDp;
	private Bitmap     bitmap;
	
	/**
	 * Request codes 0 and 1 belong to photoCamera and photoAlbum; the camera and gallery opened
	 * from the sheet dialog use SYS_INTENT_REQUEST and CAMERA_INTENT_REQUEST instead.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private SharedPreferences mSharedPreferences;
	
	/**房源拿看日志接口*/
	private String apiNameLog = "agent.coop.visit.list";
	/**房源拿看日志保存接口*/
	private String apiNameLogSave = "agent.coop.visit.save";
	/**
	 * Rows of the visit list, one map per log item, appended page by page and shared by reference
	 * with addTakeLookLogAdapter, so every change must be followed by notifyDataSetChanged.
	 */
	private LinkedList<Map<String,String>>mLinkedList=new LinkedList<Map<String,String>>();
	
	/**
	 * First visible row from the previous onScroll call; comparing it with the current one tells
	 * whether the list moved up or down.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * One-based page number sent as "page"; onRefresh resets it to 1, onLoadMore raises it, and a
	 * failed list request lowers it again.
	 */
	private int page =1;
	private int pageSize =9;
	
	/**
	 * Photo cap: below this count the grid shows an extra cell for adding a photo.
	 */
	private int picNum = 5;
	/**
	 * Upload callbacks still outstanding; set to the number of paths before uploads start and
	 * counted down in each callback, so the save request goes out only when it reaches zero.
	 */
	private int lookLogCount = 0;
	/**
	 * Upload results joined as "a,b," with a trailing comma and sent as "encolsure"; reset on each
	 * submit so results from an earlier attempt do not carry over.
	 */
	private String strLookLog = "";
	private String isturnup;//是否到场 1到场；0 不到场
	private String imgName = "";
	
	private final int SYS_INTENT_REQUEST = 0xFF01;// 系统相册返回
	private final int CAMERA_INTENT_REQUEST = SYS_INTENT_REQUEST + 1;// 相机返回
	
	private String strJid = "";
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the picture folders and recycles the shared static bitmaps so a later opening of
		// this screen starts with an empty grid.
		clearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_takelook_log);
		initBtnBack(this);
		// initData starts the first list request before the views are bound; its handler touches
		// xListView and the adapter, which initView creates later in this same onCreate, before
		// the main thread can deliver the response.
		initData();
		findViewById();
		initView();
	}
	
	private void initData(){
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The launching intent must carry extras. Without a jid the row id the callers put in strID is used.
		if(getIntent().getExtras().getString("jid")!=null && !"".equals(getIntent().getExtras().getString("jid"))){
			strJid = getIntent().getExtras().getString("jid");
		}
		// Falls back to the application-wide strID when the intent has no jid or an empty one.
		if (strJid == null || "".equals(strJid)) strJid = ZFApplication.getInstance().strID;
		floatDp = getResources().getDimension(R.dimen.dp);
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		httpClientLogList();
	}

	@Override
	protected void findViewById() {
		llAdd            = (LinearLayout)findViewById(R.id.ll_add);
		xListView        = (XSListView)findViewById(R.id.list_log);
		edtDescrption     = (EditText)findViewById(R.id.edt_descrption);
		btnAdd         = (Button)findViewById(R.id.btn_add_log);
		btnAddShow     = (Button)findViewById(R.id.btn_add_show);
		tvTitleNames     = (TextView)findViewById(R.id.tv_title_names);
		tvDesc           = (TextView)findViewById(R.id.tv_desc);
		hsvLookLog       = (HorizontalScrollView)findViewById(R.id.hsv_looklog);
		gvLookLog        = (GridView)findViewById(R.id.gv_looklog);
		mSwitchButton    = (SwitchButton)findViewById(R.id.sb_come);
	}

	@Override
	protected void initView() {
		tvTitleNames.setText("添加日志");
		
		EditText[] editTexts = {edtDescrption};
		setOnTouchListener(editTexts);
		
		/**是否到场*/
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					tvDesc.setText("对方到场");
					isturnup = "1";
				}else{
					tvDesc.setText("对方未到场");
					isturnup = "0";
				}
			}
		});
		// The listener only fires on changes, so the starting state of the switch is copied here;
		// without it isturnup would stay null until the first toggle.
		isturnup = mSwitchButton.isChecked() ? "1" : "0";
		
		//添加拿房日志
        btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = verifyData();
				if ("".equals(msg)) {
					strLookLog = "";
					// With no photos the save request is sent at once; otherwise uploadImgOpt
					// sends it from the last upload callback.
					if(BitmapCompression.lookLogBmpList.size()<=0){
						httpClientAddData();
					}else{
						uploadImgOpt();
					}
				}else{
					showToast(msg);
				}
				
			}
		});
        
        btnAddShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llAdd.setVisibility(View.VISIBLE);
			}
		});

		bindListView();
		gvLookLog.setSelector(new ColorDrawable(0));//透明色
		gvLookLogInit();
	}
	
	
	/** 验证数据正确性 */
	private String verifyData() {
		// Returns "" when the trimmed description passes, or the message to toast; only lengths 11
		// through 49 pass, so 10 or 50 characters are rejected.
		String msg = "";
    	if(edtDescrption.getText().toString().trim().length()<=10||edtDescrption.getText().toString().trim().length()>=50){
    		msg = "请输入10~50字描述";
    	}
    	return msg;
	}
	
	
	
	 /**绑定 适配器*/
    private void bindListView(){
    	addTakeLookLogAdapter = new AddTakeLookLogAdapter(AddTakeLookLogActivity.this, mLinkedList);
    	xListView.setAdapter(addTakeLookLogAdapter);
    	xListView.setOnItemClickListener(new MyOnItemClickListener());
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_TOUCH_SCROLL:
					System.out.println("<---滚动时--->");
					// Touch-scrolling hides the add panel only when the list holds more than three
					// rows, so a short list keeps the form open.
					if(mLinkedList.size()>3){
						llAdd.setVisibility(View.GONE);
					}
					
					break;
				case SCROLL_STATE_IDLE:
					System.out.println("<---屏幕停止--->");
					break;
				case SCROLL_STATE_FLING:
					System.out.println("<---用户抬手时--->");
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A larger first visible index means the content moved up; the keyboard is hidden
				// first while focus still has a window token, then the add panel is hidden.
				if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(AddTakeLookLogActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					llAdd.setVisibility(View.GONE);
					System.out.println("<---上滑--->");
				} else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
					System.out.println("<---下滑--->");
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
    }
	
	/**刷新 加载*/
 	@Override
	public void onRefresh() {
 		// Refresh starts over from page one and empties the list before the request so the new
 		// page does not append to old rows.
 		page = 1;
 		if(mLinkedList.size()>0){
 			mLinkedList.clear();
 			addTakeLookLogAdapter.notifyDataSetChanged();
 		}
 		httpClientLogList();
		// The refresh indicator is stopped after a fixed one second whether or not the response
		// has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// The next page is appended by httpClientLogList; if that request fails its handler steps
		// page back so the same page is asked for again.
		page+=1;
		httpClientLogList();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 3000);
	}
	
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	
	/**
	 * The counter is set to the full count before any upload begins, so an early callback cannot
	 * bring it to zero while other uploads are pending. Paths and bitmaps are always appended
	 * together, so this count matches the bitmap count checked on submit.
	 */
	private void uploadImgOpt(){
		if(BitmapCompression.lookLogPathList.size()>0){
			lookLogCount = BitmapCompression.lookLogPathList.size();
			for (String str : BitmapCompression.lookLogPathList) {
				System.out.println("<---L--->"+str);
				uploadImg(str);
			}
		}
	}
	
	
	/**log json访问*/
	public void httpClientLogList() {
		// Fetches page "page" of the visit log for strJid, "limit" rows at a time, and appends the
		// items to mLinkedList.
		SimpleHUD.showLoadingMessage(this, "请稍后…", true);
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 验证参数
		Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// Negating rhs.compareTo(lhs) gives the same sign as lhs.compareTo(rhs), so the
				// map keeps keys in plain ascending order: "apiname" sorts before "cityid", which
				// sorts before "jid".
				return -rhs.compareTo(lhs);
			}
		};
		Map<String, String> map = new TreeMap<String, String>(comparator);
		map.put("apiname", apiNameLog);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		// uid and ukey join the signed set only when a user id is stored, so guests sign with
		// fewer keys.
		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		map.put("page", page+"");
		map.put("limit", pageSize+"");
		
		
		String secretString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
		    String key = iter.next();
		    // 用户凭证不写入日志
		    System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
		    // The signature input is every value joined in key order with no separator, followed
		    // by APP_SECRET, then hashed with SHA-256 and sent as "sign"; changing a key, value or
		    // order changes the sign.
		    secretString += map.get(key);
		    params.put(key, map.get(key));
		}
        String signString = SHA256Utils.sha256(secretString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only a load-more page is rolled back; page one stays at one.
				if (page > 1) page--;
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("日志返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					if (response.getBoolean("issucc")) {
						ArrayList<Map<String, String>> tempArrayList = ParseJsonUtils.jsonToList(response.getString("items"));
						// An empty page turns off pull-to-load; the "no more data" toast appears
						// only when rows are already listed, so an empty first page shows no
						// toast.
						if (tempArrayList.size() > 0) {
							arrayListTolinkedList(tempArrayList);
							xListView.setPullLoadEnable(true);
							Log.i("列表", "" + tempArrayList.size());
						} else {
							if (mLinkedList.size() > 0) {
								showToast("没有更多的数据");
							}
							xListView.setPullLoadEnable(false);
						}
						addTakeLookLogAdapter.notifyDataSetChanged();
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
	 * Appends in server order, so each new page goes after the rows already shown.
	 */
	private void arrayListTolinkedList(ArrayList<Map<String, String>> arrayList) {
		System.out.println("<---ListSize--->" + arrayList.size());
		for (Map<String, String> map : arrayList) {
			mLinkedList.add(map);
		}
	}
	
	/**添加 json访问*/
	public void httpClientAddData() {
		SimpleHUD.showLoadingMessage(this, "请稍后...", true);
		String edtDesc = edtDescrption.getText().toString().trim();
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// 验证参数
		Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return -rhs.compareTo(lhs);
			}
		};
		Map<String, String> map = new TreeMap<String, String>(comparator);
		map.put("apiname", apiNameLogSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);

		if (mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			// The save request also sends the stored code under "code", so the signed value set
			// holds that value twice, once for each key.
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// vid "0" is sent with every save.
		map.put("vid", "0");
		map.put("content", edtDesc);
		map.put("isturnup", isturnup);
		map.put("encolsure", strLookLog);

		String secretString = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
		    String key = iter.next();
		    // 用户凭证不写入日志
		    System.out.println(key + ":" + ("ukey".equals(key) || "code".equals(key) ? "***" : map.get(key)));
		    secretString += map.get(key);
		    
		    params.put(key, map.get(key));
		}

        String signString = SHA256Utils.sha256(secretString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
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
				System.out.println("发布房源:" + response);
				try {
					if (response.getBoolean("issucc")) {
						//成功则清空页面
						edtDescrption.setText("");
						// On success the photo state is emptied and the grid rebuilt with only the
						// add cell before the list is reloaded from page one, so the new entry
						// shows at the top of a fresh list.
						clearData();
						gvLookLogInit();
						llAdd.setVisibility(View.GONE);
						//重新加载列表
						page = 1;
						if(mLinkedList.size()>0){
				 			mLinkedList.clear();
				 			addTakeLookLogAdapter.notifyDataSetChanged();
				 		}
						httpClientLogList();
					} else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**初始化拍照适配器*/
    private void gvLookLogInit(){
    	// Rebuilds the photo strip from BitmapCompression.lookLogBmpList each time a photo is
    	// added or the form is cleared.
    	adapterLookLog = new SelectAddTakeLogGridAdapter(this);
    	adapterLookLog.setSelectedPosition(0);
    	int size = 0;
    	// One cell per photo, plus an add cell while under picNum: 2 photos give 3 columns, 5
    	// photos give 5 columns and no add cell.
    	if(BitmapCompression.lookLogBmpList.size()<picNum){
    		size = BitmapCompression.lookLogBmpList.size()+1;
    	}else{
    		size = BitmapCompression.lookLogBmpList.size();
    	}
    	ViewGroup.LayoutParams params = gvLookLog.getLayoutParams();
    	// Grid width is the cell count times a fixed cell width derived from the dp dimension, so
    	// the horizontal scroll view can scroll across every cell; e.g. 3 cells take 3 ×
    	// (int)(floatDp × 9.4) pixels.
    	final int width = size*((int)(floatDp*9.4f));
		params.width = width;
		gvLookLog.setLayoutParams(params);
		gvLookLog.setColumnWidth((int)(floatDp*9.4f));
		gvLookLog.setStretchMode(GridView.NO_STRETCH);
		gvLookLog.setNumColumns(size);
		gvLookLog.setAdapter(adapterLookLog);
		gvLookLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				gvOnItemClick(arg2);
			}
		});
		
		// Before the next draw the strip scrolls to its right end so the newest photo and the add
		// cell are visible; the listener removes itself so this happens once per rebuild, and
		// returning false cancels that one drawing pass.
		hsvLookLog.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				hsvLookLog.scrollTo(width, 0);  
				hsvLookLog.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
    }
    
    /**选择照片*/
    private void gvOnItemClick(int index) {
    	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    	if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(AddTakeLookLogActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	// The add cell is the one after the last photo, so its index equals the photo count; it
    	// exists only below picNum photos. Photo selection needs mounted external storage.
    	if (index == BitmapCompression.lookLogBmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)){
				showSheetDialog();
			}else {
				Toast.makeText(getApplicationContext(),"SD卡已拔出，不能选择照片",Toast.LENGTH_SHORT).show();
	        }
		} else {
			Intent intent = new Intent(this, PicPhotoActivity.class);
			PicPhotoActivity.num = 3;
			
    		// The preview screen reads its own static list, so it is refilled with the current
    		// bitmaps, in order, before being opened at the tapped index.
    		if (PicPhotoActivity.lookLogBmpList.size() >0) {
    			PicPhotoActivity.lookLogBmpList.clear();
			}
    		
    		if (BitmapCompression.lookLogBmpList.size() >0) {
    			for (Bitmap bit : BitmapCompression.lookLogBmpList) {
    				PicPhotoActivity.lookLogBmpList.add(bit);
				}
			}
    		
			intent.putExtra("ID", index);
			startActivity(intent);
		}
	}
    
    
    
    private void showSheetDialog(){
    	View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
    	final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
    	dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	Window window = dialog.getWindow();  
    	window.setWindowAnimations(R.style.main_menu_animstyle);  
    	WindowManager.LayoutParams wl = window.getAttributes();  
    	wl.x = 0;  
    	// Setting y to the full display height pushes the dialog to the bottom edge, giving a
    	// bottom sheet with camera, gallery and cancel buttons.
    	wl.y = getWindowManager().getDefaultDisplay().getHeight();  
    	wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
    	wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    	dialog.onWindowAttributesChanged(wl);  
    	dialog.setCanceledOnTouchOutside(true);
    	dialog.show();
    	
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraPhoto();
				dialog.dismiss();
			}
		});
		
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				systemPhoto();
				dialog.dismiss();
			}
		});
		
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
    
    /**打开系统拍照*/
	private void photoCamera(){
		// The camera writes its picture to temp.jpg at the root of external storage rather than
		// returning it in the result intent.
		Intent openCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**打开系统相册*/
	private void photoAlbum(){
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		"image/*");
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}
	
	/**回调*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery result holds a content URI; the file path is read from its DATA column and
		// that original file is decoded at inSampleSize 2, half the width and height.
		if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK) {
			if (data != null) {
				Cursor cursor = null;
				FileInputStream fis = null;
				try {
					Uri uri = data.getData();
					cursor = getContentResolver().query(uri, null, null,
					null, null);
					cursor.moveToFirst();
					String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					System.out.println("File path is----->" + imageFilePath);
					fis = new FileInputStream(imageFilePath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					bitmap = BitmapFactory.decodeStream(fis, null, options);
					// isSys true records the gallery path as is, so that file is what gets
					// uploaded and nothing is written to the app folder.
					if (bitmap != null) showImgs(bitmap,imageFilePath,true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
					if (cursor != null) cursor.close();
				}
			}
		}else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK ) {
			cameraCamera();
		}
		
		// The grid is rebuilt after every result, including cancelled or failed ones, so it always
		// reflects the current static lists.
		gvLookLogInit();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Picks the largest power of two that keeps both halved dimensions above the requested size:
	 * for 4000×3000 with 1000×750, the halves are 2000×1500, the loop moves to 2, then 2000/2 =
	 * 1000 is not above 1000, so it returns 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {
		final int halfHeight = height / 2;
		final int halfWidth = width / 2;
		while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
			inSampleSize *= 2;
		}
		}
		return inSampleSize;
	}
	
	/**
	 * 截取切图
	 *@param uri
	 */
	public void startPhotoZoomCut(Uri uri) {
		// Opens PicPreviewActivity on the image; its result comes back under
		// CUT_PHOTO_REQUEST_CODE.
		Intent intent = new Intent(AddTakeLookLogActivity.this,PicPreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
	}

	/**
	 * Expects the result intent to carry a "bitmap" byte array extra; the decoded image is saved
	 * under a millisecond-timestamp name in SDPATH_F and appended to both static lists.
	 */
	private void setPicToView(Intent picdata) {
			byte[] bis = picdata.getByteArrayExtra("bitmap");
			Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			
			if (bitmap != null && bitmap != null) {
				imgName = System.currentTimeMillis()+".jpg";
				String filepath = PicFileUtils.SDPATH_F+imgName;
				File file = new File(PicFileUtils.SDPATH_F);
				if (!file.exists()) {
					file.mkdirs();
				}
				
				BitmapCompression.lookLogPathList.add(filepath);
				BitmapCompression.lookLogBmpList.add(bitmap);
				PicPhotoActivity.lookLogBmpList.add(bitmap);
				
				PicFileUtils.saveBitmapToApp(filepath, bitmap);//保存到手机
			}
	}
	
	/**上传图片IO*/
	private void uploadImg(String imgPath) {
		// Each photo is posted on its own; the response text is parsed as JSON, and its "msg"
		// value, the uploaded file reference, is appended to strLookLog.
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API
				+ "?api=up");
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback() {

			@Override
			public void getFile(String reFile) {
				System.out.println("<---IMGPath--->"+reFile);
				if (reFile != null && !"".equals(reFile)) {
					Log.e("上传图片","照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(reFile);
					// The counter drops on both success and failure, so a failed photo is left out
					// of the save. With three photos and one failure the count goes 3, 2, 1, 0,
					// and strLookLog holds two entries.
					lookLogCount--;
					if (map.containsKey("msg")) {
						strLookLog = strLookLog + map.get("msg")+",";
					}
					
					if (lookLogCount == 0) {
						httpClientAddData();
					}
				} else {
					lookLogCount--;
					if (lookLogCount == 0) {
						httpClientAddData();
					}
					showToast("照片上传失败,请重试");
					Log.e("上传图片","照片上传失败！！！");
				}
			}
		});
	}
	
	/**清理数据*/
	private void clearData(){
		// Both picture folders are deleted and every bitmap in both static lists is recycled
		// before the lists are emptied, so none of them may be drawn after this call.
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);
		
		for(int i=0 ; i < BitmapCompression.lookLogBmpList.size(); i++){
			BitmapCompression.lookLogBmpList.get(i).recycle();
		}
		BitmapCompression.lookLogBmpList.clear();
		BitmapCompression.lookLogPathList.clear();
		
		for (int i=0; i < PicPhotoActivity.lookLogBmpList.size(); i++) {
			PicPhotoActivity.lookLogBmpList.get(i).recycle();
		}
		PicPhotoActivity.lookLogBmpList.clear();
	}

    /**
     * 打开系统相册
     */
	private void systemPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}
	
	/**
	 * 打开照相
	 */
	private void cameraPhoto() {
		// Returns with a toast when external storage is not mounted, because the camera output
		// file lives there.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, CAMERA_INTENT_REQUEST);
		}
	}
	
	/** 图片回调处理*/
	@SuppressLint("SimpleDateFormat")
	private void cameraCamera() {
		
		// Reads the camera's temp.jpg at half size; if it cannot be opened or decoded, nothing is
		// added and the grid rebuild in onActivityResult shows no change.
		File temp = new File(Environment.getExternalStorageDirectory()+ "/temp.jpg");
		Bitmap mBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();//实例化BitmapFactory.Options   
		options.inSampleSize = 2;
		
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(Uri.fromFile(temp));
			mBitmap = BitmapFactory.decodeStream(is, null,options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		if (mBitmap == null) return;
		
		// The name uses the time down to milliseconds, so two shots in the same second still get
		// different files.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String name = formatter.format(System.currentTimeMillis()) + ".jpg";
		Log.i("zfw", "image name:"+name);
		
		File file = new File(PicFileUtils.SDPATH_F);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		
		String filepath = file.getPath()+"/"+name;
		
		PicFileUtils.saveBitmapToApp(filepath, mBitmap);
		
		// isSys false makes showImgs save the bitmap to filepath, the path later uploaded.
		showImgs(mBitmap,filepath,false);
	}
	
	/**
	 * 照片刷新
	 * @param path
	 */
	private void showImgs(Bitmap bitmap,String path,boolean isSys) {
		// Appends the path and the bitmap together so the two BitmapCompression lists stay
		// index-aligned; the same bitmap object also goes into the preview screen's list.
		Bitmap mBitmap = bitmap;
		
		BitmapCompression.lookLogPathList.add(path);
		BitmapCompression.lookLogBmpList.add(mBitmap);
		PicPhotoActivity.lookLogBmpList.add(mBitmap);
		if (!isSys) PicFileUtils.saveBitmapToApp(path, mBitmap);
	}
	
	/**点击监听*/
	 public class MyOnItemClickListener implements AdapterView.OnItemClickListener{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping any log row closes the add panel.
				llAdd.setVisibility(View.GONE);
			}
		}
	
}
