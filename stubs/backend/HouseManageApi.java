// Part of the stand-in for the app's backend server: managing my listings and their participants (后台替身：房源管理)
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseManageApi {

	static void register(Backend b) {
		b.register("agent.coop.house.list", r -> list(r, r.store.houses, "cooptype", "Coop_Type"));
		b.register("agent.coop.count", HouseManageApi::count);
		b.register("agent.coop.updatetime", HouseManageApi::updateTime);
		b.register("agent.coop.joins", HouseManageApi::joins);
		b.register("agent.coop.house.refres", HouseManageApi::refresh);
		b.register("agent.coop.house.delete", r -> delete(r, r.store.ownListing(r, r.get("chid"), true)));
		b.register("agent.coop.house.close", r -> close(r, r.store.ownListing(r, r.get("chid"), true)));
		b.register("agent.coop.selectjoin", HouseManageApi::selectJoin);
	}

	/** 我发布的（type 1房源 2客源）上的待办数：Join Visitlog ToCent Comment */
	static Map<String, Object> count(Req r) {
		Map<String, Object> m = Backend.ok("");
		m.putAll(r.store.coopCount(r.me(), r.get("type")));
		return m;
	}

	/** 我的房源或客源（table）：state(House_Status)、买卖/租赁（typeParam 对 typeKey）、pub、show 筛选，最近更新在前，分页 */
	static Map<String, Object> list(Req r, List<Map<String, Object>> table, String typeParam, String typeKey) {
		String me = r.me();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> l : table) {
			if (me.equals(l.get("Puber")) && Store.match(r.get("state"), l.get("House_Status"))
					&& Store.match(r.get(typeParam), l.get(typeKey)) && Store.match(r.get("pub"), l.get("Publicity"))
					&& r.store.coopShow(l, r.get("show"), me)) rows.add(l);
		}
		rows.sort(Store.UPDATED);
		return Store.items(Store.page(rows, r));
	}

	/** 我的某类（type 1房源 2客源）全部刷新 */
	static Map<String, Object> updateTime(Req r) {
		String me = r.me();
		for (Map<String, Object> l : "2".equals(r.get("type")) ? r.store.clients : r.store.houses) {
			if (me.equals(l.get("Puber"))) l.put("UpdateTime", Store.now());
		}
		return Backend.ok("刷新成功");
	}

	/** 我的房源/客源 sid 的参与人：state 筛选，id 只取该参与 */
	static Map<String, Object> joins(Req r) {
		String sid = Store.idOf(r.store.ownListing(r, r.get("sid")));
		return r.store.joinItems(r, "state", j -> sid.equals(j.get("Sid")) && Store.match(r.get("id"), j.get("ID")));
	}

	/** 刷新一条房源或客源 */
	static Map<String, Object> refresh(Req r) {
		r.store.ownListing(r, r.get("chid")).put("UpdateTime", Store.now());
		return Backend.ok("刷新成功");
	}

	/** 删除房源或客源：有参与人时拒绝 */
	static Map<String, Object> delete(Req r, Map<String, Object> l) {
		if (!"0".equals(l.get("Takein_Count"))) throw Store.refuse("已有经纪人参与，不能删除");
		(Store.isHouse(l) ? r.store.houses : r.store.clients).remove(l);
		return Backend.ok("删除成功");
	}

	/** 关闭合作：合作中的才可关；等待应答与合作中的参与随之关闭，通知参与人（事件4） */
	static Map<String, Object> close(Req r, Map<String, Object> l) {
		if (!"1".equals(l.get("House_Status"))) throw Store.refuse("合作已经结束，不能关闭");
		Store.setStatus(l, "4");
		String me = r.me(), what = Store.isHouse(l) ? "房源" : "客源";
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
		String me = r.me();
		Map<String, Object> j = r.store.puberJoin(r, r.get("joinid"));
		if (Store.joinState(j) != 1) throw Store.refuse("该参与已处理");
		boolean agree = "1".equals(r.get("result"));
		j.put("Select_Status", agree ? "2" : "3");
		if (agree) j.put("Participation_Progress", "3");
		Store.touch(j);
		r.store.notifyOther(j, me, 0, agree ? 2 : 3, agree ? "合作请求已同意" : "合作请求未通过",
				"您参与的合作《" + r.store.titleOf(j) + "》" + (agree ? "已被发布人同意，可以带看洽谈" : "已被发布人淘汰"));
		return Backend.ok(agree ? "同意成功" : "淘汰成功");
	}
}
