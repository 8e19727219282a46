// Part of the stand-in for the app's backend server: account calls (后台替身：账号接口)
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {

	private static final Random RANDOM = new Random();

	static void register(Backend b) {
		b.register("comm.sendcode", AccountApi::sendCode);
		b.register("agent.reg", AccountApi::reg);
		b.register("agent.login", AccountApi::login);
		b.register("agent.find", AccountApi::find);
		b.register("agent.bind", AccountApi::bind);
		b.register("comm.sendemail", AccountApi::sendEmail);
	}

	/** 发送短信验证码：无真实短信，验证码记下并放在 msg 里返回 */
	static Map<String, Object> sendCode(Req r) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.store.smsCodes.put(r.get("to"), code);
		return Backend.ok(code);
	}

	/** 核对并用掉手机号的验证码 */
	static void checkCode(Req r, String tel, String code) {
		if (!code.equals(r.store.smsCodes.get(tel))) throw Store.refuse("验证码错误");
		r.store.smsCodes.remove(tel);
	}

	static void checkNew(Req r, String tel) {
		if (r.store.agentByMobile(tel) != null) throw Store.refuse("该手机号已注册");
	}

	/** 新经纪人，记下注册时发来的资料 */
	private static Map<String, Object> create(Req r) {
		Map<String, Object> a = r.store.newAgent(r.get("tel"), r.get("pwd"), r.get("cityid"));
		a.put("Area", r.get("range"));
		a.put("Business_Circles", r.get("region"));
		a.put("Inviter", r.get("inviter"));
		a.put("Point", r.get("point"));
		a.put("Ip", r.get("ip"));
		a.put("Register_Source", r.get("platform"));
		Store.names(a, "agent");
		return a;
	}

	/** 会员注册 */
	static Map<String, Object> reg(Req r) {
		checkNew(r, r.get("tel"));
		checkCode(r, r.get("tel"), r.get("code"));
		Map<String, Object> a = create(r);
		Map<String, Object> m = Backend.ok("注册成功");
		m.put("code", r.store.sessionKey(a));
		m.put("id", a.get("Yj_AgentID"));
		m.put("uid", a.get("Mobile"));
		m.put("cname", a.get("Name"));
		m.put("cityid", a.get("City"));
		return m;
	}

	/** 会话码 + 经纪人资料（登录与绑定的回复） */
	private static Map<String, Object> session(Req r, Map<String, Object> a, String msg) {
		Map<String, Object> m = Backend.ok(msg);
		m.put("code", r.store.sessionKey(a));
		m.put("agent", new LinkedHashMap<>(a));
		return m;
	}

	/** 登录：uid(手机号) + pwd(MD5)；不符时 errcode 0x32006 让应用清除登录 */
	static Map<String, Object> login(Req r) {
		Map<String, Object> a = r.store.agentByMobile(r.get("uid"));
		if (a == null || !r.get("pwd").equals(a.get("Password"))) {
			Map<String, Object> m = Backend.fail("账号或密码错误");
			m.put("errcode", "0x32006");
			return m;
		}
		a.put("Ip", r.get("ip"));
		return session(r, a, "登录成功");
	}

	/** 找回密码 */
	static Map<String, Object> find(Req r) {
		checkCode(r, r.get("tel"), r.get("code"));
		Map<String, Object> a = r.store.agentByMobile(r.get("tel"));
		if (a == null) return Backend.fail("该手机号未注册");
		a.put("Password", r.get("pwd"));
		return Backend.ok("新密码设置成功");
	}

	/** 第三方登录：isnew 1 新建账号，2 绑定已有账号（tel + pwd），并记下 openid + type */
	static Map<String, Object> bind(Req r) {
		Map<String, Object> a;
		if ("1".equals(r.get("isnew"))) {
			checkNew(r, r.get("tel"));
			a = create(r);
		} else {
			a = r.store.agentByMobile(r.get("tel"));
			if (a == null || !r.get("pwd").equals(a.get("Password"))) return Backend.fail("账号或密码错误");
		}
		r.store.binds.put(r.get("type") + ":" + r.get("openid"), (String) a.get("Yj_AgentID"));
		return session(r, a, "1".equals(r.get("isnew")) ? "注册成功" : "绑定成功");
	}

	/** 意见反馈：记下发送人（已登录时）与联系方式 */
	static Map<String, Object> sendEmail(Req r) {
		Map<String, Object> a = r.optAgent();
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("ID", r.store.newId("feedback"));
		f.put("Sender", a == null ? "" : a.get("Yj_AgentID"));
		f.put("Contact", r.get("contract"));
		f.put("Title", r.get("title"));
		f.put("Content", r.get("context"));
		f.put("Time", Store.now());
		r.store.feedback.add(f);
		return Backend.ok("意见提交成功");
	}
}
