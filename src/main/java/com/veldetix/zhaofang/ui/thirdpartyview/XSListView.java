package com.veldetix.zhaofang.ui.thirdpartyview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 房源/客源大厅、带看日志等页面用的列表，与XListView相同（同样自带位置0的头部）
 */
public class XSListView extends XListView {

	public XSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
