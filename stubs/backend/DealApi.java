// Part of the stand-in for the app's backend server: viewing logs and recorded deals (后台替身：带看日志与录入成交)
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DealApi {

	static void register(Backend b) {
		b.register("agent.coop.visit.save", DealApi::visitSave);
		b.register("agent.coop.visit.list", DealApi::visitList);
		b.register("agent.coop.deal", DealApi::deal);
	}

	/** 合作中的参与，我是其一方，否则拒绝 */
	private static Map<String, Object> ongoing(Req r) {
		Map<String, Object> j = r.store.sideJoin(r, r.get("jid"));
		if (Store.joinState(j) != 2) throw Store.refuse("合作不在进行中");
		return j;
	}

	/** 添加带看日志：进度 "3" 到 "3.5"；通知另一方 */
	static Map<String, Object> visitSave(Req r) {
		Map<String, Object> j = ongoing(r);
		String me = r.me();
		String turnup = "1".equals(r.get("isturnup")) ? "1" : "0";
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("ID", r.store.newId("visit"));
		v.put("JoinID", j.get("ID"));
		v.put("Person", me);
		v.put("Visit_Way", r.get("vid").isEmpty() ? "0" : r.get("vid"));
		v.put("IsTurnup", turnup);
		v.put("Visit_WayName", "1".equals(turnup) ? "对方到场" : "对方未到场");
		v.put("Time", Store.now());
		v.put("Content", r.get("content"));
		v.put("Enclosure", String.join(",", Store.urls(r.get("encolsure"))));
		v.put("Seen", "0");
		r.store.visits.add(v);
		if ("3".equals(j.get("Participation_Progress"))) j.put("Participation_Progress", "3.5");
		Store.touch(j);
		r.store.notifyOther(j, me, 8, 6, "带看日志", "对方添加了带看日志：" + r.get("content"));
		return Backend.ok("");
	}

	/** 一个参与的带看日志，新的在前；对方的日志记为已看 */
	static Map<String, Object> visitList(Req r) {
		Map<String, Object> j = r.store.sideJoin(r, r.get("jid"));
		String me = r.me();
		List<Map<String, Object>> rows = Store.newest(r.store.visits, v -> j.get("ID").equals(v.get("JoinID")));
		for (Map<String, Object> v : rows) {
			if (!me.equals(v.get("Person"))) v.put("Seen", "1");
		}
		return Store.items(Store.page(rows, r));
	}

	/** 录入成交：参与与房源/客源记为成交，同一房源/客源的其他参与结束；通知另一方 */
	static Map<String, Object> deal(Req r) {
		Map<String, Object> j = ongoing(r);
		String me = r.me();
		Map<String, Object> old = r.store.deal(Store.str(j.get("ID")));
		if (old != null && !"2".equals(old.get("Confirm"))) throw Store.refuse("已录入成交");
		r.store.deals.remove(old);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("ID", r.store.newId("deal"));
		d.put("JoinID", j.get("ID"));
		d.put("Recorder", me);
		d.put("Net_no", r.get("net_no"));
		d.put("Contract_No", r.get("contract_no"));
		d.put("Total_Price", r.get("total_price"));
		d.put("Deal_Area", r.get("deal_area"));
		d.put("Deal_Price", r.get("deal_price"));
		d.put("Unit", r.get("unit"));
		d.put("Contract_Enclosures", Store.urls(r.get("contract")));
		d.put("Confirm", "");
		d.put("Time", Store.now());
		d.put("Cent_Time", "");
		Store.names(d, "deal");
		r.store.deals.add(d);
		j.put("Participation_Progress", "5");
		Store.touch(j);
		Store.setStatus(r.store.listing(Store.str(j.get("Sid"))), "3");
		for (Map<String, Object> o : r.store.joins) {
			if (o != j && j.get("Sid").equals(o.get("Sid")) && Store.joinState(o) <= 2) {
				o.put("Participation_Status", "7");
				Store.touch(o);
			}
		}
		r.store.notifyOther(j, me, 7, 5, "录入成交", "对方录入了成交，合同编号：" + r.get("contract_no"));
		return Backend.ok("");
	}
}
