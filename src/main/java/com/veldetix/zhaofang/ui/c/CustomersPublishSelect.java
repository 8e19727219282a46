package com.veldetix.zhaofang.ui.c;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 发布客源：选择二手房客源或租赁客源，未登录先登录，未认证给出提示
 */
public class CustomersPublishSelect extends BaseActivity implements OnClickListener {
	private TextView tvTitle;
	private Button btnPostSecondClient;//二手房客源
	private Button btnPostRentClient;//租赁客源
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_publish_select);
		ZFApplication.getInstance().activityList.add(this);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnPostSecondClient = (Button) findViewById(R.id.btn_PostSecondClient);
		btnPostRentClient = (Button) findViewById(R.id.btn_PostRentClient);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.customer_title));
		btnPostSecondClient.setOnClickListener(this);
		btnPostRentClient.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if ("".equals(mSharedPreferences.getString("uid", ""))) {
			openActivity(LoginActivity.class);
		} else if (!"2".equals(mSharedPreferences.getString("authstatus", ""))) {//2为已认证
			AlertApproveTips.isApprove(this);
		} else {
			//发布页面读取clientLeasetype：1 二手房，3 租赁
			ZFApplication.getInstance().clientLeasetype = v.getId() == R.id.btn_PostSecondClient ? "1" : "3";
			openActivity(CustomersSecondHandPublish.class);
		}
	}
}
