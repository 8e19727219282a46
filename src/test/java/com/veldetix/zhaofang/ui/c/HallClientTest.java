package com.veldetix.zhaofang.ui.c;

import static com.veldetix.zhaofang.ui.b.HallHouseTest.contract;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.header;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.openDetail;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.openHall;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.pick;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.rows;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.search;
import static com.veldetix.zhaofang.ui.b.HallHouseTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.a.MineClientYBActivity;
import com.veldetix.zhaofang.ui.b.HallHouseTest;
import com.veldetix.zhaofang.ui.b.HouseAgreeContract;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import backend.Store;

/**
 * 客源大厅：搜索与筛选、客源公开页与分享、读合约后参与
 */
public class HallClientTest extends AppTestCase {

	private String li;   // 另一经纪人（发布方）

	@Before
	public void publisher() {
		li = HallHouseTest.publisher(server.store);
	}

	/** 已定合作方案的公开求购客源 */
	private Map<String, Object> client(String title, String range, String region) {
		Map<String, Object> c = server.store.newClient(li);
		for (String[] kv : new String[][] { { "Title", title }, { "Need_Type", "1" }, { "Coop_Type", "1" },
				{ "Min_Total_Price", "200" }, { "Max_Total_Price", "300" }, { "Range", range }, { "Region", region },
				{ "Room", "2" }, { "Room_Type", "1" }, { "Visitor", "1" }, { "Signatory", "1" }, { "Divided_Rate", "12" },
				{ "Mini_Commission", "3000" }, { "Publicity", "1" } }) {
			c.put(kv[0], kv[1]);
		}
		Store.names(c, "client");
		return c;
	}

	@Test
	public void hallFindsClientBySearchAndByFilter() {
		client("求购国贸两居", "3", "301");
		client("求购中关村学区房", "4", "401");
		TourismCooperaActivity hall = openHall(2);
		assertEquals(2, rows(hall));

		search(hall, "国贸");
		waitFor(() -> rows(hall) == 1);
		assertEquals("求购国贸两居", title(hall, 0));

		// 取消搜索，按"所在地区-海淀区-中关村"筛选
		search(hall, null);
		waitFor(() -> rows(hall) == 2);
		header(hall).findViewById(R.id.tv_area).performClick();
		pick(hall, 4, 1);
		waitFor(() -> rows(hall) == 1 && title(hall, 0).contains("中关村"));
		TextView pinned = (TextView) hall.findViewById(R.id.ll_customer_select).findViewById(R.id.tv_area);
		assertEquals("海淀区 中关村", pinned.getText().toString());

		// 更多-分成比例-5:5：没有；更多-不限：清除分成比例，仍按地区
		header(hall).findViewById(R.id.tv_more).performClick();
		pick(hall, 1, 1);
		waitFor(() -> rows(hall) == 0);
		header(hall).findViewById(R.id.tv_more).performClick();
		pick(hall, 0);
		waitFor(() -> rows(hall) == 1);

		// 发布分类-租赁，更多-租赁类型-合租：只有合租的求租客源
		Map<String, Object> rent = client("求租中关村合租", "4", "401");
		rent.put("Need_Type", "3");
		rent.put("Lease_Type", "2");
		Map<String, Object> whole = client("求租中关村整租", "4", "401");
		whole.put("Need_Type", "3");
		whole.put("Lease_Type", "1");
		header(hall).findViewById(R.id.tv_post).performClick();
		pick(hall, 2);
		waitFor(() -> rows(hall) == 2);
		header(hall).findViewById(R.id.tv_more).performClick();
		pick(hall, 5, 2);
		waitFor(() -> rows(hall) == 1 && title(hall, 0).equals("求租中关村合租"));
	}

	@Test
	public void joinTabAsksForLoginThenListsAfterLogin() {
		Map<String, Object> c = client("求购国贸两居", "3", "301");
		c.put("Publicity", "2");
		TourismCooperaActivity hall = openHall(2);
		hall.findViewById(R.id.ll_tour_join).performClick();        // 未登录：提示，列表为空
		waitToast("您,还没有登录");
		assertEquals(0, rows(hall));
		c.put("VisibleFriends", loginAs("13800000002", "王五", true).get("Yj_AgentID"));
		hall.findViewById(R.id.ll_tour_join).performClick();        // 登录后再点：选中的好友看得到
		waitFor(() -> rows(hall) == 1);
	}

	@Test
	public void clientPageSharesItsLinkAndJoiningListsTheBid() {
		Map<String, Object> c = client("求购国贸两居", "3", "301");
		Map<String, Object> agent = loginAs("13800000001", "张三", false);
		String me = (String) agent.get("Yj_AgentID");
		agent.put("Auth_Status", "2");                        // 认证已通过：进大厅时取回，才可参与
		TourismCooperaActivity hall = openHall(2);
		waitFor(() -> "2".equals(prefs().getString("authstatus", "")));
		ClientHallDetailsActivity page = openDetail(hall, 0, ClientHallDetailsActivity.class);
		assertEquals("李四", text(page, R.id.tv_people_name));
		assertEquals("139****0001", text(page, R.id.btn_mobile));
		assertEquals("国贸", text(page, R.id.tv_region));
		assertEquals("1", text(page, R.id.tv_lookCounts));
		page.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("client_detail-" + c.get("Yj_Coop_ClientID") + ".html"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "zfw/temp.jpg").length() > 0);   //分享图（无图时为应用图标）

		HouseAgreeContract agree = contract(page, R.id.btn_contract_client);
		((CheckBox) agree.findViewById(R.id.cb_isAgree)).setChecked(true);
		agree.findViewById(R.id.btn_agree).performClick();
		waitFor(agree::isFinishing);
		assertEquals(MineClientYBActivity.class.getName(), shadowOf(agree).getNextStartedActivity().getComponent().getClassName());
		Map<String, Object> join = server.store.joins.get(0);
		assertEquals("2", join.get("HorC"));
		assertEquals(c.get("Yj_Coop_ClientID"), join.get("Sid"));

		page = openDetail(hall, 0, ClientHallDetailsActivity.class);
		assertEquals(me, page.getmLinkedList().get(0).get("Participationer"));
		assertEquals("13900000001", text(page, R.id.btn_mobile));
	}
}
