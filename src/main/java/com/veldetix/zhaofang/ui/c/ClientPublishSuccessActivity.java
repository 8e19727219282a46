package com.veldetix.zhaofang.ui.c;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.b.FastFocusHourSuccessActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

/**
 * 客源发布成功：同房源发布成功页，任一出口都关闭activityList中的发布流程页面(含本页)，返回客源大厅则切到客源大厅标签，继续发布则重开客源发布
 */
public class ClientPublishSuccessActivity extends FastFocusHourSuccessActivity {

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.customer_title);
		Button btnBackClientHall = (Button) findViewById(R.id.btn_back_hourhall);
		btnBackClientHall.setText(R.string.back_client_hall);
		btnBackClientHall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
				MainTabActivity.showTag("C_ACTIVITY");      //客源大厅
			}
		});
		Button btnContinueClient = (Button) findViewById(R.id.btn_continue_hourhall);
		btnContinueClient.setText(R.string.continue_client);
		btnContinueClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Activity activity : ZFApplication.getInstance().activityList) {
					activity.finish();
				}
				ZFApplication.getInstance().activityList.clear();
				//clientLeasetype不变，重新发布同类客源
				openActivity(CustomersSecondHandPublish.class);
			}
		});
	}
}
