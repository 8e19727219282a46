// Part of the stand-in for the app's backend server: the two halls, public listing pages, participants, joining (后台替身：合作大厅)
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HallApi {

	static void register(Backend b) {
		b.register("web.coop.house.list", r -> list(r, r.store.houses));
		b.register("web.coop.client.list", r -> list(r, r.store.clients));
		b.register("web.coop.house.detail", HallApi::detail);
		b.register("web.coop.client.detail", HallApi::detail);
		b.register("web.coop.joins", HallApi::joins);
		b.register("agent.join.dojoin", HallApi::doJoin);
	}

	private static String me(Req r) {
		Map<String, Object> a = r.optAgent();
		return a == null ? null : Store.str(a.get("Yj_AgentID"));
	}

	/** 对外的行：去掉内部键（可见好友、客户电话） */
	private static Map<String, Object> out(Map<String, Object> row) {
		Map<String, Object> o = new LinkedHashMap<>(row);
		o.remove("VisibleFriends");
		o.remove("Phone");
		return o;
	}

	// 筛选参数 → 房源的键、客源的键
	private static final String[][] FILTERS = { { "type", "Coop_Type", "Need_Type" }, { "rang", "Region", "Range" },
			{ "region", "Trading_Area", "Region" }, { "rate", "Divided_Rate", "Divided_Rate" },
			{ "way", "Divided_Way", "Divided_Way" }, { "house_type", "House_Type", "Room_Type" },
			{ "housetype", "House_Type", "Room_Type" }, { "leasetype", "Lease_Type", "Lease_Type" } };

	/** 大厅列表：合作中、已定方案、按标签可见（1 公开，2 对我可见的好友房源），筛选，最近更新在前 */
	static Map<String, Object> list(Req r, List<Map<String, Object>> table) {
		String me = me(r), pub = "2".equals(r.get("publicity")) ? "2" : "1", key = r.get("key");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> l : table) {
			if (!"1".equals(l.get("House_Status")) || "".equals(l.get("Visitor")) || !pub.equals(l.get("Publicity"))
					|| "2".equals(pub) && (me == null || !Store.visibleTo(l, me))) continue;
			boolean ok = key.isEmpty() || Store.str(l.get("House")).contains(key) || Store.str(l.get("Title")).contains(key);
			for (String[] f : FILTERS) ok &= Store.match(r.get(f[0]), l.get(Store.isHouse(l) ? f[1] : f[2]));
			if (!ok || !Store.match(r.get("min_commission"), band(l))) continue;
			Map<String, Object> o = out(l);
			o.put("distanceName", Store.distanceName(r.get("point"), Store.str(l.get("BDPoint"))));
			rows.add(o);
		}
		rows.sort(Store.UPDATED);
		return Store.items(Store.page(rows, r));
	}

	/** 保底佣金档："1" <1000，"2" 1000–<3000，"3" 3000–<5000，"4" ≥5000 */
	private static String band(Map<String, Object> l) {
		try {
			double m = Double.parseDouble(Store.str(l.get("Mini_Commission")));
			return m < 1000 ? "1" : m < 3000 ? "2" : m < 5000 ? "3" : "4";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 房源/客源详情：对我可见才给；浏览数+1；发布人卡片、图片、我是否参与 */
	static Map<String, Object> detail(Req r) {
		String me = me(r);
		Map<String, Object> l = r.store.listing(r.get("id"));
		if (l == null || !Store.visibleTo(l, me)) return Backend.fail("无权限查看");
		l.put("Hits", String.valueOf(Integer.parseInt(Store.str(l.get("Hits"))) + 1));
		Map<String, Object> item = out(l);
		item.put("PuberName", r.store.card(Store.str(l.get("Puber"))));
		Map<String, Object> m = Backend.ok("");
		m.put("item", item);
		m.put("pics", l.get("pics"));
		m.put("isjoin", me != null && (me.equals(l.get("Puber")) || mine(r.store, l, me) != null));
		return m;
	}

	/** 我在该房源/客源上的参与，无则 null */
	private static Map<String, Object> mine(Store s, Map<String, Object> l, String me) {
		for (Map<String, Object> j : s.joins) {
			if (Store.idOf(l).equals(j.get("Sid")) && me.equals(j.get("Participationer"))) return j;
		}
		return null;
	}

	/** 房源/客源的参与者（type 1房源 2客源，state 可选），新的在前 */
	static Map<String, Object> joins(Req r) {
		return r.store.joinItems(r, "state", j -> r.get("sid").equals(j.get("Sid")) && r.get("type").equals(j.get("HorC")));
	}

	/** 参与（应标）：不能是自己的、不能重复、须合作中且对我可见；通知发布人 */
	/** 合作经纪合同：甲方为发布人，乙方为参与的经纪人，标的为该房源/客源 */
	static String contract(Store s, Map<String, Object> l, String second) {
		String kind = Store.isHouse(l) ? "房源" : "客源";
		return "<html><head><meta charset=\"utf-8\"><title>" + kind + "合作经纪合同</title></head><body><h3>" + kind + "合作经纪合同</h3>"
				+ "<p>甲方（发布人）：" + Store.nameOf(s.agentById(Store.str(l.get("Puber")))) + "</p><p>乙方（参与经纪人）：" + second + "</p>"
				+ "<p>合作" + kind + "：" + l.get("Title") + "（编号" + Store.idOf(l) + "）</p>"
				+ "<p>双方就上述" + kind + "开展合作，按发布的分佣方案分配佣金，遵守合作规则。</p></body></html>";
	}

	static Map<String, Object> doJoin(Req r) {
		Map<String, Object> a = r.agent();
		String me = Store.str(a.get("Yj_AgentID"));
		Map<String, Object> l = r.store.listing(r.get("sid"));
		if (l == null || !Store.visibleTo(l, me)) throw Store.refuse("无权限操作");
		String kind = Store.isHouse(l) ? "房源" : "客源";
		if (me.equals(l.get("Puber"))) throw Store.refuse("不能参与自己发布的" + kind);
		if (mine(r.store, l, me) != null) throw Store.refuse("您已参与过该" + kind);
		if (!"1".equals(l.get("House_Status"))) throw Store.refuse("该" + kind + "已不在合作中");
		Map<String, Object> j = r.store.newJoin(l, me);
		j.put("Remark", r.get("remark"));
		r.store.notifyOther(j, me, 1, 0, "有人参与了您的合作", Store.nameOf(a) + "参与了您发布的" + kind + "：" + l.get("Title"));
		return Backend.ok("参与成功");
	}
}
