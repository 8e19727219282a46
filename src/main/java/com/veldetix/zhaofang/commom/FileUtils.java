package com.veldetix.zhaofang.commom;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件：保存图片
 */
public class FileUtils {

	public FileUtils(Context context) {
	}

	// 以JPEG格式保存到指定路径（目录由调用方创建）
	public void saveBitmapToApp(String path, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
