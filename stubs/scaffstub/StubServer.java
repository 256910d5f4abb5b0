/*
 * Stand-in for the company's server, for tests and local runs only: a small HTTP server on this
 * machine that answers the app's web service calls from data kept in memory, loaded from seed.json.
 * Each module's services live in a class of their own that registers them here.
 */
package scaffstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	/** One web service method: takes the call, returns the reply's JSON (an object or a string). */
	public interface Method {
		Object handle(Call call) throws JSONException;
	}

	/** A call as the server sees it: the posted parameters and the caller's session user, if any. */
	public class Call {
		public final JSONObject params;
		public final JSONObject user;

		Call(JSONObject params) {
			this.params = params;
			this.user = sessions.get(params.optString("sessionId"));
		}

		public String param(String key) {
			return params.isNull(key) ? "" : params.optString(key);
		}

		/** A DTO parameter: the app sends JSONObjects, sometimes as their text. */
		public JSONObject dto(String key) throws JSONException {
			Object value = params.opt(key);
			return value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
		}

		public String loginId() {
			return user == null ? "" : user.optString("loginId");
		}

		public String role() {
			return user == null ? "" : user.optString("roleCode");
		}
	}

	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();
	public JSONObject seed;
	private HttpServer http;

	public StubServer() throws IOException, JSONException {
		reset();
		LoginService.register(this);
		MasterCodeService.register(this);
		WorkOrderService.register(this);
		MaterialService.register(this);
		ManPowerService.register(this);
		PPEService.register(this);
		TimeSheetService.register(this);
		DriverTrackService.register(this);
		ScaffRegisterService.register(this);
		WorkProgressService.register(this);
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one. */
	public static StubServer start(int port) throws IOException, JSONException {
		StubServer server = new StubServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Forgets every session, stored record and image, and reloads the seed. */
	public synchronized void reset() throws IOException, JSONException {
		seed = new JSONObject(new String(read(StubServer.class.getResourceAsStream("seed.json")), "UTF-8"));
		sessions.clear();
		tables.clear();
		counters.clear();
		images.clear();
	}

	/** Registers a method under its service (the URL's last path segment) and name. */
	public void register(String service, String method, Method handler) {
		methods.put(service + "/" + method, handler);
	}

	/** The records stored for one module, in the order they were created. */
	public synchronized List<JSONObject> table(String name) {
		List<JSONObject> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<JSONObject>();
			tables.put(name, table);
		}
		return table;
	}

	/** The next number for a prefix: "WO" gives WO1, WO2, ... */
	public synchronized String nextNumber(String prefix) {
		Integer n = counters.containsKey(prefix) ? counters.get(prefix) + 1 : 1;
		counters.put(prefix, n);
		return prefix + n;
	}

	/**
	 * Stamps a new record: the next request number (prefix + n) under numberKey, n under idKey, the
	 * caller as createdBy and today as createdDate. Returns the request number.
	 */
	public String stamp(JSONObject record, Call call, String prefix, String numberKey, String idKey) throws JSONException {
		String number = nextNumber(prefix);
		record.put(numberKey, number);
		record.put(idKey, number.substring(prefix.length()));
		record.put("createdBy", call.loginId());
		record.put("createdDate", today());
		return number;
	}

	public JSONObject find(String table, String key, String value) {
		for (JSONObject record : table(table)) {
			if (record.optString(key).equals(value)) {
				return record;
			}
		}
		return null;
	}

	/** The seed's list under a key. */
	public JSONArray seedList(String key) {
		return seed.optJSONArray(key);
	}

	public static String today() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	/** Whether a dd/MM/yyyy date lies within from..to, inclusive; an empty bound is open. */
	public static boolean inRange(String date, String from, String to) {
		int day = dayNumber(date);
		return (from.isEmpty() || dayNumber(from) <= day) && (to.isEmpty() || day <= dayNumber(to));
	}

	private static int dayNumber(String date) {
		String[] parts = date.split("/");
		return parts.length < 3 ? 0 : Integer.parseInt(parts[2].trim()) * 10000 + Integer.parseInt(parts[1].trim()) * 100 + Integer.parseInt(parts[0].trim());
	}

	/** A wrapper object: {key: value}. */
	public static JSONObject wrap(String key, Object value) throws JSONException {
		return new JSONObject().put(key, value);
	}

	/** Keeps an image and gives back the URL that serves it. */
	public synchronized String putImage(byte[] bytes) {
		String name = "stored-" + (images.size() + 1) + ".jpg";
		images.put(name, bytes);
		return "http://scaff-server.example/images/" + name;
	}

	public String newSession(JSONObject user) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, user);
		return id;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		int code = 200;
		try {
			if (path.startsWith("/images/")) {
				String name = path.substring("/images/".length());
				synchronized (this) {
					reply = images.containsKey(name) ? images.get(name) : read(StubServer.class.getResourceAsStream("images/" + name));
				}
			} else {
				String[] parts = path.split("/");
				String key = parts.length < 2 ? path : parts[parts.length - 2] + "/" + parts[parts.length - 1];
				Method method = methods.get(key);
				String body = new String(read(exchange.getRequestBody()), "UTF-8");
				if (method == null) {
					code = 404;
					reply = ("no method " + key).getBytes("UTF-8");
				} else {
					Object result;
					synchronized (this) {
						result = method.handle(new Call(body.isEmpty() ? new JSONObject() : new JSONObject(body)));
					}
					reply = String.valueOf(result).getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			code = 500;
			reply = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(code, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			throw new IOException("not found");
		}
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
