package com.veldetix.zhaofang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.hud.SimpleHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * 测试基类：每个测试一个新的后台替身，等待接口返回，登录一个经纪人
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Backend server;

	@Before
	public void startServer() throws Exception {
		Field instance = ZFApplication.class.getDeclaredField("instance");   //每个测试从新的全局状态开始
		instance.setAccessible(true);
		instance.set(null, null);
		Field hud = SimpleHUD.class.getDeclaredField("dialog");               //上一测试留下的加载框不再关闭
		hud.setAccessible(true);
		hud.set(null, null);
		server = Backend.start(URI.create(ConstantsConfig.SERVER).getPort());
	}

	@After
	public void stopServer() {
		settle();   //页面发出的请求在本测试中答复完，不留到下一个测试
		server.stop();
	}

	/** 处理主线程消息直到条件成立（最多10秒） */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 等待接口返回：替身处理完请求、回复送到主线程 */
	protected static void settle() {
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 相机拍下（或相册里）的照片：外部存储根目录的 temp.jpg，一张小 JPEG */
	protected static File cameraPhoto() throws IOException {
		File jpeg = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		jpeg.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return jpeg;
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	/** 在替身中建一个经纪人并像登录页那样保存登录信息；certified 为已认证 */
	protected Map<String, Object> loginAs(String mobile, String name, boolean certified) {
		Map<String, Object> agent = server.store.newAgent(mobile, MD5Utils.ecode("123456"), "1");
		agent.put("Name", name);
		agent.put("Auth_Status", certified ? "2" : "0");
		String code = server.store.sessionKey(agent);
		prefs().edit().putString("uid", mobile).putString("pwd", MD5Utils.ecode("123456")).putString("code", code)
				.putString("cname", name).putString("cityid", "1").putString("myid", (String) agent.get("Yj_AgentID"))
				.putString("phone", mobile).putString("authstatus", (String) agent.get("Auth_Status")).commit();
		ZFApplication app = ZFApplication.getInstance();
		app.userPhone = mobile;
		app.myUid = mobile;
		app.userCode = code;
		app.userName = name;
		app.myID = (String) agent.get("Yj_AgentID");
		return agent;
	}

	/** 像用户点中输入框后输入：先取得焦点 */
	protected static void type(Activity activity, int id, String text) {
		activity.findViewById(id).requestFocus();
		shadowOf(activity).setCurrentFocus(activity.findViewById(id));
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	/** 像手指一样点网格的一格：等网格按新的宽度与列数排好，把这格滚进屏幕，在它中央按下、抬起；点不中就收不到 */
	protected static void tapCell(GridView grid, int position) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		cell.requestRectangleOnScreen(new Rect(0, 0, cell.getWidth(), cell.getHeight()), true);
		ShadowLooper.idleMainLooper();
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		long time = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			cell.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, action,
					at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0));
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 替身中的一行，如应用读到的那样值均为文字 */
	protected static Map<String, String> strings(Map<String, Object> row) {
		Map<String, String> map = new HashMap<>();
		row.forEach((k, v) -> map.put(k, String.valueOf(v)));
		return map;
	}
}
