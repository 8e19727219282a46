package com.veldetix.zhaofang.commom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldetix.zhaofang.ui.a.RegisterCertificateOneActivity;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;

/**
 * 未认证提示：先认证，确认后进入认证第一步
 */
public class AlertApproveTips {

	public static void isApprove(final Activity activity) {
		SimpleAlert.Builder builder = new SimpleAlert.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您还没有通过认证，请先完成认证");
		builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.startActivity(new Intent(activity, RegisterCertificateOneActivity.class));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
