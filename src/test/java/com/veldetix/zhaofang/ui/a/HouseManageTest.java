package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.b.FastFocusHourActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusHourTwoActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourOneActivity;
import com.veldetix.zhaofang.ui.b.FastFocusLeaseHourTwoActivity;
import com.veldetix.zhaofang.ui.popactivity.PopActSActivity;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleHouseActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuManagerActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * 管理合作房源："我的"页 → 发起合作 · 房源：列表、筛选、分页、待办、刷新；详情：参与人、删除、关闭、同意淘汰、合作进度
 */
public class HouseManageTest extends AppTestCase {

	private String myId;
	private String otherId;
	private ActivityController<HousingDetailsActivity> details;

	@Before
	public void login() {
		otherId = (String) server.store.newAgent("13900000002", "x", "1").get("Yj_AgentID");
		myId = (String) loginAs("13900000001", "王五", true).get("Yj_AgentID");
	}

	// 一条公开的房源（发布第二步之后）
	private Map<String, Object> house(String puber, String coopType) {
		Map<String, Object> h = server.store.newHouse(puber);
		h.put("Title", "房源" + h.get("Yj_Coop_HouseID"));
		h.put("Coop_Type", coopType);
		h.put("Publicity", "1");
		h.put("Divided_Rate", "12");
		h.put("Mini_Commission", "2000");
		Store.names(h, "house");
		return h;
	}

	// 两步都已填写的房源：分成5:5按业绩提成，佣金 fee%、提成 agent%，有地图坐标
	private Map<String, Object> planned(String coopType, String fee, String agent) {
		Map<String, Object> h = house(myId, coopType);
		String[] kv = { "House", "阳光花园", "Region", "3", "Trading_Area", "301", "House_Type", "1", "Total_Price", "300", "Area", "90",
				"Rooms", "2", "Halls", "1", "Toilets", "1", "House_Description", "南北通透", "BDPoint", "116.40,39.90", "PointX", "116.40",
				"PointY", "39.90", "Visitor", "1", "Signatory", "1", "Divided_Rate", "1", "Divided_Way", "2", "Agency_Fee_Rate", fee,
				"Agent_Rate", agent };
		for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
		Store.names(h, "house");
		return h;
	}

	// "我的"页 → 发起合作 · 房源
	private HousingManagerActivity openManager() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.veldetix.zhaofang");
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, launch).setup().get();
		main.getTabWidget().getChildTabViewAt(3).performClick();
		Activity mine = main.getCurrentActivity();
		click(mine, R.id.ll_fyhz_a);
		return Robolectric.buildActivity(HousingManagerActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
	}

	private static ListAdapter rows(Activity activity) {
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.list_housing)).getAdapter()).getWrappedAdapter();
	}

	private static String title(Activity activity, int row) {
		return (String) ((Map<?, ?>) rows(activity).getItem(row)).get("Title");
	}

	// 管理列表第 row 条 → 合作房源详情
	private HousingDetailsActivity openDetails(int row) {
		HousingManagerActivity hm = openManager();
		waitFor(() -> rows(hm).getCount() > row);
		((ListView) hm.findViewById(R.id.list_housing)).performItemClick(null, row + 3, row + 3);
		details = Robolectric.buildActivity(HousingDetailsActivity.class, shadowOf(hm).getNextStartedActivity()).setup();
		return details.get();
	}

	// 修改页：填一项后提交，等它关闭，回到详情
	private void submit(Activity page, int field, String value, int button) {
		type(page, field, value);
		click(page, button);
		waitFor(page::isFinishing);
		details.pause().stop().restart().resume();
	}

	// 详情（房源、客源）表头中的控件与文字
	static TextView headerView(Activity details, int id) {
		ListView list = (ListView) details.findViewById(R.id.list_housing);
		return (TextView) list.getAdapter().getView(1, null, list).findViewById(id);
	}

	static String header(Activity details, int id) {
		return headerView(details, id).getText().toString();
	}

	// 详情菜单打开的修改页
	private <T extends Activity> T edit(HousingDetailsActivity hd, int item, Class<T> cls) {
		menu(hd, item);
		return Robolectric.buildActivity(cls, shadowOf(hd).getNextStartedActivity()).setup().get();
	}

	// 详情的操作菜单中点 item（刷新、删除、关闭……），删除与关闭再点确认
	private static void menu(HousingDetailsActivity hd, int item) {
		hd.llDeleteClose(null);
		Intent intent = shadowOf(hd).getNextStartedActivityForResult().intent;
		PopMenuManagerActivity pop = Robolectric.buildActivity(PopMenuManagerActivity.class, intent).setup().get();
		click(pop, item);
		shadowOf(hd).receiveResult(intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		if (item == R.id.tv_menu_a || item == R.id.tv_menu_b) {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
		}
	}

	// 参与人列表第 row 行（已显示）
	private static View joinRow(HousingDetailsActivity hd, int row) {
		ListView list = (ListView) hd.findViewById(R.id.list_housing);
		waitFor(() -> rows(hd).getCount() > row);
		return rows(hd).getView(row, null, list);
	}

	// 发给 agent 的最后一条消息的 Parms
	private String lastParms(String agent) {
		String parms = null;
		for (Map<String, Object> m : server.store.messages) {
			if (agent.equals(m.get("Collecter"))) {
				parms = (String) m.get("Parms");
			}
		}
		return parms;
	}

	// 以弹窗第 position 项作答
	private static void pick(Activity caller, Class<? extends Activity> popup, int position) {
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		Activity pop = Robolectric.buildActivity(popup, intent).setup().get();
		((ListView) pop.findViewById(R.id.lv_popact)).performItemClick(null, position, position);
		shadowOf(caller).receiveResult(intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	@Test
	public void listsMyHousesFilteredAndPaged() {
		for (int i = 0; i < 10; i++) {
			house(myId, "1");
		}
		Map<String, Object> rent = house(myId, "3");
		house(otherId, "1");
		HousingManagerActivity hm = openManager();
		waitFor(() -> rows(hm).getCount() == 9);
		assertEquals(rent.get("Title"), title(hm, 0));
		hm.onLoadMore();
		waitFor(() -> rows(hm).getCount() == 11);
		click(hm, R.id.tv_classify);
		pick(hm, PopActSActivity.class, 2);
		waitFor(() -> rows(hm).getCount() == 1);
		assertEquals(rent.get("Title"), title(hm, 0));
		assertEquals("租赁", ((TextView) hm.findViewById(R.id.tv_classify)).getText().toString());
		click(hm, R.id.tv_sta);                                    // 已成交的租赁：没有，列表清空
		pick(hm, PopActSActivity.class, 2);
		waitFor(() -> rows(hm).getCount() == 0);
		assertEquals(View.VISIBLE, hm.findViewById(R.id.ll_nodata_show).getVisibility());
		click(hm, R.id.btn_a_fast);
		assertEquals(FastFocusHourActivity.class.getName(), shadowOf(hm).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void badgeCountsAJoinAndOpensItsList() {
		Map<String, Object> joined = house(myId, "1");
		house(myId, "1");
		server.store.newJoin(joined, otherId);
		HousingManagerActivity hm = openManager();
		TextView badge = (TextView) hm.findViewById(R.id.tv_ybqq);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		hm.rlYbqqSetOnClick(badge);
		Intent next = shadowOf(hm).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("showType"));
		ApplyHouseActivity todo = Robolectric.buildActivity(ApplyHouseActivity.class, next).setup().get();
		waitFor(() -> rows(todo).getCount() == 1);
		assertEquals(joined.get("Title"), title(todo, 0));
		assertEquals("合作房源应标请求", ((TextView) todo.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void refreshesAllAndOne() {
		Map<String, Object> a = house(myId, "1"), b = house(myId, "1");
		a.put("UpdateTime", "2000-01-01 00:00:00");
		b.put("UpdateTime", "2000-01-02 00:00:00");
		HousingManagerActivity hm = openManager();
		hm.llRefreshSetOnClick(null);
		waitToast("刷新时间成功");
		assertNotEquals("2000-01-01 00:00:00", a.get("UpdateTime"));
		assertNotEquals("2000-01-02 00:00:00", b.get("UpdateTime"));
		waitFor(() -> !"2000-01-02 00:00:00".equals(((Map<?, ?>) rows(hm).getItem(0)).get("UpdateTime")));   // 列表重新载入

		a.put("UpdateTime", "2000-01-01 00:00:00");
		b.put("UpdateTime", "2000-01-02 00:00:00");
		ShadowToast.reset();
		HousingDetailsActivity hd = openDetails(0);   // b 较新，在前
		menu(hd, R.id.tv_refresh);
		waitToast("刷新时间成功");
		assertNotEquals("2000-01-02 00:00:00", b.get("UpdateTime"));
		assertEquals("2000-01-01 00:00:00", a.get("UpdateTime"));
		waitFor(() -> b.get("UpdateTime").toString().startsWith(header(hd, R.id.tv_update_time) + " "));   // 表头显示今天
	}

	@Test
	public void deleteRefusedWithParticipantsDoneWithout() {
		Map<String, Object> joined = house(myId, "1"), alone = house(myId, "1");
		HousingDetailsActivity hd = openDetails(1);
		server.store.newJoin(joined, otherId);      // 打开详情之后有人参与
		menu(hd, R.id.tv_menu_a);
		waitToast("已有经纪人参与，不能删除");
		assertTrue(server.store.houses.contains(joined));
		assertFalse(hd.isFinishing());

		hd = openDetails(0);
		menu(hd, R.id.tv_menu_a);
		waitToast("删除房源成功");
		assertFalse(server.store.houses.contains(alone));
		assertTrue(hd.isFinishing());
	}

	@Test
	public void editOfARentalOpensTheLeaseScreens() {
		Map<String, Object> h = planned("3", "20.00", "2.00");
		HousingDetailsActivity hd = openDetails(0);
		menu(hd, R.id.tv_menu_c);
		Intent edit = shadowOf(hd).getNextStartedActivity();
		assertEquals(FastFocusLeaseHourOneActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("STATE"));
		menu(hd, R.id.tv_menu_d);
		Intent plan = shadowOf(hd).getNextStartedActivity();
		assertEquals(FastFocusLeaseHourTwoActivity.class.getName(), plan.getComponent().getClassName());
		assertEquals("1", plan.getStringExtra("HUA"));
		FastFocusLeaseHourTwoActivity two = Robolectric.buildActivity(FastFocusLeaseHourTwoActivity.class, plan).setup().get();
		submit(two, R.id.edt_lease_rate, "12.5", R.id.btn_leases_submit);    // 带入的 2.00、新填的 12.5 按数值判断
		assertEquals("12.50|2.00", h.get("Agency_Fee_Rate") + "|" + h.get("Agent_Rate"));
	}

	@Test
	public void editsFromTheDetailsKeepRatesAndPointAndShowTheNewValues() {
		Map<String, Object> h = planned("1", "2.00", "20.00");
		HousingDetailsActivity hd = openDetails(0);
		submit(edit(hd, R.id.tv_menu_d, FastFocusHourTwoActivity.class), R.id.edt_min_commission, "2500", R.id.btn_submit);
		assertEquals("2.00|20.00|2500", h.get("Agency_Fee_Rate") + "|" + h.get("Agent_Rate") + "|" + h.get("Mini_Commission"));
		waitFor(() -> "2500".equals(header(hd, R.id.tv_mini_commission)));

		submit(edit(hd, R.id.tv_menu_c, FastFocusHourOneActivity.class), R.id.edt_title_name, "阳光花园精装两居", R.id.btn_submit);
		assertEquals("116.40,39.90|116.40|39.90", h.get("BDPoint") + "|" + h.get("PointX") + "|" + h.get("PointY"));
		waitFor(() -> "阳光花园精装两居".equals(header(hd, R.id.tv_titless)));
		FastFocusHourTwoActivity two = edit(hd, R.id.tv_menu_d, FastFocusHourTwoActivity.class);     // 再次修改：带入的是新方案
		assertEquals("2500", text(two, R.id.edt_min_commission));
	}

	@Test
	public void closeEndsTheWaitingJoins() {
		Map<String, Object> h = house(myId, "1");
		Map<String, Object> join = server.store.newJoin(h, otherId);
		HousingDetailsActivity hd = openDetails(0);
		menu(hd, R.id.tv_menu_b);
		waitToast("关闭合作成功");
		assertEquals("4", h.get("House_Status"));
		waitFor(() -> "已完成".equals(header(hd, R.id.tv_deal_finish)));
		waitFor(() -> joinRow(hd, 0).findViewById(R.id.btn_agree).getVisibility() == View.GONE);   // 参与人重新载入
		hd.llDeleteClose(null);
		assertEquals("合作已经关闭,无权限操作", ShadowToast.getTextOfLatestToast());
		assertEquals("5", join.get("Participation_Status"));
		assertEquals("4-" + h.get("Yj_Coop_HouseID") + ",1," + join.get("ID"), lastParms(otherId));
	}

	@Test
	public void splitLabelShownOnceThePlanLeavesMinimumOnly() {
		Map<String, Object> h = house(myId, "1");                 // 只按保底
		HousingDetailsActivity hd = openDetails(0);
		waitFor(() -> "只按保底".equals(header(hd, R.id.tv_divided_rate)));
		assertEquals(View.GONE, headerView(hd, R.id.tv_fcfs).getVisibility());
		h.put("Divided_Rate", "1");                               // 如修改合作方案后回到详情
		Store.names(h, "house");
		details.pause().stop().restart().resume();
		waitFor(() -> !"只按保底".equals(header(hd, R.id.tv_divided_rate)));
		assertEquals(View.VISIBLE, headerView(hd, R.id.tv_fcfs).getVisibility());
	}

	@Test
	public void agreeFromTheProgressFilesTheMessage() {
		Map<String, Object> h = house(myId, "1");
		Map<String, Object> join = server.store.newJoin(h, otherId);
		HousingDetailsActivity hd = openDetails(0);
		joinRow(hd, 0);
		((ListView) hd.findViewById(R.id.list_housing)).performItemClick(null, 3, 3);
		HousAndClientProcessActivity process = Robolectric
				.buildActivity(HousAndClientProcessActivity.class, shadowOf(hd).getNextStartedActivity()).setup().get();
		assertEquals(h.get("Title"), ((TextView) process.findViewById(R.id.tv_titless)).getText().toString());
		assertEquals("分成：只按保底  保底：2000元  ", ((TextView) process.findViewById(R.id.tv_divided)).getText().toString());
		View lookLog = process.findViewById(R.id.btn_look_log);
		assertEquals(View.GONE, lookLog.getVisibility());
		click(process, R.id.btn_agree);
		waitToast("同意合作成功");
		assertEquals("2", join.get("Select_Status"));
		assertEquals("3", join.get("Participation_Progress"));
		assertEquals("2-" + h.get("Yj_Coop_HouseID") + ",1," + join.get("ID"), lastParms(otherId));
		waitFor(() -> lookLog.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, process.findViewById(R.id.btn_agree).getVisibility());
		lookLog.performClick();
		Intent logs = shadowOf(process).getNextStartedActivity();
		assertEquals(AddTakeLookLogListActivity.class.getName(), logs.getComponent().getClassName());
		assertEquals(join.get("ID"), logs.getStringExtra("jid"));
	}

	@Test
	public void eliminateOnceAndOnlyOnMyListing() {
		Map<String, Object> h = house(myId, "1");
		Map<String, Object> join = server.store.newJoin(h, otherId);
		HousingDetailsActivity hd = openDetails(0);
		View row = joinRow(hd, 0);
		row.findViewById(R.id.btn_eliminate).performClick();
		waitToast("淘汰合作成功");
		assertEquals("3", join.get("Select_Status"));
		assertEquals("3-" + h.get("Yj_Coop_HouseID") + ",1," + join.get("ID"), lastParms(otherId));
		waitFor(() -> joinRow(hd, 0).findViewById(R.id.btn_agree).getVisibility() == View.GONE);   // 参与人重新载入
		row.findViewById(R.id.btn_agree).performClick();     // 未刷新的旧行仍可再点
		waitToast("该参与已处理");
		assertEquals("3", join.get("Select_Status"));
		click(hd, R.id.tv_sta);
		pick(hd, PopActSingleHouseActivity.class, 1);     // 等待应答：已无
		ListView list = hd.findViewById(R.id.list_housing);      // 清空后的下一次布局：列表已得到通知
		list.layout(0, 0, 480, 800);
		waitFor(() -> hd.findViewById(R.id.ll_nodata_show).getVisibility() == View.VISIBLE);
		assertEquals("等待应答", ((TextView) hd.findViewById(R.id.tv_sta)).getText().toString());

		// 别人的房源：参与人与刷新都被拒绝
		Map<String, Object> others = house(otherId, "1");
		ZFApplication.getInstance().tempMap = strings(others);
		ShadowToast.reset();
		HousingDetailsActivity foreign = Robolectric.buildActivity(HousingDetailsActivity.class).setup().get();
		waitToast("无权限操作");
		ShadowToast.reset();
		menu(foreign, R.id.tv_refresh);
		waitToast("无权限操作");
	}

	@Test
	public void progressFromAMessageLoadsTheJoinAndItsSteps() {
		Map<String, Object> h = house(myId, "1");
		h.put("Total_Price", "300");
		Map<String, Object> join = server.store.newJoin(h, otherId);
		join.put("Select_Status", "2");                 // 成交已确认、待评价
		join.put("Participation_Progress", "6");
		Map<String, Object> deal = new HashMap<>();
		deal.put("JoinID", join.get("ID"));
		deal.put("Confirm", "1");
		server.store.deals.add(deal);
		ZFApplication.getInstance().tempMsgMap = strings(server.store.fileMessage(myId, 7, (String) h.get("Yj_Coop_HouseID"), "1",
				(String) join.get("ID"), "成交已确认", "", otherId));
		MessageDetailsActivity md = Robolectric.buildActivity(MessageDetailsActivity.class, new Intent().putExtra("itemCount", "0")).setup().get();
		click(md, R.id.ll_info_content);
		HousAndClientProcessActivity process = Robolectric
				.buildActivity(HousAndClientProcessActivity.class, shadowOf(md).getNextStartedActivity()).setup().get();
		TextView price = (TextView) process.findViewById(R.id.tv_total_price);
		waitFor(() -> "300万元".equals(price.getText().toString()));
		assertEquals(h.get("Title"), ((TextView) process.findViewById(R.id.tv_titless)).getText().toString());
		View readDeal = process.findViewById(R.id.btn_read_deal);
		waitFor(() -> readDeal.getVisibility() == View.VISIBLE);
		readDeal.performClick();
		assertEquals(OnlyReadDealActivity.class.getName(), shadowOf(process).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", ZFApplication.getInstance().secondOrRent);
		assertEquals(join.get("ID"), ZFApplication.getInstance().tempMap.get("ID"));
		click(process, R.id.btn_evaluate);
		Intent evaluate = shadowOf(process).getNextStartedActivity();
		assertEquals(OnGoingEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals(join.get("ID"), evaluate.getStringExtra("jid"));
	}
}
