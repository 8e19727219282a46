package com.veldetix.zhaofang.ui.a;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 身份证预览：横屏，取图片中间身份证比例（340:220）的部分
 */
public class Preview2Activity extends PreviewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Bitmap frame(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int cw = Math.max(1, Math.min(w, h * 340 / 220)), ch = Math.max(1, Math.min(h, w * 220 / 340));
		return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}
}
