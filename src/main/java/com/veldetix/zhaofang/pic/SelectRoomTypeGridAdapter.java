package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（户型图）
 */
public class SelectRoomTypeGridAdapter extends SelectIndoorGridAdapter {

	public SelectRoomTypeGridAdapter(Context context) {
		super(context, BitmapCompression.roomTypeBmpList);
	}
}
