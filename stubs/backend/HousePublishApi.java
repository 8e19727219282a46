// Part of the stand-in for the app's backend server: publishing house listings — community search, step 1, step 2 (后台替身：发布房源)
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HousePublishApi {

	static void register(Backend b) {
		b.register("agent.community.list", HousePublishApi::communities);
		b.register("agent.coop.house.pub.step1", HousePublishApi::step1);
		b.register("agent.coop.house.pub.step2", r -> plan(r, r.store.ownListing(r, r.get("chid"), true)));
	}

	/** 楼盘：房源中的楼盘（同一 Yj_HouseID 取最新一条），名称含 key；有 point 时由近到远 */
	static Map<String, Object> communities(Req r) {
		r.agent();
		String point = r.get("point");
		Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
		for (Map<String, Object> h : Store.newest(r.store.houses, h -> Store.str(h.get("House")).contains(r.get("key")))) {
			String id = Store.str(h.get("Yj_HouseID"));
			if (id.isEmpty() || byId.containsKey(id)) continue;
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("ID", id);
			c.put("Name", h.get("House"));
			c.put("Addr", h.get("House_Addr"));
			c.put("Range", h.get("Region"));                 // 楼盘的 Range/Region = 房源的 区域/商圈
			c.put("Region", h.get("Trading_Area"));
			c.put("RangeName", h.get("RegionName"));
			c.put("RegionName", h.get("Trading_AreaName"));
			c.put("Age", h.get("InAge"));
			c.put("BDPoint", h.get("BDPoint"));
			c.put("DistName", Store.distanceName(point, Store.str(h.get("BDPoint"))));
			byId.put(id, c);
		}
		List<Map<String, Object>> rows = new ArrayList<>(byId.values());
		if (!point.isEmpty()) {
			rows.sort(Comparator.comparingLong(c -> {
				int d = Store.distance(point, Store.str(c.get("BDPoint")));
				return d < 0 ? Long.MAX_VALUE : d;
			}));
		}
		return Store.items(Store.page(rows, r));
	}

	/** 第一步：id 为空时新建我的房源，否则修改我的房源；img1-3 为三类图片的全部地址 */
	static Map<String, Object> step1(Req r) {
		String me = r.me();
		String id = r.get("id");
		Map<String, Object> h = id.isEmpty() ? r.store.newHouse(me) : r.store.ownListing(r, id, true);
		String[][] keys = { { "title", "Title" }, { "house", "House" }, { "houseaddr", "House_Addr" },
				{ "description", "House_Description" }, { "range", "Region" }, { "region", "Trading_Area" },
				{ "coop_type", "Coop_Type" }, { "rooms", "Rooms" }, { "halls", "Halls" }, { "toilets", "Toilets" },
				{ "area", "Area" }, { "floor", "Floor" }, { "onfloor", "OnFloor" }, { "inage", "InAge" },
				{ "house_type", "House_Type" }, { "orientation", "Orientation" }, { "decoration", "Decoration" },
				{ "property_right", "Property_Right" }, { "leasetype", "Lease_Type" }, { "bdpoint", "BDPoint" } };
		for (String[] k : keys) h.put(k[1], r.get(k[0]));
		String houseId = r.get("houseid");
		if (houseId.isEmpty() || "0".equals(houseId)) {
			Map<String, Object> same = null;
			for (Map<String, Object> o : r.store.houses) {
				if (o != h && r.get("house").equals(o.get("House")) && !"".equals(o.get("Yj_HouseID"))) same = o;
			}
			houseId = same != null ? Store.str(same.get("Yj_HouseID")) : r.store.newId("community");
		}
		h.put("Yj_HouseID", houseId);
		String[] p = r.get("bdpoint").split(",");
		h.put("PointX", p.length == 2 ? p[0] : "");
		h.put("PointY", p.length == 2 ? p[1] : "");
		boolean rent = "3".equals(r.get("coop_type"));
		h.put("Total_Price", rent ? "" : r.get("uprice"));
		h.put("Unit_Price", rent ? r.get("uprice") : unitPrice(r));
		h.put("Unit", !rent ? "" : r.get("unit").isEmpty() ? "2" : r.get("unit"));
		List<Map<String, Object>> pics = new ArrayList<>();
		for (int t = 1; t <= 3; t++) {
			for (String url : Store.urls(r.get("img" + t))) {
				Map<String, Object> pic = new LinkedHashMap<>();
				pic.put("Pic_Type", String.valueOf(t));
				pic.put("Pic_Url", url);
				pics.add(pic);
			}
		}
		h.put("pics", pics);
		h.put("Pic", pics.isEmpty() ? "" : pics.get(0).get("Pic_Url"));
		h.put("UpdateTime", Store.now());
		Store.names(h, "house");
		Map<String, Object> m = Backend.ok("");
		m.put("id", Store.idOf(h));
		return m;
	}

	/** 出售房的单价（元/平米）：总价（万）×10000÷面积，取整；算不出时为空 */
	private static String unitPrice(Req r) {
		try {
			double area = Double.parseDouble(r.get("area"));
			return area > 0 ? String.valueOf(Math.round(Double.parseDouble(r.get("uprice")) * 10000 / area)) : "";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 第二步（房源与客源）：合作方案；rate "12" 时无分成方式与比例；publicity "2" 仅 visiblefriends 可见（未发送时保留原名单） */
	static Map<String, Object> plan(Req r, Map<String, Object> h) {
		boolean mini = "12".equals(r.get("rate"));
		h.put("Divided_Rate", r.get("rate"));
		h.put("Divided_Way", mini ? "" : r.get("way"));
		h.put("Agency_Fee_Rate", mini ? "" : r.get("fee_rate"));
		h.put("Agent_Rate", mini ? "" : r.get("agent_rate"));
		h.put("Mini_Commission", r.get("mini"));
		h.put("Visitor", r.get("visitor"));
		h.put("Signatory", r.get("signatory"));
		h.put("Publicity", r.get("publicity"));
		if (!"2".equals(r.get("publicity"))) h.put("VisibleFriends", "");
		else if (r.params.containsKey("visiblefriends")) h.put("VisibleFriends", String.join(",", Store.urls(r.get("visiblefriends"))));
		h.put("UpdateTime", Store.now());
		Store.names(h, "plan");
		return Backend.ok("");
	}
}
