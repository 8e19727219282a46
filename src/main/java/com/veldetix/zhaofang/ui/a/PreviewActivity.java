package com.veldetix.zhaofang.ui.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片预览：显示Intent中的图片（file或content地址），
 * 确定时返回结果码3，图片以JPEG字节放在"bitmap"中；取消（btn_back）不返回数据
 */
public class PreviewActivity extends BaseActivity {

	private static final int MAX_SIDE = 1024;// 图片最长边，避免Intent过大
	private ImageView ivPreview;
	private Button btnOk;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_preview);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		ivPreview = (ImageView) findViewById(R.id.iv_preview);
		btnOk = (Button) findViewById(R.id.btn_preview_ok);
	}

	@Override
	protected void initView() {
		mBitmap = frame(loadBitmap(getIntent().getData()));
		ivPreview.setImageBitmap(mBitmap);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 图片读取失败时同取消
				if (mBitmap != null) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					Intent data = new Intent();
					data.putExtra("bitmap", out.toByteArray());
					setResult(3, data);
				}
				finish();
			}
		});
	}

	// 取景，子类改写（身份证横向）
	protected Bitmap frame(Bitmap bitmap) {
		return bitmap;
	}

	// 按最长边缩小读取，读不到时返回null
	private Bitmap loadBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			opts.inSampleSize = 1;
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
