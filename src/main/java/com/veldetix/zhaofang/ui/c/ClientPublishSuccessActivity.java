package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 客源发布成功：任一出口都关闭activityList中的发布流程页面(含本页)
 */
public class ClientPublishSuccessActivity extends BaseActivity implements OnClickListener {
	private TextView tvTitle;
	private Button btnBack;//返回首页
	private Button btnContinueClient;//继续发布客源
	private Button btnBackClientHall;//返回客源大厅

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_publish_success);
		ZFApplication.getInstance().activityList.add(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnContinueClient = (Button) findViewById(R.id.btn_continue_client);
		btnBackClientHall = (Button) findViewById(R.id.btn_back_client_hall);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.customer_title));
		btnBack.setOnClickListener(this);
		btnContinueClient.setOnClickListener(this);
		btnBackClientHall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finishAll();
		if (v.getId() == R.id.btn_continue_client) {
			//clientLeasetype不变，重新发布同类客源
			openActivity(CustomersSecondHandPublish.class);
		}
	}

	//关闭发布流程的所有页面
	private void finishAll() {
		for (Activity activity : ZFApplication.getInstance().activityList) {
			activity.finish();
		}
		ZFApplication.getInstance().activityList.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAll();
		}
		return false;
	}
}
