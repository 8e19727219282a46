// Part of the stand-in for the app's backend server: HTTP front, sign check, dispatch, image upload (后台替身：入口)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veldetix.zhaofang.config.ConstantsConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Backend {

	/** 一个接口（apiname）的处理 */
	public interface Api {
		Map<String, Object> call(Req r);
	}

	/** 中止调用并以 reply 作答 */
	public static class Refusal extends RuntimeException {
		public final Map<String, Object> reply;

		public Refusal(Map<String, Object> reply) {
			super(String.valueOf(reply.get("msg")));
			this.reply = reply;
		}
	}

	public final Store store = new Store();
	public final Map<String, Object> release = new LinkedHashMap<>();   // GET /version 答复的当前版本（ProfileApi 填写）
	private final Map<String, Api> apis = new HashMap<>();
	private HttpServer server;

	/** 各区接口在此登记 */
	private Backend() {
		AccountApi.register(this);
		CommonApi.register(this);
		ProfileApi.register(this);
		HousePublishApi.register(this);
		HouseManageApi.register(this);
		HallApi.register(this);
		ClientApi.register(this);
		BidApi.register(this);
		DealApi.register(this);
		MessageApi.register(this);
		PeopleApi.register(this);
	}

	public void register(String apiname, Api api) {
		apis.put(apiname, api);
	}

	/** 在 127.0.0.1:port 启动 */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/api/", b::api);
		b.server.createContext("/img", b::img);
		b.server.createContext("/coop/", b::contract);
		b.server.createContext("/version", ex -> send(ex, 200, "application/json; charset=utf-8",
				Json.write(b.release).getBytes(StandardCharsets.UTF_8)));
		b.server.start();
		return b;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(URI.create(ConstantsConfig.SERVER).getPort());
		System.out.println("backend stand-in at " + ConstantsConfig.SERVER);
	}

	public static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("issucc", true);
		m.put("msg", msg);
		return m;
	}

	public static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("issucc", false);
		m.put("msg", msg);
		return m;
	}

	/** lowercase hex SHA-256 of UTF-8, as SHA256Utils */
	public static String sha256(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** /api/common 与 /api/city：表单参数，验签，按 apiname 分派 */
	private void api(HttpExchange ex) throws IOException {
		Map<String, String> params = new TreeMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!"sign".equals(e.getKey())) signed.append(e.getValue());
		}
		String reply;
		String name = params.getOrDefault("apiname", "");
		if (!sha256(signed + ConstantsConfig.APP_SECRET).equals(params.get("sign"))) {
			reply = Json.write(fail("签名错误"));
		} else if (!apis.containsKey(name)) {
			reply = Json.write(fail("未知接口 " + name));
		} else {
			try {
				synchronized (store) {   // 答复中的行是存储的行本身，在锁内写成文本
					reply = Json.write(call(name, new Req(params, store)));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> call(String name, Req r) {
		try {
			return apis.get(name).call(r);
		} catch (Refusal x) {
			return x.reply;
		}
	}

	/** POST /img?api=up 上传（multipart，文件域 file）；GET /img/<name> 取图 */
	private void img(HttpExchange ex) throws IOException {
		if ("GET".equals(ex.getRequestMethod())) {
			String name = ex.getRequestURI().getPath().substring("/img".length()).replaceFirst("^/", "");
			byte[] data;
			synchronized (store) {
				data = store.images.get(name);
			}
			if (data == null) send(ex, 404, "text/plain", new byte[0]);
			else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
			return;
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		byte[][] part = b < 0 ? null : filePart(body, type.substring(b + 9).replace("\"", "").trim());
		Map<String, Object> reply = new LinkedHashMap<>();
		if (part == null) {
			reply.put("issucc", false);    // 失败时不带 msg：应用把 msg 当作图片地址
		} else {
			String name;
			synchronized (store) {
				name = store.newId("image") + new String(part[0], StandardCharsets.UTF_8);
				store.images.put(name, part[1]);
			}
			reply = ok(ConstantsConfig.SERVER + "/img/" + name);
		}
		send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** GET /coop/contract-<房源/客源ID>-<类型>-<乙方名的Base64>.html 合作经纪合同页；未知的房源/客源 404 */
	private void contract(HttpExchange ex) throws IOException {
		String[] p = ex.getRequestURI().getPath().replaceFirst("^/coop/contract-", "").replaceFirst("\\.html$", "").split("-", 3);
		String html = null;
		synchronized (store) {
			Map<String, Object> l = p.length == 3 ? store.listing(p[0]) : null;
			if (l != null) html = HallApi.contract(store, l, new String(Base64.getDecoder().decode(p[2]), StandardCharsets.UTF_8));
		}
		if (html == null) send(ex, 404, "text/plain", new byte[0]);
		else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** multipart 中 name="file" 的部分：{扩展名, 内容}，无则 null */
	private static byte[][] filePart(byte[] body, String boundary) {
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		// 在正文前补 CRLF，使第一个分隔符与其余同形
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		int at = indexOf(all, delim, 0);
		while (at >= 0) {
			int head = at + delim.length;
			int start = indexOf(all, crlf2, head);
			int end = start < 0 ? -1 : indexOf(all, delim, start + 4);
			if (end < 0) return null;
			String headers = new String(all, head, start - head, StandardCharsets.UTF_8);
			if (headers.contains("name=\"file\"")) {
				String ext = "";
				int f = headers.indexOf("filename=\"");
				if (f >= 0) {
					String fn = headers.substring(f + 10, headers.indexOf('"', f + 10));
					if (fn.lastIndexOf('.') >= 0) ext = fn.substring(fn.lastIndexOf('.')).toLowerCase();
				}
				return new byte[][] { ext.getBytes(StandardCharsets.UTF_8), Arrays.copyOfRange(all, start + 4, end) };
			}
			at = end;
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}
