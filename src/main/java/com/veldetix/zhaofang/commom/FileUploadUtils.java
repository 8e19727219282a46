package com.veldetix.zhaofang.commom;

import com.veldetix.zhaofang.download.executor.ExecutorImageManage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 文件上传：multipart/form-data POST，文件字段名为file；
 * 后台线程上传，回调在主线程执行，参数为返回的原始文本，失败时为null
 */
public class FileUploadUtils {

	private final String url;

	public FileUploadUtils(String url) {
		this.url = url;
	}

	public void hUploadFile(final String localPath, final FileCallback callback) {
		final ExecutorImageManage manage = ExecutorImageManage.getInstance();
		manage.executorService.submit(new Runnable() {
			@Override
			public void run() {
				final String reFile = upload(localPath);
				manage.handler.post(new Runnable() {
					@Override
					public void run() {
						callback.getFile(reFile);
					}
				});
			}
		});
	}

	private String upload(String localPath) {
		String boundary = "----zfw" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			File file = new File(localPath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
			try (OutputStream out = conn.getOutputStream()) {
				out.write(head.getBytes(StandardCharsets.UTF_8));
				try (InputStream in = new FileInputStream(file)) {
					copy(in, out);
				}
				out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, buf);
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
	}

	// 上传完成回调
	public interface FileCallback {
		void getFile(String reFile);
	}
}
