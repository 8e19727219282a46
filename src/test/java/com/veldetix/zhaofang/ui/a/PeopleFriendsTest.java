package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 好友：查找经纪人并关注，成为好友与对方的粉丝；长按好友查看档案或删除
 */
public class PeopleFriendsTest extends AppTestCase {

	private static ListAdapter adapter(Activity a, int list) {
		return ((ListView) a.findViewById(list)).getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static MyAttentionFriends friends(Intent intent, int rows) {
		MyAttentionFriends f = Robolectric.buildActivity(MyAttentionFriends.class, intent).setup().get();
		waitFor(() -> adapter(f, R.id.lv_friends).getCount() == rows);
		return f;
	}

	@Test
	public void followAnAgentFoundBySearchThenSeeThemAsFriendAndMeAsTheirFan() {
		Map<String, Object> li = loginAs("13900000002", "李四", true);
		Map<String, Object> zhao = server.store.newAgent("13900000003", "x", "1");
		zhao.put("Name", "赵六");
		Map<String, Object> me = loginAs("13900000001", "王五", true);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag("A_ACTIVITY");
		main.getCurrentActivity().findViewById(R.id.layout_friends).performClick();
		MyAttentionFriends f = friends(shadowOf(main.getCurrentActivity()).getNextStartedActivity(), 0);

		((EditText) f.findViewById(R.id.edt_search)).setText("李");
		click(f, R.id.btn_search);
		waitFor(() -> adapter(f, R.id.lv_search).getCount() == 1);
		View row = adapter(f, R.id.lv_search).getView(0, null, null);
		assertEquals("李四", text(row, R.id.txt_userName));
		assertEquals("+ 添加关注", text(row, R.id.txt_attention));
		row.findViewById(R.id.ll_addFriends).performClick();
		waitFor(() -> adapter(f, R.id.lv_friends).getCount() == 1
				&& "已经关注".equals(text(adapter(f, R.id.lv_search).getView(0, null, null), R.id.txt_attention)));
		assertEquals("李四", text(adapter(f, R.id.lv_friends).getView(0, null, null), R.id.txt_personName));
		assertEquals(me.get("Yj_AgentID"), server.store.friends.get(0).get("Focuser"));
		assertEquals(li.get("Yj_AgentID"), server.store.friends.get(0).get("Focused"));

		// 赵六随后也关注李四；李四登录，从好友页进入我的粉丝
		Map<String, Object> fan = new LinkedHashMap<>(server.store.friends.get(0));
		fan.put("ID", server.store.newId("friend"));
		fan.put("Focuser", zhao.get("Yj_AgentID"));
		server.store.friends.add(fan);
		prefs().edit().putString("uid", "13900000002").putString("code", server.store.sessionKey(li)).commit();
		MyAttentionFriends hers = friends(new Intent(RuntimeEnvironment.getApplication(), MyAttentionFriends.class), 0);
		click(hers, R.id.btn_fans);
		Intent fans = shadowOf(hers).getNextStartedActivity();
		MyAttentionedFans page = Robolectric.buildActivity(MyAttentionedFans.class, fans).setup().get();
		waitFor(() -> adapter(page, R.id.xlv_myFriends).getCount() == 4);   // 刷新头 + 2 行 + 加载更多
		assertEquals("赵六", text(adapter(page, R.id.xlv_myFriends).getView(1, null, null), R.id.txt_personName));   // 新关注的在前
		assertEquals("王五", text(adapter(page, R.id.xlv_myFriends).getView(2, null, null), R.id.txt_personName));
		assertEquals(View.GONE, page.findViewById(R.id.btn_add).getVisibility());   //粉丝页不能添加
	}

	@Test
	public void longPressAFriendToSeeTheirArchiveOrRemoveThem() {
		String me = (String) loginAs("13900000001", "王五", true).get("Yj_AgentID");
		for (String name : new String[] { "李四", "赵六" }) {
			Map<String, Object> a = server.store.newAgent("1390000000" + (server.store.agents.size() + 1), "x", "1");
			a.put("Name", name);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("ID", server.store.newId("friend"));
			row.put("Focuser", me);
			row.put("Focused", a.get("Yj_AgentID"));
			row.put("Time", "2026-01-01 10:00:00");
			server.store.friends.add(row);
		}
		MyAttentionFriends f = friends(new Intent(RuntimeEnvironment.getApplication(), MyAttentionFriends.class), 2);
		ListView list = (ListView) f.findViewById(R.id.lv_friends);
		assertEquals("赵六", text(list.getAdapter().getView(0, null, null), R.id.txt_personName));   // 新关注的在前
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		View menu = ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_msg).getRootView();
		assertEquals("删除好友", text(menu, R.id.btn_del_msg));
		assertEquals("查看档案", text(menu, R.id.btn_show_msg));
		menu.findViewById(R.id.btn_show_msg).performClick();
		Intent archive = shadowOf(f).getNextStartedActivity();
		assertEquals(YourHonestArchivesActivity.class.getName(), archive.getComponent().getClassName());
		assertEquals("2", archive.getStringExtra("yourID"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_msg).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("赵六", text(list.getAdapter().getView(0, null, null), R.id.txt_personName));
		assertEquals(1, server.store.friends.size());
	}
}
