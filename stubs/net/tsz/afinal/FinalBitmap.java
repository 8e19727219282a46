// 代替 afinal 框架的图片加载类 net.tsz.afinal.FinalBitmap（无可用的发布包）：
// 只含本应用调用的方法；后台线程按URL下载并解码，在主线程显示，内存缓存，无磁盘缓存。
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	// 内存缓存（按URL，8MB）
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// 每个控件最后请求的URL：列表复用控件时只显示最新的图片
	private static final Map<View, String> LATEST = new WeakHashMap<View, String>();

	private final Context context;
	private int loadingImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	// 线程数、磁盘缓存：本替代类不使用
	public void configBitmapLoadThreadSize(int size) {
	}

	public void configDiskCachePath(String path) {
	}

	public void configDiskCacheSize(int size) {
	}

	// 加载中显示的图片
	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void display(View view, String url) {
		display(view, url, 0, 0, null, null);
	}

	public void display(View view, String url, int width, int height) {
		display(view, url, width, height, null, null);
	}

	// width或height为0时不缩放；调用方的加载中、失败图片均为null，不使用
	public void display(final View view, final String url, final int width, final int height,
			Bitmap loadingBitmap, Bitmap failBitmap) {
		LATEST.put(view, url);
		Bitmap cached = url == null ? null : CACHE.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loadingImage != 0) {
			show(view, BitmapFactory.decodeResource(context.getResources(), loadingImage));
		}
		if (url == null || url.length() == 0) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, width, height);
				if (bitmap != null) {
					CACHE.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(LATEST.get(view))) {
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	public Bitmap getBitmapFromCache(String url) {
		return url == null ? null : CACHE.get(url);
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	// 下载并解码；给定宽高时按2的幂缩小采样，不小于宽高
	private static Bitmap load(String url, int width, int height) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			byte[] data;
			try (InputStream in = conn.getInputStream()) {
				data = in.readAllBytes();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (width > 0 && height > 0) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
					sample *= 2;
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
