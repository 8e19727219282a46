/*
 * Identity-photo step of certification: the user picks a photo from the camera or the gallery and
 * previews it, and the result is shrunk, saved under SDPath and uploaded before
 * RegisterCertificateTwoActivity opens. The picture travels through request code 1 (gallery) or 2
 * (camera) into startPhotoZoom, whose PreviewActivity answers with code 3 to setPicToView.
 * setPicToView sets personImg, which the next button uses to choose between uploading and reusing
 * the address already held in UserCertificateData.image. A photo address cached in
 * SharedPreferences under "photo" seeds that address when the screen opens.
 */
package com.veldetix.zhaofang.ui.a;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.FileUploadUtils;
import com.veldetix.zhaofang.commom.FileUtils;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.ui.base.BaseActivity;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class RegisterCertificateOneActivity extends BaseActivity{

	private TextView tvTitle;
	private Button btnNext,btnCancel;
	private ImageView ivUploadMe;
	
	/**
	 * Opened in initData from the private "USER" preferences; only its "photo" entry is read here.
	 */
	private SharedPreferences mSharedPreferences;     //全局缓存
	
	/**
	 * Empty until setPicToView saves a new photo, then it holds only the file name, in the form
	 * <millis>.jpg.
	 */
	private String personImg = "";                       //存图地址
	/**
	 * Local directory for saved photos; an upload reads SDPath + personImg.
	 */
	@SuppressLint("SdCardPath") private String SDPath = Environment.getExternalStorageDirectory() + "/zfw/";   //本地图片保存目录               
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_register_certificate_one);
		ZFApplication.getInstance().activityList.add(this);            //添加Activity(页面)到集合
		
		initBtnBack(this);       //初始化返回按钮事件(父类)
		initData();              //初始化数据
		findViewById();          //绑定控件
		initView();              //初始化页面
	}
	
	//初始化数据
	private void initData(){
		mSharedPreferences = getSharedPreferences("USER", Context.MODE_PRIVATE);
	}
	
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivUploadMe = (ImageView) findViewById(R.id.iv_upload_me);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.certification_name));
		
		//判断缓存是否存在个人Image图片,如果存在则设置到头像上
		if(mSharedPreferences.getString("photo", "") != null && !"".equals(mSharedPreferences.getString("photo", ""))){
			FinalBitmap fb=FinalBitmap.create(RegisterCertificateOneActivity.this);      //图片加载框架  
			fb.display(ivUploadMe,mSharedPreferences.getString("photo", ""), ivUploadMe.getWidth(),ivUploadMe.getHeight(), null, null);    //加载头图片  
			UserCertificateData.getInstance().image = mSharedPreferences.getString("photo", "");
		}
		
		//文件上传按钮点击事件
		ivUploadMe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSheetDialog();      //弹出底部菜单
			}
		});
		
		//下一步按钮点击事件
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				
				// Three cases: with no new photo and no address, it stops here; with no new photo
				// but an address, it goes straight to the next step; with a new photo, it always
				// uploads first.
				if(RegisterCertificateOneActivity.this.personImg.equals("") && UserCertificateData.getInstance().image == null){
					showToast("请先选择照片");
				}else{
					// Dismissed either in the skip branch or in the upload callback.
					SimpleHUD.showLoadingMessage(RegisterCertificateOneActivity.this, "请稍后...", true);
					// Built before the branch, but only the upload branch uses it.
					String path = SDPath+personImg;
					if(RegisterCertificateOneActivity.this.personImg.equals("") && UserCertificateData.getInstance().image != null){
						SimpleHUD.dismiss();
						openActivity(RegisterCertificateTwoActivity.class);      //跳转到下一步
					}else{
						uploadImg(path);
					}
					
				}
			}
		});
		
		//提交取消按钮
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭所有页面
				for (Activity activity:ZFApplication.getInstance().activityList){                  
					activity.finish();
				}
				// Clearing after the loop removes the finished activities from the shared list.
				ZFApplication.getInstance().activityList.clear();       
			}
		});
	}
	
	//上传执行的方法
	private void uploadImg(String imgPath){
		// The callback dismisses the HUD first, then treats a null or empty reply, or a JSON reply
		// without "msg", as a failure.
		FileUploadUtils fileUpload = new FileUploadUtils(ConstantsConfig.APP_IMG_API+"?api=up");
		fileUpload.hUploadFile(imgPath, new FileUploadUtils.FileCallback() {
			@Override
			public void getFile(String reFile) {
				SimpleHUD.dismiss();
				System.out.println("头像地址:"+reFile);
				if(reFile != null && !"".equals(reFile)){
					Log.e("上传图片", "照片上传成功！！！");
					/*------------以下为json代码解析----------------- */
					Map<String,String> map = ParseJsonUtils.jsonToMap(reFile);
					if(map.containsKey("msg")){
						// The "msg" value replaces any cached address, so the next step gets the
						// freshly uploaded image.
						UserCertificateData.getInstance().image = map.get("msg");
						openActivity(RegisterCertificateTwoActivity.class);      //跳转到下一步
					}else{
						showToast("照片上传失败,请重试");
						Log.e("上传图片", "照片上传失败！！！");
					}
				}else{
					showToast("照片上传失败,请重试");
					Log.e("上传图片", "照片上传失败！！！");
				}
			}
		});
	}
	
	//底部弹出选择照片菜单dialog
	private void showSheetDialog() {
		View view = this.getLayoutInflater().inflate(R.layout.activity_app_photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, with full width, pushes the window to the bottom edge
		// as a sheet.
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);                    //点击外部空白处，弹框消失
		dialog.show();
		
		// 从相机选择
		Button btn_to_camera = (Button) view.findViewById(R.id.btn_to_camera);
		btn_to_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 意图：启动手机相机拍照的意图
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定相机拍摄照片保存地址
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 2);
				ivUploadMe.setImageBitmap(null);    //重置头像
			}
		});
		
		// 从相册选择
		Button btn_photo = (Button) view.findViewById(R.id.btn_to_photo);
		btn_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 意图：启动图库的意图
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// 只显示图片类型
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
				ivUploadMe.setImageBitmap(null);    //重置头像
			}
		});
		
		// 取消选择
		Button btn_cancel = (Button) view.findViewById(R.id.btn_to_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	//回调方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 去图库选择图片回调
		if(requestCode==1 && data!=null){
			startPhotoZoom(data.getData());
		}else if(requestCode == 2 && resultCode == Activity.RESULT_OK){   //照相机
			File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(temp));
		}else if(resultCode == 3){
			if(requestCode==3 && data!=null){
				// 预览回调
				setPicToView(data);
			}
		}
	}
	
	//预览截图方法
	public void startPhotoZoom(Uri uri) {
		// PreviewActivity receives the image URI and type; its result comes back under request
		// code 3.
		Intent intent = new Intent(RegisterCertificateOneActivity.this,PreviewActivity.class);
		intent.setDataAndType(uri, "image/*");
		startActivityForResult(intent, 3);
	}
	
	//保存裁剪后的图片
	@SuppressLint("SdCardPath")
	private void setPicToView(Intent picdata) {
		// The preview returns the image as encoded bytes under the "bitmap" extra.
		byte[] bis = picdata.getByteArrayExtra("bitmap");
		Bitmap mBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		String img_path = picdata.getStringExtra("bitmap");
		if (mBitmap != null) {
			ivUploadMe.setImageBitmap(mBitmap);
			
			Drawable drawable = new BitmapDrawable(mBitmap); 
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			// Scaled to 105 px wide by 140 px high with filtering, whatever the source aspect
			// ratio.
			Bitmap mBitmapNew = Bitmap.createScaledBitmap(bitmap, 105, 140, true);     //重设图片高度和宽度,其中true是flag作用
			
			//保存至本地
			personImg = System.currentTimeMillis()+".jpg";
			final String filepath = SDPath+personImg;
			File file =new File(SDPath);
			//如果目录不存在
			if(!file.exists()){
				//创建文件夹
				file.mkdirs();
			}
			FileUtils fileUtil = new FileUtils(this);
			fileUtil.saveBitmapToApp(filepath, mBitmapNew);
		}
	}
}
