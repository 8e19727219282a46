// Part of the stand-in for the app's backend server: my bids, ratings, closing, exiting and complaints (后台替身：参与合作)
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class BidApi {

	static void register(Backend b) {
		b.register("agent.join.list", BidApi::list);
		b.register("agent.join.count", BidApi::count);
		b.register("agent.coop.comment.save", r -> end(r, 0, null, 7, 9, "收到合作评价"));
		b.register("agent.coop.closejoin", r -> end(r, 1, "5", 7, 4, "合作已关闭"));
		b.register("agent.join.exit", r -> end(r, 2, "3", 7, 0, "对方已退出合作"));
		b.register("agent.coop.complaint.start", BidApi::complaint);
	}

	/** 我参与的（type 1房源 2客源），可按参与状态 status、待办 show、单条 id 筛选，新的在前 */
	static Map<String, Object> list(Req r) {
		String me = r.me();
		return r.store.joinItems(r, "status", j -> me.equals(j.get("Participationer")) && r.get("type").equals(j.get("HorC"))
				&& Store.match(r.get("id"), j.get("ID")) && r.store.joinShow(j, r.get("show"), me));
	}

	/** 我参与的待办数：visitlog cent comment */
	static Map<String, Object> count(Req r) {
		Map<String, Object> m = Backend.ok("");
		m.putAll(r.store.joinCount(r.me(), r.get("type")));
		return m;
	}

	/**
	 * 评价对方（how 0），或关闭（1，任一方）、退出（2，参与方）后评价：关闭、退出须在等待应答或合作中，
	 * 单独评价须已结束；每方只评一次
	 */
	static Map<String, Object> end(Req r, int how, String status, int toPuber, int toPart, String title) {
		String me = r.me();
		Map<String, Object> j = r.store.sideJoin(r, r.get("jid"));
		boolean puber = Store.isPuber(j, me);
		int state = Store.joinState(j);
		String side = puber ? "AComment_Time" : "BComment_Time";
		if (how == 2 && puber) throw Store.refuse("无权限操作");
		if (how == 0 ? state != 4 : state > 2) throw Store.refuse(how == 0 ? "合作尚未结束" : "合作已结束");
		if (!"".equals(j.get(side))) throw Store.refuse("您已评价");
		if (!r.get("evaluate").matches("[1-3]") || !(r.get("honesty") + r.get("expertise") + r.get("zeal")).matches("[1-5]{3}"))
			throw Store.refuse("请完成评价");
		if (status != null) j.put("Participation_Status", status);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("ID", r.store.newId("comment"));
		c.put("JoinID", j.get("ID"));
		c.put("Person", me);
		c.put("Target", j.get(puber ? "Participationer" : "Puber"));
		c.put("Side", puber ? "A" : "B");
		for (String k : "Content Evaluate Honesty Expertise Zeal".split(" ")) c.put(k, r.get(k.toLowerCase()));
		c.put("Time", Store.now());
		r.store.comments.add(c);
		j.put(side, c.get("Time"));
		Store.touch(j);
		r.store.notifyOther(j, me, toPuber, toPart, title, "合作“" + r.store.titleOf(j) + "”");
		return Backend.ok("");
	}

	/** 投诉参与的另一方，附图片地址 */
	static Map<String, Object> complaint(Req r) {
		String me = r.me();
		Map<String, Object> j = r.store.sideJoin(r, r.get("joinid"));
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("ID", r.store.newId("complaint"));
		c.put("JoinID", j.get("ID"));
		c.put("Person", me);
		c.put("Target", j.get(Store.isPuber(j, me) ? "Participationer" : "Puber"));
		c.put("Type", r.get("type"));
		Store.names(c, "complaint");
		c.put("Topic", r.get("topic"));
		c.put("Content", r.get("content"));
		c.put("ArgContent", r.get("argcontent"));
		c.put("Enclosure", String.join(",", Store.urls(r.get("enclosure"))));
		c.put("Time", Store.now());
		r.store.complaints.add(c);
		r.store.fileMessage(Store.str(c.get("Target")), 12, Store.str(c.get("ID")), Store.str(j.get("HorC")),
				Store.str(j.get("ID")), "您被投诉：" + c.get("TypeName"), Store.str(c.get("Topic")), me);
		return Backend.ok("");
	}
}
