package com.veldetix.zhaofang.ui.hud;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 加载提示框：同一时间只显示一个
 */
public class SimpleHUD {

	private static ProgressDialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	//关闭加载框并提示错误
	public static void showErrorMessage(Context context, String msg) {
		dismiss();
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				//页面已关闭
			}
			dialog = null;
		}
	}
}
