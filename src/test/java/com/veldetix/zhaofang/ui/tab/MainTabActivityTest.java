package com.veldetix.zhaofang.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.a.MyFindHouseActivity;
import com.veldetix.zhaofang.ui.b.HousingCooperaActivity;
import com.veldetix.zhaofang.ui.c.ClientPublishSuccessActivity;
import com.veldetix.zhaofang.ui.c.TourismCooperaActivity;
import com.veldetix.zhaofang.ui.d.FirstPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 启动页四个标签、showTag、未读数角标、首页与"我的"页双击返回退出 */
public class MainTabActivityTest extends AppTestCase {

	private MainTabActivity main;

	@Before
	public void openApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veldetix.zhaofang");
		assertEquals(MainTabActivity.class.getName(), launch.getComponent().getClassName());
		main = Robolectric.buildActivity(MainTabActivity.class, launch).setup().get();
	}

	private void clickTab(int index) {
		main.getTabWidget().getChildTabViewAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsOnHomeAndEachTabOpensItsScreen() {
		assertEquals("D_ACTIVITY", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof FirstPageActivity);
		clickTab(1);
		assertTrue(main.getCurrentActivity() instanceof HousingCooperaActivity);
		clickTab(2);
		assertTrue(main.getCurrentActivity() instanceof TourismCooperaActivity);
		clickTab(3);
		assertEquals("A_ACTIVITY", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof MyFindHouseActivity);
		clickTab(0);
		assertTrue(main.getCurrentActivity() instanceof FirstPageActivity);
	}

	@Test
	public void showTagSwitchesToTheHalls() {
		// 首页的房源合作数 → 房源大厅
		main.getCurrentActivity().findViewById(R.id.tv_d_coopcount).performClick();
		assertEquals("1", ZFApplication.getInstance().sign);
		assertEquals("B_ACTIVITY", main.getTabHost().getCurrentTabTag());
		assertTrue(main.getCurrentActivity() instanceof HousingCooperaActivity);
		MainTabActivity.showTag("C_ACTIVITY");
		assertTrue(main.getCurrentActivity() instanceof TourismCooperaActivity);
	}

	@Test
	public void clientPublishSuccessReturnsToTheClientHall() {
		ClientPublishSuccessActivity success = Robolectric.buildActivity(ClientPublishSuccessActivity.class).setup().get();
		success.findViewById(R.id.btn_back_hourhall).performClick();
		assertTrue(success.isFinishing());
		assertEquals("C_ACTIVITY", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void showMsgCountShowsAndHidesTheBadge() {
		TextView badge = (TextView) main.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tv_tab_count);
		assertEquals(View.GONE, badge.getVisibility());
		MainTabActivity.showMsgCount(5);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("5", badge.getText().toString());
		MainTabActivity.showMsgCount(0);
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void firstBackOnHomeAsksAgain() {
		pressBack();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.getCurrentActivity().isFinishing());
	}

	@Test
	public void doubleBackOnMeClosesTheApp() {
		clickTab(3);
		MyFindHouseActivity me = (MyFindHouseActivity) main.getCurrentActivity();
		pressBack();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(me.isFinishing());
		// 第二次返回调用 System.exit(0)：用 SecurityManager 截下
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			pressBack();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
		assertTrue(me.isFinishing());
	}

	private void pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
