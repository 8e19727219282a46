package com.veldetix.zhaofang.ui.a;

import static com.veldetix.zhaofang.ui.a.HouseManageTest.header;
import static com.veldetix.zhaofang.ui.a.HouseManageTest.headerView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.c.CustomersSecondHandPublish;
import com.veldetix.zhaofang.ui.c.CustomersSecondHandPublishStupTwoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * 我的合作客源：列表筛选、待办角标及其列表、一键刷新，详情里的删除、关闭、修改、分佣记录、经诚信档案同意参与
 */
public class ClientManageTest extends AppTestCase {

	private Map<String, Object> me, other;
	private ActivityController<ClientingDetailsActivity> detail;

	/** 我的一条客源（两步都已填写），分成6:4按中介费分成，中介费2%，保底1000元 */
	private Map<String, Object> client(String needType) {
		Map<String, Object> c = server.store.newClient((String) me.get("Yj_AgentID"));
		String[] kv = { "Title", "望京两居" + needType, "Name", "王先生", "Need_Type", needType, "Coop_Type", needType, "Range", "3",
				"Region", "302", "Min_Total_Price", "200", "Max_Total_Price", "300", "Min_Area", "60", "Max_Area", "90",
				"Min_Floor", "2", "Max_Floor", "12", "Room", "2", "Room_Type", "2", "Decoration", "3", "Lease_Type", "1",
				"House", "望京花园", "Unit", "3".equals(needType) ? "3" : "", "Visitor", "1", "Signatory", "1", "Divided_Rate", "2",
				"Divided_Way", "1", "Agency_Fee_Rate", "2.00", "Mini_Commission", "1000", "Publicity", "1" };
		for (int i = 0; i < kv.length; i += 2) c.put(kv[i], kv[i + 1]);
		Store.names(c, "client");
		return c;
	}

	private void login() {
		me = loginAs("13900000001", "李四", true);
		other = server.store.newAgent("13900000002", "x", "1");
		other.put("Name", "赵六");
	}

	/** 像管理列表那样打开客源详情 */
	private ClientingDetailsActivity openDetail(Map<String, String> row) {
		ZFApplication.getInstance().tempMap = row;
		detail = Robolectric.buildActivity(ClientingDetailsActivity.class).setup();
		settle();
		return detail.get();
	}

	/** 打开操作菜单，替它返回所选（11刷新 12删除 13关闭 14修改客源 15修改方案） */
	private static Intent menu(ClientingDetailsActivity cd, int result) {
		cd.llDeleteCloseModify(null);
		ShadowActivity.IntentForResult popup = shadowOf(cd).getNextStartedActivityForResult();
		shadowOf(cd).getNextStartedActivity();
		shadowOf(cd).receiveResult(popup.intent, result, new Intent());
		return popup.intent;
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list_housing);
	}

	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> item(ListView lv, int i) {
		return (Map<String, String>) lv.getItemAtPosition(lv.getHeaderViewsCount() + i);
	}

	/** 参与人行上的按钮 */
	private static void clickJoinButton(ClientingDetailsActivity cd, int id) {
		ListView lv = list(cd);
		waitFor(() -> rows(lv) == 1);
		View item = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals(View.VISIBLE, item.findViewById(id).getVisibility());
		item.findViewById(id).performClick();
	}

	@Test
	public void myClientsFilteredWithBadgeAndItsList() {
		login();
		Map<String, Object> buy = client("1"), rent = client("3");
		buy.put("UpdateTime", "2000-01-01 00:00:00");
		rent.put("UpdateTime", "2000-01-01 00:00:00");
		server.store.newJoin(buy, (String) other.get("Yj_AgentID"));
		ClientManagerActivity cm = Robolectric.buildActivity(ClientManagerActivity.class).setup().get();
		ListView lv = list(cm);
		waitFor(() -> rows(lv) == 2);
		TextView badge = (TextView) cm.findViewById(R.id.tv_ybqq);
		waitFor(() -> "1".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(View.GONE, cm.findViewById(R.id.tv_log).getVisibility());

		// 分类：租赁
		cm.tvClassifySetOnClick(null);
		ShadowActivity.IntentForResult popup = shadowOf(cm).getNextStartedActivityForResult();
		shadowOf(cm).getNextStartedActivity();
		shadowOf(cm).receiveResult(popup.intent, 1, new Intent().putExtra("Value", "3").putExtra("Name", "租赁"));
		waitFor(() -> rows(lv) == 1);
		assertEquals(rent.get("Title"), item(lv, 0).get("Title"));

		// 角标：应标请求的客源
		cm.rlYbqqSetOnClick(null);
		Intent next = shadowOf(cm).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("showType"));
		ApplyClientActivity ac = Robolectric.buildActivity(ApplyClientActivity.class, next).setup().get();
		assertEquals("合作客源应标请求", ((TextView) ac.findViewById(R.id.tv_title)).getText().toString());
		ListView acList = list(ac);
		waitFor(() -> rows(acList) == 1);
		acList.performItemClick(null, 1, 1);
		assertEquals(ClientingDetailsActivity.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		assertEquals(buy.get("Yj_Coop_ClientID"), ZFApplication.getInstance().tempMap.get("Yj_Coop_ClientID"));

		// 一键刷新
		cm.llRefreshSetOnClick(null);
		waitToast("刷新时间成功");
		assertNotEquals("2000-01-01 00:00:00", buy.get("UpdateTime"));
		waitFor(() -> rows(lv) == 1 && !"2000-01-01 00:00:00".equals(item(lv, 0).get("UpdateTime")));   // 列表重新载入
	}

	@Test
	public void refreshFromTheDetailShowsTodayInTheHeader() {
		login();
		Map<String, Object> c = client("1");
		c.put("UpdateTime", "2000-01-01 00:00:00");
		ClientingDetailsActivity cd = openDetail(strings(c));
		assertEquals("2000-01-01", header(cd, R.id.tv_update_time));
		menu(cd, 11);
		waitToast("刷新时间成功");
		waitFor(() -> c.get("UpdateTime").toString().startsWith(header(cd, R.id.tv_update_time) + " "));
		assertNotEquals("2000-01-01", header(cd, R.id.tv_update_time));
	}

	@Test
	public void deleteClient() {
		login();
		Map<String, Object> c = client("1");
		ClientingDetailsActivity cd = openDetail(strings(c));
		assertTrue(menu(cd, 12).getBooleanExtra("Del", false));
		confirm();
		waitToast("删除客源成功");
		assertTrue(server.store.clients.isEmpty());
		assertTrue(cd.isFinishing());
	}

	/** 等参与人重新载入：唯一一行上已无此按钮 */
	private static void waitJoinButtonGone(ClientingDetailsActivity cd, int id) {
		ListView lv = list(cd);
		waitFor(() -> rows(lv) == 1
				&& lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(id).getVisibility() == View.GONE);
	}

	@Test
	public void deleteRefusedWithParticipants() {
		login();
		Map<String, Object> c = client("1");
		Map<String, String> row = strings(c);        // 列表读出之后才有人参与
		server.store.newJoin(c, (String) other.get("Yj_AgentID"));
		ClientingDetailsActivity cd = openDetail(row);
		menu(cd, 12);
		confirm();
		waitToast("已有经纪人参与，不能删除");
		assertEquals(1, server.store.clients.size());
		clickJoinButton(cd, R.id.btn_eliminate);     // 淘汰后参与人重新载入
		waitToast("淘汰合作成功");
		waitJoinButtonGone(cd, R.id.btn_eliminate);
	}

	@Test
	public void closeClientEndsItsJoins() {
		login();
		Map<String, Object> c = client("1");
		Map<String, Object> join = server.store.newJoin(c, (String) other.get("Yj_AgentID"));
		ClientingDetailsActivity cd = openDetail(strings(c));
		assertFalse(menu(cd, 13).getBooleanExtra("Del", true));
		confirm();
		waitToast("关闭合作成功");
		assertEquals("4", c.get("Client_Status"));
		waitFor(() -> "已完成".equals(header(cd, R.id.tv_deal_finish)));
		waitJoinButtonGone(cd, R.id.btn_agree);         // 参与人重新载入
		assertEquals("5", join.get("Participation_Status"));
		Map<String, Object> msg = server.store.messages.get(0);
		assertEquals(other.get("Yj_AgentID"), msg.get("Collecter"));
		assertEquals("4-" + c.get("Yj_Coop_ClientID") + ",2," + join.get("ID"), msg.get("Parms"));
	}

	@Test
	public void editRentingClientAndItsFriendsOnlyPlan() {
		login();
		Map<String, Object> c = client("3");
		c.put("Publicity", "2");
		c.put("VisibleFriends", other.get("Yj_AgentID"));
		Store.names(c, "client");
		ClientingDetailsActivity cd = openDetail(strings(c));

		menu(cd, 14);
		Intent next = shadowOf(cd).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("STATES"));
		CustomersSecondHandPublish step1 = Robolectric.buildActivity(CustomersSecondHandPublish.class, next).setup().get();
		assertEquals("望京两居3", ((TextView) step1.findViewById(R.id.et_title)).getText().toString());
		((TextView) step1.findViewById(R.id.et_title)).setText("望京两居急租");
		click(step1, R.id.btn_submit);
		waitFor(step1::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("望京两居急租", c.get("Title"));
		assertEquals("3", c.get("Unit"));
		assertEquals(1, server.store.clients.size());
		detail.pause().stop().restart().resume();      // 回到详情：表头为修改后的
		waitFor(() -> "望京两居急租".equals(header(cd, R.id.tv_titless)));

		menu(cd, 15);
		next = shadowOf(cd).getNextStartedActivity();
		CustomersSecondHandPublishStupTwoActivity step2 = Robolectric
				.buildActivity(CustomersSecondHandPublishStupTwoActivity.class, next).setup().get();
		assertEquals("提交", ((TextView) step2.findViewById(R.id.btn_leases_submit)).getText().toString());
		((TextView) step2.findViewById(R.id.edt_lease_commission)).setText("5000");
		click(step2, R.id.btn_leases_submit);
		waitFor(step2::isFinishing);
		assertEquals("5000", c.get("Mini_Commission"));
		assertEquals(other.get("Yj_AgentID"), c.get("VisibleFriends"));
		detail.pause().stop().restart().resume();
		waitFor(() -> "5000".equals(header(cd, R.id.tv_mini_commission)));
	}

	@Test
	public void splitLabelShownOnceThePlanLeavesMinimumOnly() {
		login();
		Map<String, Object> c = client("1");
		c.put("Divided_Rate", "12");                             // 只按保底
		Store.names(c, "client");
		ClientingDetailsActivity cd = openDetail(strings(c));
		waitFor(() -> "只按保底".equals(header(cd, R.id.tv_divided_rate)));
		assertEquals(View.GONE, headerView(cd, R.id.tv_fcbl).getVisibility());
		c.put("Divided_Rate", "2");                              // 如修改合作方案后回到详情
		Store.names(c, "client");
		detail.pause().stop().restart().resume();
		waitFor(() -> !"只按保底".equals(header(cd, R.id.tv_divided_rate)));
		assertEquals(View.VISIBLE, headerView(cd, R.id.tv_fcbl).getVisibility());
	}

	@Test
	public void commissionSplitShownForRecordedDeal() {
		login();
		Map<String, Object> c = client("1");
		Map<String, Object> join = server.store.newJoin(c, (String) other.get("Yj_AgentID"));
		join.put("Select_Status", "2");
		join.put("Participation_Progress", "6");
		Map<String, Object> deal = new LinkedHashMap<>();
		String[] kv = { "ID", "1", "JoinID", (String) join.get("ID"), "Recorder", (String) other.get("Yj_AgentID"), "Net_no", "",
				"Contract_No", "HT-1", "Total_Price", "1000000", "Deal_Area", "89", "Deal_Price", "", "Unit", "", "UnitName", "",
				"Confirm", "", "Time", Store.now(), "Cent_Time", "" };
		for (int i = 0; i < kv.length; i += 2) deal.put(kv[i], kv[i + 1]);
		deal.put("Contract_Enclosures", new ArrayList<String>());
		server.store.deals.add(deal);
		ClientManagerActivity cm = Robolectric.buildActivity(ClientManagerActivity.class).setup().get();
		waitFor(() -> "1".equals(text(cm, R.id.tv_cent)));          //需分佣

		ClientingDetailsActivity cd = openDetail(strings(c));
		clickJoinButton(cd, R.id.btn_recordFY);
		Intent next = shadowOf(cd).getNextStartedActivity();
		CommissionSplitActivity split = Robolectric.buildActivity(CommissionSplitActivity.class, next).setup().get();
		assertEquals("成交总价：1000000元", ((TextView) split.findViewById(R.id.tv_total_price)).getText().toString());
		assertEquals("我方所得：12000.00元", ((TextView) split.findViewById(R.id.tv_my_share)).getText().toString());
		assertEquals("合作方所得：8000.00元", ((TextView) split.findViewById(R.id.tv_other_share)).getText().toString());
		click(split, R.id.btn_submit);
		waitToast("分佣记录成功");
		assertNotEquals("", deal.get("Cent_Time"));
		assertEquals(0, server.store.coopCount((String) me.get("Yj_AgentID"), "2").get("ToCent"));
	}

	@Test
	public void agreeThroughParticipantsArchive() {
		login();
		Map<String, Object> c = client("1");
		Map<String, Object> join = server.store.newJoin(c, (String) other.get("Yj_AgentID"));
		ClientingDetailsActivity cd = openDetail(strings(c));
		clickJoinButton(cd, R.id.btn_agree);
		Intent next = shadowOf(cd).getNextStartedActivity();
		assertEquals(join.get("ID"), next.getStringExtra("jid"));
		MyHonestArchivesShowActivity archive = Robolectric.buildActivity(MyHonestArchivesShowActivity.class, next).setup().get();
		TextView name = (TextView) archive.findViewById(R.id.tv_user_name);
		waitFor(() -> "赵六".equals(name.getText().toString()));
		click(archive, R.id.btn_agree);
		waitFor(archive::isFinishing);
		assertEquals("同意合作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", join.get("Select_Status"));
		assertEquals("3", join.get("Participation_Progress"));
	}
}
