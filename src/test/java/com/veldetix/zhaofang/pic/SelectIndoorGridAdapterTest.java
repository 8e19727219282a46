package com.veldetix.zhaofang.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectIndoorGridAdapterTest {

	// 带看日志的选图网格：不足5张时末尾为“添加”，满5张不再有
	@Test
	public void addCellWhileFewerThanFive() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(activity);
		BitmapCompression.lookLogBmpList.clear();
		SelectAddTakeLogGridAdapter adapter = new SelectAddTakeLogGridAdapter(activity);
		adapter.setSelectedPosition(0);
		assertEquals(1, adapter.getCount());
		assertAddCell(adapter, grid, 0);

		for (int i = 0; i < 4; i++) {
			BitmapCompression.lookLogBmpList.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		}
		assertEquals(5, adapter.getCount());
		assertSame(BitmapCompression.lookLogBmpList.get(0), bitmapAt(adapter, grid, 0));
		assertAddCell(adapter, grid, 4);

		BitmapCompression.lookLogBmpList.add(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		assertEquals(5, adapter.getCount());
		assertSame(BitmapCompression.lookLogBmpList.get(4), bitmapAt(adapter, grid, 4));
		BitmapCompression.lookLogBmpList.clear();
	}

	private static Bitmap bitmapAt(SelectIndoorGridAdapter adapter, GridView grid, int position) {
		return ((BitmapDrawable) ((ImageView) adapter.getView(position, null, grid)).getDrawable()).getBitmap();
	}

	private static void assertAddCell(SelectIndoorGridAdapter adapter, GridView grid, int position) {
		ImageView iv = (ImageView) adapter.getView(position, null, grid);
		assertEquals(android.R.drawable.ic_input_add, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
