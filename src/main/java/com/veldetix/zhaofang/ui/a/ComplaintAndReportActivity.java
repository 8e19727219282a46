/*
 * Builds a complaint/report form that collects a type, a topic, a description, supporting text and
 * up to five photos, and posts them as one signed request. Photos come from the gallery or the
 * camera and are kept in static lists shared with the picture classes; those lists are read to
 * draw the photo grid and to decide whether an upload is needed. Submitting with photos first
 * uploads each file, gathers the returned names into strCR, and only then posts the form.
 * onDestroy deletes the picture folders and empties the shared lists.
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
import com.veldetix.zhaofang.pic.SelectComplaintAndReportGridAdapter;
import com.veldetix.zhaofang.ui.b.PicPhotoActivity;
import com.veldetix.zhaofang.ui.b.PicPreviewActivity;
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

public class ComplaintAndReportActivity extends BaseActivity {

	private SharedPreferences mSharedPreferences;
	private TextView tvTitle;
	private TextView tvComplaintType;
	private EditText edtComplaintTitle;
	private EditText edtComplaintDesc;
	private EditText edtComplaintData;
	private Button btnSubmit;

	/**
	 * Value sent as "apiname" in the signed parameter map for the form post.
	 */
	private String apiNameCRSave = "agent.coop.complaint.start";

	private String strComplaintType;

	private float floatDp;

	// 图片封装
	private HorizontalScrollView hsvCR;
	private GridView gvCR;
	private SelectComplaintAndReportGridAdapter adapterCR;
	/**
	 * Cap on photos: while fewer than this are chosen, the grid shows an extra "add" cell.
	 */
	private int picNum = 5;

	/**
	 * Number of photo uploads still waiting for a callback; the form is posted when it drops to 0.
	 */
	private int CRCount = 0;// 待上传图片数量
	/**
	 * Comma-joined names returned by the image upload, sent as "enclosure"; each name is followed
	 * by a comma, so two uploads give "a,b,".
	 */
	private String strCR = "";

	private String imgName = "";
	private String strJid;

	/**
	 * Request code for the type picker; onActivityResult matches it as the literal 27.
	 */
	private int PW_NUM;

	// 相册
	private static final int RESULT_LOAD_IMAGE = 1;

	// 调用照相机返回图片文件
	private static final int TAKE_PICTURE = 0;
	// 调用裁剪返回图片文件
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private Bitmap bitmap;

	// 相册、相机
	private final int SYS_INTENT_REQUEST = 0xff01;
	/**
	 * Request codes for the gallery pick and the camera capture, checked first in
	 * onActivityResult.
	 */
	private final int CAMERA_INTENT_REQUEST = 0xff02;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static photo lists outlive this activity, so they are emptied here or the next form
		// would start with this form's photos.
		clearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_complaint_and_report);
		super.initBtnBack(this);
		// initData must run before initView, because gvCRInit reads floatDp to size the grid.
		initData();
		findViewById();
		initView();
	}

	private void initData() {
		// 获取用户信息
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		// The "jid" extra, or else the row id the caller left in strID, is sent as joinid.
		strJid = getIntent().getExtras().getString("jid");
		if (strJid == null || "".equals(strJid)) strJid = ZFApplication.getInstance().strID;
		Log.i("参与记录ID:", strJid);
		// Pixel size of the dp dimension; every grid width is a multiple of 9.4 times this value.
		floatDp = getResources().getDimension(R.dimen.dp);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvComplaintType = (TextView) findViewById(R.id.tv_complaint_type);
		edtComplaintTitle = (EditText) findViewById(R.id.edt_complaint_title);
		edtComplaintDesc = (EditText) findViewById(R.id.edt_complaint_desc);
		edtComplaintData = (EditText) findViewById(R.id.edt_complaint_data);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		hsvCR = (HorizontalScrollView) findViewById(R.id.hsv_cr);
		gvCR = (GridView) findViewById(R.id.gv_cr);
	}

	@Override
	protected void initView() {
		tvTitle.setText("投诉/举报");

		EditText[] editTexts = { edtComplaintTitle, edtComplaintDesc,
				edtComplaintData };
		setOnTouchListener(editTexts);

		tvComplaintType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PW_NUM = 27;
				Intent pwIntent = new Intent(ComplaintAndReportActivity.this,
						PopWinActivity.class);
				pwIntent.putExtra("num", PW_NUM);
				pwIntent.putExtra("title", "选择投诉类型");
				startActivityForResult(pwIntent, PW_NUM);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// verifyData returns "" only when every field passes; otherwise the first failing
				// message is shown and nothing is sent.
				String msg = verifyData();
				if ("".equals(msg)) {
					// With no photo chosen the form goes straight to httpClientAddData; otherwise
					// the photos are uploaded first.
					if (BitmapCompression.CRPathList.size() == 0) {
						httpClientAddData();
					} else {
						uploadImgOpt();
					}
				} else {
					showToast(msg);
				}
			}
		});

		// 图片初始化
		gvCR.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvCRInit();

	}

	/**
	 * Checks the fields in order and returns the first failure; lengths are taken after trim, so
	 * the topic passes at 2 to 19 chars (e.g. "ab" passes, "a" fails) and the two long fields at
	 * 11 to 99 chars.
	 */
	private String verifyData() {
		String msg = "";
		if (strComplaintType == null || "".equals(strComplaintType)) {
			msg = "请选择投诉类型";
		} else if (!(edtComplaintTitle.getText().toString().trim().length() > 1 && edtComplaintTitle
				.getText().toString().trim().length() < 20)) {
			msg = "请输入1-20字投诉主题";
		} else if (!(edtComplaintDesc.getText().toString().trim().length() > 10 && edtComplaintDesc
				.getText().toString().trim().length() < 100)) {
			msg = "请输入10~100字情况说明";
		} else if (!(edtComplaintData.getText().toString().trim().length() > 10 && edtComplaintData
				.getText().toString().trim().length() < 100)) {
			msg = "请输入10~100字举证材料";
		}
		return msg;
	}

	public void httpClientAddData() {

		String strComplaintTitle = edtComplaintTitle.getText().toString().trim();
		String strComplaintDesc = edtComplaintDesc.getText().toString().trim();
		String strComplaintData = edtComplaintData.getText().toString().trim();

		SimpleHUD.showLoadingMessage(ComplaintAndReportActivity.this, "请稍后...",
				true);

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);

		// -obj2.compareTo(obj1) has the same sign as obj1.compareTo(obj2), so keys iterate in
		// plain ascending order: apiname, app_key, argcontent, cityid, code, content, enclosure,
		// joinid, timestamp, topic, type, uid, ukey.
		Map<String, String> map = new TreeMap<String, String>(
				new Comparator<String>() {
					public int compare(String obj1, String obj2) {
						// 升序排序
						return -obj2.compareTo(obj1);
					}
				});

		map.put("apiname", apiNameCRSave);
		map.put("timestamp", System.currentTimeMillis() + "");
		map.put("app_key", ConstantsConfig.APP_KEY);
		map.put("cityid", ZFApplication.getInstance().cityId);
		// User fields are only signed and sent when a uid is stored; "ukey" and "code" both carry
		// the stored "code" value.
		if (mSharedPreferences.getString("uid", "") != null
				&& !"".equals(mSharedPreferences.getString("uid", ""))) {
			map.put("uid", mSharedPreferences.getString("uid", ""));
			map.put("ukey", mSharedPreferences.getString("code", ""));
			map.put("code", mSharedPreferences.getString("code", ""));
		}

		map.put("joinid", strJid);
		map.put("type", strComplaintType);
		map.put("topic", strComplaintTitle);
		map.put("content", strComplaintDesc);
		map.put("argcontent", strComplaintData);
		// Stays "" when no photo was chosen, because uploadImgOpt is the only place that fills
		// strCR.
		map.put("enclosure", strCR);

		// 签名算法：①升序排列②取值 ③结尾+app_secret
		String paramsString = "";
		// Each value is appended in key order and also copied into the request params, so the
		// server sees the same values that were signed.
		Set<String> keySet = map.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			paramsString = paramsString + map.get(key);
			params.put(key, map.get(key));
		}

		// Sign is SHA-256 of the joined values plus APP_SECRET; "sign" itself is added afterwards,
		// so it is not part of the signed string.
		String signString = SHA256Utils.sha256(paramsString
				+ ConstantsConfig.APP_SECRET);
		params.put("sign", signString);

		client.setCookieStore(myCookieStore);
		client.post(ConstantsConfig.APP_CITY_API, params,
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
							// Only issucc true closes the form; otherwise the server's "msg" is
							// shown and the user stays to retry.
							if (response.getBoolean("issucc")) {
								showToast("投诉已经提交,请等待处理");
								finish();
							} else {
								showToast(response.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 图片初始化
	private void gvCRInit() {
		adapterCR = new SelectComplaintAndReportGridAdapter(this);
		adapterCR.setSelectedPosition(0);
		int size = 0;
		// Column count is photos plus one add cell while under picNum: 2 photos give 3 columns, 5
		// photos give 5 with no add cell.
		if (BitmapCompression.CRBmpList.size() < picNum) {
			size = BitmapCompression.CRBmpList.size() + 1;
		} else if (BitmapCompression.CRBmpList.size() >= picNum) {
			size = BitmapCompression.CRBmpList.size();
		}

		ViewGroup.LayoutParams params = gvCR.getLayoutParams();
		// Grid width is set by hand so the HorizontalScrollView can scroll it; 3 columns give 3 *
		// (int)(floatDp * 9.4).
		final int width = size * (int) (floatDp * 9.4f);
		params.width = width;
		gvCR.setLayoutParams(params);
		gvCR.setColumnWidth((int) (floatDp * 9.4f));
		gvCR.setStretchMode(GridView.NO_STRETCH);
		gvCR.setNumColumns(size);
		gvCR.setAdapter(adapterCR);

		gvCR.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gvOnItemClick(position, 0);
			}
		});

		// On the first pre-draw the scroll jumps to the right end so the newest cell is visible;
		// the listener removes itself and returning false skips that one frame.
		hsvCR.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						hsvCR.scrollTo(width, 0);
						hsvCR.getViewTreeObserver().removeOnPreDrawListener(
								this);
						return false;
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void gvOnItemClick(int position, int num) {
		if (getCurrentFocus() != null) ((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		// Position equal to the photo count is the add cell, which exists only while fewer than
		// picNum photos are held.
		if (position == BitmapCompression.CRBmpList.size()) {
			String sdcardState = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				showSheetDialog();
			} else {
				Toast.makeText(getApplicationContext(), "SD卡已拔出，不能选择照片",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(this, PicPhotoActivity.class);
			// The viewer's list is cleared and refilled from BitmapCompression.CRBmpList so it
			// shows the same photos in the same order, opened at the tapped position via "ID".
			PicPhotoActivity.num = 4;
			if (PicPhotoActivity.CRBmpList.size() > 0) {
				PicPhotoActivity.CRBmpList.clear();
			}

			if (BitmapCompression.CRBmpList.size() > 0) {
				for (Bitmap bitmap : BitmapCompression.CRBmpList) {
					PicPhotoActivity.CRBmpList.add(bitmap);
				}
			}
			intent.putExtra("ID", position);
			this.startActivity(intent);
		}
	}

	private void showSheetDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, with the dialog's style, places the sheet at the bottom
		// of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button button = (Button) view.findViewById(R.id.btn_to_camera);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用照相机
				cameraPhoto();
				dialog.dismiss();
			}
		});

		Button photoButton = (Button) view.findViewById(R.id.btn_to_photo);
		photoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统相册
				systemPhoto();
				dialog.dismiss();
			}
		});

		Button cancelButton = (Button) view.findViewById(R.id.btn_to_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void systemPhoto() {
		// 从系统相册选择图片
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		ComplaintAndReportActivity.this.startActivityForResult(intent,
				SYS_INTENT_REQUEST);
	}

	private void cameraPhoto() {
		Intent intent = null;
		// The camera writes its full image to temp.jpg on external storage, so capture is only
		// offered while that storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))// 判断内存卡是否存在
		{
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, CAMERA_INTENT_REQUEST);
		} else {
			Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 照相
	 */
	private void photoCamera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		openCameraIntent
				.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
		// Uses TAKE_PICTURE rather than CAMERA_INTENT_REQUEST, so onActivityResult does not run
		// cameraCamera for this result.
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 相册
	 */
	private void photoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// RESULT_LOAD_IMAGE is not one of the codes onActivityResult handles.
		startActivityForResult(intent, RESULT_LOAD_IMAGE);
	}

	@SuppressLint("SimpleDateFormat")
	private void cameraCamera() {
		Bitmap bitmap = null;
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/temp.jpg");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and height, a quarter of the pixels, e.g. 4000x3000
		// becomes 2000x1500.
		options.inSampleSize = 2;
		InputStream inputStream = null;
		try {
			inputStream = getContentResolver()
					.openInputStream(Uri.fromFile(file));
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// A missing or unreadable temp.jpg leaves the lists untouched.
		if (bitmap == null) return;

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// A millisecond timestamp name keeps each capture in its own file instead of overwriting
		// temp.jpg.
		String filename = dateFormat.format(System.currentTimeMillis()) + ".jpg";
		Log.i("zfw", "image name:" + filename);
		File dir = new File(PicFileUtils.SDPATH_F);
		if (!dir.exists() && !dir.isDirectory()) {
			dir.mkdirs();
		}
		String filepath = dir.getPath() + "/" + filename;
		PicFileUtils.saveBitmapToApp(filepath, bitmap);
		showImgs(bitmap, filepath, false);

	}

	private void showImgs(Bitmap bitmap, String imagePath, boolean isSysUp) {
		// The same Bitmap goes into both shared bitmap lists, keeping path and bitmap lists
		// index-aligned.
		BitmapCompression.CRPathList.add(imagePath);
		BitmapCompression.CRBmpList.add(bitmap);
		PicPhotoActivity.CRBmpList.add(bitmap);
		// Gallery images keep their original path and are not copied; camera images are written to
		// imagePath.
		if (!isSysUp) PicFileUtils.saveBitmapToApp(imagePath, bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the content URI is resolved to a file path through the MediaStore DATA
		// column, then decoded at half size.
		if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK
				&& null != data) {
			Cursor cursor = null;
			FileInputStream fileInputStream = null;
			try {
				Uri selectedImage = data.getData();
				cursor = ComplaintAndReportActivity.this
						.getContentResolver().query(selectedImage, null,
								null, null, null);
				// Only the first row is read; a single picked image yields one row.
				cursor.moveToFirst();
				String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				System.out.println("File path is----->" + imageFilePath);

				fileInputStream = new FileInputStream(
						imageFilePath);

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeStream(fileInputStream, null,
						options);

				if (bitmap != null) showImgs(bitmap, imageFilePath, true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK) {
			// Camera results arrive through temp.jpg rather than data, so this branch does not
			// check data.
			cameraCamera();
		}
		// Rebuilt after every result, including the type picker, so the column count and add cell
		// follow the current photo count.
		gvCRInit();

		super.onActivityResult(requestCode, resultCode, data);
		// The type picker returns its code in "Value" (sent as "type") and its label in "Name"
		// (shown to the user).
		if (data != null) {
			switch (requestCode) {
			case 27:
				strComplaintType = data.getExtras().getString("Value");
				tvComplaintType.setText(data.getExtras().getString("Name"));
				break;
			}
		}
	}

	/**
	 * 裁剪原始的图片
	 */
	public void startPhotoZoomCut(Uri uri) {
		// Result returns with CUT_PHOTO_REQUEST_CODE, which onActivityResult does not handle.
		Intent intent = new Intent(this, PicPreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		// Decodes the "bitmap" byte array extra; the "bitmap" string extra read into filepath is
		// replaced by a new millisecond-named path under SDPATH_F.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap photo = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		String filepath = picdata.getStringExtra("bitmap");
		if (photo != null) {
			imgName = System.currentTimeMillis() + ".jpg";
			filepath = PicFileUtils.SDPATH_F + imgName;
			File file = new File(PicFileUtils.SDPATH_F);
			// mkdir creates one level only, so the parent of SDPATH_F must already exist.
			if (!file.exists()) {
				file.mkdir();
			}
			BitmapCompression.CRPathList.add(filepath);
			BitmapCompression.CRBmpList.add(photo);
			PicFileUtils.saveBitmapToApp(filepath, photo);
		}
	}

	/**
	 * 上传所有已选图片
	 */
	@SuppressLint("ShowToast")
	private void uploadImgOpt() {
		if (BitmapCompression.CRPathList.size() > 0) {
			strCR = "";
			// Counter is set before any upload starts so that no callback can see it reach 0
			// before all uploads are started.
			CRCount = BitmapCompression.CRPathList.size();
			for (String string : BitmapCompression.CRPathList) {
				System.out.println("<---L--->" + string);
				uploadImg(string);
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param string
	 */
	private void uploadImg(String string) {
		FileUploadUtils fileUpload = new FileUploadUtils(
				ConstantsConfig.APP_IMG_API + "?api=up");
		fileUpload.hUploadFile(string, new FileUploadUtils.FileCallback() {
			@Override
			public void getFile(String reFile) {

				System.out.println("<---IMGPath--->" + reFile);
				if (reFile != null && !"".equals(reFile)) {
					Log.e("上传图片", "照片上传成功！！！");
					Map<String, String> map = ParseJsonUtils
							.jsonToMap(reFile);
					// A reply without "msg" still counts as finished but adds nothing to strCR.
					CRCount--;
					if (map.containsKey("msg")) {
						strCR += map.get("msg") + ",";
					}

					if (CRCount == 0) {
						httpClientAddData();
					}
				} else {
					// A failed upload still counts down, so the form is posted with whatever names
					// the other uploads returned.
					CRCount--;
					if (CRCount == 0) {
						httpClientAddData();
					}
					showToast("照片上传失败,请重试");
					Log.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}
	
	private void clearData() {

		// 清空图片存储路径
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_F);
		PicFileUtils.deleteDir(PicFileUtils.SDPATH_M);

		// Bitmaps are recycled before the lists are cleared to release their pixel memory now
		// rather than waiting for collection.
		for (int i = 0; i < BitmapCompression.CRBmpList.size(); i++) {
			// 删除Bitmap
			BitmapCompression.CRBmpList.get(i).recycle();
		}
		BitmapCompression.CRBmpList.clear();
		BitmapCompression.CRPathList.clear();

		for (int i = 0; i < PicPhotoActivity.CRBmpList.size(); i++) {
			PicPhotoActivity.CRBmpList.get(i).recycle();
		}

		PicPhotoActivity.CRBmpList.clear();

	}
}
