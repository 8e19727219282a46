package com.veldetix.zhaofang.ui.d;

import android.os.Bundle;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 带客看房
 */
public class TakeAddHouses extends BaseActivity {
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_take_add_houses);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.take_add_houses));
	}
}
