package com.veldetix.zhaofang.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.a.HousAndClientProcessActivity;
import com.veldetix.zhaofang.ui.b.HousingHallDetailsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：点击通知经应用的接收器打开消息页；事件推送标为已读并打开进度，合作推送打开房源详情
 */
public class MessagePushTest extends AppTestCase {

	/** 推送服务的一方：用户点击通知时发出的广播；返回接收器打开的消息页 */
	private static MsgActivity open(String title, String alert, String extra) {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
		opened.putExtra(JPushInterface.EXTRA_ALERT, alert);
		opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(opened);
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MsgActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(MsgActivity.class, open).setup().get();
	}

	@Test
	public void openedNotificationShowsMessageAndOpensTheListing() {
		String other = (String) server.store.newAgent("13900000002", "x", "1").get("Yj_AgentID");
		String houseId = (String) server.store.newHouse(other).get("Yj_Coop_HouseID");
		loginAs("13900000001", "王五", true);
		MsgActivity page = open("新的房源合作", "<p>附近有新的房源合作</p>",
				"{\"type\":\"4\",\"cooptype\":\"1\",\"coopid\":\"" + houseId + "\"}");
		assertEquals("新的房源合作", ((TextView) page.findViewById(R.id.tv_info_title)).getText().toString());
		assertEquals("附近有新的房源合作", ((TextView) page.findViewById(R.id.tv_message_info)).getText().toString().trim());
		click(page, R.id.ll_info_content);
		assertEquals(HousingHallDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(houseId, ZFApplication.getInstance().houseId);
	}

	@Test
	public void pushedEventMarksTheMessageReadAndOpensTheProgress() {
		String me = (String) loginAs("13900000001", "王五", true).get("Yj_AgentID");
		String other = (String) server.store.newAgent("13900000002", "x", "1").get("Yj_AgentID");
		Map<String, Object> join = server.store.newJoin(server.store.newHouse(me), other);
		server.store.notifyOther(join, other, 1, 0, "有人参与", "<p>参与了您的合作</p>");
		Map<String, Object> msg = server.store.messages.get(0);
		MsgActivity page = open("有人参与", "<p>参与了您的合作</p>", "{\"type\":\"1\",\"msgid\":\""
				+ msg.get("Yj_Collect_MsgboxID") + "\",\"parms\":\"" + msg.get("Parms") + "\"}");
		waitFor(() -> Boolean.TRUE.equals(msg.get("Is_Read")));
		click(page, R.id.ll_info_content);
		Intent progress = shadowOf(page).getNextStartedActivity();
		assertEquals(HousAndClientProcessActivity.class.getName(), progress.getComponent().getClassName());
		assertEquals(join.get("ID"), progress.getStringExtra("joinID"));
	}
}
