package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.veldetix.zhaofang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

	// 如头像页：以图片文件地址打开预览（请求码3）
	private PreviewActivity open() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File file = new File(ctx.getCacheDir(), "temp.jpg");
		Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		src.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent(ctx, PreviewActivity.class).setDataAndType(Uri.fromFile(file), "image/*");
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
	}

	@Test
	public void confirmAnswersResult3WithJpegBytes() throws Exception {
		PreviewActivity activity = open();
		activity.findViewById(R.id.btn_preview_ok).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(3, shadowOf(activity).getResultCode());
		byte[] bytes = shadowOf(activity).getResultIntent().getByteArrayExtra("bitmap");
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(200, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
	}

	@Test
	public void cancelAnswersNoData() throws Exception {
		PreviewActivity activity = open();
		activity.findViewById(R.id.btn_back).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
