// Part of the stand-in for the app's backend server: one call's parameters and session (后台替身：请求)
package backend;

import java.util.Map;

public class Req {

	public final Map<String, String> params;
	public final Store store;

	Req(Map<String, String> params, Store store) {
		this.params = params;
		this.store = store;
	}

	/** 参数值，未发送时为 "" */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** 已登录的经纪人（uid + ukey 相符），否则为 null */
	public Map<String, Object> optAgent() {
		return store.agentBySession(get("uid"), get("ukey"));
	}

	/** 已登录的经纪人；未登录则中止本次调用，回复"请先登录" */
	public Map<String, Object> agent() {
		Map<String, Object> a = optAgent();
		if (a == null) {
			Map<String, Object> reply = Backend.fail("请先登录");
			reply.put("errcode", "0x32006");
			throw new Backend.Refusal(reply);
		}
		return a;
	}

	/** 已登录的经纪人的ID（同 agent()，未登录则中止） */
	public String me() {
		return Store.str(agent().get("Yj_AgentID"));
	}
}
