package com.veldetix.zhaofang.ui.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veldetix.zhaofang.AppTestCase;
import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.commom.MD5Utils;
import com.veldetix.zhaofang.loginwx.TRegisterOneActivity;
import com.veldetix.zhaofang.ui.popwin.PopWinActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 账号：注册、登录、第三方登录完善与绑定、找回密码、意见反馈
 */
public class AccountTest extends AppTestCase {

	/** 第一步填手机号、取验证码，进入第二步 */
	private RegisterOneActivity registerStepOne(String phone) {
		RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(step1, R.id.edt_phonenum, phone);
		click(step1, R.id.btn_code_get);
		waitFor(() -> ((EditText) step1.findViewById(R.id.edt_code)).length() > 0);   //替身返回的验证码自动填入
		click(step1, R.id.btn_next);
		Intent next = shadowOf(step1).getNextStartedActivity();
		RegisterOneActivity step2 = Robolectric.buildActivity(RegisterOneActivity.class, next).setup().get();
		type(step2, R.id.edt_pwd, "abcdef");
		type(step2, R.id.edt_repate_pwd, "abcdef");
		return step2;
	}

	@Test
	public void registerSavesSessionAndOpensCertification() {
		RegisterOneActivity step2 = registerStepOne("13800000001");
		click(step2, R.id.btn_submit);
		waitFor(() -> !"".equals(prefs().getString("code", "")));
		Map<String, Object> agent = server.store.agentByMobile("13800000001");
		assertEquals(MD5Utils.ecode("abcdef"), agent.get("Password"));
		assertEquals("13800000001", prefs().getString("uid", ""));
		assertEquals(agent.get("Yj_AgentID"), prefs().getString("myid", ""));
		assertEquals(RegisterCertificateOneActivity.class.getName(),
				shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusesWrongCodeAndKnownPhone() {
		server.store.newAgent("13800000002", "x", "1");
		RegisterOneActivity step2 = registerStepOne("13800000002");
		click(step2, R.id.btn_submit);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("已注册"));

		step2 = registerStepOne("13800000003");
		server.store.smsCodes.put("13800000003", "000000");        //发出的验证码已更换
		click(step2, R.id.btn_submit);
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("验证码"));
		assertEquals(null, server.store.agentByMobile("13800000003"));
	}

	@Test
	public void loginWritesSessionPrefs() {
		Map<String, Object> agent = server.store.newAgent("13800000004", MD5Utils.ecode("secret"), "1");
		agent.put("Name", "张三");
		agent.put("Auth_Status", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_phonenum, "13800000004");
		type(login, R.id.edt_pwd, "secret");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals(server.store.sessionKey(agent), prefs().getString("code", ""));
		assertEquals("张三", prefs().getString("cname", ""));
		assertEquals("2", prefs().getString("authstatus", ""));
		assertEquals(MD5Utils.ecode("secret"), prefs().getString("pwd", ""));
	}

	@Test
	public void loginServerErrorLeavesTheScreenUsable() {
		server.register("agent.login", r -> { throw new IllegalStateException("维护"); });   // 答复500，非JSON
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edt_phonenum, "13800000004");
		type(login, R.id.edt_pwd, "secret");
		click(login, R.id.btn_login);
		waitToast("网络连接失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());   // 加载框关闭，可再登录
		assertFalse(login.isFinishing());
	}

	/** 登录页的第三方登录：选择有无账号后打开完善信息页 */
	private TRegisterOneActivity thirdParty(int button) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_wx_login);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(TRegisterOneActivity.class, next).setup().get();
	}

	@Test
	public void thirdPartyCompletesNewAccount() {
		TRegisterOneActivity page = thirdParty(R.id.btn_alert_negative);
		assertEquals("没有账号，完善用户信息", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText());
		type(page, R.id.edt_phonenum, "13800000005");
		type(page, R.id.edt_pwd, "abcdef");
		type(page, R.id.edt_repate_pwd, "abcdef");
		click(page, R.id.btn_submit);
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		pickArea(page);
		click(page, R.id.btn_submit);
		waitFor(page::isFinishing);
		Map<String, Object> agent = server.store.agentByMobile("13800000005");
		assertEquals(agent.get("Yj_AgentID"), server.store.binds.values().iterator().next());
		assertEquals("13800000005", prefs().getString("uid", ""));
	}

	/** 经选择区域、商圈两个弹出列表 */
	private static void pickArea(Activity page) {
		click(page, R.id.edt_d_area);
		for (int i = 0; i < 2; i++) {
			Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
			PopWinActivity pop = Robolectric.buildActivity(PopWinActivity.class, pick).setup().get();
			ListView list = (ListView) pop.findViewById(R.id.lv_popwin);
			list.performItemClick(list.getChildAt(0), 0, 0);
			shadowOf(page).receiveResult(pick, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		}
	}

	@Test
	public void thirdPartyBindsExistingAccount() {
		Map<String, Object> agent = server.store.newAgent("13800000006", MD5Utils.ecode("secret"), "1");
		TRegisterOneActivity page = thirdParty(R.id.btn_alert_positive);
		type(page, R.id.edt_phonenum, "13800000006");
		type(page, R.id.edt_pwd, "secret");
		click(page, R.id.btn_submit);
		waitFor(page::isFinishing);
		assertEquals(agent.get("Yj_AgentID"), server.store.binds.values().iterator().next());
		assertEquals(server.store.sessionKey(agent), prefs().getString("code", ""));
	}

	@Test
	public void resetPasswordBySms() {
		Map<String, Object> agent = server.store.newAgent("13800000007", MD5Utils.ecode("old"), "1");
		LookingBackPassWordActivity page = Robolectric.buildActivity(LookingBackPassWordActivity.class).setup().get();
		type(page, R.id.edt_account, "13800000007");
		click(page, R.id.btn_obtain_code);
		waitToast("短信已经发送,请查收");
		type(page, R.id.edt_validate_code, server.store.smsCodes.get("13800000007"));
		type(page, R.id.edt_new_account, "newpass");
		click(page, R.id.btn_commit);
		waitToast("新密码设置成功");
		assertEquals(MD5Utils.ecode("newpass"), agent.get("Password"));
	}

	@Test
	public void feedbackIsStored() {
		OpinionFeedbackActivity page = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
		type(page, R.id.edt_emailandnum, "agent@example.com");
		type(page, R.id.edt_opinion, "列表刷新太慢了，希望改进一下");
		click(page, R.id.btn_com);
		waitFor(page::isFinishing);
		Map<String, Object> row = server.store.feedback.get(0);
		assertEquals("agent@example.com", row.get("Contact"));
		assertTrue(row.get("Content").toString().startsWith("列表刷新"));
		assertNotNull(row.get("Time"));
	}
}
