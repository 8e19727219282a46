package com.veldetix.zhaofang.model;

import android.content.Context;

/**
 * 屏幕信息：调用方只创建，不读取其内容
 */
public class ScreenInfoData {

	public ScreenInfoData(Context context) {
	}
}
