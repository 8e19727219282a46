/*
 * Records a completed property deal: the agent fills in contract numbers, total price, area and
 * unit price, attaches up to five contract photos, and the activity uploads the photos and then
 * posts the deal. Photos come from the system album or the camera. Each one is added to the static
 * lists in BitmapCompression, which drive the thumbnail grid, the upload loop and the
 * PicPhotoActivity preview. The submit button runs verifyData, then uploadImgOpt. Each upload
 * callback counts down inputCount, and the last one to finish calls HttpEnterTransaction, which
 * signs the sorted parameters and posts them. onDestroy clears the shared lists and photo folders
 * so the next deal starts empty.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.veldetix.zhaofang.pic.SelectAddInputGridAdapter;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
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
 * 录入成交
 */
public class EnterTransactionlActivity extends BaseActivity{

	private TextView tvTitle;
	// 网签合同编号
	private EditText edtContract;
	// 公司内部合同编号
	private EditText edtInteriorNum;
	// 成交总价
	private EditText edtSccRmb;
	// 成交面积
	private EditText edtArea;
	// 成交单价
	private EditText edtPrice;
	
	private Button btnInputClinch;
	private GridView gvInput;
	private HorizontalScrollView horInput;
	private TextView tvYW;

	/**
	 * Sent as the "apiname" parameter, so it is also part of the signed string.
	 */
	private String apiEnterTransaction="agent.coop.deal";

	private SharedPreferences mSharedPreferences;
	
	private SelectAddInputGridAdapter inputAdpter;
	/**
	 * Maximum number of photos; once the list holds this many, the grid drops its trailing add
	 * cell.
	 */
	private int picNum=5;
	/**
	 * Pixel size of R.dimen.dp, used by gvInputInit to size grid columns.
	 */
	private float floatDp;
	/**
	 * Uploads still pending; set to the path count before uploads start and decremented in every
	 * upload callback, successful or not.
	 */
	private int inputCount=0;
	/**
	 * Comma-terminated list of the "msg" values returned by photo uploads; HttpEnterTransaction
	 * strips the last comma before sending it as "contract".
	 */
	private String strInput="";
	private String imgName = "";
	/**
	 * Deal id sent as "jid"; taken from the intent extra, or ZFApplication.strID when that extra
	 * is empty.
	 */
	private String strJid="";
	/**
	 * Request codes 0, 1 and 2 belong to photoAlbum, startPhotoZoomCut and photoCamera;
	 * systemPhoto and cameraPhoto use the two hex codes below, which onActivityResult handles.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	/** 拍照标识码 */
	private static final int TAKE_PICTURE = 0;
	private Bitmap bitmap;
	
	/** 系统相册 **/  
	private final int SYS_INTENT_REQUEST  = 0xFF01 ; 
	/** 系统相机 **/  
	private final int CAMERA_INTENT_REQUEST = 0xFF02 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_inputclinch);
		this.initBtnBack(this);
		// Registers in the application-wide activity list so the app can reach this activity
		// later.
		ZFApplication.getInstance().activityList.add(this);
		// initData must run before initView, because gvInputInit reads floatDp to size the grid.
		initData();
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById()
	{
		tvTitle=(TextView) findViewById(R.id.tv_title);
		edtContract=(EditText) findViewById(R.id.edt_contract);
		edtInteriorNum=(EditText)findViewById(R.id.edt_interior_num);
		edtSccRmb=(EditText)findViewById(R.id.edt_scc_rmb);
		edtArea=(EditText)findViewById(R.id.edt_area);
		edtPrice=(EditText)findViewById(R.id.edt_price);
		btnInputClinch=(Button)findViewById(R.id.btn_input_clinch);
		gvInput=(GridView)findViewById(R.id.gv_inputclich);
		horInput=(HorizontalScrollView)findViewById(R.id.hor_inputclich);
		tvYW=(TextView)findViewById(R.id.tv_y_w);
	}
	
	@Override
	protected void initView()
	{
		tvTitle.setText("录入成交");
		
		final DecimalFormat df = new DecimalFormat("######0.00");
		// The default pattern groups thousands and keeps up to three decimals, so a total of
		// 1234567 shows as "123.457万元".
		final DecimalFormat df2 = new DecimalFormat();
		edtSccRmb.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Totals above 10000 are echoed in units of 万 (ten thousand), e.g. 1500000
					// shows "150万元"; totals of 10000 or less clear the label.
					if(Double.parseDouble(edtSccRmb.getText().toString())>10000)
					{
						tvYW.setText(df2.format(Double.parseDouble(edtSccRmb.getText().toString())/10000)+"万元");
					}else{
						// Empty or non-numeric input makes parseDouble throw, and the empty catch
						// leaves the label unchanged.
						tvYW.setText("");
					}
					
				} catch (Exception e) {
				}
			}
		});
		
		
		edtPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					try {
						// The unit price is filled only when the field gains focus, as total
						// divided by area with two decimals. For example, 1500000 / 88 =
						// 17045.4545… shows as "17045.45". Any parse failure is logged and leaves
						// the field as it was.
						edtPrice.setText(df.format(Double.parseDouble(edtSccRmb.getText().toString().trim())/Double.parseDouble(edtArea.getText().toString().trim()))+ "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		//录入成交
		btnInputClinch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String msg = verifyData();
				// verifyData returns an empty string only when every field and at least one photo
				// are present.
				if("".equals(msg))
				{
					// The loading HUD stays up until HttpEnterTransaction's response handler
					// dismisses it.
					SimpleHUD.showLoadingMessage(EnterTransactionlActivity.this, "请稍后...", true);
					uploadImgOpt();
				}else{
					showToast(msg);
				}
			}
		});
		
		// Transparent selector so tapping a thumbnail shows no highlight.
		gvInput.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvInputInit();
	}
	
	/**
     * 初始化数据
     */
    private void initData()
    {
    	mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
    	// The activity must be started with extras. If "jid" is missing or empty, the row id in strID is used.
    	if(getIntent().getExtras().getString("jid")!=null && !"".equals(getIntent().getExtras().getString("jid"))){
    		strJid=getIntent().getExtras().getString("jid");
    	}
    	// Covers both a missing and an empty "jid" extra.
    	if (strJid == null || "".equals(strJid)) strJid = ZFApplication.getInstance().strID;
    	floatDp = this.getResources().getDimension(R.dimen.dp);
    }
    
    /**
     * 录入成交
     */
    private void HttpEnterTransaction(){
    	// Builds every parameter into a key-sorted map, concatenates only the values in key order,
    	// appends APP_SECRET and sends the SHA-256 of that as "sign".
    	AsyncHttpClient clicent = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		// 参数按键排序后参与签名
		Map<String, String> map = new TreeMap<String,String>(new Comparator<String>() {
					// Same result as obj1.compareTo(obj2), so keys run in ascending order:
					// apiname, app_key, cityid, contract, contract_no, deal_area, deal_price, jid,
					// net_no, timestamp, total_price, uid, ukey, unit.
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
		});
		map.put("apiname", apiEnterTransaction);
		map.put("timestamp",String.valueOf(System.currentTimeMillis()));
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// uid and ukey are only sent, and only signed, when a uid is stored in the "USER"
		// preferences.
		if(mSharedPreferences.getString("uid", "") != null && !"".equals(mSharedPreferences.getString("uid", "")))
		{
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
		}
		
		map.put("jid", strJid);
		if(!"".equals(strInput))
		{
			// Drops the trailing comma, e.g. "a.jpg,b.jpg," becomes "a.jpg,b.jpg"; if every upload
			// failed, strInput is still empty and contract is sent as "".
			map.put("contract", strInput.substring(0, strInput.length()-1));
		}else{
			map.put("contract", "");
		}
		
		map.put("net_no", edtContract.getText().toString());
		map.put("contract_no", edtInteriorNum.getText().toString());
		map.put("total_price", edtSccRmb.getText().toString());
		map.put("deal_area", edtArea.getText().toString());
		map.put("deal_price", edtPrice.getText().toString());
		map.put("unit", "");
		// Values are joined with no separators and no keys, so the server must use the same key
		// order to rebuild the signed string.
		String o = "";
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
		    String key = iter.next();
		    System.out.println(key + ":" + ("ukey".equals(key) ? "***" : map.get(key)));
		    // A key that was never put is simply absent from the sorted map, so it adds nothing to
		    // the signed string.
		    o += map.get(key);
		  
		    params.put(key, map.get(key));
		  
		}
		// "sign" is added after the loop so it is not part of its own input.
		String signString = SHA256Utils.sha256(o + ConstantsConfig.APP_SECRET);
		params.put("sign", signString);
		// The persistent store sends back the cookies the app saved earlier.
		clicent.setCookieStore(myCookieStore);
		clicent.post(ConstantsConfig.APP_CITY_API,params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				SimpleHUD.dismiss();
				EnterTransactionlActivity.this.showToast("网络连接失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("日志返回数据:" + response);
				SimpleHUD.dismiss();
				try {
					// On "issucc" true the activity finishes, and onDestroy then clears the photo
					// lists; if "issucc" or "msg" is missing, the JSONException is only logged and
					// no toast appears.
					if(response.getBoolean("issucc"))
					{
						EnterTransactionlActivity.this.showToast("录入成功");
						EnterTransactionlActivity.this.finish();
					}else{
						EnterTransactionlActivity.this.showToast(response.get("msg").toString());
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }

    /**
     * 校验录入数据
     * @return
     */
    private String verifyData(){
		// Checks fields top to bottom and reports only the first empty one; only emptiness is
		// checked, not whether the text is numeric.
		String msg = "";

		if(edtContract.getText().length()<=0)
		{
			msg = "请输入网签合同编号";
		}else if(edtInteriorNum.getText().length()<=0)
		{
			msg = "请输入公司内部合同编号";
		}else if(edtSccRmb.getText().length()<=0)
		{
			msg = "请输入成交总价";
		}else if(edtArea.getText().length()<=0)
		{
			msg = "请输入成交面积";
		}else if(edtPrice.getText().length()<=0)
		{
			msg = "请输入成交单价";
		}else if(BitmapCompression.InputBmpList.size()<=0)
		{
			// Checks the bitmap list, while uploadImgOpt walks the path list; showImgs and
			// setPicToView always add to both, so their sizes stay equal.
			msg="请选择合同照片";
		}
		
		return msg;
	}
    
    /**
     * 图片处理
     */
    private void  uploadImgOpt()
    {
        // With an empty path list nothing is uploaded and HttpEnterTransaction is never called.
        if(BitmapCompression.InputPathList.size()>0)
        {
        	// The counter must be set before any upload starts, because a fast callback could
        	// otherwise reach zero too early.
        	inputCount=BitmapCompression.InputPathList.size();
        	strInput="";
        	// One upload starts per stored path, and the order of strInput follows the order in
        	// which the callbacks run.
        	for(String str:BitmapCompression.InputPathList)
        	{
        		System.out.println("<---L--->"+str);
        		uploadImg(str);
        	}
        }
    }
	
	
	/**
	 * gvInput设置
	 */
	private void  gvInputInit()
	{
		inputAdpter = new SelectAddInputGridAdapter(this);

		inputAdpter.setSelectedPosition(0);

		int size;

		// Adds one cell for the "add photo" button while fewer than picNum photos exist, e.g. 3
		// photos give 4 columns and 5 photos give 5.
		if (BitmapCompression.InputBmpList.size() < picNum) {
			size = BitmapCompression.InputBmpList.size() + 1;
		} else {
			size = BitmapCompression.InputBmpList.size();
		}
		// 得到一个LayoutParams对象
		ViewGroup.LayoutParams params = gvInput.getLayoutParams();
		// 宽度为：每张图片加旁边的间隙宽度乘以显示的个数
		final int width = size * (int) (9.4f * floatDp);
		// The grid is exactly as wide as its columns so the HorizontalScrollView can scroll it; if
		// floatDp were 10px, each column would be 94px and 4 columns 376px.
		params.width = width;
		// 重新设置gvInput的宽度
		gvInput.setLayoutParams(params);
		// 每个列的宽度
		gvInput.setColumnWidth((int) (9.4f * floatDp));
		// 不拉伸
		gvInput.setStretchMode(GridView.NO_STRETCH);
		// 总列数
		gvInput.setNumColumns(size);
		// Rebuilding the adapter each time picks up the current contents of
		// BitmapCompression.InputBmpList.
		gvInput.setAdapter(inputAdpter);
		gvInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gvOnItemClick(position);
			}

		});
		
		// 重置horizontalScrollView 显示时的位置
		horInput.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						// Scrolls to the right end on the first draw so the newest photo and the
						// add cell are visible. The listener removes itself so later draws don't
						// snap back, and returning false skips that one frame.
						horInput.scrollTo(width, 0);
						horInput.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}
	
	/**
	 * gvInput item事件
	 * @param index
	 */
	private void  gvOnItemClick(int index)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard, which may still be open from the text fields, before a dialog or
		// another activity opens.
		if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// The add cell sits just past the last photo; when picNum photos exist there is no add
		// cell, so this branch can't be reached.
		if (index == BitmapCompression.InputBmpList.size()) 
		{
			String sdcardState = Environment.getExternalStorageState();
			// 判断SD卡是否被挂载
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) 
			{
				showSheetDialog();
			}
			else
			{
				Toast.makeText(EnterTransactionlActivity.this.getApplicationContext(), "SD卡已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
			}
		} 
		else 
		{
			// Tapping a thumbnail opens the preview on that photo. Its static list is refilled
			// from the current photos, so both lists refer to the same Bitmap objects.
			Intent intent = new Intent(this, PicPhotoActivity.class);
			// 6: the sale contract list (InputBmpList)
			PicPhotoActivity.num=6;
			if (PicPhotoActivity.InputBmpList.size() > 0) {
				PicPhotoActivity.InputBmpList.clear();
			}
			if (BitmapCompression.InputBmpList.size() > 0) {
				for (Bitmap bitmap : BitmapCompression.InputBmpList) {
					PicPhotoActivity.InputBmpList.add(bitmap);
				}
			}
			// Position of the tapped thumbnail within the list.
			intent.putExtra("ID", index);
			startActivity(intent);
		}
	}

	/**
	 * 选择照片弹出框
	 */
	private void showSheetDialog() {
		final View view = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		// 定义Dialog布局和参数
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		// Inflated with a null parent, so the dialog gets explicit full-width, wrap-height layout
		// params.
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		// A y equal to the screen height pushes the sheet to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// Listeners are attached after show(); each choice dismisses the sheet itself.
		dialog.show();
		// 拍照
		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() 
		{
					public void onClick(View v) 
					{
						cameraPhoto();
						dialog.dismiss();
					}
		});
		// 相册
		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() 
		{
					public void onClick(View v) 
					{
						systemPhoto();
						dialog.dismiss();
					}
		});
		// 取消
		Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
					public void onClick(View v) 
					{
						dialog.dismiss();
					}
		});
	}
	
	/**
	 * 打开拍照
	 */
	private void photoCamera(){
			// The camera writes the full-size shot to temp.jpg at the external storage root rather
			// than returning a thumbnail.
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "temp.jpg")));
			// Started with TAKE_PICTURE, a code onActivityResult does not branch on.
			startActivityForResult(openCameraIntent, TAKE_PICTURE);		
	}

	/**
	 * 开启手机上的相册
	 */
	private void photoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// Started with RESULT_LOAD_IMAGE, also not handled by a branch in onActivityResult.
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}
	
	/**
	 * Only the album and camera request codes add a photo. Every result, including a cancel, then
	 * runs gvInputInit so the grid matches the current lists.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       
        if (requestCode == SYS_INTENT_REQUEST  ) {  
            if(resultCode == RESULT_OK){  
                   
                if ( data != null ) {  
              
                    // 得到图片的全路径  
                    Cursor cursor = null;
                    FileInputStream fis = null;
                    try {
                        Uri uri = data.getData();  
                        
                        // The picked URI is resolved through the media provider to get a file
                        // path. That path, not a copy, is stored and later uploaded.
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
						// The DATA column of the first row is read as the image file path.
						String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						System.out.println("File path is----->"+imageFilePath);
						fis = new FileInputStream(imageFilePath);
						BitmapFactory.Options options=new BitmapFactory.Options();
						// A sample size of 2 halves each side, e.g. 4000x3000 decodes as
						// 2000x1500, so each bitmap needs a quarter of the memory.
						options.inSampleSize = 2;
						bitmap  = BitmapFactory.decodeStream(fis, null, options);
						if (bitmap != null) {
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							System.out.println("压缩前的宽高----> width: " + width + " height:" + height);
							// true tells showImgs not to write a copy, because the album file
							// already exists at this path.
							showImgs(bitmap, imageFilePath, true);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						// Closed in finally so a missing file or a failed decode still releases
						// the stream and cursor.
						if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
						if (cursor != null) cursor.close();
					}  
                }  
                   
            }  
        } else if(requestCode == CAMERA_INTENT_REQUEST ){  
               
            if(resultCode == RESULT_OK){  
            	// Reads the temp.jpg that cameraPhoto asked the camera to write.
            	cameraCamera();
            }
        }
        gvInputInit();
        super.onActivityResult(requestCode, resultCode, data);
    }
	

	public void startPhotoZoomCut(Uri uri) {

			// Hands the image URI to PreviewActivity and expects the result under
			// CUT_PHOTO_REQUEST_CODE.
			Intent intent = new Intent(this, PreviewActivity.class);
			intent.setDataAndType(uri, "image/*");
			startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
	}

	private void setPicToView(Intent picdata) {
		Bitmap bitmap = null;

		// The edited image arrives as encoded bytes in the "bitmap" extra.
		byte[] bis = picdata.getByteArrayExtra("bitmap");

		bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);// 从intent中取出返回的bitmap

		String path = picdata.getStringExtra("bitmap");

		if (bitmap != null) {

			// Named by the current time in milliseconds so successive saves get distinct files.
			imgName = System.currentTimeMillis() + ".jpg";

			String filepath = PicFileUtils.SDPATH_F + imgName;

			File file = new File(PicFileUtils.SDPATH_F);
			if (!file.exists()) {
				// mkdir creates only the last folder, so the parent of SDPATH_F must already
				// exist.
				file.mkdir();
			}

			// Path and bitmap are added together so the indexes of both lists stay aligned.
			BitmapCompression.InputPathList.add(filepath);
			BitmapCompression.InputBmpList.add(bitmap);

			PicFileUtils.saveBitmapToApp(filepath, bitmap);

		}
	}
	/**
	 * 上传图片，全部上传完成后提交成交信息
	 */
	private void uploadImg(String imgPath) {
		// Each call makes its own uploader, so the uploads run independently.
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API+"?api=up");
		
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback(){

			@Override
			public void getFile(String reFile) {
				System.out.println("<---IMGPath--->"+reFile);
				// A non-empty reply counts as success and is parsed as JSON; its "msg" value is
				// added to the contract list.
				if (reFile != null && !"".equals(reFile)) {
					
					Log.e("上传图片", "照片上传成功！！！");
					
					Map<String, String> map = ParseJsonUtils.jsonToMap(reFile);
					
					inputCount=inputCount-1;
					
					
					Log.i("录入成交：图片", map+"");
					if (map.containsKey("msg")) {
						strInput=strInput + map.get("msg") + ",";
					}
					
					// Whichever callback brings the count to zero submits the deal, whether or not
					// the uploads before it succeeded.
					if(inputCount==0)
					{
						HttpEnterTransaction();
					}
					
				} else {
					// A failed upload still counts down, so the deal is posted without that photo
					// rather than waiting forever.
					inputCount=inputCount-1;
					if(inputCount==0)
					{
						HttpEnterTransaction();
					}
					showToast("照片上传失败,请重试");
					Log.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}

	/**
	 * 清除图片数据
	 */
	private void clearData() {

		// Removes the saved photo copies from both app folders; album files, which were never
		// copied, stay where they are.
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);
		// Bitmaps are recycled before the lists are cleared, because these static lists outlive
		// the activity and would keep old photos for the next deal.
		for (int i = 0; i < BitmapCompression.InputBmpList.size(); i++) {
			BitmapCompression.InputBmpList.get(i).recycle();
		}
		BitmapCompression.InputBmpList.clear();
		BitmapCompression.InputPathList.clear();
		for (int i = 0; i < PicPhotoActivity.InputBmpList.size(); i++) {
			PicPhotoActivity.InputBmpList.get(i).recycle();
		}
		PicPhotoActivity.InputBmpList.clear();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy(), so the lists are emptied each time this screen is closed.
		clearData();
	}
   
    /**
     * 打开系统相册
     */
    private void systemPhoto(){
    	Intent intent = new Intent(Intent.ACTION_PICK,null);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }
      
    /**
     * 打开系统拍照
     */
    private void cameraPhoto(){
    	String status = Environment.getExternalStorageState();  
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
              
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
            // Same temp.jpg target as photoCamera, so each new shot overwrites the last;
            // cameraCamera reads it right after the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));  
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);  
        } else {  
            Toast.makeText(EnterTransactionlActivity.this, "SD卡不可用！", Toast.LENGTH_SHORT).show();  
        }  
    }  
    
	/**
	 * 照片处理
	 */
	@SuppressLint("SimpleDateFormat") private void cameraCamera(){
			Bitmap mBitmap = null;
			
			// Fixed path that matches the EXTRA_OUTPUT given in cameraPhoto.
			File temp = new File(Environment.getExternalStorageDirectory()+ "/temp.jpg");

			 BitmapFactory.Options options=new BitmapFactory.Options();
			 options.inSampleSize = 2;
			InputStream is = null;
			try {
				is = getContentResolver().openInputStream(Uri.fromFile(temp));
				mBitmap = BitmapFactory.decodeStream(is, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			// No photo is added if the camera was closed without writing the file or it could not
			// be decoded.
			if (mBitmap == null) return;
			// Millisecond timestamp names keep two shots taken within the same second apart.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String name = formatter.format(System.currentTimeMillis()) + ".jpg";
			Log.i("image_app", "image name:" + name);
		     
			Bitmap bitmap = mBitmap;
			
			File file = new File(PicFileUtils.SDPATH_F);
			// mkdirs also creates any missing parent folders, unlike the single mkdir in
			// setPicToView.
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}
			String filepath = file.getPath() + "/" + name;
				
			PicFileUtils.saveBitmapToApp(filepath, bitmap);
			
			// false tells showImgs to write the bitmap to filepath, the path that is later
			// uploaded.
			showImgs(mBitmap, filepath, false);
			
	}
    
    /**
     * 显示
     * @param bitmap
     */
    private void  showImgs(Bitmap bitmap, String filepath, boolean isSysUp)
    {
	   // The same index in InputPathList and InputBmpList always refers to the same photo.
	   BitmapCompression.InputPathList.add(filepath);
	   BitmapCompression.InputBmpList.add(bitmap);

	   // Keeps the preview list in step; gvOnItemClick rebuilds it anyway before opening the
	   // preview.
	   PicPhotoActivity.InputBmpList.add(bitmap);
	   
	   if (!isSysUp) PicFileUtils.saveBitmapToApp(filepath, bitmap);
    }
    
    
    /**
	 * 图片压缩
	 * 
	 * @param bitmap
	 * @return
	 */
    private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp)
    {
		//传入的bitmap宽度大于1200，则进行压缩
		if(bitmap.getWidth()>1200)
		{	
			 // Scales the width down to 1200 and keeps the aspect ratio, e.g. a 2400-wide image
			 // uses factor 0.5.
			 float scaleValue = ((float) 1200) / bitmap.getWidth();
			 
			 System.out.println("缩放比例---->"+scaleValue);
			 
			 Matrix matrix = new Matrix();
			 if(isSysUp)
			 {
				 // With rotation the output swaps sides: a 2400x1800 image with isSysUp becomes
				 // 900x1200.
				 matrix.setRotate(90);
			 }
			 matrix.postScale(scaleValue, scaleValue);
			 
			 Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
			 
			 int widthTemp = destBitmap.getWidth();
			 int heightTemp = destBitmap.getHeight();
			 Log.i("pic.compress", "压缩后的宽高----> width: " + heightTemp + " height:" + widthTemp);
			
			 return destBitmap;
		}
		// Images 1200 wide or narrower are returned unchanged, without rotation even when isSysUp
		// is true.
		return bitmap;
	}
    
	
}
