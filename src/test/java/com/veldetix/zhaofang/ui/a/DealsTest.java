package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.commom.ParseJsonUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.ui.b.HousePublishTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Json;

/**
 * 带看日志与录入成交：添加日志（带照片）双方可见，录入二手房、租房成交并只读查看；日志字数、成交必填项
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealsTest extends AppTestCase {

	/** 相册里一个解不出图的文件 */
	static final byte[] NOT_AN_IMAGE = "不是图片".getBytes(StandardCharsets.UTF_8);

	private Map<String, Object> pub, bidder, listing, join;

	@Before
	public void agreedJoin() {
		for (List<?> l : List.of(BitmapCompression.lookLogBmpList, BitmapCompression.lookLogPathList, BitmapCompression.InputBmpList,
				BitmapCompression.InputPathList, BitmapCompression.RentBmpList, BitmapCompression.RentPathList)) l.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		pub = loginAs("13900000001", "甲方", true);
		bidder = loginAs("13900000002", "乙方", true);
		listing = server.store.newClient((String) pub.get("Yj_AgentID"));
		join = server.store.newJoin(listing, (String) bidder.get("Yj_AgentID"));
		join.put("Select_Status", "2");
		join.put("Participation_Progress", "3");
	}

	/** 换成已有经纪人的登录信息 */
	private void switchTo(Map<String, Object> agent) {
		prefs().edit().putString("uid", (String) agent.get("Mobile")).putString("code", server.store.sessionKey(agent))
				.putString("myid", (String) agent.get("Yj_AgentID")).commit();
	}

	/** 点进输入框（取得焦点）后输入 */
	/** 相册：查询任一图片都给出 temp.jpg 的路径 */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { 1, new File(Environment.getExternalStorageDirectory(), "temp.jpg").getPath() });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** 点网格末尾的“添加”，从相册选一张；相册里的原图不被改写 */
	static void addPhoto(Activity a, int grid) throws Exception {
		addPhoto(a, grid, null);
	}

	/** 同上，相册里的文件内容为 content（null 时是一张小 JPEG） */
	static void addPhoto(Activity a, int grid, byte[] content) throws Exception {
		GridView gv = a.findViewById(grid);
		tapCell(gv, gv.getAdapter().getCount() - 1);    // 点加号格
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_photo).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File photo = cameraPhoto();
		if (content != null) Files.write(photo.toPath(), content);
		byte[] original = Files.readAllBytes(photo.toPath());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
	}

	/** 网格中整格排在网格宽度之内的格数 */
	private static int shownCells(GridView grid) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		int shown = 0;
		for (int i = 0; i < grid.getChildCount(); i++)
			if (grid.getChildAt(i).getRight() <= grid.getWidth()) shown++;
		return shown;
	}

	/** 带看日志页：调用方只把参与ID放进 strID（openActivity 带空 Bundle） */
	private AddTakeLookLogActivity openLog() {
		ZFApplication.getInstance().strID = (String) join.get("ID");
		return Robolectric.buildActivity(AddTakeLookLogActivity.class, new Intent().putExtras(new Bundle())).setup().get();
	}

	@Test
	public void viewingLogWithPhotoListedForBothSides() throws Exception {
		AddTakeLookLogActivity log = openLog();                    // 参与方，如 MineClientYBActivity 的 btn_d_c
		click(log, R.id.btn_add_show);
		type(log, R.id.edt_descrption, "带客户看了房子，客户比较满意");
		addPhoto(log, R.id.gv_looklog, NOT_AN_IMAGE);             // 解不出图的文件不加入
		addPhoto(log, R.id.gv_looklog);
		addPhoto(log, R.id.gv_looklog);
		click(log, R.id.btn_add_log);
		ListView list = log.findViewById(R.id.list_log);
		waitFor(() -> list.getAdapter().getCount() > 2);           // 表头 + 一条 + 表尾

		Map<String, Object> v = server.store.visits.get(0);
		assertEquals(bidder.get("Yj_AgentID"), v.get("Person"));
		assertEquals("0", v.get("IsTurnup"));
		assertTrue(((String) v.get("Enclosure")).matches("(" + ConstantsConfig.SERVER + "/img/\\d+\\.jpg,?){2}"));
		assertEquals("3.5", join.get("Participation_Progress"));
		assertEquals("8-" + listing.get("Yj_Coop_ClientID") + ",2," + join.get("ID"), server.store.messages.get(0).get("Parms"));
		assertEquals(View.GONE, log.findViewById(R.id.ll_add).getVisibility());
		assertEquals(0, BitmapCompression.lookLogBmpList.size());

		switchTo(pub);                                             // 发布方，进度页以 jid 打开只读列表
		Bundle b = new Bundle();
		b.putString("jid", (String) join.get("ID"));
		AddTakeLookLogListActivity read = Robolectric.buildActivity(AddTakeLookLogListActivity.class, new Intent().putExtras(b)).setup().get();
		ListView rows = read.findViewById(R.id.list_log);
		waitFor(() -> rows.getAdapter().getCount() > 2 && "1".equals(v.get("Seen")));
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("带客户看了房子，客户比较满意", ((TextView) row.findViewById(R.id.tv_descrption)).getText().toString());
		assertEquals("对方未到场", ((TextView) row.findViewById(R.id.tv_takelook_way)).getText().toString());
		waitFor(() -> "乙方".equals(((TextView) row.findViewById(R.id.tv_my_name)).getText().toString()));   // web.agent.detail
	}

	/** 发布方的客源详情页（如 ClientManagerActivity 所放的 tempMap）：点参与人的录入成交 */
	private Intent recordFromClientDetails(String coopType) {
		listing.put("Need_Type", coopType);
		listing.put("Coop_Type", coopType);
		switchTo(pub);
		ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToMap(Json.write(listing));
		ClientingDetailsActivity cd = Robolectric.buildActivity(ClientingDetailsActivity.class, new Intent().putExtras(new Bundle())).setup().get();
		ListView lv = cd.findViewById(R.id.list_housing);
		waitFor(() -> lv.getAdapter().getCount() > 4);            // 3 个表头 + 参与人 + 表尾
		View row = lv.getAdapter().getView(3, null, lv);
		row.findViewById(R.id.btn_recordCJ).performClick();
		return shadowOf(cd).getNextStartedActivity();
	}

	/** 进度页持有的行：agent.coop.joins 的一行（deal 为嵌套对象的 JSON 文本） */
	private OnlyReadDealActivity readBack(String secondOrRent) {
		ZFApplication.getInstance().tempMap = ParseJsonUtils.jsonToList(Json.write(List.of(server.store.joinOut(join)))).get(0);
		ZFApplication.getInstance().secondOrRent = secondOrRent;
		return Robolectric.buildActivity(OnlyReadDealActivity.class, new Intent().putExtras(new Bundle())).setup().get();
	}

	@Test
	public void recordSaleDealAndReadItBack() throws Exception {
		Intent open = recordFromClientDetails("1");
		Map<String, Object> other = server.store.newJoin(listing, (String) server.store.newAgent("13900000003", "x", "1").get("Yj_AgentID"));
		EnterTransactionlActivity deal = Robolectric.buildActivity(EnterTransactionlActivity.class, open).setup().get();
		addPhoto(deal, R.id.gv_inputclich, NOT_AN_IMAGE);   // 先点照片格，尚无输入框取得焦点；解不出图的文件不加入
		addPhoto(deal, R.id.gv_inputclich);
		addPhoto(deal, R.id.gv_inputclich);
		type(deal, R.id.edt_contract, "WQ001");
		type(deal, R.id.edt_interior_num, "NB001");
		type(deal, R.id.edt_scc_rmb, "1500000");
		type(deal, R.id.edt_area, "100");
		type(deal, R.id.edt_price, "15000.00");
		join.put("Select_Status", "1");                     // 先被拒绝，再提交：合同照片不重复
		click(deal, R.id.btn_input_clinch);
		waitToast("合作不在进行中");
		join.put("Select_Status", "2");
		click(deal, R.id.btn_input_clinch);
		waitFor(deal::isFinishing);

		Map<String, Object> d = server.store.deals.get(0);
		assertEquals(join.get("ID"), d.get("JoinID"));
		assertEquals(pub.get("Yj_AgentID"), d.get("Recorder"));
		assertEquals("5", join.get("Participation_Progress"));
		assertEquals("3", listing.get("Client_Status"));
		assertEquals("7", other.get("Participation_Status"));
		assertTrue(((String) server.store.messages.get(0).get("Parms")).startsWith("5-"));
		OnlyReadDealActivity read = readBack("1");
		assertEquals("WQ001", text(read, R.id.edt_contract));
		assertEquals("NB001", text(read, R.id.edt_interior_num));
		assertEquals("1500000", text(read, R.id.edt_scc_rmb));
		assertEquals("15000.00", text(read, R.id.edt_price));
		GridView pics = read.findViewById(R.id.gv_inputclich);
		assertEquals(d.get("Contract_Enclosures"), List.of(pics.getAdapter().getItem(0), pics.getAdapter().getItem(1)));
		assertEquals(2, shownCells(pics));
	}

	@Test
	public void recordRentDealAndReadItBack() throws Exception {
		Intent open = recordFromClientDetails("3");
		assertEquals(EnterTransactionlRentActivity.class.getName(), open.getComponent().getClassName());
		EnterTransactionlRentActivity deal = Robolectric.buildActivity(EnterTransactionlRentActivity.class, open).setup().get();
		addPhoto(deal, R.id.gv_input, NOT_AN_IMAGE);
		addPhoto(deal, R.id.gv_input);
		addPhoto(deal, R.id.gv_input);
		type(deal, R.id.edt_rent_rmb, "3000");
		type(deal, R.id.edt_rent_area, "80");
		type(deal, R.id.edt_rent_num, "HT002");
		click(deal, R.id.btn_input_rent);
		waitFor(deal::isFinishing);

		assertEquals("元/月", server.store.deals.get(0).get("UnitName"));
		OnlyReadDealActivity read = readBack("3");
		assertEquals("3000", text(read, R.id.edt_rent_rmb));
		assertEquals("元/月", text(read, R.id.tv_unit));
		assertEquals("HT002", text(read, R.id.edt_rent_num));
		assertEquals(2, shownCells(read.findViewById(R.id.gv_input)));
	}

	@Test
	public void logTextOutOfLengthRefused() {
		AddTakeLookLogActivity log = openLog();
		for (String s : new String[] { "一二三四五六七八九十", "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十" }) {
			type(log, R.id.edt_descrption, s);
			click(log, R.id.btn_add_log);
			assertEquals("请输入10~50字描述", ShadowToast.getTextOfLatestToast());
		}
		settle();
		assertEquals(0, server.store.visits.size());
	}

	@Test
	public void dealWithoutPhotoOrFieldRefused() {
		ZFApplication.getInstance().strID = (String) join.get("ID");
		Bundle b = new Bundle();
		b.putString("jid", ZFApplication.getInstance().strID);     // 如 ClientingDetailsActivity 的 btn_recordCJ
		EnterTransactionlActivity deal = Robolectric.buildActivity(EnterTransactionlActivity.class, new Intent().putExtras(b)).setup().get();
		type(deal, R.id.edt_contract, "WQ001");
		type(deal, R.id.edt_interior_num, "NB001");
		type(deal, R.id.edt_scc_rmb, "1500000");
		type(deal, R.id.edt_price, "15000.00");
		click(deal, R.id.btn_input_clinch);
		assertEquals("请输入成交面积", ShadowToast.getTextOfLatestToast());
		type(deal, R.id.edt_area, "100");
		Robolectric.setupContentProvider(HousePublishTest.MediaStub.class, MediaStore.AUTHORITY);
		tapCell(deal.findViewById(R.id.gv_inputclich), 0);        // 相机没有写出照片：不加入
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
		new File(Environment.getExternalStorageDirectory(), "temp.jpg").delete();
		shadowOf(deal).receiveResult(shadowOf(deal).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		click(deal, R.id.btn_input_clinch);
		assertEquals("请选择合同照片", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, server.store.deals.size());
	}
}
