package com.veldetix.zhaofang.ui.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.ClientManagerActivity;
import com.veldetix.zhaofang.ui.a.HousingManagerActivity;
import com.veldetix.zhaofang.ui.b.HallHouseTest;
import com.veldetix.zhaofang.ui.b.HousingCooperaActivity;
import com.veldetix.zhaofang.ui.b.SelectHouseActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * 首页快捷入口：合作管理、带客看房（选楼盘、删除、查看）
 */
public class PeopleShortcutsTest extends AppTestCase {

	private ActivityController<MainTabActivity> app;
	private MainTabActivity main;

	@Before
	public void openHome() {
		loginAs("13900000001", "王五", true);
		app = Robolectric.buildActivity(MainTabActivity.class).setup();
		main = app.get();
	}

	/** 点首页上的入口，打开它启动的页面 */
	private <T extends Activity> T fromHome(int id, Class<T> screen) {
		main.getCurrentActivity().findViewById(id).performClick();
		Intent intent = shadowOf(main.getCurrentActivity()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 添加楼盘：打开选择楼盘页，按其约定返回（取消时 ID、Name 为空） */
	private static void pick(TakeAddHouses take, String name) {
		click(take, R.id.btn_add_house);
		IntentForResult request = shadowOf(take).getNextStartedActivityForResult();
		assertEquals(SelectHouseActivity.class.getName(), request.intent.getComponent().getClassName());
		int num = request.intent.getIntExtra("num", 0);
		shadowOf(take).receiveResult(request.intent, num, new Intent().putExtra("ID", "").putExtra("Name", name));
	}

	/** 大厅中两个楼盘各一套房源 */
	private void houses() {
		String li = HallHouseTest.publisher(server.store);
		for (String name : new String[] { "阳光花园", "翠湖小区" }) {
			Map<String, Object> h = server.store.newHouse(li);
			h.put("House", name);
			h.put("Title", name + "两居");
			h.put("Visitor", "1");
			h.put("Publicity", "1");
		}
	}

	/** 长按第 i 个楼盘，查看房源：切到房源大厅 */
	private HousingCooperaActivity view(TakeAddHouses take, int i) {
		ListView list = (ListView) take.findViewById(R.id.lv_houses);
		list.getOnItemLongClickListener().onItemLongClick(list, null, i, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_msg).performClick();
		assertTrue(take.isFinishing());
		assertEquals("B_ACTIVITY", main.getTabHost().getCurrentTabTag());
		return (HousingCooperaActivity) main.getCurrentActivity();
	}

	/** 大厅只列出所选楼盘的房源，一次 */
	private static void showsOnly(HousingCooperaActivity hall, String community) {
		waitFor(() -> HallHouseTest.rows(hall) > 0);
		settle();
		assertEquals(1, HallHouseTest.rows(hall));
		assertEquals(community + "两居", HallHouseTest.title(hall, 0));
		assertEquals(community, ((TextView) hall.findViewById(R.id.edt_sreach)).getText().toString());
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, null).findViewById(R.id.tv_item_house_name)).getText().toString();
	}

	@Test
	public void takeLookHousesAreAddedRemovedAndViewedInTheHall() {
		houses();
		TakeAddHouses take = fromHome(R.id.ll_pageOne_dy, TakeAddHouses.class);
		ListView list = (ListView) take.findViewById(R.id.lv_houses);
		pick(take, "阳光花园");
		pick(take, "");                 // 取消
		pick(take, "翠湖小区");
		pick(take, "金桥公寓");
		assertEquals(3, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_delete).performClick();
		assertEquals("翠湖小区", row(list, 0));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		assertEquals("查看房源", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_show_msg)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_msg).performClick();
		assertEquals(1, list.getAdapter().getCount());

		showsOnly(view(take, 0), "翠湖小区");          //大厅初次打开
	}

	@Test
	public void takeLookShowsTheCommunityInTheHallOpenedBefore() {
		houses();
		main.getTabWidget().getChildTabViewAt(1).performClick();
		HousingCooperaActivity hall = (HousingCooperaActivity) main.getCurrentActivity();
		waitFor(() -> HallHouseTest.rows(hall) == 2);              //未搜索：全部房源
		main.getTabWidget().getChildTabViewAt(0).performClick();
		TakeAddHouses take = fromHome(R.id.ll_pageOne_dy, TakeAddHouses.class);
		app.pause().stop();                                         //带客看房页盖住主页
		pick(take, "翠湖小区");
		assertSame(hall, view(take, 0));
		app.restart().resume();                                     //带客看房页关闭
		showsOnly(hall, "翠湖小区");
	}

	@Test
	public void manageCooperationOpensTheHouseAndClientManagers() {
		ManagerCoopActivity coop = fromHome(R.id.ll_d_client, ManagerCoopActivity.class);
		click(coop, R.id.btn_house_manager);
		assertEquals(HousingManagerActivity.class.getName(), shadowOf(coop).getNextStartedActivity().getComponent().getClassName());
		click(coop, R.id.btn_client_manager);
		assertEquals(ClientManagerActivity.class.getName(), shadowOf(coop).getNextStartedActivity().getComponent().getClassName());
	}
}
