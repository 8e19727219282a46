// Part of the stand-in for the app's backend server: my client demands — publish, list, delete, close (as a house), commission split (后台替身：合作客源)
package backend;

import java.util.Map;

public class ClientApi {

	static void register(Backend b) {
		b.register("agent.coop.client.pub.step1", ClientApi::step1);
		b.register("agent.coop.client.pub.step2", r -> HousePublishApi.plan(r, client(r, r.get("chid"))));
		b.register("agent.coop.client.list", r -> HouseManageApi.list(r, r.store.clients, "needtype", "Need_Type"));
		b.register("agent.coop.client.delete", r -> HouseManageApi.delete(r, client(r, r.get("chid"))));
		b.register("agent.coop.client.close", r -> HouseManageApi.close(r, client(r, r.get("chid"))));
		b.register("agent.coop.cent.save", ClientApi::centSave);
	}

	// 第一步参数 → 客源的键
	private static final String[] STEP1 = { "title", "Title", "name", "Name", "phone", "Phone", "house", "House",
			"description", "Description", "need_type", "Need_Type", "need_type", "Coop_Type", "min_total_price",
			"Min_Total_Price", "max_total_price", "Max_Total_Price", "min_area", "Min_Area", "max_area", "Max_Area",
			"min_floor", "Min_Floor", "max_floor", "Max_Floor", "range", "Range", "region", "Region", "room", "Room",
			"halls", "Halls", "toilets", "Toilets",
			"roomtype", "Room_Type", "decoration", "Decoration", "leasetype", "Lease_Type", "hage", "Hage" };

	/** 新建（id 为空）或修改我的客源，回复其 id */
	static Map<String, Object> step1(Req r) {
		String id = r.get("id").isEmpty() ? r.get("yj_ku_clientid") : r.get("id");
		Map<String, Object> c;
		if (id.isEmpty()) {
			c = r.store.newClient(r.me());
		} else {
			c = client(r, id);
			c.put("UpdateTime", Store.now());
		}
		for (int i = 0; i < STEP1.length; i += 2) c.put(STEP1[i + 1], r.get(STEP1[i]));
		// 租赁客源的价格单位，未发送时为元/月；租赁类型只留给租赁客源（表单总会发送）
		c.put("Unit", !"3".equals(c.get("Need_Type")) ? "" : r.get("unit").isEmpty() ? "2" : r.get("unit"));
		c.put("Lease_Type", !"3".equals(c.get("Need_Type")) ? "" : r.get("leasetype"));
		Store.names(c, "client");
		Map<String, Object> m = Backend.ok("");
		m.put("id", c.get("Yj_Coop_ClientID"));
		return m;
	}

	/** 分佣记录：我是发布方，参与已有成交 */
	static Map<String, Object> centSave(Req r) {
		Map<String, Object> j = r.store.puberJoin(r, r.get("jid"));
		if (!r.store.dealt(j)) throw Store.refuse("尚未录入成交");
		r.store.deal(r.get("jid")).put("Cent_Time", Store.now());
		return Backend.ok("");
	}

	/** 我发布的客源，否则拒绝 */
	private static Map<String, Object> client(Req r, String id) {
		return r.store.ownListing(r, id, false);
	}
}
