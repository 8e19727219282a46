package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（带看日志图片）
 */
public class SelectAddTakeLogGridAdapter extends SelectIndoorGridAdapter {

	public SelectAddTakeLogGridAdapter(Context context) {
		super(context, BitmapCompression.lookLogBmpList);
	}
}
