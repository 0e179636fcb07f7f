// Stand-in for the app's backend: registration and password reset (SMS code, name and code checks, industries/jobs, car models, 4S shops, register, bind phone, score gift, password change).
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed key "register": vocations and professions ({id,name}), carTypes ({id,name,configurations:
 * [{carModelType,name}]}) and dealers ({id,name,cityCode,address,phone,hotLine,lat,lon}, cityCode from
 * the app's city.txt). A user's bound phone is State.User.phone; the account screens read the
 * registered profiles and the score rows through of(state).
 */
public final class RegisterGroup {
	/** Key of the passwords the app sends DES-encrypted (XNYEncryptUtil). */
	private static final String DES_KEY = "YOUR_KEY";
	private static final Map<State, RegisterGroup> GROUPS = Collections.synchronizedMap(new WeakHashMap<State, RegisterGroup>());
	/** The group of the server started last (the tests run one server at a time). */
	private static volatile RegisterGroup last;

	private final State state;
	private final JsonObject seed;
	private final Random random = new Random();
	/** mobile -> the SMS code last sent to it */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/** username -> the profile and car fields of the C1024 request (no password, no code) */
	final Map<String, JsonObject> profiles = new HashMap<String, JsonObject>();
	/** username -> score rows {id, createdTime, increment, remark, typecode}, oldest first */
	final Map<String, List<JsonObject>> scores = new HashMap<String, List<JsonObject>>();
	private int scoreRows;

	private RegisterGroup(State state) {
		this.state = state;
		this.seed = state.seed("register").getAsJsonObject();
	}

	static RegisterGroup of(State state) {
		return GROUPS.get(state);
	}

	/** The SMS code the server last sent to that mobile (what the user reads on the phone), or null. */
	public static String lastSmsCode(String mobile) {
		RegisterGroup g = last;
		synchronized (g.state) {
			return g.smsCodes.get(mobile);
		}
	}

	static void register(Map<String, Handler> handlers, final State state) {
		final RegisterGroup g = new RegisterGroup(state);
		GROUPS.put(state, g);
		last = g;

		// GetSmsResponseModel.result; a code is generated and kept per mobile when it is 1
		handlers.put("C1045", request -> {
			String mobile = request.field("mobile");
			int result = g.smsResult(request.field("type"), request.field("username"), mobile);
			if (result == 1) {
				g.smsCodes.put(mobile, String.format("%06d", g.random.nextInt(1000000)));
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("result", result);
			return reply;
		});
		// CheckResultResponseModel: resultData "true" when the login name is taken
		handlers.put("BQXNY0002", request -> {
			if (!"CUSTOMER_LOGINNAME".equals(request.field("field"))) {
				return Replies.common(false, "不支持的字段");
			}
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("resultData", String.valueOf(state.user(request.field("value")) != null));
			return reply;
		});
		// ResponseBaseModel: the SMS code matches the one sent to the mobile
		handlers.put("BQXNY0018", request -> g.codeMatches(request.field("mobilePhone"), request.field("smsValidCode"))
				? Replies.common(true, "") : Replies.common(false, "验证码错误"));
		// CheckResultResponseModel: resultData "true" when a user has bound the mobile
		handlers.put("BQXNY0020", request -> {
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("resultData", String.valueOf(g.owner(request.field("mobilePhone")) != null));
			return reply;
		});
		// JobListResponseModel {beans:[{id,name}]}: industries and jobs
		handlers.put("C1043", request -> beans(g.seed.get("vocations").deepCopy()));
		handlers.put("C1044", request -> beans(g.seed.get("professions").deepCopy()));
		// CarListResponseModel {beans:[{id,name}]}
		handlers.put("C1022", request -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : g.seed.getAsJsonArray("carTypes")) {
				JsonObject car = new JsonObject();
				car.add("id", e.getAsJsonObject().get("id"));
				car.add("name", e.getAsJsonObject().get("name"));
				list.add(car);
			}
			return beans(list);
		});
		// ConfigurationListResponseModel {beans:[{carModelType,name}]} of the car type carTypeId
		handlers.put("C1042", request -> {
			for (JsonElement e : g.seed.getAsJsonArray("carTypes")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(request.field("carTypeId"))) {
					return beans(e.getAsJsonObject().get("configurations").deepCopy());
				}
			}
			return beans(new JsonArray());
		});
		// Car4sListResponseModel {beans:[...]}: the dealers of a city code (a province code takes its
		// cities, none takes all) whose name contains name, one page of pageSize
		handlers.put("C1015", request -> {
			String code = request.field("cityCode");
			String name = request.field("name");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : g.seed.getAsJsonArray("dealers")) {
				JsonObject d = e.getAsJsonObject();
				String city = d.get("cityCode").getAsString();
				boolean inArea = isEmpty(code) || city.equals(code)
						|| (code.endsWith("0000") && city.startsWith(code.substring(0, 2)));
				if (inArea && (isEmpty(name) || d.get("name").getAsString().contains(name))) {
					found.add(d);
				}
			}
			int page = number(request.field("page"), 1);
			int size = number(request.field("pageSize"), found.size());
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
				list.add(found.get(i).deepCopy());
			}
			return beans(list);
		});
		// ResultResponseModel.result: 1 ok, 0 fail, 2 name, 3 mobile, 4 code, 5 no code sent, 6 plate, 7 frame
		handlers.put("C1024", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("result", g.register(request));
			return reply;
		});
		// ResponseBaseModel: binds the mobile to the user (raw password) with the code sent to it
		handlers.put("BQXNY0017", request -> {
			State.User user = state.user(request.field("username"));
			String mobile = request.field("mobilePhone");
			if (user == null || !user.password.equals(request.field("password"))) {
				return Replies.common(false, "用户名或密码错误");
			}
			State.User owner = g.owner(mobile);
			if (owner != null && owner != user) {
				return Replies.common(false, "该手机号已被绑定");
			}
			if (!g.codeMatches(mobile, request.field("smsValidCode"))) {
				return Replies.common(false, "验证码错误");
			}
			user.phone = mobile;
			MenuGroup.account(state, user.username).addProperty("phoneStatus", "1");
			g.smsCodes.remove(mobile);
			return Replies.common(true, "");
		});
		// ScoreChangeResponseModel: adds a score row for the user (DES password)
		handlers.put("BQXNY0015", request -> {
			State.User user = state.user(request.field("username"));
			if (user == null || !user.password.equals(password(request.field("password")))) {
				return Replies.common(false, "用户名或密码错误");
			}
			String increment = request.field("increment");
			try {
				Integer.parseInt(increment);
			} catch (NumberFormatException e) {
				return Replies.common(false, "积分变更有误");
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", String.valueOf(++g.scoreRows));
			row.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.addProperty("increment", increment);
			row.addProperty("remark", request.field("remark"));
			row.addProperty("typecode", request.field("typecode"));
			List<JsonObject> rows = g.scores.get(user.username);
			if (rows == null) {
				rows = new ArrayList<JsonObject>();
				g.scores.put(user.username, rows);
			}
			rows.add(row);
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("scoresHisId", row.get("id").getAsString());
			return reply;
		});
		// ResultResponseModel.result: type 1 change (0 fail, 1 ok, 2 wrong old password); type 3 check
		// the code (4 right, 3 wrong); type 2 set the password with the code (1 ok, 3 wrong code, 0 fail)
		handlers.put("C1004", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("result", g.changePassword(request));
			return reply;
		});
	}

	private int smsResult(String type, String username, String mobile) {
		if (mobile == null || !mobile.matches("\\d{11}")) {
			return 0;
		}
		State.User owner = owner(mobile);
		if ("1".equals(type)) {
			return owner == null ? 1 : 4;
		}
		if (!"2".equals(type)) {
			return 0;
		}
		if (isEmpty(username)) {
			return owner == null ? 5 : 1;
		}
		State.User user = state.user(username);
		if (user == null) {
			return 2;
		}
		String own = user.phone != null ? user.phone
				: profiles.containsKey(username) ? field(profiles.get(username), "mobile") : null;
		return mobile.equals(own) ? 1 : 3;
	}

	private String register(Request r) {
		String username = r.field("username");
		String password = r.field("password");
		String mobile = r.field("mobile");
		if (isEmpty(username) || isEmpty(password)) {
			return "0";
		}
		if (state.user(username) != null) {
			return "2";
		}
		if (owner(mobile) != null) {
			return "3";
		}
		if (!smsCodes.containsKey(mobile)) {
			return "5";
		}
		if (!smsCodes.get(mobile).equals(r.field("code"))) {
			return "4";
		}
		String lpn = r.field("lpn");
		String vin = r.field("vin");
		for (JsonObject p : profiles.values()) {
			// a plate is more than its province character
			if (lpn != null && lpn.length() > 1 && lpn.equals(field(p, "lpn"))) {
				return "6";
			}
			if (!isEmpty(vin) && vin.equals(field(p, "vin"))) {
				return "7";
			}
		}
		State.User user = state.addUser(username, password);
		user.name = r.field("name");
		JsonObject profile = r.body.deepCopy();
		for (String key : Arrays.asList("password", "code", "companyCode")) {
			profile.remove(key);
		}
		profiles.put(username, profile);
		return "1";
	}

	private String changePassword(Request r) {
		String type = r.field("type");
		String mobile = r.field("mobilePhone");
		String newPassword = r.field("newPassword");
		if ("1".equals(type)) {
			State.User user = state.user(r.field("username"));
			if (user == null || isEmpty(newPassword)) {
				return "0";
			}
			if (!user.password.equals(r.field("oldPassword"))) {
				return "2";
			}
			user.password = newPassword;
			return "1";
		}
		if (!"2".equals(type) && !"3".equals(type)) {
			return "0";
		}
		if (!codeMatches(mobile, r.field("code"))) {
			return "3";
		}
		if ("3".equals(type)) {
			return "4";
		}
		State.User user = isEmpty(r.field("username")) ? owner(mobile) : state.user(r.field("username"));
		if (user == null || isEmpty(newPassword)) {
			return "0";
		}
		user.password = newPassword;
		smsCodes.remove(mobile);
		return "1";
	}

	/** The user who has bound that mobile, or null. */
	private State.User owner(String mobile) {
		for (State.User u : state.users) {
			if (mobile != null && mobile.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	private boolean codeMatches(String mobile, String code) {
		return mobile != null && code != null && code.equals(smsCodes.get(mobile));
	}

	/** The plain password of a DES-encrypted one (the client time it carries cut off), or null. */
	static String password(String des) {
		if (des == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(DES_KEY.getBytes(StandardCharsets.UTF_8), 8), "DES"));
			return Crypto.splitTime(new String(c.doFinal(Base64.getDecoder().decode(des.trim())), StandardCharsets.UTF_8))[0];
		} catch (Exception e) {
			return null;
		}
	}

	private static JsonObject beans(JsonElement list) {
		JsonObject reply = new JsonObject();
		reply.add("beans", list);
		return reply;
	}

	private static String field(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
