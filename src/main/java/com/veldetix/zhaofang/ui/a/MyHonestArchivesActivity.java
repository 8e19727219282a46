package com.veldetix.zhaofang.ui.a;

import android.os.Bundle;

import com.veldetix.zhaofang.ZFApplication;

/**
 * 我的诚信档案：用我的ID打开诚信档案页
 */
public class MyHonestArchivesActivity extends YourHonestArchivesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("yourID", getSharedPreferences("USER", MODE_PRIVATE).getString("myid", ""));
		super.onCreate(savedInstanceState);
		ZFApplication.getInstance().activityList.add(this);
	}
}
