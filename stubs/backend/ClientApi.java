// Part of the stand-in for the app's backend server: my client demands — publish, list, delete, close (as a house), commission split (后台替身：合作客源)
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientApi {

	static void register(Backend b) {
		b.register("agent.coop.client.pub.step1", ClientApi::step1);
		b.register("agent.coop.client.pub.step2", ClientApi::step2);
		b.register("agent.coop.client.list", ClientApi::list);
		b.register("agent.coop.client.delete", ClientApi::delete);
		b.register("agent.coop.client.close", r -> HouseManageApi.close(r, client(r, r.get("chid"))));
		b.register("agent.coop.cent.save", ClientApi::centSave);
	}

	// 第一步参数 → 客源的键
	private static final String[] STEP1 = { "title", "Title", "name", "Name", "phone", "Phone", "house", "House",
			"description", "Description", "need_type", "Need_Type", "need_type", "Coop_Type", "min_total_price",
			"Min_Total_Price", "max_total_price", "Max_Total_Price", "min_area", "Min_Area", "max_area", "Max_Area",
			"min_floor", "Min_Floor", "max_floor", "Max_Floor", "range", "Range", "region", "Region", "room", "Room",
			"roomtype", "Room_Type", "decoration", "Decoration", "leasetype", "Lease_Type", "hage", "Hage" };

	/** 新建（id 为空）或修改我的客源，回复其 id */
	static Map<String, Object> step1(Req r) {
		String id = r.get("id").isEmpty() ? r.get("yj_ku_clientid") : r.get("id");
		Map<String, Object> c;
		if (id.isEmpty()) {
			c = r.store.newClient(Store.str(r.agent().get("Yj_AgentID")));
		} else {
			c = client(r, id);
			c.put("UpdateTime", Store.now());
		}
		for (int i = 0; i < STEP1.length; i += 2) c.put(STEP1[i + 1], r.get(STEP1[i]));
		// 租赁客源的价格单位，未发送时为元/月
		c.put("Unit", !"3".equals(c.get("Need_Type")) ? "" : r.get("unit").isEmpty() ? "2" : r.get("unit"));
		Store.names(c, "client");
		Map<String, Object> m = Backend.ok("");
		m.put("id", c.get("Yj_Coop_ClientID"));
		return m;
	}

	/** 合作方案；仅好友可见时未重选好友则保留原可见好友 */
	static Map<String, Object> step2(Req r) {
		Map<String, Object> c = client(r, r.get("chid"));
		String[] keys = { "rate", "Divided_Rate", "way", "Divided_Way", "fee_rate", "Agency_Fee_Rate", "agent_rate",
				"Agent_Rate", "mini", "Mini_Commission", "visitor", "Visitor", "signatory", "Signatory", "publicity", "Publicity" };
		for (int i = 0; i < keys.length; i += 2) c.put(keys[i + 1], r.get(keys[i]));
		if (!"2".equals(c.get("Publicity"))) c.put("VisibleFriends", "");
		else if (!r.get("visiblefriends").isEmpty()) c.put("VisibleFriends", r.get("visiblefriends"));
		Store.names(c, "client");
		c.put("UpdateTime", Store.now());
		return Backend.ok("");
	}

	/** 我的客源：state、needtype、pub 筛选，show 待办；按更新时间倒序 */
	static Map<String, Object> list(Req r) {
		String me = Store.str(r.agent().get("Yj_AgentID"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : r.store.clients) {
			if (me.equals(c.get("Puber")) && match(r, "state", c, "House_Status") && match(r, "needtype", c, "Need_Type")
					&& match(r, "pub", c, "Publicity") && r.store.coopShow(c, r.get("show"), me)) rows.add(c);
		}
		rows.sort(HouseManageApi.NEWEST);
		return Store.items(Store.page(rows, r));
	}

	private static boolean match(Req r, String param, Map<String, Object> row, String key) {
		return r.get(param).isEmpty() || r.get(param).equals(row.get(key));
	}

	/** 删除：有参与人时拒绝 */
	static Map<String, Object> delete(Req r) {
		Map<String, Object> c = client(r, r.get("chid"));
		if (!"0".equals(c.get("Takein_Count"))) throw Store.refuse("已有经纪人参与，不能删除");
		r.store.clients.remove(c);
		return Backend.ok("删除成功");
	}

	/** 分佣记录：我是发布方，参与已有成交 */
	static Map<String, Object> centSave(Req r) {
		Map<String, Object> j = r.store.join(r.get("jid"));
		if (j == null || !Store.isPuber(j, Store.str(r.agent().get("Yj_AgentID")))) throw Store.refuse("无权限操作");
		if (!r.store.dealt(j)) throw Store.refuse("尚未录入成交");
		r.store.deal(r.get("jid")).put("Cent_Time", Store.now());
		return Backend.ok("");
	}

	/** 我发布的客源，否则拒绝 */
	private static Map<String, Object> client(Req r, String id) {
		Map<String, Object> c = r.store.ownListing(r, id);
		if (Store.isHouse(c)) throw Store.refuse("无权限操作");
		return c;
	}
}
