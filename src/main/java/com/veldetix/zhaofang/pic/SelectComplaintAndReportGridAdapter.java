package com.veldetix.zhaofang.pic;

import android.content.Context;

/**
 * 选图网格（投诉举报图片）
 */
public class SelectComplaintAndReportGridAdapter extends SelectIndoorGridAdapter {

	public SelectComplaintAndReportGridAdapter(Context context) {
		super(context, BitmapCompression.CRBmpList);
	}
}
