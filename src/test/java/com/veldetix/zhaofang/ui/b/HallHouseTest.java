package com.veldetix.zhaofang.ui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.ui.a.MineHouseYBActivity;
import com.veldetix.zhaofang.ui.a.YourHonestArchivesActivity;
import com.veldetix.zhaofang.ui.popactivity.PopActActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * 房源大厅：搜索与筛选、房源公开页、读合约后参与；参与的规则、仅好友可见、分页
 */
public class HallHouseTest extends AppTestCase {

	private String li;   // 另一经纪人（发布方）

	@Before
	public void publisher() {
		li = publisher(server.store);
	}

	/** 发布方"李四"（已认证），返回其ID */
	public static String publisher(Store store) {
		Map<String, Object> a = store.newAgent("13900000001", "x", "1");
		a.put("Name", "李四");
		a.put("Auth_Status", "2");
		return (String) a.get("Yj_AgentID");
	}

	/** 已定合作方案的公开二手房 */
	private Map<String, Object> house(String puber, String community, String type) {
		Map<String, Object> h = server.store.newHouse(puber);
		for (String[] kv : new String[][] { { "Title", community + "两居" }, { "House", community }, { "Coop_Type", "1" },
				{ "Total_Price", "300" }, { "Area", "90" }, { "Rooms", "2" }, { "Halls", "1" }, { "Toilets", "1" },
				{ "House_Type", type }, { "House_Description", "南北通透，近地铁" }, { "Visitor", "1" }, { "Signatory", "1" },
				{ "Divided_Rate", "1" }, { "Divided_Way", "1" }, { "Agency_Fee_Rate", "2" }, { "Mini_Commission", "2000" },
				{ "Publicity", "1" } }) {
			h.put(kv[0], kv[1]);
		}
		Store.names(h, "house");
		return h;
	}

	/** 从启动页进入第 tab 个标签的大厅，等首页数据（客源大厅的测试共用以下静态方法） */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T openHall(int tab) {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabWidget().getChildTabViewAt(tab).performClick();
		ShadowLooper.idleMainLooper();
		T hall = (T) main.getCurrentActivity();
		waitFor(() -> rows(hall) > 0 || hall.findViewById(R.id.ll_board).getVisibility() == View.VISIBLE);
		return hall;
	}

	private static HousingCooperaActivity openHall() {
		return openHall(1);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list_housing);
	}

	// 列表的行数（除去两个头部和加载更多）
	public static int rows(Activity hall) {
		return list(hall).getAdapter().getCount() - 3;
	}

	public static String title(Activity hall, int row) {
		ListView l = list(hall);
		return ((TextView) l.getAdapter().getView(row + 2, null, l).findViewById(R.id.tv_title)).getText().toString();
	}

	public static View header(Activity hall) {
		return list(hall).getAdapter().getView(1, null, list(hall));
	}

	/** 打开筛选弹出页，依次点选，结果交回大厅 */
	public static void pick(Activity hall, int... positions) {
		Intent intent = shadowOf(hall).getNextStartedActivityForResult().intent;
		PopActActivity pop = Robolectric.buildActivity(PopActActivity.class, intent).setup().get();
		for (int p : positions) {
			((ListView) pop.findViewById(R.id.lv_popact)).performItemClick(null, p, p);
		}
		shadowOf(hall).receiveResult(intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	/** 经楼盘搜索页：输入并选中所输名称，或取消；再点搜索 */
	public static void search(Activity hall, String name) {
		((View) header(hall).findViewById(R.id.edt_sreach).getParent()).performClick();
		Intent intent = shadowOf(hall).getNextStartedActivityForResult().intent;
		SelectHouseActivity page = Robolectric.buildActivity(SelectHouseActivity.class, intent).setup().get();
		if (name == null) {
			page.findViewById(R.id.btn_back).performClick();
		} else {
			((TextView) page.findViewById(R.id.edt_sreach)).setText(name);
			((ListView) page.findViewById(R.id.xlv_house)).performItemClick(null, 1, 1);
		}
		shadowOf(hall).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		ShadowToast.reset();
		header(hall).findViewById(R.id.tv_find).performClick();
	}

	@Test
	public void hallFindsHouseBySearchAndByFilter() {
		house(li, "阳光花园", "1");
		house(li, "望京新城", "2");
		loginAs("13800000001", "张三", true);
		HousingCooperaActivity hall = openHall();
		assertEquals(2, rows(hall));

		search(hall, "望京");
		waitFor(() -> rows(hall) == 1);
		assertEquals("望京新城两居", title(hall, 0));

		// 再加筛选"更多-房屋类型-住宅"：无结果，显示看板
		header(hall).findViewById(R.id.tv_more).performClick();
		pick(hall, 3, 1);
		waitToast("没有您搜索的房源信息");
		assertEquals(View.VISIBLE, hall.findViewById(R.id.ll_board).getVisibility());
		assertEquals("房屋类型 住宅", ((TextView) hall.findViewById(R.id.ll_select).findViewById(R.id.tv_more)).getText().toString());

		// 取消搜索只留筛选：找到住宅
		search(hall, null);
		waitFor(() -> rows(hall) == 1);
		assertEquals("阳光花园两居", title(hall, 0));
		assertEquals(View.GONE, hall.findViewById(R.id.ll_board).getVisibility());

		// 更多-不限：清除房屋类型
		header(hall).findViewById(R.id.tv_more).performClick();
		pick(hall, 0);
		waitFor(() -> rows(hall) == 2);
		assertEquals("更多", ((TextView) hall.findViewById(R.id.ll_select).findViewById(R.id.tv_more)).getText().toString());
	}

	/** 点大厅的第 row 行，打开公开页并等其参与者列表 */
	public static <T extends Activity> T openDetail(Activity hall, int row, Class<T> cls) {
		list(hall).performItemClick(null, row + 2, row + 2);
		T page = Robolectric.buildActivity(cls, shadowOf(hall).getNextStartedActivity()).setup().get();
		waitFor(() -> page.findViewById(R.id.tv_no_messsage).getVisibility() == View.VISIBLE || list(page).getAdapter() != null);
		return page;
	}

	@Test
	public void publicPageShowsPublisherPhotosAndArchive() {
		Map<String, Object> h = house(li, "阳光花园", "1");
		List<Map<String, Object>> pics = (List<Map<String, Object>>) h.get("pics");
		for (String n : new String[] { "1", "2" }) {
			pics.add(Map.of("Pic_Type", n, "Pic_Url", "http://127.0.0.1:1/img/" + n + ".jpg"));
		}
		loginAs("13800000001", "张三", true);
		HousingHallDetailsActivity page = openDetail(openHall(), 0, HousingHallDetailsActivity.class);
		assertEquals("李四", text(page, R.id.tv_people_name));
		assertEquals("139****0001", text(page, R.id.btn_mobile));   // 未参与：号码隐藏
		assertEquals("1", text(page, R.id.tv_coppreaing));            // 发布人进行中的合作
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_fait_one).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.iv_fait_two).getVisibility());
		assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_pictures)).getAdapter().getCount());
		assertEquals("1", h.get("Hits"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_messsage).getVisibility());

		// 更多：读本页的描述，不读大厅行（另一详情页关闭时已清空）
		ZFApplication.getInstance().tempMap = null;
		page.findViewById(R.id.btn_dropdown).performClick();
		assertEquals("南北通透，近地铁", text(page, R.id.tv_describe_info));

		page.findViewById(R.id.iv_header).performClick();
		Intent archive = shadowOf(page).getNextStartedActivity();
		assertEquals(YourHonestArchivesActivity.class.getName(), archive.getComponent().getClassName());
		assertEquals(li, archive.getStringExtra("yourID"));

		page.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("house_detail-" + h.get("Yj_Coop_HouseID") + ".html"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zfw/temp.jpg").length() > 0);   //分享图（无图时为应用图标）
	}

	/** 在公开页点参与（btn 为参与按钮），打开合约页 */
	public static HouseAgreeContract contract(Activity page, int btn) {
		page.findViewById(btn).performClick();
		return Robolectric.buildActivity(HouseAgreeContract.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/** GET 一页：状态码与正文 */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		return c.getResponseCode() + (c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "");
	}

	@Test
	public void joiningNeedsTheContractAndThenListsTheBid() throws Exception {
		Map<String, Object> h = house(li, "阳光花园", "1");
		String me = (String) loginAs("13800000001", "张三", true).get("Yj_AgentID");
		HousingCooperaActivity hall = openHall();
		HouseAgreeContract agree = contract(openDetail(hall, 0, HousingHallDetailsActivity.class), R.id.btn_house_agree);
		String url = shadowOf((WebView) agree.findViewById(R.id.wv_contract)).getLastLoadedUrl();   //合约页由替身给出
		assertEquals(ConstantsConfig.SERVER + "/coop/contract-" + h.get("Yj_Coop_HouseID") + "-1-5byg5LiJ.html", url);
		String contract = get(url);
		assertTrue(contract, contract.startsWith("200") && contract.contains("甲方（发布人）：李四")
				&& contract.contains("乙方（参与经纪人）：张三") && contract.contains("合作房源：阳光花园两居"));
		assertEquals("404", get(ConstantsConfig.SERVER + "/coop/contract-0-1-5byg5LiJ.html"));

		agree.findViewById(R.id.btn_agree).performClick();
		assertEquals("请您先同意合约", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.joins.isEmpty());

		((CheckBox) agree.findViewById(R.id.cb_isAgree)).setChecked(true);
		agree.findViewById(R.id.btn_agree).performClick();
		waitFor(agree::isFinishing);
		assertEquals(MineHouseYBActivity.class.getName(), shadowOf(agree).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> join = server.store.joins.get(0);
		assertEquals(me, join.get("Participationer"));
		assertEquals(h.get("Yj_Coop_HouseID"), join.get("Sid"));
		assertEquals("1", join.get("HorC"));
		assertEquals("1", h.get("Takein_Count"));
		assertEquals("1-" + h.get("Yj_Coop_HouseID") + ",1," + join.get("ID"), server.store.messages.get(0).get("Parms"));
		assertEquals(li, server.store.messages.get(0).get("Collecter"));

		// 再看公开页：我在参与者中，号码完整，可拨打
		HousingHallDetailsActivity page = openDetail(hall, 0, HousingHallDetailsActivity.class);
		assertEquals(1, page.getmLinkedList().size());
		assertEquals(me, page.getmLinkedList().get(0).get("Participationer"));
		assertEquals("13900000001", text(page, R.id.btn_mobile));
		page.findViewById(R.id.btn_mobile).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
		assertEquals("tel:13900000001", shadowOf(page).getNextStartedActivity().getDataString());

		// 点参与人一行（按下、抬起）：打开其诚信档案
		ListView joins = list(page);
		waitFor(() -> joins.getChildCount() > 0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			joins.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, joins.getChildAt(0).getTop() + 10, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent archive = shadowOf(page).getNextStartedActivity();
		assertEquals(YourHonestArchivesActivity.class.getName(), archive.getComponent().getClassName());
		assertEquals(me, archive.getStringExtra("yourID"));
	}

	@Test
	public void joiningOwnOrAgainIsRefused() {
		Map<String, Object> h = house(li, "阳光花园", "1");
		String me = (String) loginAs("13800000001", "张三", true).get("Yj_AgentID");
		Map<String, Object> mine = house(me, "望京新城", "1");
		HousingCooperaActivity hall = openHall();

		// 自己的房源：公开页拦下
		HousingHallDetailsActivity page = openDetail(hall, 0, HousingHallDetailsActivity.class);
		assertEquals(mine.get("Yj_Coop_HouseID"), page.getMapDetail().get("Yj_Coop_HouseID"));
		page.findViewById(R.id.btn_house_agree).performClick();
		assertEquals("不能参与自己发布的房源", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());

		// 替身也拒绝：自己的、再次参与
		HouseAgreeContract agree = contract(openDetail(hall, 1, HousingHallDetailsActivity.class), R.id.btn_house_agree);
		server.store.newJoin(h, me);
		((CheckBox) agree.findViewById(R.id.cb_isAgree)).setChecked(true);
		agree.findViewById(R.id.btn_agree).performClick();
		waitToast("您已参与过该房源");
		ZFApplication.getInstance().puberID = (String) mine.get("Yj_Coop_HouseID");
		agree = Robolectric.buildActivity(HouseAgreeContract.class).setup().get();
		((CheckBox) agree.findViewById(R.id.cb_isAgree)).setChecked(true);
		agree.findViewById(R.id.btn_agree).performClick();
		waitToast("不能参与自己发布的房源");
		assertEquals(1, server.store.joins.size());
	}

	@Test
	public void friendsOnlyHouseIsHiddenFromOthers() {
		String friend = (String) loginAs("13800000002", "王五", true).get("Yj_AgentID");
		Map<String, Object> h = house(li, "阳光花园", "1");
		h.put("Publicity", "2");
		h.put("VisibleFriends", friend);
		HousingCooperaActivity hall = openHall();
		assertEquals(0, rows(hall));                                // 不在粉丝（公开）标签
		hall.findViewById(R.id.ll_select_join).performClick();      // 参与标签：选中的好友看得到
		waitFor(() -> rows(hall) == 1);

		loginAs("13800000001", "张三", true);
		HousingCooperaActivity other = openHall();
		ShadowToast.reset();
		other.findViewById(R.id.ll_select_join).performClick();
		waitToast("没有您搜索的房源信息");
		assertEquals(0, rows(other));

		// 直接打开公开页也不给，加载框关闭
		ZFApplication.getInstance().houseId = (String) h.get("Yj_Coop_HouseID");
		HousingHallDetailsActivity page = Robolectric.buildActivity(HousingHallDetailsActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(page, R.id.tv_people_name));
		page.findViewById(R.id.btn_dropdown).performClick();       // 点"更多"也不出错
		assertEquals("0", h.get("Hits"));
	}

	@Test
	public void pagingEndsOnAnEmptyPage() {
		for (int i = 0; i < 10; i++) {
			house(li, "小区" + i, "1");
		}
		HousingCooperaActivity hall = openHall();
		assertEquals(9, rows(hall));
		assertEquals("小区9两居", title(hall, 0));
		ListView l = list(hall);
		View footer = ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
		footer.performClick();
		waitFor(() -> rows(hall) == 10);
		hall.onLoadMore();
		waitToast("没有更多的数据");
		assertEquals(10, rows(hall));
		hall.onRefresh();                                          // 下拉刷新：回到第一页
		waitFor(() -> rows(hall) == 9);
	}
}
