package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（租房成交合同图片）
 */
public class SelectAddInputRentGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddInputRentGridAdapter(Context context) {
		super(context, BitmapCompression.RentBmpList);
	}
}
