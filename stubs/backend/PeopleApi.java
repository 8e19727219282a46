// Part of the stand-in for the app's backend server: comments on an agent, finding, following and removing friends (后台替身：诚信档案与好友)
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeopleApi {

	static void register(Backend b) {
		b.register("web.agent.comments", PeopleApi::comments);
		b.register("agent.friend.search", PeopleApi::search);
		b.register("agent.friend.add", PeopleApi::add);
		b.register("agent.friend.delete", PeopleApi::delete);
	}

	/** 对某经纪人的评价，新的在前；type "1"-"3" 只取该评价，其他为全部 */
	static Map<String, Object> comments(Req r) {
		String type = r.get("type");
		return Store.items(Store.page(Store.newest(r.store.comments, c -> r.get("id").equals(c.get("Target"))
				&& (!type.matches("[123]") || type.equals(c.get("Evaluate")))), r));
	}

	/** 我关注 id 的那一行，无则 null */
	private static Map<String, Object> follow(Req r, String me, String id) {
		for (Map<String, Object> f : r.store.friends) {
			if (me.equals(f.get("Focuser")) && id.equals(f.get("Focused"))) return f;
		}
		return null;
	}

	/** 按姓名或手机号查找经纪人（不含我），带是否已关注与距离（米，未知为 "0"） */
	static Map<String, Object> search(Req r) {
		String me = r.me();
		String key = r.get("key");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> a : Store.newest(r.store.agents, a -> !me.equals(a.get("Yj_AgentID"))
				&& (Store.str(a.get("Name")).contains(key) || Store.str(a.get("Mobile")).contains(key)))) {
			String id = Store.str(a.get("Yj_AgentID"));
			Map<String, Object> row = Store.pick(r.store.agentOut(id), "Yj_AgentID Name Mobile Image Agent_TypeName");
			row.put("IsFocus", String.valueOf(follow(r, me, id) != null));
			row.put("distance", String.valueOf(Math.max(0, Store.distance(r.get("point"), Store.str(a.get("Point"))))));
			rows.add(row);
		}
		return Store.items(Store.page(rows, r));
	}

	/** 关注 id：不能关注自己，不能重复 */
	static Map<String, Object> add(Req r) {
		String me = r.me();
		String id = r.get("id");
		if (id.equals(me) || r.store.agentById(id) == null) throw Store.refuse("不能关注该经纪人");
		if (follow(r, me, id) != null) throw Store.refuse("已经关注");
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("ID", r.store.newId("friend"));
		f.put("Focuser", me);
		f.put("Focused", id);
		f.put("Time", Store.now());
		r.store.friends.add(f);
		return Backend.ok("关注成功");
	}

	/** 取消对 id 的关注 */
	static Map<String, Object> delete(Req r) {
		Map<String, Object> f = follow(r, r.me(), r.get("id"));
		if (f == null) throw Store.refuse("不是您的好友");
		r.store.friends.remove(f);
		return Backend.ok("删除成功");
	}
}
