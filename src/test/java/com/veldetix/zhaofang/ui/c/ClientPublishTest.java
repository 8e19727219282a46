package com.veldetix.zhaofang.ui.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ui.b.PublicForFriendsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 发布客源：买房客源（公开）、租房客源（仅好友可见、只按保底），及价格、面积区间的校验
 */
public class ClientPublishTest extends AppTestCase {

	/** 点开选择窗（viewId 为 0 时是页面自己接着打开的），替它返回所选 */
	static Intent pick(Activity activity, int viewId, String value, String name) {
		if (viewId != 0) click(activity, viewId);
		ShadowActivity.IntentForResult popup = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(popup.intent, popup.requestCode, new Intent().putExtra("Value", value).putExtra("Name", name));
		return popup.intent;
	}

	/** 从"发布客源"选择页进入第一步，填好共有的各项 */
	private CustomersSecondHandPublish stepOne(int button, String minCash, String maxCash, String minArea, String maxArea) {
		CustomersPublishSelect select = Robolectric.buildActivity(CustomersPublishSelect.class).setup().get();
		click(select, button);
		CustomersSecondHandPublish step1 = Robolectric.buildActivity(CustomersSecondHandPublish.class,
				shadowOf(select).getNextStartedActivity()).setup().get();
		type(step1, R.id.et_title, "急求望京两居");
		type(step1, R.id.et_customer_name, "王先生");
		pick(step1, R.id.txt_area_name, "3", "朝阳区");
		pick(step1, 0, "302", "望京");
		type(step1, R.id.et_min_cash, minCash);
		type(step1, R.id.et_max_cash, maxCash);
		type(step1, R.id.et_min_area, minArea);
		type(step1, R.id.et_max_area, maxArea);
		type(step1, R.id.et_last_floor, "2");
		type(step1, R.id.et_highest_floor, "12");
		return step1;
	}

	/** 提交一页，等下一页打开 */
	private static <T extends Activity> T submit(Activity page, int button, Class<T> next) {
		click(page, button);
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	@Test
	public void publishBuyingClientWithPlan() {
		loginAs("13900000001", "李四", true);
		CustomersSecondHandPublish step1 = stepOne(R.id.btn_PostSecondClient, "200", "300", "80", "100");
		CustomersSecondHandPublishStupTwoActivity step2 = submit(step1, R.id.btn_submit, CustomersSecondHandPublishStupTwoActivity.class);
		assertEquals("提交,进入下一步", ((TextView) step2.findViewById(R.id.btn_leases_submit)).getText().toString());
		pick(step2, R.id.tv_lease_takelook, "1", "我方带看");
		pick(step2, R.id.tv_lease_parties, "2", "合作方签约");
		pick(step2, R.id.tv_lease_dividerate, "2", "6:4");
		pick(step2, R.id.tv_lease_divideway, "1", "按中介费分成");
		type(step2, R.id.edt_lease_rate, "12.5");
		type(step2, R.id.edt_lease_commission, "3000");
		submit(step2, R.id.btn_leases_submit, ClientPublishSuccessActivity.class);

		Map<String, Object> c = server.store.clients.get(0);
		assertEquals("急求望京两居", c.get("Title"));
		assertEquals("1", c.get("Need_Type"));
		assertEquals("200", c.get("Min_Total_Price"));
		assertEquals("朝阳区", c.get("RangeName"));
		assertEquals("望京", c.get("RegionName"));
		assertEquals("", c.get("Unit"));
		assertEquals("", c.get("Lease_Type"));           // 表单总会发送租赁类型，求购客源不留
		assertEquals("6:4", c.get("Divided_RateName"));
		assertEquals("12.50", c.get("Agency_Fee_Rate"));
		assertEquals("3000", c.get("Mini_Commission"));
		assertEquals("1", c.get("Publicity"));
	}

	@Test
	public void publishRentingClientForFriends() {
		loginAs("13900000001", "李四", true);
		Map<String, Object> friend = server.store.newAgent("13900000002", "x", "1");
		CustomersSecondHandPublish step1 = stepOne(R.id.btn_PostRentClient, "3000", "5000", "60", "90");
		pick(step1, R.id.tv_customer_price, "3", "元/㎡/月");
		pick(step1, R.id.txt_lease_type, "1", "整租");
		pick(step1, R.id.txt_house_type, "2", "公寓");
		pick(step1, R.id.txt_room_type, "2", "2室");
		pick(step1, 0, "1", "1厅");
		pick(step1, 0, "1", "1卫");
		pick(step1, R.id.txt_room_decorate, "3", "精装");
		type(step1, R.id.et_want_floor, "望京花园");
		CustomersSecondHandPublishStupTwoActivity step2 = submit(step1, R.id.btn_submit, CustomersSecondHandPublishStupTwoActivity.class);
		pick(step2, R.id.tv_lease_takelook, "2", "合作方带看");
		pick(step2, R.id.tv_lease_parties, "1", "我方签约");
		pick(step2, R.id.tv_lease_dividerate, "12", "只按保底");
		type(step2, R.id.edt_lease_commission, "800");
		pick(step2, R.id.tv_lease_public, "2", "仅好友");
		ShadowActivity.IntentForResult picker = shadowOf(step2).getNextStartedActivityForResult();
		shadowOf(step2).getNextStartedActivity();
		assertEquals(PublicForFriendsActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(step2).receiveResult(picker.intent, 202, new Intent().putExtra("friendsLength", "1")
				.putExtra("strID", "," + friend.get("Yj_AgentID")));
		submit(step2, R.id.btn_leases_submit, ClientPublishSuccessActivity.class);

		Map<String, Object> c = server.store.clients.get(0);
		assertEquals("3", c.get("Need_Type"));
		assertEquals("元/㎡/月", c.get("UnitName"));
		assertEquals("整租", c.get("Lease_TypeName"));
		assertEquals("2室", c.get("RoomName"));
		assertEquals("1|1", c.get("Halls") + "|" + c.get("Toilets"));
		assertEquals("精装", c.get("DecorationName"));
		assertEquals("望京花园", c.get("House"));
		assertEquals("只按保底", c.get("Divided_RateName"));
		assertEquals("", c.get("Divided_Way"));
		assertEquals("2", c.get("Publicity"));
		assertEquals(friend.get("Yj_AgentID"), c.get("VisibleFriends"));
	}

	@Test
	public void priceAndAreaRangesChecked() {
		loginAs("13900000001", "李四", true);
		CustomersSecondHandPublish blank = Robolectric.buildActivity(CustomersSecondHandPublish.class).setup().get();
		blank.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(blank.isFinishing());              // 未改动的新表单：非返回键不关闭
		CustomersSecondHandPublish step1 = stepOne(R.id.btn_PostSecondClient, "300", "200", "80", "100");
		click(step1, R.id.btn_submit);
		assertEquals("请输入正确的资金", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.et_min_cash, ".");
		type(step1, R.id.et_max_cash, "200");          // 离开只有"."的框；提交时按不正确拒绝
		click(step1, R.id.btn_submit);
		assertEquals("请输入正确的最少资金", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.et_min_cash, "100");
		type(step1, R.id.et_min_area, "120");
		click(step1, R.id.btn_submit);
		assertEquals("请输入正确的面积", ShadowToast.getTextOfLatestToast());
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud == null || !hud.isShowing());
		settle();
		assertTrue(server.store.clients.isEmpty());
		assertFalse(step1.isFinishing());
	}
}
