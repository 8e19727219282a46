package com.veldetix.zhaofang.pic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件：保存位置与读写
 */
public class PicFileUtils {

	// 存储卡根下一级（调用方有的只用mkdir建目录）
	public static String SDPATH_F = Environment.getExternalStorageDirectory() + "/zfw_photo/";// 选中的图片
	public static String SDPATH_M = Environment.getExternalStorageDirectory() + "/zfw_cache/";// 缓存

	// 位图存为JPEG，位图为空时不写
	public static void saveBitmapToApp(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 删除目录下的文件，保留目录
	public static void deleteDir(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDir(f.getPath());
			}
			f.delete();
		}
	}
}
