package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 实名认证入口
 */
public class AuthorizedTransitionPage extends BaseActivity {
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_authorized_transition);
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
		tvTitle.setText(getResources().getString(R.string.certification_name));
	}
}
