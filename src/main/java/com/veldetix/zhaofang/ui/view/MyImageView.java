package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 详情页轮播图片
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}
}
