package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（小区图）
 */
public class SelectCommunityGridAdapter extends SelectIndoorGridAdapter {

	public SelectCommunityGridAdapter(Context context) {
		super(context, BitmapCompression.communityBmpList);
	}
}
