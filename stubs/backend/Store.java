// Part of the stand-in for the app's backend server: the in-memory store (后台替身：内存数据)
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
		a.put("Business_Circles", "");   // 商圈ID
		a.put("Enterprise", "");
		a.put("Store", "");
		a.put("Inviter", "");
		a.put("Point", "");
		a.put("Ip", "");
		a.put("Auth_Status", "0");       // "2" = 已认证
		a.put("Auth_Credentials", "");   // 真实姓名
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
}
