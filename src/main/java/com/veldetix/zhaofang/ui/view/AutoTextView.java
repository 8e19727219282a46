package com.veldetix.zhaofang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.veldetix.zhaofang.R;

/**
 * 首页最新动态的滚动文字：next()后setText()，旧文字上移出、新文字自下移入
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
	}

	// 文字颜色，子类改写
	protected int textColor() {
		return getResources().getColor(R.color.deep_text_color);
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setTextSize(14);
		tv.setSingleLine(true);
		tv.setTextColor(textColor());
		return tv;
	}

	// 下一条：设置上滚动画
	public void next() {
		setInAnimation(slide(1, 0));
		setOutAnimation(slide(0, -1));
	}

	private Animation slide(float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(300);
		return a;
	}
}
