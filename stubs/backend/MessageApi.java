// Part of the stand-in for the app's backend server: the inbox — list, read, delete (后台替身：消息)
package backend;

import java.util.Map;

public class MessageApi {

	static void register(Backend b) {
		b.register("agent.msg.inbox.list", MessageApi::list);
		b.register("agent.msg.inbox.detail", MessageApi::detail);
		b.register("agent.msg.inbox.delete", MessageApi::delete);
	}

	/** 我的消息，新的在前；isread "2" 未读，"1" 已读，其他为全部 */
	static Map<String, Object> list(Req r) {
		String me = r.me();
		String isread = r.get("isread");
		return Store.items(Store.page(Store.newest(r.store.messages, m -> me.equals(m.get("Collecter"))
				&& (!isread.matches("[12]") || "1".equals(isread) == Boolean.TRUE.equals(m.get("Is_Read")))), r));
	}

	/** 我的一条消息，否则拒绝 */
	private static Map<String, Object> mine(Req r) {
		Map<String, Object> m = Store.find(r.store.messages, "Yj_Collect_MsgboxID", r.get("id"));
		if (m == null || !m.get("Collecter").equals(r.me())) throw Store.refuse("无权限操作");
		return m;
	}

	/** 读一条消息：标为已读，回复 item */
	static Map<String, Object> detail(Req r) {
		Map<String, Object> m = mine(r);
		m.put("Is_Read", true);
		Map<String, Object> reply = Backend.ok("");
		reply.put("item", m);
		return reply;
	}

	static Map<String, Object> delete(Req r) {
		r.store.messages.remove(mine(r));
		return Backend.ok("删除成功");
	}
}
