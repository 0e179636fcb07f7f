// Stand-in for the app's backend: the main menu (weather strip, device id, ad banners, app links, account summary, statistics upload, agency list, campaign draw page).
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Seed key "menu": traffic (driving index and restriction by city), weatherRangeKm, ads, apps, accounts, lotteries, agencies. */
final class MenuGroup {
	/** Driving indexes, best first. */
	private static final List<String> DRIVE = Arrays.asList("适宜", "较适宜", "较不宜");
	private static final int AGENCY_PAGE_SIZE = 10;
	/** The account records of each server's state, by username. */
	private static final Map<State, Map<String, JsonObject>> ACCOUNTS = new WeakHashMap<State, Map<String, JsonObject>>();

	private MenuGroup() {
	}

	/**
	 * The account records (AccountResponseModel fields) by username, seeded from "menu"."accounts";
	 * other groups may read and change them.
	 */
	static Map<String, JsonObject> accounts(State state) {
		Map<String, JsonObject> accounts = ACCOUNTS.get(state);
		if (accounts == null) {
			accounts = new HashMap<String, JsonObject>();
			JsonObject seed = state.seed("menu").getAsJsonObject().getAsJsonObject("accounts");
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				accounts.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy());
			}
			ACCOUNTS.put(state, accounts);
		}
		return accounts;
	}

	/**
	 * The user's account record; a user without one gets a record made from the user's name and phone
	 * and the registration (AccountGroup). Null when there is no such user.
	 */
	static JsonObject account(State state, String username) {
		Map<String, JsonObject> accounts = accounts(state);
		JsonObject account = accounts.get(username);
		State.User user = username == null ? null : state.user(username);
		if (account == null && user != null) {
			account = new JsonObject();
			for (String field : new String[] { "picUrl", "carInfo", "insurance", "car4sInfo", "companyId", "sex",
					"maritalStatus", "address", "familyMember", "birthday", "license", "inspection", "vocation",
					"profession" }) {
				account.addProperty(field, "");
			}
			account.addProperty("name", user.name == null ? "" : user.name);
			account.addProperty("phoneNum", user.phone == null ? "" : user.phone);
			account.addProperty("phoneStatus", user.phone == null || user.phone.isEmpty() ? "0" : "1");
			AccountGroup.fillFromRegistration(state, username, account);
			accounts.put(username, account);
		}
		return account;
	}

	static void register(Map<String, Handler> handlers, final State state) {
		final JsonObject seed = state.seed("menu").getAsJsonObject();
		accounts(state);
		// device (JPush registration) ids by username, as C1001 reported them
		final Map<String, String> devices = new HashMap<String, String>();
		// statistics uploads (C1099 bodies) by username, in the order they arrived
		final Map<String, List<JsonObject>> statistics = new HashMap<String, List<JsonObject>>();

		// MainWeatherResponseModel: today's weather (WeatherGroup) of the city nearest the position,
		// with the city's driving index and traffic restriction; result 0 when the position is
		// missing or no city is within weatherRangeKm
		handlers.put("C1019", request -> {
			JsonObject today = WeatherGroup.today(state, request.field("lat"), request.field("lon"),
					seed.get("weatherRangeKm").getAsDouble() * 1000);
			JsonObject reply = today == null ? new JsonObject() : today;
			if (today != null) {
				// driving index from the weather: rain, snow, fog or haze make it less suitable, a
				// wind of force 4 or more a little; a city's traffic row can only make it worse
				int code = today.get("weather").getAsInt();
				String force = today.get("wind").getAsString().replaceAll("\\D", "");
				int drive = WeatherGroup.wet(code) || code >= 17 ? 2
						: !force.isEmpty() && Integer.parseInt(force) >= 4 ? 1 : 0;
				String astrict = "不限行";
				for (JsonElement e : seed.getAsJsonArray("traffic")) {
					JsonObject city = e.getAsJsonObject();
					if (city.get("city").getAsString().equals(today.get("city").getAsString())) {
						drive = Math.max(drive, DRIVE.indexOf(city.get("driveCar").getAsString()));
						astrict = city.get("astrictCar").getAsString();
					}
				}
				reply.addProperty("driveCar", DRIVE.get(drive));
				reply.addProperty("astrictCar", astrict);
			}
			reply.addProperty("result", today == null ? 0 : 1);
			return reply;
		});
		// the device id a user's phone registered for push
		handlers.put("C1001", request -> {
			JsonObject reply = new JsonObject();
			String username = request.field("username");
			String deviceno = request.field("deviceno");
			boolean ok = state.user(username) != null && deviceno != null && !deviceno.isEmpty();
			if (ok) {
				devices.put(username, deviceno);
			}
			reply.addProperty("result", ok ? "1" : "0");
			return reply;
		});
		// AccountAdResponseModel {beans:[{id,adType,pciture,url}]}: the ads of the requested type
		// (none for the home banner, "3" for the timed ad page)
		handlers.put("C1016", request -> {
			String type = request.field("type");
			JsonArray beans = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("ads")) {
				JsonObject ad = e.getAsJsonObject();
				String adPlace = ad.has("type") ? ad.get("type").getAsString() : null;
				if (adPlace == null ? type == null : adPlace.equals(type)) {
					JsonObject bean = new JsonObject();
					bean.addProperty("id", ad.get("id").getAsString());
					bean.addProperty("adType", ad.get("adType").getAsString());
					bean.addProperty("pciture", state.url("/files/" + ad.get("picture").getAsString()));
					bean.addProperty("url", state.url(ad.get("url").getAsString()));
					beans.add(bean);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("beans", beans);
			return reply;
		});
		// OtherAppResponseModel {beans:[MenuBean]}: type "0" the apps whose download links the phone
		// keeps, type "1" the apps recommended for the in-car menu
		handlers.put("C1029", request -> {
			String type = request.field("type");
			JsonArray beans = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("apps")) {
				JsonObject app = e.getAsJsonObject();
				if (app.get("type").getAsString().equals(type)) {
					JsonObject bean = new JsonObject();
					bean.addProperty("name", app.get("name").getAsString());
					bean.addProperty("useUrl", app.get("useUrl").getAsString());
					bean.addProperty("programUrl", state.url(app.get("programUrl").getAsString()));
					bean.addProperty("picUrl", state.url(app.get("picUrl").getAsString()));
					beans.add(bean);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("beans", beans);
			return reply;
		});
		// AccountResponseModel: the user's account record
		handlers.put("C1006", request -> {
			JsonObject account = account(state, request.field("username"));
			if (account == null) {
				JsonObject reply = Replies.common(false, "用户不存在");
				reply.addProperty("result", "0");
				return reply;
			}
			JsonObject reply = account.deepCopy();
			if (reply.has("picUrl")) {
				reply.addProperty("picUrl", state.url(reply.get("picUrl").getAsString()));
			}
			return reply;
		});
		// ResultResponseModel: the statistics upload is stored under its username
		handlers.put("C1099", request -> {
			JsonObject reply = new JsonObject();
			String username = request.field("username");
			if (username == null || username.isEmpty()) {
				reply.addProperty("result", "0");
				return reply;
			}
			List<JsonObject> uploads = statistics.get(username);
			if (uploads == null) {
				uploads = new ArrayList<JsonObject>();
				statistics.put(username, uploads);
			}
			uploads.add(request.body.deepCopy());
			reply.addProperty("result", "1");
			return reply;
		});
		// AgencyListResponseModel {beans:[{name,address,phone}]}: the agencies matching the
		// non-empty filters (province, city, part of the name), 10 a page from page 1
		handlers.put("C1032", request -> {
			int page;
			try {
				page = Integer.parseInt(request.field("page"));
			} catch (RuntimeException e) {
				page = 1;
			}
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : seed.getAsJsonArray("agencies")) {
				JsonObject agency = e.getAsJsonObject();
				if (matches(request.field("province"), agency.get("province").getAsString())
						&& matches(request.field("city"), agency.get("city").getAsString())
						&& contains(agency.get("name").getAsString(), request.field("name"))) {
					found.add(agency);
				}
			}
			JsonArray beans = new JsonArray();
			for (int i = (page - 1) * AGENCY_PAGE_SIZE; i >= 0 && i < found.size() && i < page * AGENCY_PAGE_SIZE; i++) {
				JsonObject bean = new JsonObject();
				bean.addProperty("name", found.get(i).get("name").getAsString());
				bean.addProperty("address", found.get(i).get("address").getAsString());
				bean.addProperty("phone", found.get(i).get("phone").getAsString());
				beans.add(bean);
			}
			JsonObject reply = new JsonObject();
			reply.add("beans", beans);
			return reply;
		});
		// RealGiftUrlListResponseModel {resonseCommon, beans:[{visitUrl}]}: the draw page of a
		// campaign; a campaign without one (or an unknown id) has not started
		handlers.put("ACT0003", request -> {
			String id = request.field("activityId");
			JsonObject lotteries = seed.getAsJsonObject("lotteries");
			if (id == null || !lotteries.has(id)) {
				return Replies.common(false, "活动未开始");
			}
			JsonObject bean = new JsonObject();
			bean.addProperty("visitUrl", state.url(lotteries.get(id).getAsString()));
			JsonArray beans = new JsonArray();
			beans.add(bean);
			JsonObject reply = Replies.common(true, "");
			reply.add("beans", beans);
			return reply;
		});
	}

	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	private static boolean contains(String value, String part) {
		return part == null || value.contains(part);
	}
}
