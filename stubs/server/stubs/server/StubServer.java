/*
 * Each request is parsed into one parameter map (query first, then a POST form body, which wins on
 * a duplicate key) and handled under the StubServer.class lock, the same lock the test methods
 * take. route picks the handler by method and path, and any unmatched path falls through to file.
 * A Fail thrown anywhere becomes its own status with a JSON body of httpStatus, code and message,
 * and any other exception becomes a 500 with code server_error.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's API server (https://smart.vendor.example:8080, and devices.example:8080 for
 * pictures and pages). A small in-memory server on 127.0.0.1:8080 whose world (devices, device
 * types, recharge options, notices, version, accounts and their records) is loaded from
 * stubs/server/data.json; every answer is computed from that state and the requests. SMS codes are
 * random and printed on the console (the SMS gateway's stand-in). The payment platforms are not
 * part of it: a prepay stays unpaid until markPaid (their notify's stand-in) is called.
 *
 * Tests: start() once (idempotent), then the static methods below. Standalone: main().
 */
public class StubServer {

	public static final int PORT = 8080;
	/** Page size of every paged list (withdrawals, consumptions, pay records, notices). */
	public static final int PAGE_SIZE = 5;
	static final int TOKEN_SECONDS = 7200;
	static final int REFRESH_SECONDS = 30 * 24 * 3600;
	static final String PAY_KEY = "stub-pay-key";
	static final String WX_APP_ID = "wx00000000stub0001";
	static final String WX_PARTNER_ID = "1900000001";
	static final String ALIPAY_APP_ID = "2021000000000001";

	private static HttpsServer server;
	private static final SecureRandom random = new SecureRandom();

	// ---- state (guarded by StubServer.class) ----
	private static JSONObject world;
	private static List<JSONObject> users;
	private static List<JSONObject> consumptions;
	private static List<JSONObject> payRecords;
	private static List<JSONObject> withdrawals;
	private static Map<String, long[]> accessTokens; // token -> {userId, expiresAtMillis}
	private static Map<String, long[]> refreshTokens;
	private static Map<String, String> smsCodes; // mobile -> code not yet used
	private static Map<String, String> lastSms; // mobile -> last code sent
	private static int nextId;
	private static String clock;
	private static boolean down;

	/** An answer other than 200: status and the body's code and message. */
	static class Fail extends Exception {
		final int status;
		final String code;

		Fail(int status, String code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	// =================================== test API ===================================

	/** Loads the data file and listens on 127.0.0.1:8080; does nothing when already running. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		if (world == null) {
			load();
		}
		try {
			// listens where the hosts file points the app's host name (127.0.0.1 in ./hosts)
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("smart.vendor.example"), PORT), 0);
		} catch (BindException e) {
			throw new IllegalStateException("port " + PORT + " is taken (another StubServer running?)", e);
		}
		// TLS with the key store that -Djavax.net.ssl.keyStore names (made by the build)
		try {
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** Reloads the world from the data file: accounts, records, version; forgets tokens and codes. */
	public static synchronized void reset() throws IOException {
		load();
	}

	/** The last SMS code sent to that mobile, or null. */
	public static synchronized String lastSmsCode(String mobile) {
		return lastSms.get(mobile);
	}

	/** Fixes the server clock ("yyyy-MM-dd HH:mm:ss", e.g. for role.updateDate); null = real time. */
	public static synchronized void setClock(String time) {
		clock = time;
	}

	/** Available balance (role of balance.amount) of an account given by login name or mobile. */
	public static synchronized double balance(String login) {
		return amountOf(user(login));
	}

	public static synchronized double cash(String login) {
		return user(login).optDouble("cash");
	}

	public static synchronized double frozen(String login) {
		return user(login).optDouble("frozen");
	}

	/** Every access token of that account answers token_expired from now on. */
	public static synchronized void expireTokens(String login) {
		long id = user(login).optLong("id");
		for (long[] t : accessTokens.values()) {
			if (t[0] == id) {
				t[1] = System.currentTimeMillis() - 1;
			}
		}
	}

	/** Down: every request answers 500. */
	public static synchronized void setDown(boolean isDown) {
		down = isDown;
	}

	public static synchronized void setVersion(String version, String baseVersion) {
		JSONObject v = world.optJSONObject("version");
		put(v, "version", version);
		put(v, "base_version", baseVersion);
	}

	/** Consumption records of an account, newest first (as /api/consumptions serves them). */
	public static synchronized List<JSONObject> consumptions(String login) {
		return ofUser(consumptions, user(login).optLong("id"), -1);
	}

	/** Withdrawal records of an account, newest first. */
	public static synchronized List<JSONObject> withdrawals(String login) {
		return ofUser(withdrawals, user(login).optLong("id"), -1);
	}

	/** Recharge (pay) records of an account, newest first. */
	public static synchronized List<JSONObject> payRecords(String login) {
		return ofUser(payRecords, user(login).optLong("id"), -1);
	}

	/** The payment platform's notify: the unpaid recharge with that out_trade_no becomes paid. */
	public static synchronized boolean markPaid(String outTradeNo) {
		for (JSONObject r : payRecords) {
			if (r.optString("outTradeNo").equals(outTradeNo) && r.optInt("state") == 0) {
				credit(userById(r.optLong("userId")), r.optDouble("amount"), r.optInt("type") == 1);
				put(r, "state", 1);
				put(r, "updateDate", now());
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) throws IOException {
		if (args.length > 0) {
			System.setProperty("stub.data", args[0]);
		}
		start();
		System.out.println("StubServer listening on " + server.getAddress());
	}

	// =================================== loading ===================================

	private static void load() throws IOException {
		String path = System.getProperty("stub.data", "stubs/server/data.json");
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		try {
			world = new JSONObject(text);
			users = new ArrayList<>();
			consumptions = new ArrayList<>();
			payRecords = new ArrayList<>();
			withdrawals = new ArrayList<>();
			accessTokens = new HashMap<>();
			refreshTokens = new HashMap<>();
			smsCodes = new HashMap<>();
			lastSms = new HashMap<>();
			nextId = 1000;
			clock = null;
			down = false;
			JSONArray us = world.getJSONArray("users");
			for (int i = 0; i < us.length(); i++) {
				JSONObject u = us.getJSONObject(i);
				u.put("frozen", 0);
				u.put("loginIp", "");
				u.put("loginDate", "");
				users.add(u);
			}
			JSONArray ws = world.getJSONArray("withdrawals");
			for (int i = 0; i < ws.length(); i++) {
				JSONObject s = ws.getJSONObject(i);
				JSONObject u = userById(s.getLong("user"));
				double amount = s.getDouble("amount");
				if (s.getInt("state") == 0) {
					u.put("frozen", round(u.getDouble("frozen") + amount));
				}
				withdrawals.add(withdrawal(u, amount, s.getInt("type"), s.getString("account"),
						s.getInt("state"), s.getString("remark"), s.getString("date")));
			}
			JSONArray ps = world.getJSONArray("payRecords");
			for (int i = 0; i < ps.length(); i++) {
				JSONObject s = ps.getJSONObject(i);
				JSONObject r = payRecord(userById(s.getLong("user")), option(s.getString("option")),
						s.getInt("paymentType"), s.getString("date"));
				r.put("state", s.getInt("state"));
				payRecords.add(r);
			}
			// seeds are oldest first; before/after amounts are worked back from today's balance
			JSONArray cs = world.getJSONArray("consumptions");
			Map<Long, Double> running = new HashMap<>();
			List<JSONObject> made = new ArrayList<>();
			for (int i = cs.length() - 1; i >= 0; i--) {
				JSONObject s = cs.getJSONObject(i);
				JSONObject u = userById(s.getLong("user"));
				JSONObject device = deviceBy("code", s.getString("device"));
				JSONObject op = operation(device, s.getString("op"));
				int quantity = s.getInt("quantity");
				double amount = price(op, quantity);
				double after = running.containsKey(u.getLong("id")) ? running.get(u.getLong("id")) : amountOf(u);
				double before = round(after + amount);
				running.put(u.getLong("id"), before);
				made.add(0, consumption(u, device, op, quantity, s.getString("opTime"), amount, before, after,
						s.getString("opTime")));
			}
			for (JSONObject c : made) {
				c.put("id", String.valueOf(nextId++));
				consumptions.add(c);
			}
		} catch (Exception e) {
			throw new IOException("bad data file " + path + ": " + e, e);
		}
	}

	// =================================== HTTP ===================================

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				try (InputStream in = ex.getRequestBody()) {
					p.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
				}
			}
			Object answer;
			synchronized (StubServer.class) {
				if (down) {
					throw new Fail(500, "server_error", "服务器维护中，请稍后再试");
				}
				answer = route(ex, ex.getRequestMethod() + " " + path, path, p);
			}
			if (answer instanceof byte[]) {
				send(ex, 200, (byte[]) answer, "image/png");
			} else if (answer instanceof String) {
				send(ex, 200, ((String) answer).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
			} else {
				send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			}
		} catch (Fail f) {
			JSONObject body = new JSONObject();
			put(body, "httpStatus", f.status);
			put(body, "code", f.code);
			put(body, "message", f.getMessage());
			send(ex, f.status, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject body = new JSONObject();
			put(body, "httpStatus", 500);
			put(body, "code", "server_error");
			put(body, "message", String.valueOf(e));
			send(ex, 500, body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}
	}

	private static Object route(HttpExchange ex, String call, String path, Map<String, String> p) throws Exception {
		switch (call) {
		case "POST /oauth/token":
			return token(ex, p);
		case "POST /api/sms_code":
			return smsCode(p);
		case "POST /api/register":
			return register(p);
		case "GET /api/android_version":
			JSONObject v = world.getJSONObject("version");
			return obj("version", v.getString("version"), "base_version", v.getString("base_version"),
					"download_url", v.getString("download_url"), "description", v.getString("description"));
		case "GET /api/user":
			return userJson(auth(ex));
		case "POST /api/user":
			return updateName(auth(ex), p);
		case "GET /api/qugu/data":
			return monthFigures(auth(ex));
		case "POST /api/mobile":
			return updateMobile(auth(ex), p);
		case "POST /api/reset_password":
			return resetPassword(auth(ex), p);
		case "GET /api/device":
			auth(ex);
			JSONObject d = deviceBy("code", p.getOrDefault("code", ""));
			if (d == null) {
				throw new Fail(400, "device_not_found", "设备不存在");
			}
			return deviceJson(d);
		case "GET /api/devices":
			auth(ex);
			JSONArray list = new JSONArray();
			for (String mac : p.getOrDefault("mac", "").split(",")) {
				JSONObject found = deviceBy("mac", mac);
				if (found != null) {
					list.put(deviceJson(found));
				}
			}
			return list;
		case "POST /api/pay":
			return pay(auth(ex), p);
		case "GET /api/recharge_options":
			auth(ex);
			JSONArray options = new JSONArray();
			JSONArray all = world.getJSONArray("rechargeOptions");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("state") == 1) {
					options.put(all.getJSONObject(i));
				}
			}
			return options;
		case "POST /api/prepay":
			return prepay(auth(ex), p);
		case "POST /api/withdrawal":
			return withdraw(auth(ex), p);
		case "POST /api/withdrawal_cancel":
			return cancelWithdrawal(auth(ex), p);
		case "GET /api/withdrawals":
			return page(ofUser(withdrawals, auth(ex).getLong("id"), -1), p);
		case "GET /api/consumptions":
			return page(ofUser(consumptions, auth(ex).getLong("id"), -1), p);
		case "GET /api/pay_records":
			return page(ofUser(payRecords, auth(ex).getLong("id"), -1), p);
		case "GET /api/notices":
			auth(ex);
			return page(notices(p), p);
		case "GET /api/device_types":
			auth(ex);
			return world.getJSONArray("deviceTypes");
		default:
			return file(path);
		}
	}

	/** Pictures, the help page, notice pages and banner lists, at the paths the data file gives. */
	private static Object file(String path) throws Exception {
		JSONArray types = world.getJSONArray("deviceTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getString("pictureUrl").equals(path)) {
				return png(types.getJSONObject(i).getInt("id"));
			}
		}
		JSONObject help = world.getJSONObject("help");
		if (help.getString("url").equals(path)) {
			return html(help.getString("title"), help.getString("content"));
		}
		JSONArray notices = world.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			JSONObject n = notices.getJSONObject(i);
			if (n.getString("url").equals(path)) {
				return html(n.getString("title"), n.getString("createDate") + "\n" + n.getString("content"));
			}
		}
		JSONObject banners = world.getJSONObject("banners");
		if (path.startsWith("/static/app/") && banners.has(path.substring("/static/app/".length()))) {
			return banners.getJSONArray(path.substring("/static/app/".length()));
		}
		throw new Fail(404, "not_found", "地址不存在：" + path);
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// =================================== accounts ===================================

	private static JSONObject token(HttpExchange ex, Map<String, String> p) throws Exception {
		String grant = p.getOrDefault("grant_type", "");
		JSONObject u;
		if (grant.equals("password")) {
			u = user(p.getOrDefault("username", ""));
			if (u == null || !u.getString("password").equals(p.get("password"))) {
				throw new Fail(400, "invalid_grant", "用户名或密码错误");
			}
		} else if (grant.equals("sms_code")) {
			String mobile = p.getOrDefault("mobile", "");
			u = user(mobile);
			if (u == null || !u.getString("mobile").equals(mobile)) {
				throw new Fail(400, "user_not_found", "该手机号未注册");
			}
			useSmsCode(mobile, p.get("sms_code"));
		} else if (grant.equals("refresh_token")) {
			long[] t = refreshTokens.remove(p.getOrDefault("refresh_token", ""));
			if (t == null) {
				throw new Fail(400, "invalid_refresh_token", "登录信息无效，请重新登录");
			}
			if (t[1] < System.currentTimeMillis()) {
				throw new Fail(400, "refresh_token_expired", "登录已过期，请重新登录");
			}
			u = userById(t[0]);
		} else {
			throw new Fail(400, "unsupported_grant_type", "不支持的登录方式");
		}
		if (!grant.equals("refresh_token")) {
			u.put("loginIp", ex.getRemoteAddress().getAddress().getHostAddress());
			u.put("loginDate", now());
		}
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		long id = u.getLong("id");
		accessTokens.put(access, new long[] { id, System.currentTimeMillis() + TOKEN_SECONDS * 1000L });
		refreshTokens.put(refresh, new long[] { id, System.currentTimeMillis() + REFRESH_SECONDS * 1000L });
		return obj("access_token", access, "refresh_token", refresh, "token_type", "bearer", "expires_in", TOKEN_SECONDS);
	}

	/** The user of the request's bearer token. */
	private static JSONObject auth(HttpExchange ex) throws Fail {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
		long[] t = accessTokens.get(token);
		if (t == null) {
			throw new Fail(400, CODE_INVALID_TOKEN, "用户验证失败，请重新登录");
		}
		if (t[1] < System.currentTimeMillis()) {
			throw new Fail(400, CODE_TOKEN_EXPIRED, "用户验证过期，请重新登录");
		}
		return userById(t[0]);
	}

	static final String CODE_INVALID_TOKEN = "invalid_token";
	static final String CODE_TOKEN_EXPIRED = "token_expired";

	private static JSONObject smsCode(Map<String, String> p) throws Exception {
		String mobile = p.getOrDefault("mobile", "");
		checkMobile(mobile);
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		lastSms.put(mobile, code);
		System.out.println("[StubServer SMS] to " + mobile + ": 验证码 " + code);
		return ok("验证码已发送");
	}

	private static void useSmsCode(String mobile, String code) throws Fail {
		if (code == null || !code.equals(smsCodes.get(mobile))) {
			throw new Fail(400, "sms_code_error", "验证码错误");
		}
		smsCodes.remove(mobile);
	}

	private static JSONObject register(Map<String, String> p) throws Exception {
		String name = p.getOrDefault("name", "").trim();
		String mobile = p.getOrDefault("mobile", "").trim();
		String password = p.getOrDefault("password", "");
		checkName(name, null);
		checkMobile(mobile);
		if (user(mobile) != null) {
			throw new Fail(400, "mobile_exists", "该手机号已注册");
		}
		checkPassword(password);
		useSmsCode(mobile, p.get("smscode"));
		JSONObject u = new JSONObject();
		long id = 1;
		for (JSONObject o : users) {
			id = Math.max(id, o.getLong("id") + 1);
		}
		u.put("id", id);
		u.put("name", name);
		u.put("loginName", name);
		u.put("mobile", mobile);
		u.put("password", password);
		u.put("cash", 0);
		u.put("uncash", 0);
		u.put("debt", 0);
		u.put("frozen", 0);
		u.put("score", 0);
		u.put("loginIp", "");
		u.put("loginDate", "");
		users.add(u);
		return ok("注册成功");
	}

	private static JSONObject updateName(JSONObject u, Map<String, String> p) throws Exception {
		String name = p.getOrDefault("name", "").trim();
		checkName(name, u);
		u.put("name", name);
		return obj("id", u.getLong("id"), "name", name, "mobile", u.getString("mobile"), "loginName", u.getString("loginName"));
	}

	private static JSONObject updateMobile(JSONObject u, Map<String, String> p) throws Exception {
		String mobile = p.getOrDefault("mobile", "").trim();
		checkMobile(mobile);
		JSONObject other = user(mobile);
		if (other != null && other != u) {
			throw new Fail(400, "mobile_exists", "该手机号已被使用");
		}
		useSmsCode(mobile, p.get("smscode"));
		u.put("mobile", mobile);
		return ok("手机号修改成功");
	}

	private static JSONObject resetPassword(JSONObject u, Map<String, String> p) throws Exception {
		String password = p.getOrDefault("password", "");
		checkPassword(password);
		useSmsCode(u.getString("mobile"), p.get("smscode"));
		u.put("password", password);
		return ok("密码修改成功");
	}

	private static void checkMobile(String mobile) throws Fail {
		if (!mobile.matches("1\\d{10}")) {
			throw new Fail(400, "mobile_error", "手机号格式不正确");
		}
	}

	private static void checkPassword(String password) throws Fail {
		if (password.length() < 6) {
			throw new Fail(400, "password_error", "密码至少6位");
		}
	}

	/** Letters (Chinese included), digits and '_', at most 20; not used by another account. */
	private static void checkName(String name, JSONObject self) throws Exception {
		if (!name.matches("[\\p{L}\\p{N}_]{1,20}")) {
			throw new Fail(400, "name_error", "用户名格式不正确");
		}
		for (JSONObject o : users) {
			if (o != self && (o.getString("name").equals(name) || o.getString("loginName").equals(name))) {
				throw new Fail(400, "name_exists", "用户名已被使用");
			}
		}
	}

	private static JSONObject userJson(JSONObject u) throws Exception {
		JSONObject role = obj("id", 2, "name", "普通用户", "updateDate", now());
		JSONObject balance = obj("amount", amountOf(u), "cashAmount", u.getDouble("cash"), "debtAmount", u.getDouble("debt"),
				"freezeAmount", u.getDouble("frozen"), "uncashAmount", u.getDouble("uncash"), "score", u.getInt("score"),
				"state", 0, "userId", u.getLong("id"));
		return obj("id", u.getLong("id"), "oldPassword", "", "name", u.getString("name"), "mobile", u.getString("mobile"),
				"loginIp", u.getString("loginIp"), "loginDate", u.getString("loginDate"), "loginFlag", 1,
				"loginName", u.getString("loginName"), "role", role, "balance", balance);
	}

	/** This month's (server clock) consumptions and paid recharges of the user. */
	private static JSONObject monthFigures(JSONObject u) throws Exception {
		String month = now().substring(0, 7);
		int payCount = 0, rechargeCount = 0;
		double payAmount = 0, rechargeAmount = 0;
		for (JSONObject c : ofUser(consumptions, u.getLong("id"), -1)) {
			if (c.getString("createDate").startsWith(month)) {
				payCount++;
				payAmount += c.getDouble("amount");
			}
		}
		for (JSONObject r : ofUser(payRecords, u.getLong("id"), 1)) {
			if (r.getString("updateDate").startsWith(month)) {
				rechargeCount++;
				rechargeAmount += r.getDouble("amount");
			}
		}
		return obj("payment_count", payCount, "recharge_count", rechargeCount, "payment_amount", round(payAmount),
				"recharge_amount", round(rechargeAmount));
	}

	// =================================== money ===================================

	private static double amountOf(JSONObject u) {
		return round(u.optDouble("cash") + u.optDouble("uncash") - u.optDouble("debt"));
	}

	/** Takes from the uncashable part first, then cash; what is left becomes debt. */
	private static void charge(JSONObject u, double amount) throws Exception {
		double fromUncash = Math.min(Math.max(u.getDouble("uncash"), 0), amount);
		u.put("uncash", round(u.getDouble("uncash") - fromUncash));
		double rest = round(amount - fromUncash);
		double fromCash = Math.min(Math.max(u.getDouble("cash"), 0), rest);
		u.put("cash", round(u.getDouble("cash") - fromCash));
		u.put("debt", round(u.getDouble("debt") + rest - fromCash));
	}

	/** Pays the debt first, the rest goes to cash (cashable) or the uncashable part. */
	private static void credit(JSONObject u, double amount, boolean cashable) {
		try {
			double toDebt = Math.min(u.getDouble("debt"), amount);
			u.put("debt", round(u.getDouble("debt") - toDebt));
			String part = cashable ? "cash" : "uncash";
			u.put(part, round(u.getDouble(part) + amount - toDebt));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject pay(JSONObject u, Map<String, String> p) throws Exception {
		JSONObject device = deviceBy("mac", p.getOrDefault("mac", ""));
		if (device == null) {
			throw new Fail(400, "device_not_found", "设备不存在");
		}
		JSONObject op = operation(device, p.getOrDefault("opCode", ""));
		if (op == null) {
			throw new Fail(400, "op_error", "操作码错误");
		}
		int quantity;
		try {
			quantity = Integer.parseInt(p.getOrDefault("quantity", ""));
		} catch (NumberFormatException e) {
			throw new Fail(400, "quantity_error", "数量错误");
		}
		String opTime = p.getOrDefault("opTime", "");
		if (quantity < 0 || opTime.isEmpty()) {
			throw new Fail(400, "quantity_error", "数量或时间错误");
		}
		String mac = normMac(device.getString("mac"));
		for (JSONObject c : consumptions) {
			if (normMac(c.getString("deviceMac")).equals(mac) && c.getString("opTime").equals(opTime)) {
				throw new Fail(400, "paid_error", "该记录已扣款");
			}
		}
		double amount = p.containsKey("used_amount") ? round(Integer.parseInt(p.get("used_amount")) / 100.0) : price(op, quantity);
		double before = amountOf(u);
		charge(u, amount);
		JSONObject c = consumption(u, device, op, quantity, opTime, amount, before, amountOf(u), now());
		c.put("id", String.valueOf(nextId++));
		consumptions.add(c);
		return ok("扣款成功");
	}

	/** The op's price for a quantity: price is per op.quantity units. */
	private static double price(JSONObject op, int quantity) throws Exception {
		return round(op.getDouble("price") * quantity / op.getInt("quantity"));
	}

	private static JSONObject prepay(JSONObject u, Map<String, String> p) throws Exception {
		JSONObject option = option(p.getOrDefault("id", ""));
		if (option == null || option.getInt("state") != 1) {
			throw new Fail(400, "recharge_error", "充值金额不存在");
		}
		int payType;
		try {
			payType = Integer.parseInt(p.getOrDefault("payType", ""));
		} catch (NumberFormatException e) {
			payType = 0;
		}
		if (payType != 1 && payType != 2) {
			throw new Fail(400, "pay_type_error", "支付方式错误");
		}
		JSONObject r = payRecord(u, option, payType, now());
		payRecords.add(r);
		String tradeNo = r.getString("outTradeNo");
		String total = new BigDecimal(option.getString("price")).setScale(2, RoundingMode.HALF_UP).toPlainString();
		String subject = "充值" + option.getString("amount") + "元";
		TreeMap<String, String> f = new TreeMap<>();
		if (payType == 1) {
			f.put("appId", WX_APP_ID);
			f.put("partnerId", WX_PARTNER_ID);
			f.put("prepayId", "wx" + tradeNo);
			f.put("packageValue", "Sign=WXPay");
			f.put("nonceStr", Long.toHexString(random.nextLong()));
			f.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			f.put("sign", sign(f, "MD5").toUpperCase());
			f.put("return_code", "SUCCESS");
		} else {
			f.put("app_id", ALIPAY_APP_ID);
			f.put("method", "alipay.trade.app.pay");
			f.put("format", "JSON");
			f.put("charset", "utf-8");
			f.put("sign_type", "RSA2");
			f.put("timestamp", now());
			f.put("version", "1.0");
			f.put("notify_url", "https://smart.vendor.example:8080/api/pay_notify");
			f.put("biz_content", obj("out_trade_no", tradeNo, "total_amount", total, "subject", subject,
					"product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m").toString());
			StringBuilder orderInfo = new StringBuilder();
			for (Map.Entry<String, String> e : f.entrySet()) {
				orderInfo.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
			// Alipay's RSA2 sign type is an SHA256withRSA signature made with the app's private
			// key; this stub instead takes a plain SHA-256 digest of the sorted fields with
			// key=PAY_KEY appended, so the value in sign and at the end of orderInfo is not an RSA
			// signature.
			String sign = sign(f, "SHA-256");
			orderInfo.append("sign=").append(URLEncoder.encode(sign, "UTF-8"));
			f.put("sign", sign);
			f.put("orderInfo", orderInfo.toString());
			f.put("subject", subject);
			f.put("timeout_express", "30m");
			f.put("out_trade_no", tradeNo);
			f.put("total_amount", total);
			f.put("product_code", "QUICK_MSECURITY_PAY");
		}
		return new JSONObject((Map<?, ?>) f);
	}

	/** Stand-in signature: digest of the sorted fields and the server's key, base64. */
	private static String sign(TreeMap<String, String> f, String algorithm) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : f.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(PAY_KEY);
		byte[] digest = MessageDigest.getInstance(algorithm).digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		return algorithm.equals("MD5") ? String.format("%032x", new java.math.BigInteger(1, digest))
				: Base64.getEncoder().encodeToString(digest);
	}

	private static JSONObject withdraw(JSONObject u, Map<String, String> p) throws Exception {
		double amount;
		try {
			amount = new BigDecimal(p.getOrDefault("amount", "")).setScale(2, RoundingMode.HALF_UP).doubleValue();
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			throw new Fail(400, "amount_error", "提现金额不正确");
		}
		if (amount > u.getDouble("cash")) {
			throw new Fail(400, "amount_error", "提现金额超过可提现金额");
		}
		String type = p.getOrDefault("type", "");
		if (!type.equals("1") && !type.equals("2")) {
			throw new Fail(400, "type_error", "提现方式错误");
		}
		String account = p.getOrDefault("account", "").trim();
		if (account.isEmpty()) {
			throw new Fail(400, "account_error", "请填写提现账号");
		}
		u.put("cash", round(u.getDouble("cash") - amount));
		u.put("frozen", round(u.getDouble("frozen") + amount));
		withdrawals.add(withdrawal(u, amount, Integer.parseInt(type), account, 0, "", now()));
		return ok("提现申请已提交");
	}

	private static JSONObject cancelWithdrawal(JSONObject u, Map<String, String> p) throws Exception {
		for (JSONObject w : ofUser(withdrawals, u.getLong("id"), -1)) {
			if (String.valueOf(w.getLong("id")).equals(p.get("id"))) {
				if (w.getInt("state") != 0) {
					throw new Fail(400, "state_error", "该提现申请不能取消");
				}
				double amount = w.getDouble("amount");
				u.put("frozen", round(u.getDouble("frozen") - amount));
				u.put("cash", round(u.getDouble("cash") + amount));
				w.put("state", 2);
				w.put("remark", "用户取消");
				w.put("updateDate", now());
				return ok("提现申请已取消");
			}
		}
		throw new Fail(400, "withdrawal_not_found", "提现记录不存在");
	}

	// =================================== records ===================================

	private static JSONObject withdrawal(JSONObject u, double amount, int type, String account, int state,
			String remark, String date) throws Exception {
		long uid = u.getLong("id");
		return obj("id", nextId++, "userId", uid, "amount", round(amount), "state", state, "type", type,
				"accountId", account, "remark", remark, "createBy", uid, "createDate", date, "updateBy", uid,
				"updateDate", date);
	}

	/** type = the option's isCashable (0: the amount is not cashable). */
	private static JSONObject payRecord(JSONObject u, JSONObject option, int paymentType, String date) throws Exception {
		int id = nextId++;
		return obj("id", String.valueOf(id), "userId", u.getLong("id"), "type", option.getInt("isCashable"),
				"amount", Double.parseDouble(option.getString("amount")), "paymentAmount", option.getDouble("price"),
				"paymentType", paymentType, "state", 0, "createDate", date, "updateDate", date,
				"outTradeNo", "SMART" + id);
	}

	private static JSONObject consumption(JSONObject u, JSONObject device, JSONObject op, int quantity, String opTime,
			double amount, double before, double after, String date) throws Exception {
		long uid = u.getLong("id");
		JSONObject type = deviceType(device.getInt("typeId"));
		return obj("deviceMac", device.getString("mac"), "deviceTypeId", device.getInt("typeId"),
				"deviceOpCode", op.getString("code"), "opQuantity", quantity, "userId", uid, "opTime", opTime,
				"beforeAmount", before, "afterAmount", after, "amount", amount,
				"remark", device.getString("name") + " " + op.getString("name"), "type", 0,
				"createBy", uid, "createDate", date, "updateBy", uid, "updateDate", date,
				"device", obj("name", device.getString("name"), "code", device.getString("code")),
				"deviceType", obj("name", type.getString("name")),
				"deviceOperation", obj("name", op.getString("name"), "chargeType", op.getInt("chargeType"),
						"quantity", op.getInt("quantity")));
	}

	/** Records of one user, newest first; state -1 = any state. */
	private static List<JSONObject> ofUser(List<JSONObject> records, long userId, int state) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : records) {
			if (r.optLong("userId") == userId && (state == -1 || r.optInt("state") == state)) {
				out.add(0, r);
			}
		}
		return out;
	}

	/** Notices of the asked type (1 system, 2 user notice, anything else all), newest first. */
	private static List<JSONObject> notices(Map<String, String> p) throws Exception {
		String type = p.getOrDefault("type", "");
		JSONArray all = world.getJSONArray("notices");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject n = all.getJSONObject(i);
			if (!type.equals("1") && !type.equals("2") || String.valueOf(n.getInt("type")).equals(type)) {
				out.add(obj("id", n.getInt("id"), "type", n.getInt("type"), "title", n.getString("title"), "createBy", 1,
						"createDate", n.getString("createDate"), "content", n.getString("content"), "url", n.getString("url")));
			}
		}
		out.sort((a, b) -> b.optString("createDate").compareTo(a.optString("createDate")));
		return out;
	}

	private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws Exception {
		int page;
		try {
			page = Integer.parseInt(p.getOrDefault("page", "1"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (page < 1) {
			throw new Fail(400, "page_error", "页码错误");
		}
		JSONArray data = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
			data.put(all.get(i));
		}
		return obj("data", data, "page", page, "pageSize", PAGE_SIZE, "total", all.size());
	}

	// =================================== world ===================================

	/** An account by login name or mobile; null when none. */
	private static JSONObject user(String login) {
		for (JSONObject u : users) {
			if (u.optString("loginName").equals(login) || u.optString("mobile").equals(login)) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject userById(long id) {
		for (JSONObject u : users) {
			if (u.optLong("id") == id) {
				return u;
			}
		}
		throw new IllegalStateException("no user " + id);
	}

	private static String normMac(String mac) {
		return mac.replace(":", "").replace("-", "").trim().toLowerCase();
	}

	/** A device by "code" or by "mac" (any case, with or without ':'). */
	private static JSONObject deviceBy(String key, String value) throws Exception {
		JSONArray devices = world.getJSONArray("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject d = devices.getJSONObject(i);
			if (key.equals("mac") ? normMac(d.getString("mac")).equals(normMac(value)) : d.getString(key).equals(value)) {
				return d;
			}
		}
		return null;
	}

	private static JSONObject operation(JSONObject device, String code) throws Exception {
		JSONArray ops = device.getJSONArray("deviceOperations");
		for (int i = 0; i < ops.length(); i++) {
			if (ops.getJSONObject(i).getString("code").equals(code)) {
				return ops.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject deviceType(int id) throws Exception {
		JSONArray types = world.getJSONArray("deviceTypes");
		for (int i = 0; i < types.length(); i++) {
			if (types.getJSONObject(i).getInt("id") == id) {
				return types.getJSONObject(i);
			}
		}
		throw new IllegalStateException("no device type " + id);
	}

	private static JSONObject option(String id) throws Exception {
		JSONArray all = world.getJSONArray("rechargeOptions");
		for (int i = 0; i < all.length(); i++) {
			if (String.valueOf(all.getJSONObject(i).getLong("id")).equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject deviceJson(JSONObject d) throws Exception {
		JSONObject out = new JSONObject(d.toString());
		out.put("areaId", d.getJSONObject("area").getInt("id"));
		out.put("deviceType", deviceType(d.getInt("typeId")));
		return out;
	}

	// =================================== helpers ===================================

	private static String now() {
		return clock != null ? clock : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static double round(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static JSONObject ok(String message) {
		return obj("httpStatus", 200, "code", "ok", "message", message);
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new HashMap<>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String html(String title, String content) {
		String t = escape(title);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t
				+ "</h3><p>" + escape(content).replace("\n", "<br>") + "</p></body></html>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A plain placeholder picture: one solid colour per device type. */
	private static byte[] png(int typeId) throws IOException {
		int[] colours = { 0x2E86DE, 0xF39C12, 0x27AE60, 0x8E44AD, 0xC0392B };
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				img.setRGB(x, y, colours[Math.abs(typeId) % colours.length]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
