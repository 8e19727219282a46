/*
 * Shows and edits an agent's profile: avatar, district and business circle, company, store, bound
 * phone and verification state. On start it posts a signed detail request, fills the views from
 * the returned item, and records the loaded texts as snapshots that the back button and back key
 * compare against to decide whether to prompt for saving. A district is picked through
 * PopWinActivity, and that result immediately opens a second picker for the business circle. The
 * avatar flows from camera or gallery through PreviewActivity into a file under SDPath. Saving
 * uploads that file first when one exists and posts the save from the upload callback; otherwise
 * it posts the save directly.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.FileUploadUtils;
import com.veldetix.zhaofang.commom.FileUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.commom.SHA256Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class HomePageActivity extends BaseActivity{
	/**
	 * Preferences store "USER"; this screen reads the keys photo, uid, code, cname, region and
	 * bussArea from it.
	 */
	private SharedPreferences mSharedPreferences;
	
	/**
	 * Starts with the cached photo URL, is replaced by the server image or the cropped local
	 * bitmap, and opens the camera or gallery chooser when tapped.
	 */
	private CircularImageView imgPoto;						//头像

	private LinearLayout	linBind;						//绑定号码
	
	/**
	 * Verification badge, made visible only when the detail response has Auth_Status "2".
	 */
	private ImageView imgRzPoto;

	private TextView 	texBind;
	
	private TextView texPersonName,texPhone,txtSelectArea,texNumber,texName,
	tvEvastate;
	
	private LinearLayout	linArea,linCompany,linStroes,llUnEva;
	
	private EditText edtCompany,edtStroes;
	
	private Button butSave;	
	
	private Button btn_back;
	
	/**
	 * Cropped avatar scaled to 105 by 140 pixels; the same bitmap is shown and written to disk.
	 */
	private Bitmap mBitmap;
	
	/**
	 * Parsed upload response; stays null until an upload succeeds, and its "msg" entry is sent as
	 * auth_cardimage_hand by HttpRequsetSaveDate.
	 */
	private Map<String, String> map;							//返回json数据
	/**
	 * The "item" object of the detail response as strings; Permesage and the view filling in
	 * httpClientMyInfo read from it.
	 */
	private Map<String, String> mapMyInfo = new HashMap<String, String>() ;		//用户信息
	private String apiMySaveDate = "agent.info.save";
	private String apiMyDate = "agent.person.owndetail";
	/**
	 * File name of the latest cropped avatar inside SDPath; empty means no new avatar, which makes
	 * saving skip the upload.
	 */
	private String personImg = "";															//图片名称
	/**
	 * strArea and strBusinessArea hold picker Values and the Name fields their labels; areaCode
	 * and businessAreaCode are sent as area and business_circles; areaStr, companyStr, stroesStr
	 * and phoneStr are the loaded texts used to detect edits.
	 */
	private String strArea = "",
			strAreaName = "",
			strBusinessArea = "",
			strBusinessAreaName = "" ,
					areaCode = "0"	,												//市区Id
			businessAreaCode = "0",												//商圈Id
					areaStr = "",
					companyStr = "",
					stroesStr = "",
					phoneStr = "";
	/**
	 * Both the request code and the "num" extra for PopWinActivity: 10 for the district list, 101
	 * for the business circle list.
	 */
	private int PW_NUM;
	
	/**
	 * Directory for cropped avatar files; setPicToView creates it when missing.
	 */
	@SuppressLint("SdCardPath")
	private String SDPath = Environment.getExternalStorageDirectory() + "/zfw/"; //图片存放路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, because initData looks up btn_back in it.
		setContentView(R.layout.activity_a_myself);
		ZFApplication.getInstance().activityList.add(this);
		
		// initData runs before initView because initView uses mSharedPreferences and btn_back.
		initData();
		
		findViewById();
		initView();

		
	}
	
	@Override
	protected void findViewById() {
		texPersonName = (TextView) findViewById(R.id.tv_title);
		imgPoto = (CircularImageView) findViewById(R.id.img_poto);
		texPhone = (TextView) findViewById(R.id.tex_phone);
		txtSelectArea = (TextView) findViewById(R.id.edt_select_area);
		edtCompany = (EditText) findViewById(R.id.edt_company);
		edtStroes = (EditText) findViewById(R.id.edt_stores);
		texNumber = (TextView) findViewById(R.id.tex_number);
		linBind = (LinearLayout) findViewById(R.id.lin_bind);
		butSave = (Button) findViewById(R.id.but_save);
		imgRzPoto = (ImageView) findViewById(R.id.img_rz_poto);
		texName = (TextView) findViewById(R.id.tex_name);

		linArea = (LinearLayout) findViewById(R.id.lin_area);
		linCompany = (LinearLayout) findViewById(R.id.lin_company);
		linStroes = (LinearLayout) findViewById(R.id.lin_stroes);
		llUnEva = (LinearLayout) findViewById(R.id.ll_uneva);
		
		texBind = (TextView) findViewById(R.id.tex_bind);
		tvEvastate=(TextView) findViewById(R.id.tv_d_evastate);
	}
	
	//初始化数据
		private void initData() {
			mSharedPreferences = getSharedPreferences("USER",MODE_PRIVATE);
			
			btn_back = (Button) findViewById(R.id.btn_back);
		}

	@Override
	protected void initView() {
		texPersonName.setText("个人资料");
		
		// Shows the cached photo until the detail response replaces it; any exception here is only
		// printed.
		try {
			FinalBitmap.create(HomePageActivity.this)
			.display(imgPoto,mSharedPreferences.getString("photo", ""), imgPoto.getWidth(), imgPoto.getHeight(),null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The loading HUD is dismissed by either callback of HttpRequsetDate.
		SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
		HttpRequsetDate();
        
        //保存修改的数据
        butSave.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// With a new avatar the save is posted from the upload callback, which finishes
				// after a successful save; without one the save is posted and the activity
				// finishes at once, without waiting for the response.
				String pePath = SDPath + personImg;
				if(!"".equals(personImg)){
					SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
					uploadImg(pePath);
				}else{
					HttpRequsetSaveDate(pePath);
					finish();
				}
				
			}
        	
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four current texts equal to their loaded snapshots means nothing was edited,
				// so the screen closes without asking.
				if (areaStr.trim().equals(txtSelectArea.getText().toString().trim())
						&&companyStr.trim().equals(edtCompany.getText().toString().trim())
						&&stroesStr.trim().equals(edtStroes.getText().toString().trim())
						&&phoneStr.trim().equals(texNumber.getText().toString().trim())) {
					finish();
				}else {
					SimpleAlert.Builder builder= new SimpleAlert.Builder(HomePageActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您的信息已修改，是否保存?");

					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String pePathSecond = SDPath + personImg;
							// Area, company and store must all be non-blank; otherwise a toast is
							// shown, the dialog closes and the screen stays open.
							if ("".equals(txtSelectArea.getText().toString().trim())||txtSelectArea.getText().toString().trim()==null
									||"".equals(edtCompany.getText().toString().trim())||edtCompany.getText().toString().trim()==null
									||"".equals(edtStroes.getText().toString().trim())||edtStroes.getText().toString().trim()==null) {
								showToast("信息填写不完整");
							}else {
								if (!"".equals(personImg)) {
									SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
									uploadImg(pePathSecond);
								}else {
									HttpRequsetSaveDate(pePathSecond);
								}
							}
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Discards the edits and leaves.
							dialog.dismiss();
							finish();
						}
					});
					builder.create().show();
				}
				
			}
		});
        
        //点头像更换：拍照或相册，裁剪后保存时上传
        imgPoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSheetDialog();
			}
		});
        
        linBind.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				openActivity(LiftPhoneActivity.class);
			}
        	
        });
		txtSelectArea.setOnClickListener(new View.OnClickListener() {

			@Override
		public void onClick(View v) {
				// The district result arrives in onActivityResult under case 10.
				PW_NUM = 10;
				Intent intent= new Intent(HomePageActivity.this,PopWinActivity.class);
				intent.putExtra("num", PW_NUM);
				intent.putExtra("title", "选择区域");
				startActivityForResult(intent, PW_NUM);
			}
		});
	}
	@SuppressWarnings("unused")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Because && binds tighter than ||, this reads as data present, or (camera request 2 and
		// RESULT_OK); a cancelled camera shot has neither and is ignored.
		if (data!= null || requestCode == 2 && resultCode == RESULT_OK) {
			// The camera result (request code 2) comes without data; every other branch needs
			// data.
			if (requestCode == 1 && data != null) {  
	            // The gallery returns a content Uri, which goes straight to the preview screen.
	            startPhotoZoom(data.getData());  
	        } else if (requestCode == 2) {  
	            // This path must match the EXTRA_OUTPUT file that showSheetDialog passes to the
	            // camera.
	            File temp = new File(Environment  
	                    .getExternalStorageDirectory() + "/temp.jpg");  
	            startPhotoZoom(Uri.fromFile(temp));  
	        } else if (resultCode == 3 && requestCode == 3) {  
	        	System.out.println(">>>>>>>>>>"+requestCode);
	            if (data != null){
	            	
	            	
					setPicToView(data);
	            	
	            }
	            
	            
	       }
				/**
				 * 请求新的信息
				 */
					switch (requestCode) {
					// Value and Name only overwrite the stored ones when non-empty, so a picker
					// closed without a choice keeps the previous district. Photo request codes 1,
					// 2 and 3 match no case of this switch.
					case 10:
					if (data != null) {
						
						if (data.getExtras() != null) {
							if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) 
								strArea = data.getExtras().getString("Value");
							if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) 
								strAreaName = data.getExtras().getString("Name");
						}
					}
					// After a district is chosen, the old business circle is cleared and the
					// circle picker opens for that district. For example, a Value "5" sets
					// areaCode to "5" and businessAreaCode to "", and the label shows the district
					// name alone until a circle is picked.
					if (!"".equals(strArea) && !"".equals(strAreaName)) {
						PW_NUM = 101;
						areaCode = strArea;
						strBusinessArea = "";
						strBusinessAreaName = "";
						businessAreaCode = strBusinessArea;
						txtSelectArea.setText(strAreaName);
						Intent intent101= new Intent(HomePageActivity.this,PopWinActivity.class);
						intent101.putExtra("num", PW_NUM);
						intent101.putExtra("title", "选择商圈");
						intent101.putExtra("areaId", strArea);
						startActivityForResult(intent101, PW_NUM);
					}

						
					break;
					// businessAreaCode is reassigned even with no choice; it then keeps
					// strBusinessArea, which case 10 cleared to "".
					case 101:
						if (data != null) {
							if (data.getExtras() != null) {
								if (data.getExtras().getString("Value") != null && !"".equals(data.getExtras().getString("Value"))) 
									strBusinessArea = data.getExtras().getString("Value");
								if (data.getExtras().getString("Name") != null && !"".equals(data.getExtras().getString("Name"))) 
									strBusinessAreaName = data.getExtras().getString("Name");
							}
						}
						businessAreaCode = strBusinessArea;
						
                      // The label becomes "district circle" when a circle name exists, otherwise
                      // the district name alone.
                      if (!"".equals(strBusinessAreaName) && strBusinessAreaName != null) {
                    	    txtSelectArea.setText("");
    						txtSelectArea.setText(strAreaName + " " + strBusinessAreaName);
						}else{
							txtSelectArea.setText("");
							txtSelectArea.setText(strAreaName);
						}
					 break;
					}
		}

	}
	
	/** 
     * 打开预览页裁剪图片
     */  
    public void startPhotoZoom(Uri uri) {  
    	
    	// PreviewActivity receives the image Uri with an image MIME type under request code 3, and
    	// its result is read by setPicToView.
    	Intent intent = new Intent(HomePageActivity.this, PreviewActivity.class);
	       
	    intent.setDataAndType(uri, "image/*");  
        startActivityForResult(intent, 3);    
    }

	
	/** 
     * 保存裁剪之后的图片数据
     */  
	private void setPicToView(Intent picdata) {  
        // The preview returns the cropped image as encoded bytes in the "bitmap" extra;
        // decodeByteArray yields null for bytes it cannot decode, and then nothing changes.
        byte[] bis = picdata.getByteArrayExtra("bitmap");

        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);// 创建 Bitmap
       	picdata.getStringExtra("bitmap");  
        
        if (bitmap != null) {  
            @SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(bitmap) ;
            
            BitmapDrawable bd = (BitmapDrawable) drawable ;
            // The scaling is to a fixed 105 by 140 pixels with filtering, whatever the source
            // aspect ratio.
            mBitmap = Bitmap.createScaledBitmap(bd.getBitmap(), 105, 140, true); //将图片压缩为指定大小
            imgPoto.setImageBitmap(mBitmap);
            // A millisecond timestamp name gives each crop its own file; setting personImg is what
            // routes a later save through uploadImg.
            personImg = System.currentTimeMillis() + ".jpg";
            String filepath =  SDPath + personImg;
            //保存图片
            File file = new File(SDPath);
			if (!file.exists())
				file.mkdirs();

			FileUtils fileUtil = new FileUtils(this);
			fileUtil.saveBitmapToApp(filepath, mBitmap);
            
            
        }        
    } 

	/** 
     * 上传头像图片
     */
	private void uploadImg(String imgPath) {
		// Posts the file to the image API with api=up; the callback gets the raw response text.
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API+"?api=up");
		fileUpload.hUploadFile(imgPath,new FileUploadUtils.FileCallback() {
			
			@Override
			public void getFile(String reFile) {
				
				// Dismisses the HUD that the caller showed before starting the upload.
				SimpleHUD.dismiss();
				
				System.out.println("头像地址:" + reFile);
				if (reFile != null && !"".equals(reFile)) {
					Log.e("上传图片", "照片上传成功！！！");
					/** 
		             * 请求后台数据
		            */
					map = ParseJsonUtils.jsonToMap(reFile);
					if (map.containsKey("msg")) {
						 UserCertificateData.getInstance().image = map.get("msg");
						HttpRequsetSaveDate(reFile);
					}else{
						showToast("照片上传失败,请重试");
					}
				}else{
					showToast("照片上传失败,请重试");
					Log.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	/** 
     * 首先请求
     */
	public void HttpRequsetDate(){
		// Posts a signed agent.person.owndetail request; only when "issucc" is true does it call
		// httpClientMyInfo, which sends the same request again and fills the views.
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// The comparator has the same sign as obj1.compareTo(obj2), so keys iterate in plain
		// ascending order, for example apiname, app_key, cityid, timestamp, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 对key进行升序排序
						return -obj2.compareTo(obj1);
					}
				});
		
		map.put("apiname", apiMyDate);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are only added for a logged-in user; ukey carries the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null&&!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		String paramsString = "";
		Set<String> keySet = map.keySet();

		// Values are joined in key order with no keys or separators, and each pair is also added
		// to the request.
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		// The signature is SHA-256 over the joined values followed by APP_SECRET; "sign" is added
		// afterwards, so it is not part of the signed text.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// The persistent cookie store keeps the session cookies shared across these requests.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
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
						try {
							// A missing "issucc" throws JSONException, which is only printed; the
							// HUD is already dismissed by then.
							boolean isSuccess =response.getBoolean("issucc");
							if (isSuccess) {
								httpClientMyInfo();
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
	@SuppressLint("SimpleDateFormat")
	public void httpClientMyInfo(){
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 对key进行升序排序
						return -obj2.compareTo(obj1);
					}
				});
		
		map.put("apiname", apiMyDate);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&&!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}

		String paramsString = "";
		Set<String> keySet = map.keySet();

		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							Map<String, String> mapStatistical;					//统计信息
							
							boolean isSuccess =response.getBoolean("issucc");
							if (isSuccess) {
								// response.get throws JSONException when "statis" or "item" is
								// absent, and the whole fill is then skipped.
								mapStatistical = ParseJsonUtils.jsonToMap(response.get("statis").toString());
								mapMyInfo = ParseJsonUtils.jsonToMap(response.get("item").toString());
								
								//绑定手机号
								texPhone.setText(mapMyInfo.get("Mobile") + "");
								
								//头像
								if(!"".equals(mapMyInfo.get("Auth_CardImage_Hand")) && mapMyInfo.get("Auth_CardImage_Hand") != null){
									// Prefers the server image in Auth_CardImage_Hand and falls
									// back to the cached preference photo.
									FinalBitmap.create(HomePageActivity.this)
									.display(imgPoto,mapMyInfo.get("Auth_CardImage_Hand"), imgPoto.getWidth(), imgPoto.getHeight(),null, null);
								}else{
									FinalBitmap.create(HomePageActivity.this)
									.display(imgPoto, mSharedPreferences.getString("photo", ""), imgPoto.getWidth(), imgPoto.getHeight(),null, null);
								}
								
					             //区域
								Permesage(mapMyInfo.get("AreaName") + "",1);
				                   
				                //公司
				                Permesage(mapMyInfo.get("Enterprise") + "",2);
				                   
				                //门店
				                Permesage(mapMyInfo.get("Store") + "",3);
								
								// texNumber and phoneStr are both built from Mobile + "", so the
								// phone never counts as an edit on its own.
								texNumber.setText(mapMyInfo.get("Mobile") + "");
								// Status "2" shows the badge and makes the row inert; any other
								// value leaves it opening AuthorizedTransitionPage.
								String strEva=mapMyInfo.get("Auth_Status");
								if("2".equals(strEva)){
									imgRzPoto.setVisibility(View.VISIBLE);
									tvEvastate.setText("已认证");
									llUnEva.setClickable(false);
									llUnEva.setFocusable(false);
								}else{
									imgRzPoto.setVisibility(View.GONE);
									tvEvastate.setText("未认证");
									llUnEva.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											openActivity(AuthorizedTransitionPage.class);
										}
									});
									
								}
								
								
								
								// Falls back to the cached "cname" when the server gives no name.
								if (mapMyInfo.get("Name")!=null&&!"".equals(mapMyInfo.get("Name"))) {
									texName.setText(mapMyInfo.get("Name") + "");
								}else {
									texName.setText(mSharedPreferences.getString("cname", ""));
								}
								

							}
							} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
	/**
	 * Each call first refreshes all four snapshots from mapMyInfo, then fills only the field
	 * chosen by tag: 1 area, 2 company, 3 store. The callers pass a value already joined with "",
	 * so a missing key arrives as the text "null" and still passes the non-empty check.
	 */
	private void Permesage(String msg,int tag){
		try {
			if (mapMyInfo.get("Business_CirclesName") == null || "".equals(mapMyInfo.get("Business_CirclesName"))) {
				areaStr = mapMyInfo.get("AreaName") + "";
			}else {
				areaStr = mapMyInfo.get("AreaName") + " " + mapMyInfo.get("Business_CirclesName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			companyStr = mapMyInfo.get("Enterprise") + "";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			stroesStr = mapMyInfo.get("Store") + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			phoneStr = mapMyInfo.get("Mobile") + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(msg !=null && !"".equals(msg)){
            switch (tag) {
			case 1:
				if (mapMyInfo.get("Business_CirclesName")!=null&&!"".equals(mapMyInfo.get("Business_CirclesName"))) {
					txtSelectArea.setText("");
					txtSelectArea.setText(mapMyInfo.get("AreaName") + " " + mapMyInfo.get("Business_CirclesName"));
				}else {
					txtSelectArea.setText("");
					txtSelectArea.setText(mapMyInfo.get("AreaName"));
				}
				// When the area label is still blank, the cached region and bussArea preferences
				// are shown instead.
				if ("".equals(txtSelectArea.getText().toString().trim())||txtSelectArea.getText().toString().trim()==null) {
					txtSelectArea.setText(mSharedPreferences.getString("region", "") + " " + mSharedPreferences.getString("bussArea", ""));
				}
				break;
			case 2:
				edtCompany.setText("");
				edtCompany.setText(mapMyInfo.get("Enterprise") + "");
				break;
			case 3:
				edtStroes.setText("");
				edtStroes.setText(mapMyInfo.get("Store") + "");
				break;

			default:
				break;
			}
			
		}else{
			switch (tag) {
			default:
				break;
			}
		}
	}
	/** 
     * 保存
     */
	private void HttpRequsetSaveDate(String potoPath){
		AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 对key进行升序排序
						return -obj2.compareTo(obj1);
					}
				});
		
		map.put("apiname", apiMySaveDate);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		if (mSharedPreferences.getString("uid", "") != null&&!"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}
		// The image reference is added only after a successful upload has filled this.map.
		if (this.map != null && this.map.containsKey("msg")) {
			map.put("auth_cardimage_hand",this.map.get("msg"));
		}
		if (!"".equals(txtSelectArea.getText().toString().trim())&&txtSelectArea.getText().toString().trim() != null) {
			// The codes come from the pickers; before any pick they still hold their initial "0".
			map.put("area", areaCode);
			map.put("business_circles", businessAreaCode);
		}
		if (!"".equals(edtCompany.getText().toString().trim())&&edtCompany.getText().toString().trim()!=null) {
			map.put("enterprise", edtCompany.getText().toString().trim());
		}
		
		if (!"".equals(edtStroes.getText().toString().trim())&&edtStroes.getText().toString().trim()!=null) {
			map.put("store", edtStroes.getText().toString().trim());
		}

		String paramsString = "";
		Set<String> keySet = map.keySet();

		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			System.out.println(key);
			paramsString += map.get(key);
			params.put(key, map.get(key));
		}
		String signString = SHA256Utils.sha256(paramsString + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_COMMON_API, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						showToast("网络连接失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							boolean isSuccess =response.getBoolean("issucc");
							// On success the screen closes; otherwise the server's msg is shown
							// and the screen stays open.
							if (isSuccess) {
								showToast("个人资料保存成功");
								finish();
							}else{
								showToast(response.get("msg") + "");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
	
	
	/************************** 弹出对话框 *******************************/ 
	/**
     * 底部弹出对话框
     */
	public void showSheetDialog() {
		
			// Bottom sheet with camera, gallery and cancel buttons; the three results feed
			// onActivityResult under request codes 2 and 1.
			View view = getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
	        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
	        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	        Window window = dialog.getWindow();
	        // 设置显示动画
	        window.setWindowAnimations(R.style.main_menu_animstyle);
	        WindowManager.LayoutParams wl = window.getAttributes();
	        wl.x = 0;
	        // Setting y to the display height together with full width places the dialog along the
	        // bottom edge.
	        wl.y = getWindowManager().getDefaultDisplay().getHeight();
	        // 以下这两句是为了保证按钮可以水平满屏
	        wl.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
	        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

	        // 设置显示位置
	        dialog.onWindowAttributesChanged(wl);
	        // 设置点击外围解散
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.show();

	        // 相机按钮
	        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
	        btnCamera.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                // The camera writes to temp.jpg, the file that onActivityResult reads for
	                // request code 2.
	                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                // 下面这句指定调用相机拍照后的照片存储的路径
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
	                startActivityForResult(intent, 2);
	                // Clears the avatar while a new one is being chosen.
	                imgPoto.setImageBitmap(null);
	            }
	        });

	        // 照片按钮
	        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
	        btnPhoto.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                // Gallery pick under request code 1; its Uri goes through startPhotoZoom.
	                Intent intent = new Intent(Intent.ACTION_PICK, null);
	                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
	                startActivityForResult(intent, 1);
	                imgPoto.setImageBitmap(null);
	            }
	        });

	        // 取消按钮
	        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
	        btnCancel.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// When nothing changed, the back key finishes the activity. When something changed, the
		// back key raises the save prompt and is consumed; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && areaStr.trim().equals(txtSelectArea.getText().toString().trim())
				&&companyStr.trim().equals(edtCompany.getText().toString().trim())
				&&stroesStr.trim().equals(edtStroes.getText().toString().trim())
				&&phoneStr.trim().equals(texNumber.getText().toString().trim())) {
			// finish is called first, and super still handles the key; its result is returned.
			finish();
			onKeyDown = super.onKeyDown(keyCode, event);
		}else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				SimpleAlert.Builder builder= new SimpleAlert.Builder(HomePageActivity.this);
				builder.setTitle("提示");
				builder.setMessage("您的信息已修改，是否保存?");

				// Follows the same validation and upload-or-save choice as the btn_back prompt.
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pePathSecond = SDPath + personImg;
						if ("".equals(txtSelectArea.getText().toString().trim())||txtSelectArea.getText().toString().trim()==null
								||"".equals(edtCompany.getText().toString().trim())||edtCompany.getText().toString().trim()==null
								||"".equals(edtStroes.getText().toString().trim())||edtStroes.getText().toString().trim()==null) {
							showToast("信息填写不完整");
						}else {
							if (!"".equals(personImg)) {
								SimpleHUD.showLoadingMessage(HomePageActivity.this, "请稍后...", true);
								uploadImg(pePathSecond);
							}else {
								HttpRequsetSaveDate(pePathSecond);
							}
						}
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.create().show();
				// Returning true consumes the back key, so super does not also close the screen
				// while the prompt is open.
				return true;
			}
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
}
