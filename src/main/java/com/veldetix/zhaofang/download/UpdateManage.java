package com.veldetix.zhaofang.download;

import android.content.Context;
import android.os.Handler;

/**
 * 版本更新管理(检查与下载待补全)
 */
public class UpdateManage {
	private static UpdateManage instance;
	public static boolean ifUpdate = false;//是否有新版本
	public int updateState = 0;//更新状态

	public static UpdateManage getInstance() {
		if (instance == null) {
			instance = new UpdateManage();
		}
		return instance;
	}

	//检查更新：mode 0 启动时检查，1 收到推送后检查
	public void update(Context context, int mode, Handler handler) {
	}
}
