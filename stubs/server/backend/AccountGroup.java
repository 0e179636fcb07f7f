// Stand-in for the app's backend: the account area (profile, avatar upload, vehicle, insurance, usual 4S shop, score, gifts, feedback).
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed key "account": cars ({carNo,buyDate,typeId,engine,vin,carModelTypeId} by username), insurances
 * ({name,items,date,dateEnd} by username), scores (rows {createdTime,increment,remark,typecode} by
 * username, oldest first; kept with RegisterGroup's score rows) and gifts ({gift,awards,code,limit,
 * status,url} by username). Car types, configurations, industries, jobs and dealers are those of the
 * seed key "register". The account C1006 answers is MenuGroup.account: the saves here write its
 * profile fields, its avatar and its car, insurance and 4S-shop lines.
 */
final class AccountGroup {
	private static final Map<State, AccountGroup> GROUPS = Collections.synchronizedMap(new WeakHashMap<State, AccountGroup>());

	private final State state;
	private final JsonObject register;
	/** username -> the car fields as C1017 sends them */
	private final Map<String, JsonObject> cars = new HashMap<String, JsonObject>();
	/** username -> the insurance fields as C1010 sends them */
	private final Map<String, JsonObject> insurances = new HashMap<String, JsonObject>();
	private final Map<String, JsonArray> gifts = new HashMap<String, JsonArray>();
	/** the feedback received (C1005 bodies), oldest first */
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	/** the uploaded avatars by file name, served under /files/ */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int uploads;

	private AccountGroup(State state) {
		this.state = state;
		this.register = state.seed("register").getAsJsonObject();
		JsonObject seed = state.seed("account").getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cars").entrySet()) {
			cars.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("insurances").entrySet()) {
			insurances.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("gifts").entrySet()) {
			gifts.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
		}
		Map<String, List<JsonObject>> scores = RegisterGroup.of(state).scores;
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("scores").entrySet()) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject().deepCopy());
			}
			scores.put(e.getKey(), rows);
		}
	}

	static AccountGroup of(State state) {
		return GROUPS.get(state);
	}

	/** An uploaded avatar by its file name under /files/, or null. */
	static byte[] picture(State state, String name) {
		AccountGroup g = of(state);
		return g == null ? null : g.pictures.get(name);
	}

	/**
	 * Fills a new account record (MenuGroup.account) from the user's registration (RegisterGroup
	 * profiles), if there is one: profile fields, car line and dealer.
	 */
	static void fillFromRegistration(State state, String username, JsonObject account) {
		AccountGroup g = of(state);
		JsonObject p = RegisterGroup.of(state).profiles.get(username);
		if (g == null || p == null) {
			return;
		}
		for (String[] f : new String[][] { { "name", "name" }, { "sex", "sex" }, { "birthday", "birthday" },
				{ "maritalStatus", "maritalStatus" }, { "familyMember", "familyMember" }, { "address", "address" },
				{ "license", "licenseDate" }, { "inspection", "inspection" } }) {
			account.addProperty(f[0], text(p, f[1]));
		}
		account.addProperty("vocation", g.name("vocations", "id", text(p, "vocation")));
		account.addProperty("profession", g.name("professions", "id", text(p, "profession")));
		account.addProperty("carInfo", g.carLine(g.car(username)));
		JsonObject dealer = g.dealer(text(p, "dealerId"));
		if (dealer != null) {
			account.addProperty("car4sInfo", text(dealer, "name"));
			account.addProperty("companyId", text(dealer, "id"));
		}
	}

	static void register(Map<String, Handler> handlers, final State state) {
		final AccountGroup g = new AccountGroup(state);
		GROUPS.put(state, g);

		// ResultResponseModel: saves the profile; industry and job come as ids and are kept as names
		handlers.put("C1007", request -> {
			JsonObject account = MenuGroup.account(state, request.field("username"));
			if (account == null) {
				return result("0");
			}
			for (String[] f : new String[][] { { "name", "name" }, { "sex", "sex" }, { "birthday", "birthday" },
					{ "phoneNum", "phoneNum" }, { "maritalStatus", "maritalStatus" }, { "familyMember", "familyMember" },
					{ "address", "address" }, { "license", "licenseDate" }, { "inspection", "inspection" } }) {
				account.addProperty(f[0], text(request.body, f[1]));
			}
			account.addProperty("vocation", g.name("vocations", "id", request.field("vocation")));
			account.addProperty("profession", g.name("professions", "id", request.field("profession")));
			return result("1");
		});
		// HeadIconResponseModel {result 1, url}: keeps the uploaded picture and serves it under /files/
		handlers.put("upload.do", request -> {
			String username = request.field("username");
			JsonObject account = MenuGroup.account(state, username);
			JsonObject reply = new JsonObject();
			byte[] picture = request.field("file") == null ? new byte[0] : Base64.getDecoder().decode(request.field("file"));
			if (account == null || picture.length == 0) {
				reply.addProperty("result", 0);
				return reply;
			}
			String name = "head_" + username + "_" + (++g.uploads) + ".jpg";
			g.pictures.put(name, picture);
			String path = "/files/" + name;
			account.addProperty("picUrl", path);
			reply.addProperty("result", 1);
			reply.addProperty("url", state.url(path));
			return reply;
		});
		// CarBaseResponseModel: the car with the names of its type and configuration
		handlers.put("C1008", request -> {
			JsonObject car = g.car(request.field("username"));
			JsonObject reply = new JsonObject();
			reply.addProperty("carNo", text(car, "carNo"));
			reply.addProperty("buyDate", number(text(car, "buyDate")));
			reply.addProperty("engine", text(car, "engine"));
			reply.addProperty("vin", text(car, "vin"));
			JsonObject type = g.carType(text(car, "typeId"));
			reply.addProperty("typeName", type == null ? "" : text(type, "name"));
			JsonObject configuration = g.configuration(type, text(car, "carModelTypeId"));
			reply.addProperty("carModelType", configuration == null ? "" : text(configuration, "name"));
			return reply;
		});
		// ResultResponseModel: saves the car; the type and its configuration must exist
		handlers.put("C1017", request -> {
			JsonObject account = MenuGroup.account(state, request.field("username"));
			JsonObject type = g.carType(request.field("typeId"));
			if (account == null || g.configuration(type, request.field("carModelTypeId")) == null) {
				return result("0");
			}
			JsonObject car = new JsonObject();
			for (String f : new String[] { "carNo", "buyDate", "typeId", "engine", "vin", "carModelTypeId" }) {
				car.addProperty(f, text(request.body, f));
			}
			g.cars.put(request.field("username"), car);
			account.addProperty("carInfo", g.carLine(car));
			return result("1");
		});
		// InsuranceResponseModel {name, date, dateEnd (ms), items}
		handlers.put("C1009", request -> {
			JsonObject insurance = g.insurances.get(request.field("username"));
			JsonObject reply = new JsonObject();
			reply.addProperty("name", text(insurance, "name"));
			reply.addProperty("date", number(text(insurance, "date")));
			reply.addProperty("dateEnd", number(text(insurance, "dateEnd")));
			reply.addProperty("items", text(insurance, "items"));
			return reply;
		});
		// ResultResponseModel: saves the insurance; items is a comma list of the codes 1..9
		handlers.put("C1010", request -> {
			JsonObject account = MenuGroup.account(state, request.field("username"));
			String items = request.field("items");
			if (account == null || items == null || !items.matches("[1-9]?(,[1-9]?)*")) {
				return result("0");
			}
			JsonObject insurance = new JsonObject();
			for (String f : new String[] { "name", "items", "date", "dateEnd" }) {
				insurance.addProperty(f, text(request.body, f));
			}
			g.insurances.put(request.field("username"), insurance);
			account.addProperty("insurance", text(insurance, "name"));
			return result("1");
		});
		// ResultResponseModel: the usual 4S shop becomes the dealer of that id
		handlers.put("C1011", request -> {
			JsonObject account = MenuGroup.account(state, request.field("username"));
			JsonObject dealer = g.dealer(request.field("id"));
			if (account == null || dealer == null) {
				return result("0");
			}
			account.addProperty("car4sInfo", text(dealer, "name"));
			account.addProperty("companyId", text(dealer, "id"));
			return result("1");
		});
		// ScoreInfoResponseModel: the sum of the user's score rows (DES password)
		handlers.put("BQXNY0011", request -> {
			List<JsonObject> rows = g.scoreRows(request);
			if (rows == null) {
				return Replies.common(false, "用户名或密码错误");
			}
			int score = 0;
			for (JsonObject row : rows) {
				score += (int) number(text(row, "increment"));
			}
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("score", String.valueOf(score));
			return reply;
		});
		// ScoreListResponseModel {rows}: the user's score rows of typecode (all when empty), newest
		// first, one page of pageSize from page 1
		handlers.put("BQXNY0012", request -> {
			List<JsonObject> rows = g.scoreRows(request);
			if (rows == null) {
				JsonObject reply = Replies.common(false, "用户名或密码错误");
				reply.add("rows", new JsonArray());
				return reply;
			}
			String typecode = request.field("typecode");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (typecode == null || typecode.isEmpty() || typecode.equals(text(rows.get(i), "typecode"))) {
					found.add(rows.get(i));
				}
			}
			int page = (int) number(request.field("page"));
			int size = (int) number(request.field("pageSize"));
			JsonArray list = new JsonArray();
			for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
				JsonObject row = new JsonObject();
				for (String f : new String[] { "createdTime", "increment", "remark", "typecode" }) {
					row.addProperty(f, text(found.get(i), f));
				}
				list.add(row);
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("rows", list);
			return reply;
		});
		// GiftListResponseModel {beans:[{gift,awards,code,limit,status,url}]}: the user's gifts
		handlers.put("ACT0002", request -> {
			if (state.user(request.field("username")) == null) {
				return Replies.common(false, "用户不存在");
			}
			JsonArray beans = new JsonArray();
			JsonArray own = g.gifts.get(request.field("username"));
			if (own != null) {
				for (JsonElement e : own) {
					JsonObject gift = e.getAsJsonObject().deepCopy();
					gift.addProperty("url", state.url(text(gift, "url")));
					beans.add(gift);
				}
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("beans", beans);
			return reply;
		});
		// ResultResponseModel: keeps a feedback of at least 5 characters
		handlers.put("C1005", request -> {
			String suggestions = request.field("suggestions");
			if (state.user(request.field("username")) == null || suggestions == null || suggestions.trim().length() < 5) {
				return result("0");
			}
			g.feedback.add(request.body.deepCopy());
			return result("1");
		});
	}

	/** The user's score rows, oldest first, when the DES password is the user's; else null. */
	private List<JsonObject> scoreRows(Request request) {
		State.User user = state.user(request.field("username"));
		if (user == null || !user.password.equals(RegisterGroup.password(request.field("password")))) {
			return null;
		}
		List<JsonObject> rows = RegisterGroup.of(state).scores.get(user.username);
		return rows == null ? new ArrayList<JsonObject>() : rows;
	}

	/** The saved car, else the car given at registration (as C1017 fields), else null. */
	private JsonObject car(String username) {
		JsonObject car = cars.get(username);
		JsonObject p = RegisterGroup.of(state).profiles.get(username);
		if (car == null && p != null) {
			car = new JsonObject();
			for (String[] f : new String[][] { { "carNo", "lpn" }, { "buyDate", "buyTime" }, { "typeId", "carTypeId" },
					{ "engine", "engine" }, { "vin", "vin" }, { "carModelTypeId", "carModelTypeId" } }) {
				car.addProperty(f[0], text(p, f[1]));
			}
		}
		return car;
	}

	/** The hub's car line: plate and type name. */
	private String carLine(JsonObject car) {
		JsonObject type = carType(text(car, "typeId"));
		return (text(car, "carNo") + " " + (type == null ? "" : text(type, "name"))).trim();
	}

	private JsonObject carType(String id) {
		return find(register.getAsJsonArray("carTypes"), "id", id);
	}

	private static JsonObject configuration(JsonObject carType, String id) {
		return carType == null ? null : find(carType.getAsJsonArray("configurations"), "carModelType", id);
	}

	private JsonObject dealer(String id) {
		return find(register.getAsJsonArray("dealers"), "id", id);
	}

	/** The name of the entry of register.list whose key is value, or "". */
	private String name(String list, String key, String value) {
		JsonObject o = find(register.getAsJsonArray(list), key, value);
		return o == null ? "" : text(o, "name");
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject result(String result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", result);
		return reply;
	}

	/** A field as text; "" when the object or the field is missing. */
	private static String text(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
