package com.veldetix.zhaofang.ui.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

/**
 * 首页与"我的"：替身按测试建的数据算出的总数、我的合作数、待办与未读数、评分、最新动态
 */
public class ProfileHomeTest extends AppTestCase {

	private static String text(View root, int id) {
		View v = root.findViewById(id);
		return ((TextView) (v instanceof TextSwitcher ? ((TextSwitcher) v).getCurrentView() : v)).getText().toString();
	}

	@Test
	public void homeAndMeTabsShowCountsFromTheStore() throws Exception {
		Store s = server.store;
		String me = (String) loginAs("13700000001", "周九", true).get("Yj_AgentID");
		Map<String, Object> other = s.newAgent("13700000002", "x", "1");
		other.put("Name", "吴十");
		String otherId = (String) other.get("Yj_AgentID");
		Map<String, Object> h1 = s.newHouse(me);
		s.newHouse(me);
		Store.setStatus(s.newHouse(me), "3");                       //已成交
		Map<String, Object> join = s.newJoin(h1, otherId);         //待我应答
		Map<String, Object> myJoin = s.newJoin(s.newClient(otherId), me);
		myJoin.put("Select_Status", "2");                           //合作中
		Map<String, Object> deal = new LinkedHashMap<>(Map.of("ID", "1", "JoinID", myJoin.get("ID"), "Recorder", otherId,
				"Confirm", "", "Cent_Time", "", "Time", Store.now()));
		s.deals.add(deal);                                          //对方录入，待我确认
		s.comments.add(new LinkedHashMap<>(Map.of("Target", me, "Honesty", "4", "Zeal", "5", "Expertise", "5", "Evaluate", "1")));
		s.fileMessage(me, 1, (String) h1.get("Yj_Coop_HouseID"), "1", (String) join.get("ID"), "有人参与", "", otherId);

		for (String name : new String[] { "sCount", "arrayListNotice" }) {   //最新动态从第一条开始（静态，上一测试可能已轮换）
			Field field = FirstPageActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, "sCount".equals(name) ? (Object) 0 : null);
		}
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		Activity home = main.getCurrentActivity();
		waitFor(() -> "2单".equals(text(home, R.id.tv_d_cooping)));
		assertEquals("2", text(home, R.id.tv_d_agent));
		assertEquals("1", text(home, R.id.tv_d_ongoing));
		assertEquals("1", text(home, R.id.tv_d_success));
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		assertEquals("2", text(pager.getChildAt(0), R.id.tv_d_coopcount));
		assertEquals("1", text(pager.getChildAt(1), R.id.tv_d_coopcount));
		assertEquals("1单", text(home, R.id.tv_d_clinch));
		assertEquals("1", text(home, R.id.cv_d_manager));
		assertEquals(View.VISIBLE, home.findViewById(R.id.cv_d_manager).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   //最新动态每3秒换一条
		assertEquals("吴十", text(home.getWindow().getDecorView(), R.id.atv_notice_username));
		assertEquals("录入了成交", text(home.getWindow().getDecorView(), R.id.atv_notice_opt));
		assertEquals("U" + me, JPushInterface.alias);

		main.getTabWidget().getChildTabViewAt(3).performClick();
		Activity mine = main.getCurrentActivity();
		waitFor(() -> "1单".equals(text(mine, R.id.tv_win_bill)));
		assertEquals("2单", text(mine, R.id.tv_cooperating));
		assertEquals("1", text(mine, R.id.cv_child_fy_a));    //待应答
		assertEquals("1", text(mine, R.id.cv_child_ky_b));    //待确认成交
		assertEquals("1", text(mine, R.id.cv_child_fy_c));    //未读消息
		assertEquals(View.GONE, mine.findViewById(R.id.cv_child_ky_c).getVisibility());
		assertEquals("4.00↓", text(mine, R.id.tv_hzcx));      //低于平均4.50
		assertEquals("3", text(main.getTabWidget().getChildTabViewAt(3), R.id.tv_tab_count));
	}
}
