package com.veldetix.zhaofang.ui.d;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.AlertApproveTips;
import com.veldetix.zhaofang.ui.a.ClientManagerActivity;
import com.veldetix.zhaofang.ui.a.HousingManagerActivity;
import com.veldetix.zhaofang.ui.a.LoginActivity;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 合作管理：进入房源合作管理和客源合作管理，未登录先登录，未认证给出提示
 */
public class ManagerCoopActivity extends BaseActivity implements OnClickListener {
	private TextView tvTitle;
	private Button btnHouseManager;//管理合作房源
	private Button btnClientManager;//管理合作客源
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_d_manager_coop);
		ZFApplication.getInstance().activityList.add(this);
		mSharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnHouseManager = (Button) findViewById(R.id.btn_house_manager);
		btnClientManager = (Button) findViewById(R.id.btn_client_manager);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.manager_coop));
		btnHouseManager.setOnClickListener(this);
		btnClientManager.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//登录状态在点击时读取
		if ("".equals(mSharedPreferences.getString("uid", ""))) {
			openActivity(LoginActivity.class);
		} else if (!"2".equals(mSharedPreferences.getString("authstatus", ""))) {//2为已认证
			AlertApproveTips.isApprove(this);
		} else if (v.getId() == R.id.btn_house_manager) {
			openActivity(HousingManagerActivity.class);
		} else {
			openActivity(ClientManagerActivity.class);
		}
	}
}
