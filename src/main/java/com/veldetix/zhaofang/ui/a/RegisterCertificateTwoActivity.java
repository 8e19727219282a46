/*
 * Collects a real name, an ID-card number and an ID photo as one step of a certification flow,
 * then opens RegisterCertificateThreeActivity. On start it reads the "USER" preferences and, if a
 * saved image reference exists, shows it and restores the name and number. Tapping the image opens
 * a sheet to take a photo (request 2) or pick one (request 1); either result goes to
 * Preview2Activity (request 3), whose returned bytes are shown, scaled and saved under SDPath with
 * a timestamp name kept in personImg. The next button validates the fields, then either reuses the
 * held image reference or uploads the saved file and stores the server's reference in the
 * UserCertificateData singleton before moving on.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.FileUploadUtils;
import com.veldetix.zhaofang.commom.FileUtils;
import com.veldetix.zhaofang.commom.IdcardUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.text.ParseException;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class RegisterCertificateTwoActivity extends BaseActivity {
	/**
	 * Stays empty until setPicToView saves a new picture; the next button treats empty as "no new
	 * photo" and falls back to the reference held in UserCertificateData instead of uploading.
	 */
	private String personImg = "";// 用户头像图片信息
	private ImageView ivUploadId;// 用户头像
	private Button btnNext;// 下一步
	private TextView tvTitle;
	// Shared_preference
	private SharedPreferences mSharedPreferences; // 配置文件。

	@SuppressLint("SdCardPath")
	private String SDPath = Environment.getExternalStorageDirectory() + "/zfw/";
	private EditText edtName; // 真实姓名
	private EditText edtIdnum; // 身份证号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_two);
		ZFApplication.getInstance().activityList.add(this);
		
		initBtnBack(this);
		// initData has to run before initView, because initView reads mSharedPreferences.
		initData();
		findViewById();
		initView();
	}

	/** 初始化数据 */
	private void initData() {
		mSharedPreferences = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtIdnum = (EditText) findViewById(R.id.edt_idnum);
		ivUploadId = (ImageView) findViewById(R.id.iv_upload_id);
		btnNext = (Button) findViewById(R.id.btn_next);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		// 判断是否有值
		if (mSharedPreferences.getString("Auth_CredentialsImage", "") != null
				&& !"".equals(mSharedPreferences.getString(
						"Auth_CredentialsImage", ""))) {
			// 加载图片
			FinalBitmap
					.create(this)
					.display(ivUploadId,
							mSharedPreferences.getString(
									"Auth_CredentialsImage", ""),
							ivUploadId.getWidth(), ivUploadId.getHeight(),
							null, null);
			// 存储数据
			UserCertificateData.getInstance().credentialslmage = mSharedPreferences
					.getString("Auth_CredentialsImage", "");
			// 设置数据
			edtName.setText(mSharedPreferences.getString("cname", ""));
			// The name and number are restored only together with an image reference; without a
			// saved "Auth_CredentialsImage" both fields stay empty and credentialslmage is left as
			// it was.
			edtIdnum.setText(mSharedPreferences.getString("Auth_Credentials",
					""));
		}
		
		//控制软键盘
		EditText[] edts = {edtName,edtIdnum};
		setOnTouchListener(edts);
		
		ivUploadId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSheetDialog();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks only when there is no new photo and no held reference; a reference
				// restored in initView or kept from an earlier upload is enough to pass.
				if ("".equals(personImg)
						&& UserCertificateData.getInstance().credentialslmage == null) {
					showToast("请先选择照片");
				} else {
					// verifyData returns "" when every check passes, otherwise the first message
					// to show.
					String msg = verifyData();
					if ("".equals(msg)) {
						UserCertificateData.getInstance().name = edtName
								.getText().toString().trim();
						UserCertificateData.getInstance().credentials = edtIdnum
								.getText().toString().trim();
						// 上传照片(显示进度条)
						SimpleHUD.showLoadingMessage(
								RegisterCertificateTwoActivity.this, "请稍后...",
								true);
						// 判断是否进行上传照片 或者从缓存中获取照片
						String pePath = SDPath + personImg;
						// Empty personImg here means a held reference exists, so the loading
						// indicator is closed at once and no upload happens; a returning user with
						// a stored image and no new pick goes straight to step three.
						if ("".equals(personImg)
								&& UserCertificateData.getInstance().credentialslmage != null) {
							SimpleHUD.dismiss();
							openActivity(RegisterCertificateThreeActivity.class);
						} else {
							uploadImg(pePath);
						}
					} else {
						showToast(msg);
					}
				}
			}
		});
	}

	/** 上传照片 */
	private void uploadImg(String imgPath) {

		// The upload endpoint is APP_IMG_API with the "?api=up" query appended.
		FileUploadUtils fileUpload = new FileUploadUtils(
				ConstantsConfig.APP_IMG_API + "?api=up");
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback() {

			@Override
			public void getFile(String reFile) {
				// Dismissed first so the indicator closes on the success path and on both failure
				// paths.
				SimpleHUD.dismiss();
				System.out.println("头像地址:" + reFile);
				if (reFile != null && !"".equals(reFile)) {
					Log.e("上传图片", "照片上传成功！！！");
					
					// The reply is JSON whose "msg" entry holds the stored image reference.
					// Without that key the upload counts as failed.
					Map<String, String> map = ParseJsonUtils.jsonToMap(reFile);// 解析后台返回的json字符串
					
					if (map.containsKey("msg")){
						UserCertificateData.getInstance().credentialslmage = map.get("msg");
						openActivity(RegisterCertificateThreeActivity.class);
					}else{
						showToast("照片上传失败,请重试");
						Log.e("上传图片", "照片上传失败！！！");
					}
				} else {
					showToast("照片上传失败,请重试");
					Log.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}

	/**
	 * 效验数据
	 * 
	 * @return
	 */
	private String verifyData() {
		String msg = "";
		// Checks run in the order name, length, IdcardUtils, and only the first failure is
		// reported.
		if (edtName.getText().toString().trim().length() <= 0) {
			msg = "请输入真实姓名";
		} else {
			// Only trimmed inputs of exactly 15 or 18 characters reach IdcardUtils; a 17-character
			// input gets the generic message.
			if (!(edtIdnum.getText().toString().trim().length() == 15 || edtIdnum
					.getText().toString().trim().length() == 18)) {
				msg = "请输入正确的身份证号码";
			} else {
				try {
					// IDCardValidate returns "" for a valid number and error text otherwise; that
					// text is computed a second time to become the message.
					if (!"".equals(IdcardUtils.IDCardValidate(edtIdnum
							.getText().toString().trim()))) {
						msg = IdcardUtils.IDCardValidate(edtIdnum.getText()
								.toString().trim());
					}
				} catch (ParseException e) {
					// If IDCardValidate throws ParseException, msg stays "" and the number passes
					// as valid.
					e.printStackTrace();
				}
			}
		}
		return msg;
	}

	/** 头像弹出框 */
	private void showSheetDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		@SuppressLint("InflateParams")
		View view = inflater.inflate(
				R.layout.activity_app_photo_choose_dialog, null);

		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window offset is set to the display height and the width to fill the screen; these
		// attributes are applied through onWindowAttributesChanged before show.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The camera is told to write its image to temp.jpg at the external storage root;
				// onActivityResult reads that same path back for request 2.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 2);
				// The preview is cleared right after launching the camera, before any result
				// arrives.
				ivUploadId.setImageBitmap(null);
			}
		});

		Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Request code 1 marks a gallery pick; its result carries the chosen image URI as
				// data.
				startActivityForResult(intent, 1);
				ivUploadId.setImageBitmap(null);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch checks only for non-null data, while the camera branch needs
		// RESULT_OK because the image arrives through temp.jpg rather than through data.
		if (requestCode == 1 && data != null) { // 如果是直接从相册获取
			startPhotoZoom(data.getData());
		} else if (requestCode == 2 && resultCode == RESULT_OK) { // 如果是调用相机拍照时
			File temp = new File(
					Environment.getExternalStorageDirectory() +
					"/temp.jpg");
			startPhotoZoom(Uri.fromFile(temp));
		} else if (resultCode == 3 && requestCode == 3) { // 取得裁剪后的图片
			if (data != null) {
				/** 在这里获取图片 */
				setPicToView(data);
			}
		}
	}

	/** 剪切图片 */
	public void startPhotoZoom(Uri uri) {
		// Preview2Activity receives the image URI as data, and its result returns under request
		// code 3.
		Intent intent = new Intent(this, Preview2Activity.class);
		// 设置剪裁
		intent.setDataAndType(uri, "image/*");

		startActivityForResult(intent, 3);
	}

	/** 图片回调获取的数据 */
	private void setPicToView(Intent picdata) {
		// Expects the picture as a byte array under the "bitmap" extra; the decoded bitmap is
		// shown at full size while a scaled copy is saved.
		byte[] mContent = picdata.getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(mContent, 0,
				mContent.length);
		picdata.getStringExtra("bitmap");
		if (bitmap != null) {
			ivUploadId.setImageBitmap(bitmap);

			Drawable drawable = new BitmapDrawable(bitmap);
			BitmapDrawable bd = (BitmapDrawable) drawable;
			// 对图片进行压缩
			Bitmap mBitmap = bd.getBitmap();
			// Scales to a fixed 340×220 with filtering, ignoring aspect ratio, so a 1000×1000
			// picture becomes 340×220.
			mBitmap = Bitmap.createScaledBitmap(mBitmap, 340, 220, true);

			// A millisecond timestamp plus ".jpg" gives each save its own name; setting personImg
			// also makes the next button upload instead of reusing the held reference.
			personImg = System.currentTimeMillis() + ".jpg";
			String filepath = SDPath + personImg;
			// Creates the directory when it is missing so the save below has a folder to write
			// into.
			File file = new File(SDPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			FileUtils fileUtil = new FileUtils(this);
			// filepath equals the path the next button later builds from SDPath and personImg for
			// uploadImg.
			fileUtil.saveBitmapToApp(filepath, mBitmap);
		}
	}
}
