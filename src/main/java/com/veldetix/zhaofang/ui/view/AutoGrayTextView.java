package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veldetix.zhaofang.R;

/**
 * 灰色的滚动文字（时间）
 */
public class AutoGrayTextView extends AutoTextView {

	public AutoGrayTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int textColor() {
		return getResources().getColor(R.color.dengy);
	}
}
