package com.veldetix.zhaofang.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.httprequest.HttpRequestHtml;
import com.veldetix.zhaofang.ui.alert.SimpleAlert;

import org.json.JSONObject;

/**
 * 版本更新管理：向服务器取当前版本，比本应用新时提示下载
 */
public class UpdateManage {
	private static UpdateManage instance;
	public static boolean ifUpdate = false;//是否有新版本
	public int updateState = 0;//更新状态：0未检查 1检查中 2有新版本 3已是最新

	public static UpdateManage getInstance() {
		if (instance == null) {
			instance = new UpdateManage();
		}
		return instance;
	}

	//检查更新：mode 0 启动时检查(没有新版本时不提示)，1 设置页或收到推送后检查(提示结果)；handler 调用方均传null
	public void update(final Context context, final int mode, Handler handler) {
		updateState = 1;
		new HttpRequestHtml().asyncLoadHtml(ConstantsConfig.SERVER + "/version", new HttpRequestHtml.LoadHtmlCallback() {
			@Override
			public void getHtml(String html) {
				try {
					final JSONObject version = new JSONObject(html);
					int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					ifUpdate = version.getInt("versionCode") > versionCode;
					updateState = ifUpdate ? 2 : 3;
					if (ifUpdate) {
						SimpleAlert.Builder builder = new SimpleAlert.Builder(context);
						builder.setTitle("发现新版本 " + version.optString("versionName"));
						builder.setMessage(version.optString("desc"));
						builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.optString("url"))));
							}
						});
						builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					} else if (mode == 1) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					//取不到版本信息
					updateState = 0;
					if (mode == 1) {
						Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
