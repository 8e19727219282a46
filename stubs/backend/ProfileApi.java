// Part of the stand-in for the app's backend server: profile, certification (stands in for the reviewers), phone change, latest events, app version (后台替身：个人资料与认证)
package backend;

import com.veldetix.zhaofang.commom.IdcardUtils;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi {

	static void register(Backend b) {
		b.register("agent.info.save", ProfileApi::infoSave);
		b.register("agent.auth.save", ProfileApi::authSave);
		b.register("agent.mobile.save", ProfileApi::mobileSave);
		b.register("web.immed", ProfileApi::immed);
		// GET /version 答复的当前发布版本
		b.release.put("versionCode", 1);
		b.release.put("versionName", "1.0");
		b.release.put("url", ConstantsConfig.SERVER + "/download/zhaofang.apk");
		b.release.put("desc", "");
	}

	/** 保存资料：区域、商圈（缺省或"0"不改）、公司、门店（缺省不改）、头像 */
	static Map<String, Object> infoSave(Req r) {
		Map<String, Object> a = r.agent();
		for (String[] k : new String[][] { { "area", "Area" }, { "business_circles", "Business_Circles" } }) {
			if (!r.get(k[0]).isEmpty() && !"0".equals(r.get(k[0]))) a.put(k[1], r.get(k[0]));
		}
		for (String[] k : new String[][] { { "enterprise", "Enterprise" }, { "store", "Store" } }) {
			if (r.params.containsKey(k[0])) a.put(k[1], r.get(k[0]));
		}
		if (!r.get("auth_cardimage_hand").isEmpty()) {
			a.put("Image", r.get("auth_cardimage_hand"));
			a.put("Auth_CardImage_Hand", r.get("auth_cardimage_hand"));
		}
		Store.names(a, "agent");
		return Backend.ok("个人资料保存成功");
	}

	/** 实名认证：替身即审核人，当场审核；通过为"2"，否则"3"并记下原因；结果以消息10/11通知本人 */
	static Map<String, Object> authSave(Req r) {
		Map<String, Object> a = r.agent();
		String me = Store.str(a.get("Yj_AgentID"));
		String reason;
		try {
			reason = r.get("name").isEmpty() ? "请填写真实姓名" : IdcardUtils.IDCardValidate(r.get("credentials"));
		} catch (ParseException e) {
			reason = "身份证号码无效";
		}
		if (reason.isEmpty() && !held(r, r.get("image"))) reason = "个人照片未上传";
		if (reason.isEmpty() && !held(r, r.get("credentialsimage"))) reason = "身份证照片未上传";
		boolean pass = reason.isEmpty();
		a.put("Auth_Status", pass ? "2" : "3");
		a.put("Auth_Reason", reason);
		if (pass) {
			a.put("Name", r.get("name"));
			a.put("Auth_Credentials", r.get("credentials"));
			a.put("Image", r.get("image"));
			a.put("Auth_CardImage_Hand", r.get("image"));
			a.put("Auth_CredentialsImage", r.get("credentialsimage"));
		}
		r.store.fileMessage(me, pass ? 10 : 11, me, "", "", pass ? "实名认证审核通过" : "实名认证审核未通过",
				pass ? "您的实名认证已通过审核" : "您的实名认证未通过审核：" + reason, null);
		Map<String, Object> m = Backend.ok("认证资料已提交");
		m.put("Auth_Status", a.get("Auth_Status"));
		return m;
	}

	/** 地址是本替身保存的图片 */
	private static boolean held(Req r, String url) {
		String prefix = ConstantsConfig.SERVER + "/img/";
		return url.startsWith(prefix) && r.store.images.containsKey(url.substring(prefix.length()));
	}

	/** 更换手机：新号码未注册，验证码发到新号码；回复新的 uid */
	static Map<String, Object> mobileSave(Req r) {
		Map<String, Object> a = r.agent();
		String tel = r.get("tel");
		AccountApi.checkNew(r, tel);
		AccountApi.checkCode(r, tel, r.get("code"));
		a.put("Mobile", tel);
		Map<String, Object> m = Backend.ok("手机号码绑定成功");
		m.put("uid", tel);
		return m;
	}

	/** 最新动态：发布、参与、成交，按时间最新的10条 */
	static Map<String, Object> immed(Req r) {
		Store s = r.store;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (List<Map<String, Object>> t : List.of(s.houses, s.clients)) {
			for (Map<String, Object> l : t) rows.add(event(s, l.get("Puber"),
					(t == s.houses ? "发布了合作房源" : "发布了合作客源") + l.get("Title"), l.get("PubTime")));
		}
		for (Map<String, Object> j : s.joins) rows.add(event(s, j.get("Participationer"), "参与了合作" + s.titleOf(j), j.get("Join_Time")));
		for (Map<String, Object> d : s.deals) rows.add(event(s, d.get("Recorder"), "录入了成交", d.get("Time")));
		Collections.reverse(rows);   // 同一时间的，后发生的在前
		rows.sort(Comparator.comparing((Map<String, Object> e) -> Store.str(e.get("Time"))).reversed());
		return Store.items(rows.subList(0, Math.min(10, rows.size())));
	}

	private static Map<String, Object> event(Store s, Object agentId, String desc, Object time) {
		Map<String, Object> a = s.agentById(Store.str(agentId));
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("uidname", a == null ? "" : Store.nameOf(a));
		e.put("desc", desc);
		e.put("Time", Store.str(time));
		return e;
	}
}
