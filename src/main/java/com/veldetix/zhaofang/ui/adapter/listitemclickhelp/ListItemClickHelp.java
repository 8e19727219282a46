package com.veldetix.zhaofang.ui.adapter.listitemclickhelp;

import android.view.View;

/**
 * 列表行内控件的点击回调
 */
public interface ListItemClickHelp {

	/**
	 * @param item 所在的行
	 * @param widget 列表
	 * @param position 数据下标（不含列表头）
	 * @param which 被点击控件的id
	 */
	void onClick(View item, View widget, int position, int which);
}
