package com.veldetix.zhaofang.ui.a;

import com.veldetix.zhaofang.R;

/**
 * 参与的客源待办列表：同ApplyHouseYBActivity，类型为客源
 */
public class ApplyClientYBActivity extends ApplyHouseYBActivity {

	public ApplyClientYBActivity() {
		strType = "2";
		titleId = R.string.client_join;
	}
}
