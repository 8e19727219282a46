package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（二手房成交合同图片）
 */
public class SelectAddInputGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddInputGridAdapter(Context context) {
		super(context, BitmapCompression.InputBmpList);
	}
}
