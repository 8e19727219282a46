package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.d.FirstPageActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 消息：未读列表、详情标为已读、跳转、左右滑动、长按删除与查看
 */
public class MessageInboxTest extends AppTestCase {

	private String myId;

	/** 另一位经纪人参与我的房源，如 agent.join.dojoin 那样给发布方发消息 */
	private Map<String, Object> joinBy(Map<String, Object> house, String mobile) {
		String id = (String) server.store.newAgent(mobile, "x", "1").get("Yj_AgentID");
		Map<String, Object> join = server.store.newJoin(house, id);
		server.store.notifyOther(join, id, 1, 0, "参与" + mobile, "<p>参与了您的合作</p>");
		return join;
	}

	private Map<String, Object> house() {
		myId = (String) loginAs("13900000001", "王五", true).get("Yj_AgentID");
		return server.store.newHouse(myId);
	}

	/** 直接打开收件箱，等列表载入 */
	private MessageAndComplaintActivity inbox(Intent intent, int rows) {
		MessageAndComplaintActivity inbox = Robolectric.buildActivity(MessageAndComplaintActivity.class, intent).setup().get();
		waitFor(() -> MessageAndComplaintActivity.mLinkedList.size() == rows);
		return inbox;
	}

	/** 收件箱打开的详情页 */
	private static MessageDetailsActivity detail(MessageAndComplaintActivity inbox) {
		return Robolectric.buildActivity(MessageDetailsActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
	}

	/** 在详情页上滑动：dx < 0 左滑（下一条），dx > 0 右滑（上一条） */
	private static void fling(MessageDetailsActivity page, float dx) {
		long t = SystemClock.uptimeMillis();
		page.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0),
				MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300 + dx, 300, 0), 1000, 0);
	}

	/** 点击消息内容，返回打开的页面（未打开为 null） */
	private static Intent tapContent(MessageDetailsActivity page) {
		click(page, R.id.ll_info_content);
		return shadowOf(page).getNextStartedActivity();
	}

	private static ListView list(MessageAndComplaintActivity inbox) {
		return (ListView) inbox.findViewById(R.id.lv_message);
	}

	private static void longPress(MessageAndComplaintActivity inbox, int position, int button) {
		ListView list = list(inbox);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void joinShowsAsUnreadMessageThatOpensReadsSwipesAndDeletes() {
		Map<String, Object> house = house();
		Map<String, Object> first = joinBy(house, "13900000002"), second = joinBy(house, "13900000003");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		FirstPageActivity home = (FirstPageActivity) main.getCurrentActivity();
		TextView badge = (TextView) home.findViewById(R.id.cv_d_manager);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		click(home, R.id.ll_d_msg);
		MessageAndComplaintActivity inbox = inbox(shadowOf(home).getNextStartedActivity(), 2);
		ListView list = list(inbox);
		assertEquals("参与13900000003", ((TextView) list.getChildAt(1).findViewById(R.id.tv_msg_content)).getText().toString());

		list.performItemClick(list.getChildAt(2), 2, 0);          // 较早的一条
		MessageDetailsActivity page = detail(inbox);
		assertEquals("参与13900000002", ((TextView) page.findViewById(R.id.tv_info_title)).getText().toString());
		waitFor(() -> Boolean.TRUE.equals(server.store.messages.get(0).get("Is_Read")));
		Intent open = tapContent(page);
		assertEquals(HousAndClientProcessActivity.class.getName(), open.getComponent().getClassName());
		Bundle b = open.getExtras();
		assertEquals(house.get("Yj_Coop_HouseID"), b.getString("sourceId"));
		assertEquals("1", b.getString("HorCID"));
		assertEquals(first.get("ID"), b.getString("joinID"));
		assertEquals(first.get("Participationer"), b.getString("senderId"));

		fling(page, 200);                                          // 右滑到较新的一条
		assertEquals("上一条信息", ShadowToast.getTextOfLatestToast());
		waitFor(() -> Boolean.TRUE.equals(server.store.messages.get(1).get("Is_Read")));
		b = tapContent(page).getExtras();
		assertEquals(second.get("ID"), b.getString("joinID"));
		assertEquals(second.get("Participationer"), b.getString("senderId"));

		longPress(inbox, 1, R.id.btn_del_msg);
		waitFor(() -> MessageAndComplaintActivity.mLinkedList.size() == 1);
		assertEquals(1, server.store.messages.size());
		assertEquals("参与13900000002", server.store.messages.get(0).get("Title"));
	}

	@Test
	public void viewFromTheMenuSwipesFromThatMessageToTheFirstAndLast() {
		Map<String, Object> house = house();
		joinBy(house, "13900000002");
		joinBy(house, "13900000003");
		MessageAndComplaintActivity inbox = inbox(new Intent(), 2);
		longPress(inbox, 2, R.id.btn_show_msg);                     // 长按最后一条，查看
		MessageDetailsActivity page = Robolectric.buildActivity(MessageDetailsActivity.class, shadowOf(inbox).getNextStartedActivity())
				.setup().recreate().get();                          // 转屏重建：仍是这条消息
		assertEquals("参与13900000002", ((TextView) page.findViewById(R.id.tv_info_title)).getText().toString());
		fling(page, -200);
		assertEquals("最后一条信息", ShadowToast.getTextOfLatestToast());
		fling(page, 200);
		assertEquals("参与13900000003", ((TextView) page.findViewById(R.id.tv_info_title)).getText().toString());
		fling(page, 200);
		assertEquals("第一条信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagesWithoutJoinIdOpenCertificationToastComplaintOrRefuse() {
		Map<String, Object> house = house();
		Map<String, Object> join = joinBy(house, "13900000002");
		String houseId = (String) house.get("Yj_Coop_HouseID");
		server.store.fileMessage(myId, 1, houseId, "1", "", "旧合作", "", "");
		server.store.fileMessage(myId, 10, myId, "", "", "认证通过", "", "");
		server.store.fileMessage(myId, 12, "1", "1", (String) join.get("ID"), "被投诉", "", "");
		MessageAndComplaintActivity inbox = inbox(new Intent(), 4);
		ListView list = list(inbox);
		list.performItemClick(null, 4, 0);                          // 带参与id的合作消息
		MessageDetailsActivity page = detail(inbox);
		fling(page, 200);                                           // 无参与id的合作消息
		assertNull(tapContent(page));
		assertEquals("原始数据不支持点击跳转", ShadowToast.getTextOfLatestToast());
		fling(page, 200);
		Intent open = tapContent(page);
		assertEquals(CertificateSuccessYesActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(myId, open.getStringExtra("sourceId"));
		fling(page, 200);
		assertNull(tapContent(page));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("被投诉"));
	}
}
