// Stand-in for the app's backend: weather (C1002), violation query (C1012) and road rescue (C1020).
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed key "weather": "cities" (by the app's city code, with a position and six days from today,
 * each day [code, text, low, high, wind]; code n is the app's icon n) and "violations" (cars held
 * by plate with their engine number and records). Rescue requests are kept in the order they came.
 */
final class WeatherGroup {
	private static final String[] WEEK = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private WeatherGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
		JsonObject seed = state.seed("weather").getAsJsonObject();
		final JsonArray cities = seed.getAsJsonArray("cities");
		final JsonArray cars = seed.getAsJsonArray("violations");
		final List<JsonObject> rescues = new ArrayList<JsonObject>();

		// WeatherResponseModel: today at top level, the next five days in weatherList
		handlers.put("C1002", request -> {
			JsonObject city = "2".equals(request.field("type")) ? byCode(cities, request.field("cityCode"))
					: nearest(cities, request.field("lat"), request.field("lon"));
			if (city == null) {
				return Replies.common(false, "未找到该城市的天气");
			}
			JsonArray days = city.getAsJsonArray("days");
			JsonObject reply = day(city, days, 0);
			JsonArray list = new JsonArray();
			for (int i = 1; i < days.size(); i++) {
				list.add(day(city, days, i));
			}
			reply.add("weatherList", list);
			return reply;
		});
		// ViolationResponseModel {errmessage, list:[{content,address,date,fine,points}]}
		handlers.put("C1012", request -> {
			String carNo = request.field("carNo");
			String engine = request.field("engineNo");
			JsonObject reply = new JsonObject();
			if (carNo == null || !carNo.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}") || engine == null
					|| engine.trim().isEmpty()) {
				reply.addProperty("errmessage", "请输入正确的车牌号和发动机号");
				return reply;
			}
			JsonObject car = null;
			for (JsonElement e : cars) {
				if (carNo.equals(e.getAsJsonObject().get("carNo").getAsString())) {
					car = e.getAsJsonObject();
				}
			}
			if (car != null && !car.get("engine").getAsString().equalsIgnoreCase(engine.trim())) {
				reply.addProperty("errmessage", "发动机号与车牌号不符");
			} else if (car == null || car.getAsJsonArray("list").size() == 0) {
				reply.addProperty("errmessage", "该车辆暂无违章记录");
			} else {
				JsonArray list = new JsonArray();
				for (JsonElement e : car.getAsJsonArray("list")) {
					JsonObject record = e.getAsJsonObject().deepCopy();
					LocalDateTime when = LocalDateTime.parse(record.remove("date").getAsString(),
							DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
					record.addProperty("date", when.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
					list.add(record);
				}
				reply.add("list", list);
			}
			return reply;
		});
		// ResultResponseModel: "1" when a position in the service area (China) and a type 1-4 came;
		// the request is then kept
		handlers.put("C1020", request -> {
			JsonObject reply = new JsonObject();
			Double lon = number(request.field("lon"));
			Double lat = number(request.field("lat"));
			boolean ok = lon != null && lat != null && lat > 3 && lat < 54 && lon > 73 && lon < 136
					&& String.valueOf(request.field("type")).matches("[1-4]");
			if (ok) {
				JsonObject rescue = request.body.deepCopy();
				rescue.addProperty("time", System.currentTimeMillis());
				rescues.add(rescue);
			}
			reply.addProperty("result", ok ? "1" : "0");
			return reply;
		});
	}

	/**
	 * Today's weather (the reply model's fields) of the seeded city nearest the position, or null
	 * when the position is missing or no city lies within maxMetres.
	 */
	static JsonObject today(State state, String lat, String lon, double maxMetres) {
		JsonArray cities = state.seed("weather").getAsJsonObject().getAsJsonArray("cities");
		JsonObject city = nearest(cities, lat, lon);
		if (city == null || distance(number(lat), number(lon), city.get("lat").getAsDouble(),
				city.get("lon").getAsDouble()) > maxMetres) {
			return null;
		}
		return day(city, city.getAsJsonArray("days"), 0);
	}

	/** One day of the city as the reply model: index 0 is today. */
	private static JsonObject day(JsonObject city, JsonArray days, int i) {
		JsonArray d = days.get(i).getAsJsonArray();
		int code = d.get(0).getAsInt();
		int low = d.get(2).getAsInt();
		int high = d.get(3).getAsInt();
		LocalDate date = LocalDate.now().plusDays(i);
		JsonObject o = new JsonObject();
		o.addProperty("city", city.get("name").getAsString());
		o.addProperty("weather", code);
		o.addProperty("weatherText", d.get(1).getAsString());
		o.addProperty("temperatureL", String.valueOf(low));
		o.addProperty("temperatureH", String.valueOf(high));
		o.addProperty("temperature", String.valueOf(Math.round((low + high) / 2.0)));
		o.addProperty("wind", d.get(4).getAsString());
		// ultraviolet: strong in sunshine, medium when cloudy, weak otherwise
		o.addProperty("light", code == 1 ? "强" : code == 2 ? "中等" : "弱");
		// car wash: suitable when neither this day nor the next brings rain or snow
		boolean wet = wet(code) || (i + 1 < days.size() && wet(days.get(i + 1).getAsJsonArray().get(0).getAsInt()));
		o.addProperty("washCar", wet ? "不宜" : "适宜");
		if (i == 0) {
			o.addProperty("aqi", city.get("aqi").getAsString());
			o.addProperty("quality", city.get("quality").getAsString());
		}
		o.addProperty("date", date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
		DayOfWeek dow = date.getDayOfWeek();
		o.addProperty("day", i == 0 ? "今天" : i == 1 ? "明天" : WEEK[dow.getValue() - 1]);
		return o;
	}

	/** Codes 4 to 16 are showers, rain, sleet and snow. */
	static boolean wet(int code) {
		return code >= 4 && code <= 16;
	}

	private static JsonObject byCode(JsonArray cities, String code) {
		for (JsonElement e : cities) {
			if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject nearest(JsonArray cities, String lat, String lon) {
		Double la = number(lat);
		Double lo = number(lon);
		if (la == null || lo == null) {
			return null;
		}
		JsonObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonElement e : cities) {
			JsonObject c = e.getAsJsonObject();
			double d = distance(la, lo, c.get("lat").getAsDouble(), c.get("lon").getAsDouble());
			if (d < bestDistance) {
				bestDistance = d;
				best = c;
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Double number(String s) {
		try {
			return s == null ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
