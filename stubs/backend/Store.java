// Part of the stand-in for the app's backend server: the in-memory store (后台替身：内存数据)
package backend;

import com.veldetix.zhaofang.model.HousData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

	/** 各表：每行是 LinkedHashMap，键名即应用读取的键名 */
	public final List<Map<String, Object>> agents = new ArrayList<>();
	public final List<Map<String, Object>> houses = new ArrayList<>();
	public final List<Map<String, Object>> clients = new ArrayList<>();
	public final List<Map<String, Object>> joins = new ArrayList<>();
	public final List<Map<String, Object>> visits = new ArrayList<>();
	public final List<Map<String, Object>> deals = new ArrayList<>();
	public final List<Map<String, Object>> comments = new ArrayList<>();
	public final List<Map<String, Object>> complaints = new ArrayList<>();
	public final List<Map<String, Object>> messages = new ArrayList<>();
	public final List<Map<String, Object>> friends = new ArrayList<>();
	public final List<Map<String, Object>> feedback = new ArrayList<>();

	public final Map<String, String> smsCodes = new HashMap<>();   // 手机号 -> 短信验证码
	public final Map<String, String> sessions = new HashMap<>();   // 会话码(ukey) -> 经纪人ID
	public final Map<String, String> binds = new HashMap<>();      // "type:openid" -> 经纪人ID
	public final Map<String, byte[]> images = new HashMap<>();     // 图片名 -> 内容
	private final Map<String, Integer> counters = new HashMap<>();

	/** 某表的下一个ID（从1起，字符串） */
	public String newId(String table) {
		int n = counters.merge(table, 1, Integer::sum);
		return String.valueOf(n);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 表中 key 的值（按文本比较）等于 value 的第一行，无则 null */
	public static Map<String, Object> find(List<Map<String, Object>> table, String key, Object value) {
		for (Map<String, Object> row : table) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
		}
		return null;
	}

	public Map<String, Object> agentById(String id) {
		return find(agents, "Yj_AgentID", id);
	}

	public Map<String, Object> agentByMobile(String mobile) {
		return find(agents, "Mobile", mobile);
	}

	/** 新建经纪人（密码为客户端发来的MD5，原样保存） */
	public Map<String, Object> newAgent(String mobile, String pwd, String city) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("Yj_AgentID", newId("agent"));
		a.put("Mobile", mobile);
		a.put("Password", pwd);
		a.put("Name", "");
		a.put("Image", "");
		a.put("City", city);
		a.put("Area", "");               // 城区ID
		a.put("AreaName", "");
		a.put("Business_Circles", "");   // 商圈ID
		a.put("Business_CirclesName", "");
		a.put("Enterprise", "");
		a.put("Store", "");
		a.put("Inviter", "");
		a.put("Point", "");
		a.put("Ip", "");
		a.put("Register_Source", "");    // 注册来源 platform
		a.put("Auth_Status", "0");       // "2" = 已认证，"3" = 未通过
		a.put("Auth_Reason", "");        // 未通过的原因
		a.put("Auth_Credentials", "");   // 身份证号
		a.put("Auth_CredentialsImage", "");
		a.put("Auth_CredentialsImage2", "");
		a.put("Auth_CardImage_Hand", "");
		a.put("RegTime", now());
		agents.add(a);
		return a;
	}

	/** 经纪人的会话码：已发过的继续有效，不轮换 */
	public String sessionKey(Map<String, Object> agent) {
		String id = (String) agent.get("Yj_AgentID");
		for (Map.Entry<String, String> e : sessions.entrySet()) {
			if (e.getValue().equals(id)) return e.getKey();
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, id);
		return key;
	}

	/** uid(手机号) + ukey(会话码) 对应的经纪人，不符则 null */
	public Map<String, Object> agentBySession(String uid, String ukey) {
		Map<String, Object> a = agentById(sessions.get(ukey));
		return a != null && uid.equals(a.get("Mobile")) ? a : null;
	}

	/**
	 * 给经纪人投递一条收件箱消息，Parms = "<event>-<sourceId>,<horc>,<joinId>"
	 * event 1-9 合作事件(交易消息)，10/11 认证结果(系统消息)，12 投诉(奖惩消息)；horc 1房源 2客源
	 */
	public Map<String, Object> fileMessage(String toAgentId, int event, String sourceId, String horc,
			String joinId, String title, String content, String senderId) {
		Map<String, Object> sender = agentById(senderId);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Yj_Collect_MsgboxID", newId("message"));
		m.put("MsgType", event == 12 ? "1" : event >= 10 ? "3" : "2");
		m.put("Title", title);
		m.put("Content", content);
		m.put("Time", now());
		m.put("Sender", senderId == null ? "" : senderId);
		m.put("Collecter", toAgentId);
		m.put("Image", sender == null ? "" : sender.get("Image"));
		m.put("Is_Read", false);
		m.put("Parms", event + "-" + sourceId + "," + horc + "," + joinId);
		messages.add(m);
		return m;
	}

	// ---- 各区共用的辅助 ----

	/** 行值的文本，null 为 "" */
	public static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	/** 拒绝本次调用：throw Store.refuse("…") */
	public static RuntimeException refuse(String msg) {
		return new Backend.Refusal(Backend.fail(msg));
	}

	/** 逗号分隔的地址列表，去掉空项（"a,b," → [a, b]） */
	public static List<String> urls(String s) {
		List<String> l = new ArrayList<>(Arrays.asList(str(s).split(",")));
		l.removeIf(String::isEmpty);
		return l;
	}

	/** HousData 代码表中代码的名称，未知为 "" */
	public static String codeName(String list, String code) {
		LinkedList<Map<String, String>> l = new LinkedList<>();
		switch (list) {
			case "area": l = HousData.getAreaList(); break;
			case "business": for (Map<String, String> a : HousData.getAreaList()) l.addAll(HousData.getBusinessAreaList(a.get("Value"))); break;
			case "type": l = HousData.getTypeList(); break;
			case "deco": l = HousData.getDecoList(); break;
			case "dire": l = HousData.getDireList(); break;
			case "prop": l = HousData.getPropList(); break;
			case "visitor": l = HousData.getTakeLookList(); break;
			case "signatory": l = HousData.getPartList(); break;
			case "rate": l = HousData.getDividList(); break;
			case "way": l = HousData.getDividWayList(); break;
			case "pub": l = HousData.getPubList(); break;
			case "unit": l = HousData.getRentUnit(); break;
			case "lease": l = HousData.getLeaseList(); break;
			case "complaint": l = HousData.getComplaintTypeList(); break;
			default: throw new IllegalArgumentException(list);
		}
		for (Map<String, String> m : l) {
			if (m.get("Value").equals(code)) return m.get("Name");
		}
		return "";
	}

	// 各类行的 代码键、代码表；名称键 = 代码键 + "Name"
	private static final Map<String, String[]> NAMES = Map.of(
			"house", new String[] { "Region", "area", "Trading_Area", "business", "House_Type", "type", "Orientation", "dire",
					"Decoration", "deco", "Property_Right", "prop", "Lease_Type", "lease", "Unit", "unit" },
			"client", new String[] { "Range", "area", "Region", "business", "Room_Type", "type", "Decoration", "deco",
					"Lease_Type", "lease", "Unit", "unit" },
			"plan", new String[] { "Visitor", "visitor", "Signatory", "signatory", "Divided_Rate", "rate", "Divided_Way", "way",
					"Publicity", "pub" },
			"agent", new String[] { "Area", "area", "Business_Circles", "business" },
			"deal", new String[] { "Unit", "unit" },
			"complaint", new String[] { "Type", "complaint" });

	/** 按代码填写行的各 ...Name 键（kind: house client agent deal complaint） */
	public static void names(Map<String, Object> row, String kind) {
		String[] t = NAMES.get(kind);
		for (int i = 0; i < t.length; i += 2) row.put(t[i] + "Name", codeName(t[i + 1], str(row.get(t[i]))));
		if ("client".equals(kind)) row.put("RoomName", str(row.get("Room")).isEmpty() ? "" : row.get("Room") + "室");
		if ("house".equals(kind) || "client".equals(kind)) names(row, "plan");
	}

	private static final String HOUSE = "Title House House_Addr House_Description Yj_HouseID BDPoint PointX PointY Region RegionName"
			+ " Trading_Area Trading_AreaName Coop_Type Total_Price Unit_Price Unit UnitName Rooms Halls Toilets Area Floor OnFloor"
			+ " InAge House_Type House_TypeName Orientation OrientationName Decoration DecorationName Property_Right"
			+ " Property_RightName Lease_Type Lease_TypeName Pic";
	private static final String CLIENT = "Title Name Phone House Description Need_Type Coop_Type Min_Total_Price Max_Total_Price"
			+ " Min_Area Max_Area Min_Floor Max_Floor Range RangeName Region RegionName Room RoomName Halls Toilets Room_Type"
			+ " Room_TypeName Decoration DecorationName Lease_Type Lease_TypeName Unit UnitName Hage";
	private static final String PLAN = " Visitor VisitorName Signatory SignatoryName Divided_Rate Divided_RateName Divided_Way"
			+ " Divided_WayName Publicity PublicityName Agency_Fee_Rate Agent_Rate Mini_Commission VisibleFriends";

	/** 新房源（各键为默认值） */
	public Map<String, Object> newHouse(String puberId) {
		return newListing("Yj_Coop_HouseID", puberId, HOUSE, houses);
	}

	/** 新客源（各键为默认值） */
	public Map<String, Object> newClient(String puberId) {
		return newListing("Yj_Coop_ClientID", puberId, CLIENT, clients);
	}

	private Map<String, Object> newListing(String idKey, String puberId, String keys, List<Map<String, Object>> table) {
		Map<String, Object> l = new LinkedHashMap<>();
		l.put(idKey, newId("listing"));     // 房源、客源共用一个ID计数
		l.put("Puber", puberId);
		for (String k : (keys + PLAN).split(" ")) l.put(k, "");
		l.put("pics", new ArrayList<Map<String, Object>>());
		setStatus(l, "1");
		l.put("state", "1");
		l.put("Takein_Count", "0");
		l.put("Hits", "0");
		l.put("PubTime", now());
		l.put("UpdateTime", l.get("PubTime"));
		table.add(l);
		return l;
	}

	/** 新参与（应标），房源/客源的 Takein_Count +1 */
	public Map<String, Object> newJoin(Map<String, Object> listing, String agentId) {
		Map<String, Object> j = new LinkedHashMap<>();
		j.put("ID", newId("join"));
		j.put("HorC", isHouse(listing) ? "1" : "2");
		j.put("Sid", idOf(listing));
		j.put("Puber", listing.get("Puber"));
		j.put("Participationer", agentId);
		j.put("Select_Status", "1");
		j.put("Participation_Status", "1");
		j.put("Participation_Progress", "2");
		j.put("AComment_Time", "");
		j.put("BComment_Time", "");
		j.put("Join_Time", now());
		j.put("LastUpdate_Time", j.get("Join_Time"));
		j.put("Remark", "");
		listing.put("Takein_Count", String.valueOf(Integer.parseInt(str(listing.get("Takein_Count"))) + 1));
		joins.add(j);
		return j;
	}

	/** 房源或客源，无则 null */
	public Map<String, Object> listing(String id) {
		Map<String, Object> l = find(houses, "Yj_Coop_HouseID", id);
		return l != null ? l : find(clients, "Yj_Coop_ClientID", id);
	}

	/** 参与的房源/客源的标题，无则 "" */
	public String titleOf(Map<String, Object> join) {
		Map<String, Object> l = listing(str(join.get("Sid")));
		return l == null ? "" : str(l.get("Title"));
	}

	public static boolean isHouse(Map<String, Object> listing) {
		return listing.containsKey("Yj_Coop_HouseID");
	}

	/** 房源或客源的ID */
	public static String idOf(Map<String, Object> listing) {
		return str(listing.get(isHouse(listing) ? "Yj_Coop_HouseID" : "Yj_Coop_ClientID"));
	}

	/** 我发布的房源或客源，否则拒绝 */
	public Map<String, Object> ownListing(Req r, String id) {
		Map<String, Object> l = listing(id);
		if (l == null || !r.me().equals(l.get("Puber"))) throw refuse("无权限操作");
		return l;
	}

	/** 我发布的房源（house）或客源（!house），否则拒绝 */
	public Map<String, Object> ownListing(Req r, String id, boolean house) {
		Map<String, Object> l = ownListing(r, id);
		if (isHouse(l) != house) throw refuse("无权限操作");
		return l;
	}

	/** 公开的，或我发布的，或我在可见好友中 */
	public static boolean visibleTo(Map<String, Object> listing, String agentId) {
		return "1".equals(listing.get("Publicity")) || str(listing.get("Puber")).equals(agentId)
				|| urls(str(listing.get("VisibleFriends"))).contains(agentId);
	}

	/** House_Status（客源另有 Client_Status）；"3" 成交时 state 为 "2" */
	public static void setStatus(Map<String, Object> listing, String s) {
		listing.put("House_Status", s);
		if (!isHouse(listing)) listing.put("Client_Status", s);
		if ("3".equals(s)) listing.put("state", "2");
	}

	public Map<String, Object> join(String id) {
		return find(joins, "ID", id);
	}

	/** 我是其一方（发布方或参与方）的参与，否则拒绝 */
	public Map<String, Object> sideJoin(Req r, String jid) {
		String me = r.me();
		Map<String, Object> j = join(jid);
		if (j == null || !isPuber(j, me) && !me.equals(j.get("Participationer"))) throw refuse("无权限操作");
		return j;
	}

	/** 我是发布方的参与，否则拒绝 */
	public Map<String, Object> puberJoin(Req r, String jid) {
		Map<String, Object> j = join(jid);
		if (j == null || !isPuber(j, r.me())) throw refuse("无权限操作");
		return j;
	}

	public static boolean isPuber(Map<String, Object> join, String agentId) {
		return str(join.get("Puber")).equals(agentId);
	}

	/** 参与状态（同 HouseYBAdapter.getJoinState）：1等待应答 2合作中 3已淘汰 4已结束 */
	public static int joinState(Map<String, Object> join) {
		String part = str(join.get("Participation_Status"));
		if ("3".equals(join.get("Select_Status"))) return 3;
		if ("3".equals(part) || "5".equals(part) || "7".equals(part) || "6".equals(join.get("Participation_Progress"))) return 4;
		return "2".equals(join.get("Select_Status")) ? 2 : 1;
	}

	public static void touch(Map<String, Object> join) {
		join.put("LastUpdate_Time", now());
	}

	/** 参与的成交，无则 null */
	public Map<String, Object> deal(String joinId) {
		return find(deals, "JoinID", joinId);
	}

	/** 有成交且未被拒绝 */
	public boolean dealt(Map<String, Object> join) {
		Map<String, Object> d = deal(str(join.get("ID")));
		return d != null && !"2".equals(d.get("Confirm"));
	}

	/** 参与的回复行：加 ParticipationerName、deal（无则 {}）、house 或 client */
	public Map<String, Object> joinOut(Map<String, Object> join) {
		Map<String, Object> o = new LinkedHashMap<>(join);
		o.put("ParticipationerName", pick(agentById(str(join.get("Participationer"))), "Yj_AgentID Name Mobile Image"));
		Map<String, Object> d = deal(str(join.get("ID"))), l = listing(str(join.get("Sid")));
		o.put("deal", d == null ? new LinkedHashMap<>() : d);
		o.put("1".equals(join.get("HorC")) ? "house" : "client", l == null ? new LinkedHashMap<>() : l);
		return o;
	}

	/** 参与列表的回复：合乎 p 且参与状态合乎参数 stateParam 的，新的在前，分页 */
	public Map<String, Object> joinItems(Req r, String stateParam, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> j : newest(joins, p)) {
			if (match(r.get(stateParam), String.valueOf(joinState(j)))) rows.add(joinOut(j));
		}
		return items(page(rows, r));
	}

	/** 给参与的另一方发消息，事件按收件人一方（0 = 不发） */
	public void notifyOther(Map<String, Object> join, String actorId, int toPuber, int toPart, String title, String content) {
		boolean puber = isPuber(join, actorId);
		int event = puber ? toPart : toPuber;
		if (event > 0) fileMessage(str(join.get(puber ? "Participationer" : "Puber")), event, str(join.get("Sid")),
				str(join.get("HorC")), str(join.get("ID")), title, content, actorId);
	}

	/** 经纪人显示的名字：姓名，未填时为手机号 */
	public static Object nameOf(Map<String, Object> agent) {
		return "".equals(agent.get("Name")) ? agent.get("Mobile") : agent.get("Name");
	}

	/** 行中几个键的副本（row 为 null 时各为 ""） */
	public static Map<String, Object> pick(Map<String, Object> row, String keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys.split(" ")) m.put(k, row == null ? "" : str(row.get(k)));
		return m;
	}

	public static String fmt(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	public static int count(List<Map<String, Object>> table, Predicate<Map<String, Object>> p) {
		return (int) table.stream().filter(p).count();
	}

	/** 经纪人的回复行：去掉密码，加评分、积分、成交数、类型名；无此人为 null */
	public Map<String, Object> agentOut(String id) {
		Map<String, Object> a = agentById(id);
		if (a == null) return null;
		Map<String, Object> o = new LinkedHashMap<>(a);
		o.remove("Password");
		double[] sum = new double[3];
		int n = 0, points = 0;
		for (Map<String, Object> c : comments) {
			if (!id.equals(c.get("Target"))) continue;
			n++;
			sum[0] += Double.parseDouble(str(c.get("Honesty")));
			sum[1] += Double.parseDouble(str(c.get("Zeal")));
			sum[2] += Double.parseDouble(str(c.get("Expertise")));
			String e = str(c.get("Evaluate"));
			points += "1".equals(e) ? 2 : "2".equals(e) ? 1 : "3".equals(e) ? -1 : 0;
		}
		int trans = count(joins, j -> (isPuber(j, id) || id.equals(j.get("Participationer"))) && dealt(j));
		o.put("Sincere", fmt(n == 0 ? 5 : sum[0] / n));
		o.put("Enthusiasm", fmt(n == 0 ? 5 : sum[1] / n));
		o.put("Professional_Quality", fmt(n == 0 ? 5 : sum[2] / n));
		o.put("Trans_Count", String.valueOf(trans));
		o.put("Integral", String.valueOf(Math.max(0, 10 * trans + points)));
		o.put("Agent_TypeName", "2".equals(a.get("Auth_Status")) ? "认证经纪人" : "经纪人");
		return o;
	}

	/** 合作统计：我发布的进行中/成交，我参与的进行中/成交；Housing 房源，Tourist 客源 */
	public Map<String, Object> stats(String id) {
		Map<String, Object> s = new LinkedHashMap<>();
		for (String horc : new String[] { "1", "2" }) {
			List<Map<String, Object>> table = "1".equals(horc) ? houses : clients;
			String k = "1".equals(horc) ? "Housing" : "Tourist";
			Predicate<Map<String, Object>> mine = j -> horc.equals(j.get("HorC")) && id.equals(j.get("Participationer"));
			s.put("Ongoing_" + k, count(table, l -> id.equals(l.get("Puber")) && "1".equals(l.get("House_Status"))));
			s.put("Successful_" + k, count(table, l -> id.equals(l.get("Puber")) && "3".equals(l.get("House_Status"))));
			s.put("Involved_" + k, count(joins, j -> mine.test(j) && joinState(j) <= 2));
			s.put("ParticSuccessful_" + k, count(joins, j -> mine.test(j) && dealt(j)));
		}
		return s;
	}

	/** 详情里的发布人（PuberName） */
	public Map<String, Object> card(String id) {
		Map<String, Object> c = pick(agentOut(id), "Yj_AgentID Name Mobile Image Auth_Status Integral Trans_Count");
		c.put("statistics", stats(id));
		return c;
	}

	/** 被投诉扣分：每条投诉 1.0 */
	public Map<String, Object> penalties(String id) {
		Map<String, Object> p = new LinkedHashMap<>();
		for (String k : "cooperate shambargain shamclient shamhouse maliciouscompetition".split(" ")) p.put(k, 0.0);
		for (Map<String, Object> c : complaints) {
			if (!id.equals(c.get("Target"))) continue;
			String t = str(c.get("Type"));
			Map<String, Object> j = join(str(c.get("JoinID")));
			String k = "3".equals(t) ? "maliciouscompetition" : !"1".equals(t) ? "cooperate"
					: j != null && "2".equals(j.get("HorC")) ? "shamclient" : "shamhouse";
			p.put(k, (Double) p.get(k) + 1);
		}
		return p;
	}

	/** 一条参与上一方的待办 {待应答, 对方未读的带看, 分佣/确认成交, 评价}；puber 为发布方一方 */
	private int[] todoOf(Map<String, Object> j, boolean puber) {
		int s = joinState(j);
		String other = str(j.get(puber ? "Participationer" : "Puber"));
		Map<String, Object> d = deal(str(j.get("ID")));
		boolean cent = d != null && (puber ? !"2".equals(d.get("Confirm")) && "".equals(d.get("Cent_Time"))
				: "".equals(d.get("Confirm")) && other.equals(d.get("Recorder")));
		return new int[] { puber && s == 1 ? 1 : 0,
				count(visits, v -> j.get("ID").equals(v.get("JoinID")) && other.equals(v.get("Person")) && "0".equals(v.get("Seen"))),
				cent ? 1 : 0, s == 4 && "".equals(j.get(puber ? "AComment_Time" : "BComment_Time")) ? 1 : 0 };
	}

	private int[] todoSum(Predicate<Map<String, Object>> p, boolean puber) {
		int[] n = new int[4];
		for (Map<String, Object> j : joins) {
			if (!p.test(j)) continue;
			int[] t = todoOf(j, puber);
			for (int i = 0; i < 4; i++) n[i] += t[i];
		}
		return n;
	}

	private static Map<String, Object> counts(String keys, int[] n, int from) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys.split(" ")) m.put(k, n[from++]);
		return m;
	}

	/** 我发布的（horc 1房源 2客源）上的待办：Join Visitlog ToCent Comment */
	public Map<String, Object> coopCount(String me, String horc) {
		return counts("Join Visitlog ToCent Comment", todoSum(j -> isPuber(j, me) && horc.equals(j.get("HorC")), true), 0);
	}

	/** 管理列表的 show 筛选："1" Join，"2" Comment，"3" Visitlog，"4" ToCent；其他不筛 */
	public boolean coopShow(Map<String, Object> listing, String show, String me) {
		int i = List.of("1", "3", "4", "2").indexOf(show);
		String id = idOf(listing);
		return i < 0 || todoSum(j -> isPuber(j, me) && id.equals(j.get("Sid")), true)[i] > 0;
	}

	/** 我参与的（horc）上的待办：visitlog cent comment */
	public Map<String, Object> joinCount(String me, String horc) {
		return counts("visitlog cent comment", todoSum(j -> me.equals(j.get("Participationer")) && horc.equals(j.get("HorC")), false), 1);
	}

	/** 参与列表的 show 筛选："4" visitlog，"5" cent，"2" comment；其他不筛 */
	public boolean joinShow(Map<String, Object> join, String show, String me) {
		int i = List.of("4", "5", "2").indexOf(show);
		return i < 0 || todoOf(join, isPuber(join, me))[i + 1] > 0;
	}

	private static int total(Map<String, Object> m) {
		return m.values().stream().mapToInt(v -> (Integer) v).sum();
	}

	/** 待办数（owndetail 的 todocount） */
	public Map<String, Object> todo(String me) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("coophouse", total(coopCount(me, "1")));
		t.put("coopclient", total(coopCount(me, "2")));
		t.put("joinhouse", total(joinCount(me, "1")));
		t.put("joinclient", total(joinCount(me, "2")));
		t.put("msgcount", count(messages, m -> me.equals(m.get("Collecter")) && Boolean.FALSE.equals(m.get("Is_Read"))));
		t.put("sum", total(t));
		return t;
	}

	/** 两点 "lng,lat" 间的米数，未知（空、无法解析、0,0）为 -1 */
	public static int distance(String p1, String p2) {
		double[] a = point(p1), b = point(p2);
		if (a == null || b == null) return -1;
		double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private static double[] point(String p) {
		try {
			String[] x = p.split(",");
			double lng = Double.parseDouble(x[0].trim()), lat = Double.parseDouble(x[1].trim());
			return lng == 0 && lat == 0 ? null : new double[] { lng, lat };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 距离文字："<n>米"、"<x.x>公里"，未知为 "" */
	public static String distanceName(String p1, String p2) {
		int d = distance(p1, p2);
		return d < 0 ? "" : d < 1000 ? d + "米" : String.format(Locale.ROOT, "%.1f公里", d / 1000.0);
	}

	/** 筛选参数为空，或等于行值 */
	public static boolean match(String param, Object value) {
		return param.isEmpty() || param.equals(value);
	}

	/** 表中合乎 p 的行（存储的行本身），新加入的在前 */
	public static List<Map<String, Object>> newest(List<Map<String, Object>> table, Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = table.size() - 1; i >= 0; i--) {
			if (p.test(table.get(i))) rows.add(table.get(i));
		}
		return rows;
	}

	/** 房源/客源最近更新在前：UpdateTime 降序，再按ID降序 */
	public static final Comparator<Map<String, Object>> UPDATED = Comparator
			.comparing((Map<String, Object> l) -> str(l.get("UpdateTime")))
			.thenComparing(l -> Integer.parseInt(idOf(l))).reversed();

	/** 分页：page 从1起（缺省1），limit 缺省为全部 */
	public static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r) {
		int limit = r.get("limit").isEmpty() ? rows.size() : Integer.parseInt(r.get("limit"));
		int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
		int from = (int) Math.min(rows.size(), (long) (page - 1) * limit);
		return new ArrayList<>(rows.subList(from, (int) Math.min(rows.size(), (long) from + limit)));
	}

	/** 列表回复 {"issucc":true,"msg":"","items":rows} */
	public static Map<String, Object> items(List<Map<String, Object>> rows) {
		Map<String, Object> m = Backend.ok("");
		m.put("items", rows);
		return m;
	}
}
