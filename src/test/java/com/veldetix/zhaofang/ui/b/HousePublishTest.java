package com.veldetix.zhaofang.ui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.pic.BitmapCompression;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * 发布房源：二手房与租赁房的两步发布、照片、楼盘搜索、合作方案、好友可见，及修改
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("unchecked")
public class HousePublishTest extends AppTestCase {

	@After
	public void clearPhotos() {
		for (List<?> l : List.of(BitmapCompression.indoorPathList, BitmapCompression.indoorBmpList, BitmapCompression.roomTypePathList,
				BitmapCompression.roomTypeBmpList, BitmapCompression.communityPathList, BitmapCompression.communityBmpList))
			l.clear();
	}

	/** 点开选择框，依次选第 index 项（连着的选择框依次选） */
	private static void pick(Activity page, int id, int... index) {
		click(page, id);
		for (int i : index) {
			Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
			PopWinActivity pop = Robolectric.buildActivity(PopWinActivity.class, pick).setup().get();
			((ListView) pop.findViewById(R.id.lv_popwin)).performItemClick(null, i, 0);
			shadowOf(page).receiveResult(pick, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		}
	}

	/** 等到页面打开 cls，返回其 Intent */
	private static Intent opened(Activity page, Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i = shadowOf(page).getNextStartedActivity();
			if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/** 楼盘搜索页：输入名称，选第 row 行（0 为输入的名称本身） */
	private static void community(Activity page, int id, String key, int row) {
		click(page, id);
		Intent search = shadowOf(page).getNextStartedActivityForResult().intent;
		SelectHouseActivity sha = Robolectric.buildActivity(SelectHouseActivity.class, search).setup().get();
		ListView list = (ListView) sha.findViewById(R.id.xlv_house);
		settle();
		type(sha, R.id.edt_sreach, key);
		waitFor(() -> list.getAdapter().getCount() > row + 1);
		list.performItemClick(null, row + 1, 0);
		shadowOf(page).receiveResult(search, shadowOf(sha).getResultCode(), shadowOf(sha).getResultIntent());
	}

	/** 媒体库替身：拍照 Intent 的文件地址由系统扫描，答空则地址不变 */
	public static class MediaStub extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** 加一张照片：点该类的添加格，拍照或相册交回一张JPEG，在预览页确定 */
	private static void addPhoto(Activity page, int gridId, boolean camera) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStub.class, MediaStore.AUTHORITY);
		GridView grid = (GridView) page.findViewById(gridId);
		tapCell(grid, grid.getAdapter().getCount() - 1);  // 点加号格
		ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_to_camera : R.id.btn_to_photo).performClick();
		Intent source = shadowOf(page).getNextStartedActivityForResult().intent;
		File jpeg = cameraPhoto();
		shadowOf(page).receiveResult(source, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(jpeg)));
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		PicPreviewActivity preview = Robolectric.buildActivity(PicPreviewActivity.class, crop).setup().get();
		click(preview, R.id.btn_preview_ok);
		shadowOf(page).receiveResult(crop, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
	}

	@Test
	public void publishSaleListingWithPhotoAndPlan() throws Exception {
		Map<String, Object> me = loginAs("13800000011", "王经纪", true);
		FastFocusHourActivity hub = Robolectric.buildActivity(FastFocusHourActivity.class).setup().get();
		click(hub, R.id.btn_postSecondhouse);
		FastFocusHourOneActivity one = Robolectric.buildActivity(FastFocusHourOneActivity.class,
				opened(hub, FastFocusHourOneActivity.class)).setup().get();
		for (int grid : new int[] { R.id.gv_indoor, R.id.gv_room_type, R.id.gv_community })
			for (int i = 0; i < 3; i++) addPhoto(one, grid, true);      // 先点照片格，尚无输入框取得焦点；每类三张
		community(one, R.id.tv_build_name, "新城花园", 0);
		pick(one, R.id.tv_area_name, 0, 0);
		pick(one, R.id.tv_house_type, 0);
		type(one, R.id.edt_price, "300");
		type(one, R.id.edt_acreage, "89");
		pick(one, R.id.tv_room_type, 2, 1, 1);
		pick(one, R.id.tv_stratum, 4, 17);
		pick(one, R.id.tv_build_year, 10);
		pick(one, R.id.tv_decorate, 2);
		pick(one, R.id.tv_direction, 1);
		pick(one, R.id.tv_property, 0);
		type(one, R.id.edt_title_name, "精装三居");
		type(one, R.id.txt_desc_content, "南北通透");
		assertEquals("新城花园", text(one, R.id.tv_build_name));
		assertEquals("东城区 王府井", text(one, R.id.tv_area_name));
		assertEquals("3室1厅1卫", text(one, R.id.tv_room_type));
		assertEquals("第5层 共18层", text(one, R.id.tv_stratum));
		((GridView) one.findViewById(R.id.gv_indoor)).performItemClick(null, 0, 0);   // 看大图
		PicPhotoActivity photo = Robolectric.buildActivity(PicPhotoActivity.class, opened(one, PicPhotoActivity.class)).setup().get();
		assertEquals(3, ((ViewPager) photo.findViewById(R.id.viewpager)).getAdapter().getCount());

		click(one, R.id.btn_submit);
		FastFocusHourTwoActivity two = Robolectric.buildActivity(FastFocusHourTwoActivity.class,
				opened(one, FastFocusHourTwoActivity.class)).setup().get();
		pick(two, R.id.tv_takelook, 0);
		pick(two, R.id.tv_parties, 1);
		pick(two, R.id.tv_dividerate, 0);
		pick(two, R.id.tv_divideway, 1);
		type(two, R.id.edt_commission_rate, "50");
		type(two, R.id.edt_royalty_rate, "10");
		type(two, R.id.edt_min_commission, "3000");
		pick(two, R.id.tv_public, 0);
		click(two, R.id.btn_submit);
		FastFocusHourSuccessActivity done = Robolectric.buildActivity(FastFocusHourSuccessActivity.class,
				opened(two, FastFocusHourSuccessActivity.class)).setup().get();
		click(done, R.id.btn_back);
		assertTrue(one.isFinishing() && two.isFinishing());

		Map<String, Object> h = server.store.houses.get(0);
		assertEquals(me.get("Yj_AgentID"), h.get("Puber"));
		assertEquals("33708", h.get("Unit_Price"));               // 300万 ÷ 89㎡
		assertEquals("新城花园|1|东城区|101|王府井|1|300|3|1|1|18|5|1|南北通透", String.join("|", Store.str(h.get("House")),
				Store.str(h.get("Region")), Store.str(h.get("RegionName")), Store.str(h.get("Trading_Area")), Store.str(h.get("Trading_AreaName")),
				Store.str(h.get("Coop_Type")), Store.str(h.get("Total_Price")), Store.str(h.get("Rooms")), Store.str(h.get("Halls")),
				Store.str(h.get("Toilets")), Store.str(h.get("Floor")), Store.str(h.get("OnFloor")), Store.str(h.get("Property_Right")),
				Store.str(h.get("House_Description"))));
		List<Map<String, Object>> pics = (List<Map<String, Object>>) h.get("pics");
		assertEquals("111222333", pics.stream().map(p -> (String) p.get("Pic_Type")).sorted().reduce("", String::concat));
		String url = (String) pics.get(0).get("Pic_Url");
		assertTrue(server.store.images.containsKey(url.substring(url.lastIndexOf('/') + 1)));
		assertEquals("1|合作方签约|1|2|50.00|10.00|3000|1", String.join("|", Store.str(h.get("Visitor")), Store.str(h.get("SignatoryName")),
				Store.str(h.get("Divided_Rate")), Store.str(h.get("Divided_Way")), Store.str(h.get("Agency_Fee_Rate")),
				Store.str(h.get("Agent_Rate")), Store.str(h.get("Mini_Commission")), Store.str(h.get("Publicity"))));
		assertEquals("1", h.get("House_Status"));      // 大厅列表所列：合作中且已有合作方案
	}

	/** 我发布的一条房源（各键按 key, value 成对给出） */
	private Map<String, Object> house(Map<String, Object> me, String... kv) {
		Map<String, Object> h = server.store.newHouse((String) me.get("Yj_AgentID"));
		for (int i = 0; i < kv.length; i += 2) h.put(kv[i], kv[i + 1]);
		Store.names(h, "house");
		return h;
	}

	/** 如房源详情页：行（不含图片）放入 tempMap，图片放入 tempPicMap */
	private static void handOver(Map<String, Object> h) {
		ZFApplication.getInstance().tempMap = new HashMap<>();
		h.forEach((k, v) -> { if (v instanceof String) ZFApplication.getInstance().tempMap.put(k, (String) v); });
		ZFApplication.getInstance().tempPicMap = new ArrayList<>();
		for (Map<String, Object> pic : (List<Map<String, Object>>) h.get("pics"))
			ZFApplication.getInstance().tempPicMap.add(Map.of("Pic_Type", (String) pic.get("Pic_Type"), "Pic_Url", (String) pic.get("Pic_Url")));
	}

	@Test
	public void publishRentalListingForChosenFriends() throws Exception {
		Map<String, Object> me = loginAs("13800000012", "李经纪", true);
		for (int i = 2; i <= 21; i++) server.store.newAgent("139000000" + (10 + i), "x", "1");
		for (String friend : new String[] { "2", "21" })
			server.store.friends.add(new HashMap<>(Map.of("ID", friend, "Focuser", me.get("Yj_AgentID"), "Focused", friend, "Time", Store.now())));
		FastFocusHourActivity hub = Robolectric.buildActivity(FastFocusHourActivity.class).setup().get();
		click(hub, R.id.btn_postRenthouse);
		FastFocusLeaseHourOneActivity one = Robolectric.buildActivity(FastFocusLeaseHourOneActivity.class,
				opened(hub, FastFocusLeaseHourOneActivity.class)).setup().get();
		for (int grid : new int[] { R.id.gv_lease_indoor, R.id.gv_lease_room_type, R.id.gv_lease_community })
			for (int i = 0; i < 3; i++) addPhoto(one, grid, false);     // 先点照片格；每类三张
		community(one, R.id.tv_lease_build_name, "青年公寓", 0);
		pick(one, R.id.tv_leasearea_name, 2, 1);
		pick(one, R.id.tv_leasehouse_type, 1);
		type(one, R.id.edt_leaseprice, "45");
		pick(one, R.id.tv_lease_price, 2);
		type(one, R.id.edt_lease_acreage, "60");
		pick(one, R.id.tv_leaseroom_type, 1, 1, 1);
		pick(one, R.id.tv_lease_stratum, 2, 10);
		pick(one, R.id.tv_leasebuild_year, 5);
		pick(one, R.id.tv_lease_decorate, 1);
		pick(one, R.id.tv_lease_direction, 0);
		pick(one, R.id.tv_lease_type, 0);
		type(one, R.id.edt_leasetitle_name, "望京两居");
		type(one, R.id.txt_leasedesc_content, "近地铁");
		click(one, R.id.btn_lease_submit);

		FastFocusLeaseHourTwoActivity two = Robolectric.buildActivity(FastFocusLeaseHourTwoActivity.class,
				opened(one, FastFocusLeaseHourTwoActivity.class)).setup().get();
		pick(two, R.id.tv_lease_takelook, 1);
		pick(two, R.id.tv_lease_parties, 0);
		pick(two, R.id.tv_lease_dividerate, 5);
		assertEquals(View.GONE, two.findViewById(R.id.ll_lease_commission_rate).getVisibility());
		type(two, R.id.edt_lease_commission, "2000");
		pick(two, R.id.tv_lease_public, 1);
		Intent choose = shadowOf(two).getNextStartedActivityForResult().intent;
		PublicForFriendsActivity friends = Robolectric.buildActivity(PublicForFriendsActivity.class, choose).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.xlv_publicForFriends);
		waitFor(() -> list.getAdapter().getCount() > 3);
		for (String id : new String[] { "2", "21", "2" }) {        // 勾选 2、21，再取消 2
			for (int p = 0; p < list.getAdapter().getCount(); p++) {
				Object row = list.getAdapter().getItem(p);
				if (row instanceof Map && id.equals(((Map<?, ?>) row).get("Focused")))
					list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
			}
		}
		click(friends, R.id.ll_addFriends);
		shadowOf(two).receiveResult(choose, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		assertEquals("不完全公开(指定好友可见) (已选1人)", text(two, R.id.tv_lease_public));
		click(two, R.id.btn_leases_submit);
		opened(two, FastFocusHourSuccessActivity.class);

		Map<String, Object> h = server.store.houses.get(0);
		assertEquals("青年公寓|3|302|45||3|元/㎡/月|2|1|2|1|11|3", String.join("|", Store.str(h.get("House")), Store.str(h.get("Region")),
				Store.str(h.get("Trading_Area")), Store.str(h.get("Unit_Price")), Store.str(h.get("Total_Price")), Store.str(h.get("Coop_Type")),
				Store.str(h.get("UnitName")), Store.str(h.get("House_Type")), Store.str(h.get("Lease_Type")), Store.str(h.get("Rooms")),
				Store.str(h.get("Toilets")), Store.str(h.get("Floor")), Store.str(h.get("OnFloor"))));
		assertEquals("111222333", ((List<Map<String, Object>>) h.get("pics")).stream().map(p -> (String) p.get("Pic_Type")).sorted().reduce("", String::concat));
		assertEquals("12||2000|2|21", String.join("|", Store.str(h.get("Divided_Rate")), Store.str(h.get("Divided_Way")),
				Store.str(h.get("Mini_Commission")), Store.str(h.get("Publicity")), Store.str(h.get("VisibleFriends"))));
		assertTrue(Store.visibleTo(h, "21") && !Store.visibleTo(h, "2"));
	}

	@Test
	public void editRentalListingAndItsFriendsOnlyPlan() throws Exception {
		Map<String, Object> me = loginAs("13800000013", "赵经纪", true);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		server.store.images.put("old.jpg", jpeg.toByteArray());
		Map<String, Object> h = house(me, "Title", "望京两居", "House", "青年公寓", "Yj_HouseID", "7", "Region", "3", "Trading_Area", "302",
				"Coop_Type", "3", "Unit_Price", "45", "Unit", "3", "Area", "60", "Rooms", "2", "Halls", "1", "Toilets", "1", "House_Type", "2",
				"Lease_Type", "1", "House_Description", "近地铁", "Visitor", "1", "Signatory", "1", "Divided_Rate", "12",
				"Mini_Commission", "2000", "Publicity", "2", "VisibleFriends", "21", "BDPoint", "116.40,39.90");
		((List<Map<String, Object>>) h.get("pics")).add(new HashMap<>(Map.of("Pic_Type", "2", "Pic_Url", ConstantsConfig.SERVER + "/img/old.jpg")));

		handOver(h);          // 房源详情页"修改房源"
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), FastFocusLeaseHourOneActivity.class).putExtra("STATE", "1");
		FastFocusLeaseHourOneActivity one = Robolectric.buildActivity(FastFocusLeaseHourOneActivity.class, edit).setup().get();
		waitFor(() -> BitmapCompression.roomTypePathList.size() == 1);
		assertEquals("朝阳区 望京|元/㎡/月|45|提交", text(one, R.id.tv_leasearea_name) + "|" + text(one, R.id.tv_lease_price) + "|"
				+ text(one, R.id.edt_leaseprice) + "|" + text(one, R.id.btn_lease_submit));
		type(one, R.id.edt_leaseprice, "50");
		click(one, R.id.btn_lease_submit);
		waitFor(one::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store.houses.size());
		assertEquals("50|3|12|21", h.get("Unit_Price") + "|" + h.get("Unit") + "|" + h.get("Divided_Rate") + "|" + h.get("VisibleFriends"));
		assertEquals("116.40,39.90|39.90", h.get("BDPoint") + "|" + h.get("PointY"));   // 地图坐标不变
		List<Map<String, Object>> pics = (List<Map<String, Object>>) h.get("pics");
		assertEquals(1, pics.size());
		assertTrue(!pics.get(0).get("Pic_Url").toString().endsWith("/old.jpg") && "2".equals(pics.get(0).get("Pic_Type")));

		handOver(h);          // 房源详情页"修改合作方案"（租赁房同样打开此页）
		edit = new Intent(RuntimeEnvironment.getApplication(), FastFocusHourTwoActivity.class).putExtra("HUA", "1");
		FastFocusHourTwoActivity two = Robolectric.buildActivity(FastFocusHourTwoActivity.class, edit).setup().get();
		assertEquals("仅好友|2000", text(two, R.id.tv_public) + "|" + text(two, R.id.edt_min_commission));
		type(two, R.id.edt_min_commission, "2500");
		click(two, R.id.btn_submit);
		waitFor(two::isFinishing);
		assertEquals("2500|2|21", h.get("Mini_Commission") + "|" + h.get("Publicity") + "|" + h.get("VisibleFriends"));
	}

	@Test
	public void hubAsksForLoginThenCertification() {
		FastFocusHourActivity hub = Robolectric.buildActivity(FastFocusHourActivity.class).setup().get();
		click(hub, R.id.btn_postSecondhouse);
		opened(hub, com.veldetix.zhaofang.ui.a.LoginActivity.class);
		loginAs("13800000017", "吴经纪", false);
		click(hub, R.id.btn_postRenthouse);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());        // 未认证：提示去认证
		assertEquals(null, shadowOf(hub).getNextStartedActivity());
	}

	@Test
	public void requiredFieldsBlockSubmitAndBackKeyAsks() {
		loginAs("13800000014", "钱经纪", true);
		FastFocusHourOneActivity one = Robolectric.buildActivity(FastFocusHourOneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FastFocusHourOneActivity.class).putExtras(new Bundle())).setup().get();
		click(one, R.id.btn_submit);
		assertEquals("请输入楼盘名称", ShadowToast.getTextOfLatestToast());
		community(one, R.id.tv_build_name, "新城花园", 0);
		pick(one, R.id.tv_area_name, 0, 0);
		pick(one, R.id.tv_house_type, 0);
		type(one, R.id.edt_price, ".");
		type(one, R.id.edt_acreage, "89");            // 离开只有"."的价格框
		type(one, R.id.edt_price, "0");
		type(one, R.id.edt_acreage, "89");
		type(one, R.id.edt_title_name, "标题");
		type(one, R.id.txt_desc_content, "描述");
		click(one, R.id.btn_submit);
		assertEquals("请选择户型", ShadowToast.getTextOfLatestToast());
		pick(one, R.id.tv_room_type, 2, 1, 1);
		ShadowToast.reset();
		click(one, R.id.btn_submit);                  // 价格为0：提交时拒绝，等待框关闭
		assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, server.store.houses.size());

		one.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(!one.isFinishing());
		assertTrue(one.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && !one.isFinishing());   // 已修改：先询问
	}

	@Test
	public void splitRateDecidesWhichRatesAreSent() {
		Map<String, Object> me = loginAs("13800000015", "孙经纪", true);
		Map<String, Object> h = house(me, "House", "新城花园");
		ZFApplication.getInstance().tempStr = Store.idOf(h);          // 如第一步成功后
		FastFocusHourTwoActivity two = Robolectric.buildActivity(FastFocusHourTwoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FastFocusHourTwoActivity.class).putExtras(new Bundle())).setup().get();
		pick(two, R.id.tv_takelook, 0);
		pick(two, R.id.tv_parties, 0);
		pick(two, R.id.tv_public, 0);
		pick(two, R.id.tv_dividerate, 0);
		pick(two, R.id.tv_divideway, 0);
		assertEquals(View.GONE, two.findViewById(R.id.ll_yw_royalty).getVisibility());
		type(two, R.id.edt_commission_rate, ".");
		type(two, R.id.edt_min_commission, "");        // 离开只有"."的比例框；提交时当作未填
		click(two, R.id.btn_submit);
		assertEquals("请输入我方收取佣金比例", ShadowToast.getTextOfLatestToast());
		type(two, R.id.edt_commission_rate, "30");
		click(two, R.id.btn_submit);                   // 非"只按保底"也要保底佣金；等待框关闭
		assertEquals("请输入保低分佣", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		type(two, R.id.edt_min_commission, "1000");
		click(two, R.id.btn_submit);
		opened(two, FastFocusHourSuccessActivity.class);
		assertEquals("1|1|30.00||1000", String.join("|", Store.str(h.get("Divided_Rate")), Store.str(h.get("Divided_Way")),
				Store.str(h.get("Agency_Fee_Rate")), Store.str(h.get("Agent_Rate")), Store.str(h.get("Mini_Commission"))));

		pick(two, R.id.tv_dividerate, 5);              // 只按保底：不显示、不发送分成方式与比例
		assertEquals(View.GONE, two.findViewById(R.id.ll_divideway).getVisibility());
		click(two, R.id.btn_submit);
		opened(two, FastFocusHourSuccessActivity.class);
		assertEquals("12|只按保底|||1000", String.join("|", Store.str(h.get("Divided_Rate")), Store.str(h.get("Divided_RateName")),
				Store.str(h.get("Divided_Way")), Store.str(h.get("Agency_Fee_Rate")), Store.str(h.get("Mini_Commission"))));
	}

	@Test
	public void communityFoundByNameFillsTheForm() {
		Map<String, Object> me = loginAs("13800000016", "周经纪", true);
		house(me, "House", "阳光花园", "Yj_HouseID", "1", "Region", "3", "Trading_Area", "301", "InAge", "2005", "BDPoint", "116.46,39.91");
		house(me, "House", "金色家园", "Yj_HouseID", "2", "BDPoint", "116.40,39.90");
		house(me, "House", "阳光小区", "Yj_HouseID", "3", "BDPoint", "116.60,40.00");
		ZFApplication.getInstance().longitude = 116.401;
		ZFApplication.getInstance().latitude = 39.901;
		FastFocusHourOneActivity one = Robolectric.buildActivity(FastFocusHourOneActivity.class).setup().get();
		click(one, R.id.tv_build_name);
		Intent search = shadowOf(one).getNextStartedActivityForResult().intent;
		SelectHouseActivity sha = Robolectric.buildActivity(SelectHouseActivity.class, search).setup().get();
		ListView list = (ListView) sha.findViewById(R.id.xlv_house);
		waitFor(() -> list.getAdapter().getCount() > 3);            // 打开时：附近楼盘由近到远
		assertEquals("金色家园|阳光花园|阳光小区", name(list, 1) + "|" + name(list, 2) + "|" + name(list, 3));
		type(sha, R.id.edt_sreach, "阳光");
		waitFor(() -> list.getAdapter().getCount() > 3);
		assertEquals("阳光|阳光小区|阳光花园", name(list, 1) + "|" + name(list, 2) + "|" + name(list, 3));
		list.performItemClick(null, 3, 0);
		shadowOf(one).receiveResult(search, shadowOf(sha).getResultCode(), shadowOf(sha).getResultIntent());
		assertEquals("阳光花园|朝阳区 国贸|2005", text(one, R.id.tv_build_name) + "|" + text(one, R.id.tv_area_name) + "|"
				+ text(one, R.id.tv_build_year));
	}

	private static String name(ListView list, int position) {
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get("Name").toString();
	}
}
