/*
 * Collects a rental deal record and submits it to the city API: rent, area, contract number, a
 * price unit and contract photos, with no add tile once five photos are stored. Photos come from
 * the gallery or the camera through onActivityResult. Each is decoded at half size and added by
 * showImgs to static lists shared with BitmapCompression and PicPhotoActivity, and gvInputInit
 * then rebuilds the thumbnail strip. Submitting runs verifyData, then uploadImgOpt uploads every
 * stored path; each upload callback counts down inputCount and collects the returned name, and at
 * zero HttpEnterTransaction posts the signed form. A successful reply finishes the activity, and
 * onDestroy wipes the shared lists and photo folders.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.widget.AdapterView;
import android.widget.Button;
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
import com.veldetix.zhaofang.pic.SelectAddInputRentGridAdapter;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录入租房成交
 */
public class EnterTransactionlRentActivity extends BaseActivity{
	private SharedPreferences mSharedPreferences;
	/**
	 * Sent as the apiname parameter, so it also takes part in the request signature.
	 */
	private String apiEnterTransaction = "agent.coop.deal";
	private TextView tvTitle;
	private EditText edtRentRmb;
	private EditText edtRentArea;
	private EditText edtRentNum;
	private Button btnInputRent;
	private SelectAddInputRentGridAdapter inputAdpter;
	private GridView gvInput;
	private HorizontalScrollView horInput;
	private Bitmap bitmap;
	private static final int TAKE_PICTURE = 0;     //调用摄像头requestCode  
	private static final int CUT_PHOTO_REQUEST_CODE = 2;   //截图requestCode  
	/**
	 * picNum caps the photo strip: once five bitmaps are stored the add tile is no longer shown.
	 * inputCount holds the number of uploads still awaiting a callback during one submission.
	 */
	private int picNum = 5,inputCount = 0;
	/**
	 * strInput accumulates each uploaded file name followed by a comma, e.g. "a.jpg,b.jpg,";
	 * imgName holds the last name generated by setPicToView.
	 */
	private String strInput = "",imgName ="";
	/**
	 * Pixel size of the R.dimen.dp resource; grid column widths are multiples of it.
	 */
	private float floatDp;
	private static final int RESULT_LOAD_IMAGE = 1;
	
	private LinearLayout linrRent;
	private TextView texUnit;
	/**
	 * Value sent as the unit parameter; initView replaces this default with "2", and a reply from
	 * the unit picker replaces it again.
	 */
	private String strRent = "1";
	private String strJid = "";
	/**
	 * Set to 25 before opening the unit picker; the picker's answer is recognized in
	 * onActivityResult by result code 25.
	 */
	private int PW_NUM;// 跳转的结果码 requestCode
	
	/**
	 * Request codes used by systemPhoto and cameraPhoto; the camera code is one above the album
	 * code, so onActivityResult can tell the two replies apart.
	 */
	private final int SYS_INTENT_REQUEST = 0xFF01; // 系统相册返回码
	private final int CAMERA_INTENT_REQUEST = SYS_INTENT_REQUEST + 1; // 拍照返回码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData reads the intent before views exist, and initView uses the views
		// bound in findViewById.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_rent_input);
		initBtnBack(this);
		initData();
		findViewById();
		initView();
	}
	private void initData() {
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The launching intent must carry extras. If jid is missing or empty, the row id in strID is used.
		if ((getIntent().getExtras().getString("jid") != null) && !"".equals(getIntent().getExtras().getString("jid"))) {
			strJid = getIntent().getExtras().getString("jid");
		}
		// The fallback also applies when the extra was present but empty.
		if (strJid == null || "".equals(strJid)) strJid = ZFApplication.getInstance().strID;
		floatDp = getResources().getDimension(R.dimen.dp);
	}
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtRentRmb = (EditText) findViewById(R.id.edt_rent_rmb);
		edtRentArea = (EditText) findViewById(R.id.edt_rent_area);
		edtRentNum = (EditText) findViewById(R.id.edt_rent_num);
		btnInputRent = (Button) findViewById(R.id.btn_input_rent);
		linrRent = (LinearLayout) findViewById(R.id.lin_rent);
		texUnit = (TextView) findViewById(R.id.tv_unit);
		gvInput = (GridView) findViewById(R.id.gv_input);
		horInput = (HorizontalScrollView) findViewById(R.id.hsv_input);
	}
	@Override
	protected void initView() {
		tvTitle.setText("录入成交");
		// Overrides the field default, so a deal is sent with unit "2" unless the picker returns
		// another value; the label is set to match.
		strRent = "2";
		texUnit.setText("元/月");
		EditText[] editTexts = {edtRentRmb,edtRentArea,edtRentNum};
        setOnTouchListener(editTexts);
		btnInputRent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// verifyData returns an empty string only when every check passes; the loading HUD
				// then stays up until HttpEnterTransaction gets a reply.
				String msg = verifyData();
				if ("".equals(msg)) {
					SimpleHUD.showLoadingMessage(EnterTransactionlRentActivity.this, "请稍后...", true);
					uploadImgOpt();
				}else {
					showToast(msg);
				}
			}
		});
		linrRent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PW_NUM = 25;
				Intent intent = new Intent(EnterTransactionlRentActivity.this,PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "价格单位");
				startActivityForResult(intent, PW_NUM);
			}
		});
		//适配器 
		gvInput.setSelector(new ColorDrawable(Color.TRANSPARENT));//Item背景去掉
		// Builds the strip once at start; onActivityResult calls it again after each result so the
		// column count follows the stored photo count.
		gvInputInit();
	}
	/**
	 * Checks the fields in screen order and returns only the first message found, so with rent and
	 * area both empty the user sees only the rent prompt.
	 */
	private String verifyData() {
		String msg = "";
		if (edtRentRmb.getText().length() <=0) {
			msg = "请输入成交租金";
		}else if (edtRentArea.getText().length() <=0) {
			msg = "请输入成交面积";
		}else if (edtRentNum.getText().length() <=0) {
			msg = "请输入合同编号";
		}else if (BitmapCompression.RentBmpList.size() <=0) {
			msg = "请选择合同照片";
		}
		return msg;
	}

	/*********************************************************************************************
	 * 提交成交录入数据
	 */

	private void HttpEnterTransaction() {
		// Builds the form as a key-sorted map so the signature is computed over the values in a
		// fixed order, then posts it with the app's persistent cookies.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);  

		// The comparator returns the negation of obj2.compareTo(obj1), which has the same sign as
		// obj1.compareTo(obj2), so keys sort in plain ascending order: apiname, app_key, cityid,
		// contract, contract_no, deal_area, deal_price, jid, net_no, timestamp, total_price, uid,
		// ukey, unit.
		Map<String, String> map =new TreeMap<String, String>(new Comparator<String>() {
		@Override  
		public int compare(String obj1, String obj2){  
			  return -obj2.compareTo(obj1);  
		    }  
		});
		map.put("apiname", apiEnterTransaction);
		map.put("timestamp", System.currentTimeMillis()+"");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid",	 ZFApplication.getInstance().cityId);
		// uid and ukey are added only when a non-empty uid is stored; otherwise they are absent
		// from both the form and the signature.
		if ((mSharedPreferences.getString("uid", "")!= null) && !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		map.put("jid", strJid);
		// Drops the trailing comma left by uploadImg, so "a.jpg,b.jpg," is sent as "a.jpg,b.jpg";
		// with no collected names an empty string is sent.
		map.put("contract", strInput.length() > 0 ? strInput.substring(0, strInput.length()-1) : "");
		map.put("net_no", "");
		map.put("contract_no", edtRentNum.getText().toString());
		map.put("total_price", edtRentRmb.getText().toString());
		map.put("deal_area", edtRentArea.getText().toString());
		map.put("deal_price", "");
		map.put("unit", strRent);
		
		//遍历key和values
		String param ="";
	        Set<String> keySet = map.keySet();
	        Iterator<String> iter = keySet.iterator();
	        while (iter.hasNext() ) {
	        	String key = iter.next();
		        // Logs every pair but masks the ukey value.
		        System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
		        // Only values are concatenated, in sorted key order, and keys are left out; e.g.
		        // values "x" then "y" give "xy", and the sign is SHA-256 of "xy" followed by the
		        // app secret.
		        param +=map.get(key) ;
		        params.put(key, map.get(key));
	        }
	        String signString = SHA256Utils.sha256(param + ConstantsConfig.APP_SECRET);
	        // sign is added after the loop, so it is not part of its own input.
	        params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API, params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// The HUD is dismissed on both outcomes before any message is shown.
				SimpleHUD.dismiss();
				showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("日志返回数据:"+ response);
				SimpleHUD.dismiss();
				try {
					// finish leads to onDestroy, which clears the shared photo lists and folders;
					// when issucc is false the server's msg text is shown and the entered data
					// stays.
					if (response.getBoolean("issucc")) {
						showToast("录入成功");
						finish();
					}else {
						showToast(response.get("msg").toString());
					}
				} catch (JSONException e) {
					// A reply without issucc, or without msg when issucc is false, only prints the
					// stack trace; the HUD is already gone.
					e.printStackTrace();
				}
			}
		});
			
	}
	
	private void uploadImgOpt() {
		//图片上传
		if (BitmapCompression.RentPathList.size() > 0) {
			// The counter is set to the full path count before the first upload starts, so
			// HttpEnterTransaction runs only once a callback has arrived for every path.
			inputCount = BitmapCompression.RentPathList.size();
			// Cleared so names from an earlier attempt are not sent again.
			strInput = "";
			for (String imgPath : BitmapCompression.RentPathList) {
				System.out.println("<---L--->" + imgPath);
				uploadImg(imgPath);
			}
		}
	}
	
	private void gvInputInit(){
		inputAdpter = new SelectAddInputRentGridAdapter(this);
		inputAdpter.setSelectedPosition(0x00);
		final int size;
		// One extra column is reserved for the add tile while fewer than picNum photos exist; e.g.
		// 3 photos give 4 columns, while 5 photos give 5.
		if (BitmapCompression.RentBmpList.size() < picNum) {
			size = BitmapCompression.RentBmpList.size()+1;
		}else {
			size = BitmapCompression.RentBmpList.size();
		}
		///设置属性
		ViewGroup.LayoutParams params = gvInput.getLayoutParams();
		// Grid width is the column count times 9.4 dp units; e.g. with floatDp at 10 px a column
		// is 94 px and 4 columns give 376 px. Setting the column count to size keeps every tile in
		// one row.
		final int width = size*(int)(9.4f*floatDp); //设置条目
		params.width = width;
		gvInput.setLayoutParams(params);
		gvInput.setColumnWidth((int)(9.4f*floatDp));
		gvInput.setStretchMode(GridView.NO_STRETCH);// 设置为不能拉伸
		gvInput.setNumColumns(size);
		gvInput.setAdapter(inputAdpter);
		gvInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gvOnItemClick(position);
			}
		});
		// Scrolls to the right end before the next draw so the newest tiles and the add tile are
		// in view; the listener removes itself so it runs once, and returning false cancels that
		// one draw pass.
		horInput.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{

				@Override
				public boolean onPreDraw()
				{
					horInput.scrollTo(width, 0);
					horInput.getViewTreeObserver().removeOnPreDrawListener(this);
					return false;
				}
			});
	}
	private void gvOnItemClick(int position) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not cover the picker dialog or the preview screen.
		if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		// An index equal to the photo count is the add tile that follows the last photo; any lower
		// index is an existing photo.
		if (position == BitmapCompression.RentBmpList.size()) {
			String sdCardStatus = Environment.getExternalStorageState();
	        // SD卡是否已插入手机内
	        if (Environment.MEDIA_MOUNTED.equals(sdCardStatus)) {
	        	showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
			}
		}else {
			Intent intent = new Intent(EnterTransactionlRentActivity.this, PicPhotoActivity.class);
			// Refills PicPhotoActivity's static list from the shared list so the preview works on
			// the current photos, and passes the tapped index as ID.
			PicPhotoActivity.num = 5;
			if (PicPhotoActivity.RentBmpList.size()>0) {
				PicPhotoActivity.RentBmpList.clear();
			}
			//复制内容集合
			if (BitmapCompression.RentBmpList.size()>0) {
				for (Bitmap bmp : BitmapCompression.RentBmpList) {
					PicPhotoActivity.RentBmpList.add(bmp);
				}
			}
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	private void showSheetDialog() {
		View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each button starts its action before dismissing the dialog; Cancel only
				// dismisses.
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
	 /******************************************************************
	  * 调用相册调用拍照
	  */
	/*
	 * 自定义拍照
	 */
	private void photoCamera(){
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/*
	 * 调用本地图库
	 */
	private void photoAlbum(){
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
        startActivityForResult(intent, RESULT_LOAD_IMAGE);  
	}
	
	/*
	 * 调用系统拍照和相册
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery reply is handled only with RESULT_OK and a data intent; a cancelled pick
		// falls through to the grid refresh below.
		if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK && data != null)
		{
			Cursor cursor = null;
			FileInputStream fis = null;
			try{
	            Uri uri = data.getData();  
	            
		        cursor =getContentResolver().query(uri, null, null, null, null); //得到游标
		        cursor.moveToFirst();//移动到第一个游标
		        // The DATA column of the media row is read as the file path.
		        String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		        System.out.println("File path is----->" + imageFilePath);
		        fis = new FileInputStream(imageFilePath);
		        BitmapFactory.Options opt = new BitmapFactory.Options();//图片属性设置
		        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels;
		        // e.g. 4000x3000 becomes 2000x1500.
		        opt.inSampleSize = 2;//超过原图2的次幂缩小
		        bitmap = BitmapFactory.decodeStream(fis,null,opt);//解码图片
		        if (bitmap != null) {
		        	int width = bitmap.getWidth();
		        	int height = bitmap.getHeight();
		        	System.out.println("压缩前的宽高----> width: " + width + " height:"+height);
		        	// true tells showImgs the gallery file already exists, so its original path is
		        	// recorded and no copy is written.
		        	showImgs(bitmap,imageFilePath,true);
		        }
		        
	        }catch(FileNotFoundException e){
	            e.printStackTrace();
	        }finally {
	        	if (fis != null) {
	        		try {
	        			fis.close();
	        		} catch (IOException e) {
	        			e.printStackTrace();
	        		}
	        	}
	        	if (cursor != null) cursor.close();
	        }
		}else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {
			// The camera wrote its photo to temp.jpg on external storage, which cameraCamera reads
			// back.
			cameraCamera();
		}
		// Runs after every result, including cancelled picks and the unit picker, so the strip
		// always reflects the shared list.
		gvInputInit();
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 25 is the unit picker's reply: Value becomes the unit parameter and Name the
		// shown label.
		if (resultCode == 25) {
			strRent = data.getExtras().getString("Value");
			texUnit.setText(data.getExtras().getString("Name"));
		}
	}

	//剪切图片  
	public void startPhotoZoomCut(Uri uri) {  
		//用自定义截图程序  
		Intent intent = new Intent(this, PreviewActivity.class);  
	    intent.setDataAndType(uri, "image/*");   
	    startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);  
	}  
	
	/**
	 * Expects a byte array extra named bitmap; the file is named by the current millis and
	 * recorded in both shared lists before being saved under SDPATH_F.
	 */
	private void setPicToView(Intent picdata) {
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);  // 得到bitmap 文件
		picdata.getStringExtra("bitmap");
		if (bitmap != null) {
			imgName = System.currentTimeMillis() + ".jpg";
			String filepath1 = PicFileUtils.SDPATH_F + imgName;
			File file = new File(PicFileUtils.SDPATH_F);
			if (!file.exists()) {
				file.mkdir();
			}
			// Path and bitmap are appended together so the two lists stay aligned index by index.
			BitmapCompression.RentPathList.add(filepath1);
			BitmapCompression.RentBmpList.add(bitmap);
			PicFileUtils.saveBitmapToApp(filepath1, bitmap);
		}
	}
	/**
	 * Uploads one file to the image API; the callback treats a non-empty reply as success and
	 * reads the stored name from its msg field.
	 */
	private void uploadImg(String picPath){
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API +"?api=up");
		fileUpload.hUploadFile(picPath, new FileUploadUtils.FileCallback()
		{
			@Override
			public void getFile(String reFile)
			{
				System.out.println("<---IMGPath--->" + reFile);
    			if (reFile != null && !"".equals(reFile)) {
    				Log.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils.jsonToMap(reFile); 
					// Decremented on success and failure alike, so the form is still posted after
					// a failed upload, carrying only the names that did arrive.
					inputCount -=1;
					if (map.containsKey("msg")) {
						 // A successful reply without msg adds no name but still counts as done.
						 strInput += map.get("msg") + ",";
					}
	    			if (inputCount == 0) {//条件完成后上传
	    				HttpEnterTransaction();
					}
    			}else {
    				inputCount -=1;
    				if (inputCount == 0) {//没照片上传传空数据
    					HttpEnterTransaction();
					}
    				showToast("照片上传失败,请重试");
    				Log.e("上传图片", "照片上传失败！！！");
				}
			}

		});

	}

	/*********************************************************************************************
	 * 清空数据和相关目录
	 */
	private void clearData() {
		//清空文件夹下相关的图片
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);
		//清空bitmap.recycle();
		for (int i = 0; i < BitmapCompression.RentBmpList.size(); i++) {
			// Bitmaps are recycled before the lists are cleared, so any screen still holding one
			// of them can no longer draw it.
			BitmapCompression.RentBmpList.get(i).recycle();
		}
		BitmapCompression.RentBmpList.clear();
		// Path and bitmap lists are cleared together to keep them aligned.
		BitmapCompression.RentPathList.clear();
		for (int i = 0; i < PicPhotoActivity.RentBmpList.size(); i++) {
			PicPhotoActivity.RentBmpList.get(i).recycle();
		}
		PicPhotoActivity.RentBmpList.clear();

	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the static lists here means the next visit starts with an empty photo strip.
		clearData();
	}
	
	/**
	 * 系统相册
	 */
	private void systemPhoto()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}
	 /**
     * 调用系统的照相机
     */
    private void cameraPhoto()
    {
    	// 检查SD卡是否存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// Without mounted external storage the camera has nowhere to write temp.jpg, so
			// nothing is launched.
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定摄像头摄像图片的存储位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		// The same temp.jpg is used for every shot, so each new photo overwrites the previous one
		// before cameraCamera copies it.
		startActivityForResult(intent, CAMERA_INTENT_REQUEST);
    }
    
    @SuppressLint("SimpleDateFormat")
	private void cameraCamera() {
    	Bitmap mBitmap = null;
		File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
		 // 将保存在本地的图片取出并缩小
      BitmapFactory.Options opt = new BitmapFactory.Options();//图片属性设置
      opt.inSampleSize = 2;//超过原图2的次幂缩小
       InputStream is = null;
       try {  
           is = getContentResolver().openInputStream(Uri.fromFile(temp));
           // Decodes at half width and height, as the gallery path does; a missing file leaves
           // mBitmap null, and the method then returns without adding anything.
           mBitmap = BitmapFactory.decodeStream(is, null, opt);  //解码 根据URI的文件去解码
       } catch (FileNotFoundException e) {  
           e.printStackTrace();  
       } finally {
           if (is != null) {
               try {
                   is.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
       if (mBitmap == null) return;
       //给图片重命名
	   SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	   // The pattern yields a 17-digit timestamp down to milliseconds, followed by .jpg.
	   String name = formatter.format(System.currentTimeMillis()) + ".jpg";
	   Log.i("zfw", "image name:" + name);
	   
	   //生成位图
	   Bitmap bitmap = mBitmap;
       File file = new File(PicFileUtils.SDPATH_F);
       if (!file.exists() && !file.isDirectory())
       {// 判断SD卡上的文件夹是否存在
           // mkdirs also creates any missing parent folders.
           file.mkdirs();
       }
       String filepath = file.getPath() + "/" + name;
       PicFileUtils.saveBitmapToApp(filepath, bitmap);
       
       //调用显示
       showImgs(bitmap,filepath, false);
	}
    private void showImgs(Bitmap bitmap,String path, boolean isCompression) {
    	Bitmap mBitmap = bitmap;
    	// Appends to all three lists so the submit check, the upload loop and the preview all see
    	// the new photo; the path and bitmap lists stay aligned by index.
    	BitmapCompression.RentPathList.add(path);
		BitmapCompression.RentBmpList.add(mBitmap);
		PicPhotoActivity.RentBmpList.add(mBitmap);
		// false means the bitmap came from memory and is written to path here; true means path
		// already names an existing file.
		if (!isCompression) PicFileUtils.saveBitmapToApp(path, mBitmap);
	}
    /**
     * 压缩内存过大的bitmap
     * @param bitmap
     * @return
     */
    private Bitmap compressionBigBitmap(Bitmap bitmap,boolean isCompression) {
    	Bitmap destBit = bitmap;
    	// Only bitmaps wider than 1200 px are scaled; e.g. width 2400 gives scale 0.5 and a 1200
    	// px wide result, while a 1000 px bitmap is returned unchanged.
    	if (bitmap.getWidth() > 1200) {
    		float scale = (float)1200/bitmap.getWidth();
    		System.out.println("缩放比例---->" + scale);
    		Matrix matrix = new Matrix();
    		// The rotation is set before postScale, so it is applied first and the scale then
    		// shrinks both axes by the same factor.
    		if (isCompression) {
    			// 图片竖向显示，而不自动横屏显示
        		matrix.setRotate(90);
			}
    		matrix.postScale(scale, scale); //长和宽放大缩小的比例
    		// The final true turns on filtering, which smooths the pixels while scaling.
    		destBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    	int width = destBit.getWidth();
	        int height = destBit.getHeight();
	        Log.i("pic.compress", "压缩后的宽高----> width: " + height + " height:"+width);
		}
    	return destBit;
	}
    
}
