package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.ui.b.HousePublishTest;
import com.veldetix.zhaofang.ui.popactivity.PopActSingleActivity;
import com.veldetix.zhaofang.ui.popwin.PopMenuActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 参与合作：我的应标列表与筛选、角标与待办列表、进度页、评价、关闭与退出、投诉
 */
public class BidsTest extends AppTestCase {

	private String me, other;

	@Before
	public void agents() {
		me = (String) loginAs("13900000001", "李四", true).get("Yj_AgentID");
		Map<String, Object> a = server.store.newAgent("13900000002", "x", "1");
		a.put("Name", "王五");
		other = (String) a.get("Yj_AgentID");
	}

	/** 对方发布的房源（house）或客源上我的参与，kv 为参与的键值 */
	private Map<String, Object> bid(boolean house, String title, String... kv) {
		Map<String, Object> l = house ? server.store.newHouse(other) : server.store.newClient(other);
		l.put("Title", title);
		l.put("Coop_Type", "1");
		l.put("Total_Price", "200");
		l.put("Divided_RateName", "五五分成");
		l.put("Mini_Commission", "3000");
		Map<String, Object> j = server.store.newJoin(l, me);
		for (int i = 0; i < kv.length; i += 2) j.put(kv[i], kv[i + 1]);
		return j;
	}

	/** 打开 from 启动的下一个页面 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** 从消息打开一条参与的进度页 */
	private static HousAndClientYBActivity fromMessage(Map<String, Object> j) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HousAndClientYBActivity.class).putExtra("sourceId",
				(String) j.get("Sid")).putExtra("HorCID", (String) j.get("HorC")).putExtra("joinID", (String) j.get("ID"));
		HousAndClientYBActivity yb = Robolectric.buildActivity(HousAndClientYBActivity.class, i).setup().get();
		waitFor(() -> ((TextView) yb.findViewById(R.id.tv_titless)).length() > 0);
		return yb;
	}

	private static BaseAdapter rows(Activity a, int listId) {
		return (BaseAdapter) ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 好评、各4星后提交 */
	private static void rate(OnGoingEvaluateActivity oge) {
		click(oge, R.id.ll_good);
		for (int id : new int[] { R.id.rb_honesty, R.id.rb_expertise, R.id.rb_zeal }) ((RatingBar) oge.findViewById(id)).setRating(4);
		click(oge, R.id.btn_commit);
		waitFor(oge::isFinishing);
	}

	/** 最后一条给对方的消息的事件号 */
	private String lastEventToOther() {
		Map<String, Object> m = server.store.messages.get(server.store.messages.size() - 1);
		assertEquals(other, m.get("Collecter"));
		return ((String) m.get("Parms")).split("-")[0];
	}

	@Test
	public void myHouseBidsListedFilteredWithBadges() {
		bid(true, "东湖小区");
		Map<String, Object> agreed = bid(true, "西湖花园", "Select_Status", "2", "Participation_Progress", "3");
		Map<String, Object> visit = new LinkedHashMap<>();   //发布方的带看日志，我未看
		visit.put("JoinID", agreed.get("ID"));
		visit.put("Person", other);
		visit.put("Seen", "0");
		server.store.visits.add(visit);

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		main.getTabWidget().getChildTabViewAt(3).performClick();   //"我的"
		Activity mine = main.getCurrentActivity();
		click(mine, R.id.ll_fyhz_b);
		MineHouseYBActivity mhy = next(mine);
		waitFor(() -> rows(mhy, R.id.list_house).getCount() == 2 && shown(mhy, R.id.tv_house_log));
		assertEquals("1", ((TextView) mhy.findViewById(R.id.tv_house_log)).getText().toString());
		assertFalse(shown(mhy, R.id.tv_house_cent));
		assertEquals("2单", ((TextView) mhy.findViewById(R.id.tv_house_count)).getText().toString());

		// 状态筛选：合作中，再已淘汰（旧行不留）
		for (int pick : new int[] { 2, 3 }) {
			click(mhy, R.id.tv_sta);
			Intent popIntent = shadowOf(mhy).peekNextStartedActivity();
			PopActSingleActivity pop = next(mhy);
			((ListView) pop.findViewById(R.id.lv_popact)).performItemClick(null, pick, pick);
			shadowOf(mhy).receiveResult(popIntent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
			waitFor(() -> rows(mhy, R.id.list_house).getCount() == (pick == 2 ? 1 : 0));
		}
		assertTrue(shown(mhy, R.id.ll_nodata_show));
		assertEquals("已淘汰", ((TextView) mhy.findViewById(R.id.tv_sta)).getText().toString());

		// 带看确认角标 → 待确认带看的参与
		mhy.rlLogSetOnClick(null);
		ApplyHouseYBActivity apply = next(mhy);
		waitFor(() -> rows(apply, R.id.list_house).getCount() == 1);
		assertEquals(agreed.get("ID"), ((Map<?, ?>) rows(apply, R.id.list_house).getItem(0)).get("ID"));
	}

	@Test
	public void myClientBidAwaitingRatingListedAndOpened() {
		bid(false, "求购两居", "Select_Status", "2", "Participation_Status", "5", "AComment_Time", "2024-01-01 10:00:00");
		MineClientYBActivity mcy = Robolectric.buildActivity(MineClientYBActivity.class).setup().get();
		waitFor(() -> rows(mcy, R.id.list_client).getCount() == 1 && shown(mcy, R.id.tv_client_assess));
		mcy.rlAssessSetOnClick(null);
		ApplyClientYBActivity apply = next(mcy);
		waitFor(() -> rows(apply, R.id.list_house).getCount() == 1);
		assertEquals("参与的客源", ((TextView) apply.findViewById(R.id.tv_title)).getText().toString());

		((ListView) apply.findViewById(R.id.list_house)).performItemClick(null, 1, 1);
		HousAndClientYBActivity yb = next(apply);
		assertEquals("求购两居", ((TextView) yb.findViewById(R.id.tv_titless)).getText().toString());
		assertTrue(shown(yb, R.id.btn_assess));
		assertFalse(shown(yb, R.id.btn_addlog));
	}

	@Test
	public void bidProgressShowsTermsStepsAndActions() {
		Map<String, Object> j = bid(true, "西湖花园", "Select_Status", "2", "Participation_Progress", "3");
		MineHouseYBActivity mhy = Robolectric.buildActivity(MineHouseYBActivity.class).setup().get();
		waitFor(() -> rows(mhy, R.id.list_house).getCount() == 1);
		((ListView) mhy.findViewById(R.id.list_house)).performItemClick(null, 3, 3);
		HousAndClientYBActivity yb = next(mhy);
		assertEquals("西湖花园", ((TextView) yb.findViewById(R.id.tv_titless)).getText().toString());
		assertEquals("200万元", ((TextView) yb.findViewById(R.id.tv_total_price)).getText().toString());
		assertEquals("分成：五五分成", ((TextView) yb.findViewById(R.id.tv_divided_rate)).getText().toString());
		assertTrue(shown(yb, R.id.ll_a));       //进行中的六步进度
		assertTrue(shown(yb, R.id.btn_addlog) && shown(yb, R.id.btn_log_list));
		assertFalse(shown(yb, R.id.btn_assess) || shown(yb, R.id.btn_see_deal));
		click(yb, R.id.btn_addlog);
		Intent log = shadowOf(yb).getNextStartedActivity();
		assertEquals(AddTakeLookLogActivity.class.getName(), log.getComponent().getClassName());
		assertEquals(j.get("ID"), log.getStringExtra("jid"));

		// 从消息打开有成交的参与：查看成交
		Map<String, Object> deal = new LinkedHashMap<>();
		deal.put("JoinID", j.get("ID"));
		deal.put("Net_no", "WQ-1");
		deal.put("Confirm", "");
		server.store.deals.add(deal);
		j.put("Participation_Progress", "5");
		HousAndClientYBActivity fromMsg = fromMessage(j);
		click(fromMsg, R.id.btn_see_deal);
		assertEquals(OnlyReadDealActivity.class.getName(), shadowOf(fromMsg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(ZFApplication.getInstance().tempMap.get("deal").contains("WQ-1"));
		assertEquals("1", ZFApplication.getInstance().secondOrRent);
	}

	@Test
	public void ratePartnerFromProgress() {
		Map<String, Object> j = bid(false, "求购两居", "Select_Status", "2", "Participation_Status", "5");
		HousAndClientYBActivity yb = fromMessage(j);
		click(yb, R.id.btn_assess);
		OnGoingEvaluateActivity oge = next(yb);
		type(oge, R.id.edt_evaluation_content, "配合很好");
		rate(oge);

		Map<String, Object> c = server.store.comments.get(0);
		assertEquals(other, c.get("Target"));
		assertEquals("B", c.get("Side"));
		assertEquals("1", c.get("Evaluate"));
		assertEquals("配合很好", c.get("Content"));
		assertTrue(!"".equals(j.get("BComment_Time")));
		assertEquals("4.00", server.store.agentOut(other).get("Sincere"));
		assertEquals("7", lastEventToOther());
	}

	@Test
	public void closeHouseBidAndExitClientBid() {
		Map<String, Object> house = bid(true, "西湖花园", "Select_Status", "2", "Participation_Progress", "3");
		Map<String, Object> client = bid(false, "求购两居");
		int[][] menus = { { R.id.list_house, R.id.tv_menu_b }, { R.id.list_client, R.id.tv_menu_c } };
		for (int[] m : menus) {
			Class<? extends Activity> cls = m[0] == R.id.list_house ? MineHouseYBActivity.class : MineClientYBActivity.class;
			Activity list = Robolectric.buildActivity(cls).setup().get();
			waitFor(() -> rows(list, m[0]).getCount() == 1);
			ListView lv = (ListView) list.findViewById(m[0]);
			rows(list, m[0]).getView(0, null, lv).findViewById(R.id.btn_complaints).performClick();
			PopMenuActivity menu = next(list);
			click(menu, m[1]);
			rate(next(menu));
		}
		assertEquals("5", house.get("Participation_Status"));
		assertEquals("3", client.get("Participation_Status"));
		assertEquals(2, server.store.comments.size());
		assertEquals("7", lastEventToOther());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fileComplaintWithPhoto() throws Exception {
		Robolectric.setupContentProvider(HousePublishTest.MediaStub.class, MediaStore.AUTHORITY);
		Map<String, Object> j = bid(true, "西湖花园", "Select_Status", "2");
		HousAndClientYBActivity yb = fromMessage(j);
		click(yb, R.id.btn_complaints);
		PopMenuActivity menu = next(yb);
		click(menu, R.id.tv_menu_a);
		ComplaintAndReportActivity cr = next(menu);

		// 先点照片格（尚无输入框取得焦点）：拍一张，再从相册选一张
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tapCell(cr.findViewById(R.id.gv_cr), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
		Intent camera = shadowOf(cr).getNextStartedActivity();
		cameraPhoto();
		shadowOf(cr).receiveResult(camera, Activity.RESULT_OK, null);
		Robolectric.setupContentProvider(DealsTest.Gallery.class, "gallery");
		DealsTest.addPhoto(cr, R.id.gv_cr, DealsTest.NOT_AN_IMAGE);      // 解不出图的文件不加入
		DealsTest.addPhoto(cr, R.id.gv_cr);

		click(cr, R.id.tv_complaint_type);
		Intent pick = shadowOf(cr).getNextStartedActivity();
		shadowOf(cr).receiveResult(pick, 27, new Intent().putExtra("Name", "违反合作约定").putExtra("Value", "2"));
		type(cr, R.id.edt_complaint_title, "不守约定");
		type(cr, R.id.edt_complaint_desc, "对方私下联系了我的客户，绕开合作");
		type(cr, R.id.edt_complaint_data, "客户的通话记录截图如附件所示");
		click(cr, R.id.btn_submit);
		waitFor(cr::isFinishing);

		Map<String, Object> c = server.store.complaints.get(0);
		assertEquals(j.get("ID"), c.get("JoinID"));
		assertEquals(other, c.get("Target"));
		assertEquals("违反合作约定", c.get("TypeName"));
		assertEquals("不守约定", c.get("Topic"));
		assertTrue(((String) c.get("Enclosure")).matches("http://.*/img/\\d+\\.jpg,http://.*/img/\\d+\\.jpg"));
		assertEquals(2, server.store.images.size());
		assertEquals("12", lastEventToOther());
	}

	@Test
	public void ratingNeedsLevelAndScores() {
		Map<String, Object> j = bid(false, "求购两居", "Select_Status", "2", "Participation_Status", "5");
		ZFApplication.getInstance().strID = (String) j.get("ID");
		OnGoingEvaluateActivity first = Robolectric.buildActivity(OnGoingEvaluateActivity.class,
				new Intent().putExtra("type", "jxpj")).setup().get();
		click(first, R.id.btn_commit);
		assertEquals("请选择评价级别", ShadowToast.getTextOfLatestToast());
		click(first, R.id.ll_good);
		click(first, R.id.btn_commit);
		assertEquals("请选择专业度", ShadowToast.getTextOfLatestToast());

		// 上次选的级别不带到下一次
		OnGoingEvaluateActivity again = Robolectric.buildActivity(OnGoingEvaluateActivity.class,
				new Intent().putExtra("type", "jxpj")).setup().get();
		for (int id : new int[] { R.id.rb_honesty, R.id.rb_expertise, R.id.rb_zeal }) ((RatingBar) again.findViewById(id)).setRating(3);
		click(again, R.id.btn_commit);
		assertEquals("请选择评价级别", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.store.comments.size());
	}

	@Test
	public void complaintTitleAndTextLengthsChecked() {
		Map<String, Object> j = bid(true, "西湖花园");
		ComplaintAndReportActivity cr = Robolectric.buildActivity(ComplaintAndReportActivity.class,
				new Intent().putExtra("jid", (String) j.get("ID"))).setup().get();
		click(cr, R.id.tv_complaint_type);
		shadowOf(cr).receiveResult(shadowOf(cr).getNextStartedActivity(), 27, new Intent().putExtra("Name", "虚假信息").putExtra("Value", "1"));
		String ten = "0123456789";
		String[][] cases = { { "不", ten + "1", ten + "1", "请输入1-20字投诉主题" },
				{ ten + ten, ten + "1", ten + "1", "请输入1-20字投诉主题" },
				{ "不守约定", ten, ten + "1", "请输入10~100字情况说明" },
				{ "不守约定", ten + "1", ten.repeat(10), "请输入10~100字举证材料" } };
		for (String[] c : cases) {
			type(cr, R.id.edt_complaint_title, c[0]);
			type(cr, R.id.edt_complaint_desc, c[1]);
			type(cr, R.id.edt_complaint_data, c[2]);
			click(cr, R.id.btn_submit);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, server.store.complaints.size());
	}

	@Test
	public void closedJoinOffersNoMoreActions() {
		Map<String, Object> j = bid(true, "西湖花园", "Select_Status", "2", "Participation_Status", "5", "BComment_Time",
				"2024-01-01 10:00:00");
		HousAndClientYBActivity yb = fromMessage(j);
		for (int id : new int[] { R.id.btn_addlog, R.id.btn_assess }) assertFalse(shown(yb, id));
		click(yb, R.id.btn_complaints);
		PopMenuActivity menu = next(yb);
		assertTrue(shown(menu, R.id.tv_menu_a));
		assertFalse(shown(menu, R.id.tv_menu_b));

		// 再关闭一次：替身拒绝
		OnGoingEvaluateActivity oge = Robolectric.buildActivity(OnGoingEvaluateActivity.class,
				new Intent().putExtra("type", "closejoin").putExtra("jid", (String) j.get("ID"))).setup().get();
		click(oge, R.id.ll_good);
		for (int id : new int[] { R.id.rb_honesty, R.id.rb_expertise, R.id.rb_zeal }) ((RatingBar) oge.findViewById(id)).setRating(4);
		click(oge, R.id.btn_commit);
		waitToast("合作已结束");
		assertEquals(0, server.store.comments.size());
	}
}
