// Part of the stand-in for the app's backend server: shared reads — own profile, platform counts, agent detail, friends (后台替身：公共查询)
package backend;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonApi {

	static void register(Backend b) {
		b.register("agent.person.owndetail", CommonApi::ownDetail);
		b.register("comm.count", CommonApi::count);
		b.register("web.agent.detail", CommonApi::agentDetail);
		b.register("agent.friend.list", CommonApi::friends);
	}

	/** 我的资料 item、统计 statis、待办数 todocount */
	static Map<String, Object> ownDetail(Req r) {
		String me = r.me();
		Map<String, Object> m = Backend.ok("");
		m.put("item", r.store.agentOut(me));
		m.put("statis", r.store.stats(me));
		m.put("todocount", r.store.todo(me));
		return m;
	}

	/** 平台总数，及全部经纪人三项评分的平均与最低 */
	static Map<String, Object> count(Req r) {
		Store s = r.store;
		Map<String, Object> m = Backend.ok("");
		m.put("count_agent", s.agents.size());
		m.put("count_cooping", Store.count(s.joins, j -> Store.joinState(j) == 2));
		m.put("count_deal", Store.count(s.deals, d -> !"2".equals(d.get("Confirm"))));
		m.put("count_coop_house", Store.count(s.houses, l -> "1".equals(l.get("House_Status"))));
		m.put("count_coop_client", Store.count(s.clients, l -> "1".equals(l.get("House_Status"))));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> a : s.agents) all.add(s.agentOut(Store.str(a.get("Yj_AgentID"))));
		String[] keys = { "honesty", "Sincere", "zeal", "Enthusiasm", "expertise", "Professional_Quality" };
		for (int i = 0; i < keys.length; i += 2) {
			DoubleSummaryStatistics st = new DoubleSummaryStatistics();
			for (Map<String, Object> a : all) st.accept(Double.parseDouble(Store.str(a.get(keys[i + 1]))));
			m.put("avg_" + keys[i], Store.fmt(all.isEmpty() ? 5 : st.getAverage()));
			m.put("min_" + keys[i], Store.fmt(all.isEmpty() ? 5 : st.getMin()));
		}
		return m;
	}

	/** 经纪人详情 item、统计 stat 与五项扣分 */
	static Map<String, Object> agentDetail(Req r) {
		String id = r.get("id");
		Map<String, Object> item = r.store.agentOut(id);
		if (item == null) return Backend.fail("经纪人不存在");
		Map<String, Object> m = Backend.ok("");
		m.put("item", item);
		m.put("stat", r.store.stats(id));
		m.putAll(r.store.penalties(id));
		return m;
	}

	/** type "1" 我关注的，"2" 关注我的；行中对方为 Focused、FocusedName、FocusedImage */
	static Map<String, Object> friends(Req r) {
		String me = r.me();
		boolean fans = "2".equals(r.get("type"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> f : Store.newest(r.store.friends, f -> me.equals(f.get(fans ? "Focused" : "Focuser")))) {
			Map<String, Object> a = r.store.agentById(Store.str(f.get(fans ? "Focuser" : "Focused")));
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("Focused", a.get("Yj_AgentID"));
			row.put("FocusedName", Store.nameOf(a));
			row.put("FocusedImage", a.get("Image"));
			rows.add(row);
		}
		return Store.items(Store.page(rows, r));
	}
}
