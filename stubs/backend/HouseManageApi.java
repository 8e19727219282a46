// Part of the stand-in for the app's backend server: managing my listings and their participants (后台替身：房源管理)
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HouseManageApi {

	static void register(Backend b) {
		b.register("agent.coop.house.list", HouseManageApi::list);
		b.register("agent.coop.count", HouseManageApi::count);
		b.register("agent.coop.updatetime", HouseManageApi::updateTime);
		b.register("agent.coop.joins", HouseManageApi::joins);
		b.register("agent.coop.house.refres", HouseManageApi::refresh);
		b.register("agent.coop.house.delete", HouseManageApi::delete);
		b.register("agent.coop.house.close", r -> close(r, ownHouse(r)));
		b.register("agent.coop.selectjoin", HouseManageApi::selectJoin);
	}

	private static String me(Req r) {
		return Store.str(r.agent().get("Yj_AgentID"));
	}

	/** 我发布的（type 1房源 2客源）上的待办数：Join Visitlog ToCent Comment */
	static Map<String, Object> count(Req r) {
		Map<String, Object> m = Backend.ok("");
		m.putAll(r.store.coopCount(me(r), r.get("type")));
		return m;
	}

	/** 新的在前：UpdateTime 降序，再按ID降序 */
	static final Comparator<Map<String, Object>> NEWEST = Comparator
			.comparing((Map<String, Object> l) -> Store.str(l.get("UpdateTime")))
			.thenComparing(l -> Integer.parseInt(Store.idOf(l))).reversed();

	/** 我的房源：state(House_Status)、cooptype、pub、show 筛选，分页 */
	static Map<String, Object> list(Req r) {
		String me = me(r);
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> h : r.store.houses) {
			if (me.equals(h.get("Puber")) && match(h, "House_Status", r.get("state")) && match(h, "Coop_Type", r.get("cooptype"))
					&& match(h, "Publicity", r.get("pub")) && r.store.coopShow(h, r.get("show"), me)) rows.add(h);
		}
		rows.sort(NEWEST);
		return Store.items(Store.page(rows, r));
	}

	/** 参数为空则不筛 */
	private static boolean match(Map<String, Object> row, String key, String param) {
		return param.isEmpty() || param.equals(row.get(key));
	}

	/** 我的某类（type 1房源 2客源）全部刷新 */
	static Map<String, Object> updateTime(Req r) {
		String me = me(r);
		for (Map<String, Object> l : "2".equals(r.get("type")) ? r.store.clients : r.store.houses) {
			if (me.equals(l.get("Puber"))) l.put("UpdateTime", Store.now());
		}
		return Backend.ok("刷新成功");
	}

	/** 我的房源/客源 sid 的参与人：state 筛选，id 只取该参与 */
	static Map<String, Object> joins(Req r) {
		String sid = Store.idOf(r.store.ownListing(r, r.get("sid")));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = r.store.joins.size() - 1; i >= 0; i--) {
			Map<String, Object> j = r.store.joins.get(i);
			if (sid.equals(j.get("Sid")) && match(j, "ID", r.get("id"))
					&& (r.get("state").isEmpty() || r.get("state").equals(String.valueOf(Store.joinState(j))))) rows.add(r.store.joinOut(j));
		}
		return Store.items(Store.page(rows, r));
	}

	/** 刷新一条房源或客源 */
	static Map<String, Object> refresh(Req r) {
		r.store.ownListing(r, r.get("chid")).put("UpdateTime", Store.now());
		return Backend.ok("刷新成功");
	}

	private static Map<String, Object> ownHouse(Req r) {
		Map<String, Object> l = r.store.ownListing(r, r.get("chid"));
		if (!Store.isHouse(l)) throw Store.refuse("无权限操作");
		return l;
	}

	/** 删除：有参与人时拒绝 */
	static Map<String, Object> delete(Req r) {
		Map<String, Object> l = ownHouse(r);
		if (!"0".equals(l.get("Takein_Count"))) throw Store.refuse("已有经纪人参与，不能删除");
		r.store.houses.remove(l);
		return Backend.ok("删除成功");
	}

	/** 关闭合作：合作中的才可关；等待应答与合作中的参与随之关闭，通知参与人（事件4） */
	static Map<String, Object> close(Req r, Map<String, Object> l) {
		if (!"1".equals(l.get("House_Status"))) throw Store.refuse("合作已经结束，不能关闭");
		Store.setStatus(l, "4");
		String me = me(r), what = Store.isHouse(l) ? "房源" : "客源";
		for (Map<String, Object> j : r.store.joins) {
			if (!Store.idOf(l).equals(j.get("Sid")) || Store.joinState(j) > 2) continue;
			j.put("Participation_Status", "5");
			Store.touch(j);
			r.store.notifyOther(j, me, 0, 4, "合作已关闭", "您参与的合作" + what + "《" + l.get("Title") + "》已被发布人关闭");
		}
		return Backend.ok("关闭成功");
	}

	/** 同意（result "1"）或淘汰等待应答的参与人，通知参与人（事件2/3） */
	static Map<String, Object> selectJoin(Req r) {
		String me = me(r);
		Map<String, Object> j = r.store.join(r.get("joinid"));
		if (j == null || !Store.isPuber(j, me)) throw Store.refuse("无权限操作");
		if (Store.joinState(j) != 1) throw Store.refuse("该参与已处理");
		boolean agree = "1".equals(r.get("result"));
		j.put("Select_Status", agree ? "2" : "3");
		if (agree) j.put("Participation_Progress", "3");
		Store.touch(j);
		Map<String, Object> l = r.store.listing(Store.str(j.get("Sid")));
		String title = l == null ? "" : Store.str(l.get("Title"));
		r.store.notifyOther(j, me, 0, agree ? 2 : 3, agree ? "合作请求已同意" : "合作请求未通过",
				"您参与的合作《" + title + "》" + (agree ? "已被发布人同意，可以带看洽谈" : "已被发布人淘汰"));
		return Backend.ok(agree ? "同意成功" : "淘汰成功");
	}
}
