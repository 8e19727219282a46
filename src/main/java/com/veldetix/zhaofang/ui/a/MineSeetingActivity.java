package com.veldetix.zhaofang.ui.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.download.UpdateManage;
import com.veldetix.zhaofang.ui.base.BaseActivity;

/**
 * 设置：意见反馈、检查更新、退出登录
 */
public class MineSeetingActivity extends BaseActivity {
	private TextView tvTitle, tvFeedback, tvUpdate;
	private Button btnLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_a_mine_seeting);
		ZFApplication.getInstance().activityList.add(this);
		initBtnBack(this);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvFeedback = (TextView) findViewById(R.id.tv_feedback);
		tvUpdate = (TextView) findViewById(R.id.tv_update);
		btnLogout = (Button) findViewById(R.id.btn_logout);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.mine_setting));
		tvFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(OpinionFeedbackActivity.class);
			}
		});
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateManage.getInstance().update(MineSeetingActivity.this, 1, null);
			}
		});
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除登录信息，回到未登录状态
				SharedPreferences.Editor editor = getSharedPreferences("USER", Context.MODE_PRIVATE).edit();
				for (String key : new String[] { "uid", "pwd", "cname", "photo", "code", "cityid", "myid", "phone",
						"myoauth", "mytoken", "myopenid", "myappid" }) {
					editor.putString(key, "");
				}
				editor.commit();
				ZFApplication.getInstance().clearData();
				finish();
			}
		});
	}
}
