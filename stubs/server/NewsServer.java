// Stand-in for the news server that the app posts to (news.example, dev.news.example and
// api.example, which the hosts file points at this machine). It keeps users, SMS codes,
// comments and news in memory, seeded from data.txt beside it, and answers the app's form
// posts with JSON computed from them. The SMS gateway is stood in for by printing each code.
// Start it from the project folder: java stubs/server/NewsServer.java
// With -Dnews.release=FILE, checkversion offers FILE as a newer release.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsServer {
	static final String RELEASE_PATH = "/appio/release";
	static final String RELEASE_URL = "http://dev.news.example" + RELEASE_PATH;
	// user: id, name, password, phone; news: id, title, content; comment: id, user id, news id, text
	static final List<String[]> users = new ArrayList<>(), news = new ArrayList<>(), comments = new ArrayList<>();
	/** The last code sent to each phone: what the SMS would have carried. */
	public static final Map<String, String> codes = new HashMap<>();
	static final Map<String, Integer> sentToday = new HashMap<>();
	static final Random random = new Random();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("news server on 127.0.0.1:80");
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		for (String line : Files.readAllLines(Path.of("stubs/server/data.txt"))) {
			String[] f = line.split("\t");
			List<String[]> table = Map.of("user", users, "news", news, "comment", comments).get(f[0]);
			if (table != null) {
				table.add(Arrays.copyOfRange(f, 1, f.length));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", NewsServer::handle);
		server.start();
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String release = System.getProperty("news.release");
		byte[] body;
		if (path.equals(RELEASE_PATH) && release != null) {
			body = Files.readAllBytes(Path.of(release));
		} else {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
				}
			}
			String json = answer(path.substring(path.lastIndexOf('/') + 1), form, release);
			body = json == null ? null : json.getBytes(UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	static synchronized String answer(String action, Map<String, String> p, String release) {
		switch (action) {
		case "Login": {
			String[] user = find(users, u -> u[1].equals(p.get("name")) && u[2].equals(p.get("password")));
			return user == null ? code("1") : withUser(user);
		}
		case "CheckMobile":
			return code(find(users, u -> u[3].equals(p.get("mobile"))) == null ? "0" : "1");
		case "cellmessageSend": {
			String phone = p.get("phone");
			if (sentToday.merge(phone + " " + LocalDate.now(), 1, Integer::sum) > 5) {
				return code("0");
			}
			String sms = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, sms);
			System.out.println("SMS to " + phone + ": " + sms);
			return code("1");
		}
		case "cellmessageCheck":
			return code(p.get("code") != null && p.get("code").equals(codes.get(p.get("phone"))) ? "1" : "0");
		case "Register": {
			if (p.get("name") == null || p.get("password") == null || p.get("phonenum") == null
					|| find(users, u -> u[1].equals(p.get("name")) || u[3].equals(p.get("phonenum"))) != null) {
				return code("1");
			}
			String[] user = { String.valueOf(users.size() + 1), p.get("name"), p.get("password"), p.get("phonenum") };
			users.add(user);
			return withUser(user);
		}
		case "ModifyPassword": {
			String[] user = find(users, u -> u[0].equals(p.get("id")) && u[2].equals(p.get("oldPassword")));
			if (user == null || p.get("password") == null) {
				return code("1");
			}
			user[2] = p.get("password");
			return code("0");
		}
		case "PersonCommentList": {
			if (find(users, u -> u[0].equals(p.get("userid"))) == null) {
				return code("444");
			}
			List<String> rows = new ArrayList<>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				String[] c = comments.get(i);
				if (c[1].equals(p.get("userid"))) {
					rows.add("{\"newsId\":" + q(c[2]) + ",\"title\":" + q(find(news, n -> n[0].equals(c[2]))[1])
							+ ",\"content\":" + q(c[3]) + "}");
				}
			}
			int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
			int from = Math.min(rows.size(), (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size);
			return "{\"code\":\"0\",\"Rows\":[" + String.join(",", rows.subList(from, Math.min(rows.size(), from + size))) + "]}";
		}
		case "NewsContent": {
			String[] item = find(news, n -> n[0].equals(p.get("newsId")));
			return item == null ? code("1") : "{\"code\":\"0\",\"title\":" + q(item[1]) + ",\"content\":" + q(item[2]) + "}";
		}
		case "PushNews": {
			String[] newest = news.get(news.size() - 1);
			return "{\"code\":\"0\",\"newsId\":" + q(newest[0]) + ",\"title\":" + q(newest[1]) + "}";
		}
		case "checkversion":
			if (p.get("versionkey") == null) {
				return "{\"code\":0}";
			}
			return release == null ? "{\"code\":1}" : "{\"code\":2,\"adr\":" + q(RELEASE_URL) + "}";
		default:
			return null;
		}
	}

	static String[] find(List<String[]> table, Predicate<String[]> test) {
		return table.stream().filter(test).findFirst().orElse(null);
	}

	static String withUser(String[] user) {
		return "{\"code\":\"0\",\"target\":{\"userID\":" + user[0] + ",\"userName\":" + q(user[1])
				+ ",\"userPwd\":" + q(user[2]) + "}}";
	}

	static String code(String code) {
		return "{\"code\":" + q(code) + "}";
	}

	static String q(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : ch);
		}
		return out.append('"').toString();
	}
}
