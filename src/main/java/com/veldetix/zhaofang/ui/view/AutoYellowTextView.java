package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 黄色的滚动文字（经纪人姓名）
 */
public class AutoYellowTextView extends AutoTextView {

	public AutoYellowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int textColor() {
		return Color.rgb(255, 170, 0);
	}
}
