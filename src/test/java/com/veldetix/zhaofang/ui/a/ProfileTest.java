package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.ZFApplication;
import com.veldetix.zhaofang.config.ConstantsConfig;
import com.veldetix.zhaofang.model.UserCertificateData;
import com.veldetix.zhaofang.ui.b.HousePublishTest;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;
import com.veldetix.zhaofang.ui.tab.MainTabActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人资料：实名认证（通过、身份证号未通过）、编辑资料、更换手机、设置（反馈、检查更新、退出登录）
 */
public class ProfileTest extends AppTestCase {

	private static final String ID_OK = "11010519491231002X", ID_BAD = "110105194912310021";

	/** 上一页刚打开的页面 */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 替身中一张已上传的图片 */
	private String image(String name) {
		server.store.images.put(name, new byte[] { 1 });
		return ConstantsConfig.SERVER + "/img/" + name;
	}

	/** 点照片位：拍照，在预览页确定，裁剪结果交回 */
	@SuppressWarnings("unchecked")
	private static void takePhoto(Activity page, int id) throws Exception {
		Robolectric.setupContentProvider(HousePublishTest.MediaStub.class, MediaStore.AUTHORITY);
		click(page, id);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_to_camera).performClick();
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		cameraPhoto();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		Activity preview = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(crop.getComponent().getClassName()), crop)
				.setup().get();
		click(preview, R.id.btn_preview_ok);
		shadowOf(page).receiveResult(crop, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
		shadowOf(page).clearNextStartedActivities();
	}

	/** 上传的图片在替身中 */
	private void assertUploaded(Object url) {
		String u = String.valueOf(url);
		assertTrue(u, u.startsWith(ConstantsConfig.SERVER + "/img/") && server.store.images.containsKey(u.substring(u.lastIndexOf('/') + 1)));
	}

	@Test
	public void certifyFromProfileIsApproved() throws Exception {
		Map<String, Object> agent = loginAs("13900000001", "", false);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(() -> "未认证".equals(text(home, R.id.tv_d_evastate)));
		click(home, R.id.ll_uneva);
		AuthorizedTransitionPage entry = next(home, AuthorizedTransitionPage.class);
		waitFor(() -> "认证状态：未认证".equals(text(entry, R.id.tv_auth_state)));
		click(entry, R.id.btn_certificate);
		RegisterCertificateOneActivity one = next(entry, RegisterCertificateOneActivity.class);
		takePhoto(one, R.id.iv_upload_me);               //本人照片
		click(one, R.id.btn_next);
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		RegisterCertificateTwoActivity two = next(one, RegisterCertificateTwoActivity.class);
		takePhoto(two, R.id.iv_upload_id);               //身份证照片
		type(two, R.id.edt_name, "李四");
		type(two, R.id.edt_idnum, ID_OK);
		click(two, R.id.btn_next);
		waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);
		RegisterCertificateThreeActivity three = next(two, RegisterCertificateThreeActivity.class);
		assertEquals("身份证号：" + ID_OK, text(three, R.id.tv_idnum));
		click(three, R.id.btn_submit);
		waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
		next(three, RegisterCertificateSuccessActivity.class);
		assertTrue(ZFApplication.getInstance().activityList.contains(three));
		assertEquals("2", agent.get("Auth_Status"));
		assertEquals("李四", agent.get("Name"));
		assertEquals(ID_OK, agent.get("Auth_Credentials"));
		assertUploaded(agent.get("Auth_CredentialsImage"));
		assertUploaded(agent.get("Image"));
		assertEquals("10-" + agent.get("Yj_AgentID") + ",,", server.store.messages.get(0).get("Parms"));
		assertEquals("2", prefs().getString("authstatus", ""));
		assertEquals("李四", prefs().getString("cname", ""));
		assertEquals(ID_OK, prefs().getString("Auth_Credentials", ""));
	}

	@Test
	public void badIdNumberIsStoppedOnTheFormAndRefusedAtSubmit() {
		Map<String, Object> agent = loginAs("13900000002", "", false);
		prefs().edit().putString("Auth_CredentialsImage", image("2.jpg")).commit();
		RegisterCertificateTwoActivity two = Robolectric.buildActivity(RegisterCertificateTwoActivity.class).setup().get();
		type(two, R.id.edt_name, "王五");
		type(two, R.id.edt_idnum, ID_BAD);
		click(two, R.id.btn_next);
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(two).getNextStartedActivity());
		// 提交到替身的号码同样经过校验：未通过，原因记下并以消息11通知
		UserCertificateData data = UserCertificateData.getInstance();
		data.name = "王五";
		data.credentials = ID_BAD;
		data.image = image("1.jpg");
		data.credentialslmage = image("2.jpg");
		RegisterCertificateThreeActivity three = Robolectric.buildActivity(RegisterCertificateThreeActivity.class).setup().get();
		click(three, R.id.btn_submit);
		waitFor(() -> "3".equals(prefs().getString("authstatus", "")));
		next(three, RegisterCertificateSuccessActivity.class);      //已提交，等待审核
		assertEquals("3", agent.get("Auth_Status"));
		assertEquals("身份证无效，不是合法的身份证号码", agent.get("Auth_Reason"));
		assertEquals("", agent.get("Name"));
		// 打开消息：未通过页显示原因，可重新认证
		Map<String, String> msg = strings(server.store.messages.get(0));
		msg.put("Is_Read", "true");
		ZFApplication.getInstance().tempMsgMap = msg;
		MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, new Intent().putExtra("itemCount", "0")).setup().get();
		click(detail, R.id.ll_info_content);
		CertificateSuccessNoActivity no = next(detail, CertificateSuccessNoActivity.class);
		waitFor(() -> text(no, R.id.tv_auth_reason).contains("身份证无效"));
		click(no, R.id.btn_certificate);
		next(no, RegisterCertificateOneActivity.class);
	}

	@Test
	public void editAndSaveProfile() {
		Map<String, Object> agent = loginAs("13900000003", "赵六", true);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(() -> "13900000003".equals(text(home, R.id.tex_number)));
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(home.isFinishing());                 //只有返回键关闭页面
		click(home, R.id.edt_select_area);
		pick(home, 0);                                   //区域，然后商圈
		pick(home, 0);
		click(home, R.id.edt_select_area);
		pick(home, 1);                                   //换一个区域，商圈页直接返回：不留旧商圈
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(text(home, R.id.edt_select_area).contains(" "));
		click(home, R.id.edt_select_area);
		pick(home, 0);
		pick(home, 0);
		type(home, R.id.edt_company, "安居地产");
		type(home, R.id.edt_stores, "人民路店");
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());                 //已修改：先问是否保存
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
		waitFor(home::isFinishing);
		assertEquals("个人资料保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("安居地产", agent.get("Enterprise"));
		assertEquals("人民路店", agent.get("Store"));
		assertEquals(text(home, R.id.edt_select_area), agent.get("AreaName") + " " + agent.get("Business_CirclesName"));
		assertFalse("".equals(agent.get("Business_CirclesName")));
	}

	/** 在弹出的选择页点第 row 行，结果交回资料页 */
	private static void pick(HomePageActivity home, int row) {
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		PopWinActivity pop = Robolectric.buildActivity(PopWinActivity.class, pick).setup().get();
		ListView list = (ListView) pop.findViewById(R.id.lv_popwin);
		list.performItemClick(list.getChildAt(row), row, 0);
		shadowOf(home).receiveResult(pick, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
	}

	@Test
	public void avatarTappedIsCroppedAndUploadedOnSave() throws Exception {
		Map<String, Object> agent = loginAs("13900000005", "周九", true);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		waitFor(() -> "13900000005".equals(text(home, R.id.tex_number)));
		takePhoto(home, R.id.img_poto);
		click(home, R.id.but_save);
		waitFor(home::isFinishing);
		assertUploaded(agent.get("Image"));
	}

	@Test
	public void bindNewPhoneNeedsItsSmsCode() {
		Map<String, Object> agent = loginAs("13900000004", "钱七", true);
		server.store.newAgent("13900000009", "x", "1");
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		click(home, R.id.lin_bind);
		LiftPhoneActivity lift = next(home, LiftPhoneActivity.class);
		type(lift, R.id.edt_phonenum, "13900000009");
		type(lift, R.id.edt_code, "123456");
		click(lift, R.id.btn_submit);
		waitToast("该手机号已注册");
		type(lift, R.id.edt_phonenum, "13900000005");
		click(lift, R.id.btn_code_get);
		waitToast("短信已经发送,请查收");
		String code = server.store.smsCodes.get("13900000005");
		type(lift, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
		click(lift, R.id.btn_submit);
		waitToast("验证码错误");
		assertEquals("13900000004", agent.get("Mobile"));
		type(lift, R.id.edt_code, code);
		click(lift, R.id.btn_submit);
		waitFor(lift::isFinishing);
		assertEquals("13900000005", agent.get("Mobile"));
		assertEquals("13900000005", prefs().getString("uid", ""));
		assertEquals("13900000005", prefs().getString("phone", ""));
		assertEquals(agent, server.store.agentBySession("13900000005", prefs().getString("code", "")));
	}

	@Test
	public void settingsFeedbackUpdateAndLogout() {
		loginAs("13900000006", "孙八", true);
		ActivityController<MainTabActivity> app = Robolectric.buildActivity(MainTabActivity.class).setup();
		app.get().getTabWidget().getChildTabViewAt(3).performClick();
		MyFindHouseActivity me = (MyFindHouseActivity) app.get().getCurrentActivity();
		assertEquals(View.VISIBLE, me.findViewById(R.id.relativeInfo).getVisibility());
		click(me, R.id.btn_set);
		MineSeetingActivity settings = next(me, MineSeetingActivity.class);
		click(settings, R.id.tv_feedback);
		next(settings, OpinionFeedbackActivity.class);
		click(settings, R.id.tv_update);
		waitToast("已是最新版本");
		server.release.put("versionCode", 2);
		server.release.put("versionName", "2.0");
		click(settings, R.id.tv_update);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("发现新版本 2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_positive).performClick();
		Intent download = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.release.get("url"), download.getDataString());
		click(settings, R.id.btn_logout);
		assertTrue(settings.isFinishing());
		assertEquals("", prefs().getString("uid", "x"));
		assertEquals("", prefs().getString("code", "x"));
		assertEquals("", ZFApplication.getInstance().userCode);
		app.pause().resume();                            //回到"我的"：未登录
		assertEquals(View.VISIBLE, me.findViewById(R.id.relativeRL).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.relativeInfo).getVisibility());
	}
}
