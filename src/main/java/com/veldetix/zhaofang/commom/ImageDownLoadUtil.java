package com.veldetix.zhaofang.commom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldetix.zhaofang.download.executor.ExecutorImageManage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载：保存为 目录+URL最后一段 文件名，回调在主线程执行，失败时为null
 */
public class ImageDownLoadUtil {

	public void downLoadImg(final String dirPath, final String url, final ImageCallback callback) {
		final ExecutorImageManage manage = ExecutorImageManage.getInstance();
		manage.executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(dirPath, url);
				manage.handler.post(new Runnable() {
					@Override
					public void run() {
						callback.getBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(String dirPath, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			byte[] data = buf.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			new File(dirPath).mkdirs();
			try (FileOutputStream out = new FileOutputStream(dirPath + url.substring(url.lastIndexOf("/") + 1))) {
				out.write(data);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 下载完成回调
	public interface ImageCallback {
		void getBitmap(Bitmap bitmap);
	}
}
