package com.veldetix.zhaofang.ui.c;

import android.view.View;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;

/**
 * 发布客源：发布入口页只留二手房客源、租赁客源两项（未登录先登录，未认证给出提示）
 */
public class CustomersPublishSelect extends FastFocusHourActivity {

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.customer_title);
		findViewById(R.id.btn_postSecondhouse).setVisibility(View.GONE);
		findViewById(R.id.btn_postRenthouse).setVisibility(View.GONE);
	}
}
