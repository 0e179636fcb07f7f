// Stand-in for the app's backend: maintenance booking, car care and modification shops, privileges (wash/check shops, coupons, shop details).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed key "maintain": bookings (username, acId = a dealer of the seed key "register", serviceType,
 * currentMileage, status, and the appointment and creation as hours from the server's start),
 * pageSize of the shop lists, and the shops of the three kinds - wash (C1035, type 1), check (C1036,
 * type 2) and modification (C1034, type 3) - with city code, position, orders, price, whether they
 * give a coupon, the check items or parts they serve, and their pictures (names of the seed's
 * "images", served under /files/).
 */
final class MaintainGroup {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";
	private static final long HOUR = 60 * 60 * 1000L;

	static final class Booking {
		String id;
		String username;
		String acId;
		String acName;
		String serviceType;
		String currentMileage;
		String maintainingOptions;
		String status;
		long appointment;
		long created;
		/** seed only: hours from the server's start */
		double inHours;
		double createdHours;
	}

	static final class Shop {
		String id;
		String name;
		String cityCode;
		String address;
		String phone;
		String lat;
		String lon;
		int orders;
		int price;
		boolean coupon;
		List<String> items = new ArrayList<String>();
		String picture;
		List<String> pictures = new ArrayList<String>();
	}

	static final class Seed {
		List<Booking> bookings = new ArrayList<Booking>();
		int pageSize;
		List<Shop> wash = new ArrayList<Shop>();
		List<Shop> check = new ArrayList<Shop>();
		List<Shop> modification = new ArrayList<Shop>();
	}

	private final State state;
	private final Seed seed;
	private final JsonArray dealers;
	private final List<Booking> bookings = new ArrayList<Booking>();
	/** "type:shop id" of each coupon a user has taken, by username */
	private final Map<String, Set<String>> coupons = new HashMap<String, Set<String>>();
	private int lastBookingId = 9000;

	private MaintainGroup(State state) {
		this.state = state;
		this.seed = new Gson().fromJson(state.seed("maintain"), Seed.class);
		this.dealers = state.seed("register").getAsJsonObject().getAsJsonArray("dealers");
		long start = System.currentTimeMillis();
		for (Booking b : seed.bookings) {
			b.id = String.valueOf(++lastBookingId);
			b.acName = dealerName(b.acId);
			b.appointment = start + (long) (b.inHours * HOUR);
			b.created = start + (long) (b.createdHours * HOUR);
			bookings.add(b);
		}
	}

	static void register(Map<String, Handler> handlers, final State state) {
		final MaintainGroup g = new MaintainGroup(state);
		// MaintainResponseModel.isBizSuccessful: a booking at a dealer at least 24 h ahead (DES password)
		handlers.put("BQXNY0013", request -> {
			String error = g.book(request);
			JsonObject reply = Replies.common(error == null, error == null ? "" : error);
			reply.addProperty("isBizSuccessful", String.valueOf(error == null));
			return reply;
		});
		// MaintainListResponseModel.rows: the user's bookings, latest appointment first; status
		// "UNFINISHED" takes those still open, "" all; pageSize "0" is all of them (DES password)
		handlers.put("BQXNY0010", request -> {
			JsonArray rows = new JsonArray();
			State.User user = g.user(request);
			if (user == null) {
				JsonObject reply = Replies.common(false, "用户名或密码错误");
				reply.add("rows", rows);
				return reply;
			}
			String status = request.field("status");
			List<Booking> found = new ArrayList<Booking>();
			for (Booking b : g.bookings) {
				if (b.username.equals(user.username) && (status == null || status.isEmpty()
						|| ("UNFINISHED".equals(status) ? open(b) : status.equals(b.status)))) {
					found.add(b);
				}
			}
			found.sort(Comparator.comparingLong((Booking b) -> b.appointment).reversed());
			int size = number(request.field("pageSize"), 0);
			for (Booking b : size <= 0 ? found : page(found, request.field("page"), size)) {
				rows.add(row(b));
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("rows", rows);
			return reply;
		});
		// CheckResultResponseModel.resultData "true": the user's open booking more than 2 h ahead is
		// cancelled (DES password)
		handlers.put("BQXNY0019", request -> {
			State.User user = g.user(request);
			Booking b = g.booking(request.field("id"));
			boolean ok = user != null && b != null && b.username.equals(user.username) && open(b)
					&& b.appointment - System.currentTimeMillis() > 2 * HOUR;
			if (ok) {
				b.status = "CANCELED";
			}
			JsonObject reply = Replies.common(true, ok ? "" : "该预约不能取消");
			reply.addProperty("resultData", String.valueOf(ok));
			return reply;
		});
		// {beans:[ModificationResponseModel]}: modification shops serving the part
		handlers.put("C1034", request -> g.list(g.seed.modification, request, request.field("part")));
		// {beans:[WashCarResponseModel]}: wash shops with the user's coupon state
		handlers.put("C1035", request -> g.list(g.seed.wash, request, null));
		// {beans:[CheckCarResponseModel]}: check shops doing the check item, with the coupon state
		handlers.put("C1036", request -> g.list(g.seed.check, request, request.field("checkItem")));
		// GetCouponResponseModel: result "1" and the coupon's text the first time a user takes the
		// coupon of a shop (type 1 wash, 2 check); "0" and why otherwise
		handlers.put("C1037", request -> {
			Shop shop = g.shop(request.field("type"), request.field("id"));
			String username = request.field("username");
			Set<String> taken = g.taken(username);
			String key = request.field("type") + ":" + request.field("id");
			JsonObject reply = new JsonObject();
			if (shop == null || !shop.coupon || state.user(username) == null) {
				reply.addProperty("result", "0");
				reply.addProperty("content", "该商户暂无优惠券");
			} else if (!taken.add(key)) {
				reply.addProperty("result", "0");
				reply.addProperty("content", "您已领取过该商户的优惠券");
			} else {
				reply.addProperty("result", "1");
				reply.addProperty("content", "您已领取" + shop.name + ("1".equals(request.field("type")) ? "免费洗车券" : "免费检车券")
						+ "，券号" + shop.id + "-" + state.user(username).userid + "，请到店出示使用");
			}
			return reply;
		});
		// PrivilegeDetialResponseModel: the shop's top picture, photos and position (type 1 wash,
		// 2 check, 3 modification)
		handlers.put("C1038", request -> {
			Shop shop = g.shop(request.field("type"), request.field("id"));
			JsonObject reply = new JsonObject();
			reply.addProperty("result", shop == null ? "0" : "1");
			if (shop != null) {
				reply.addProperty("picUrlTop", state.url("/files/" + shop.picture));
				JsonArray pictures = new JsonArray();
				for (String p : shop.pictures) {
					pictures.add(state.url("/files/" + p));
				}
				reply.add("picUrls", pictures);
				reply.addProperty("lat", shop.lat);
				reply.addProperty("lon", shop.lon);
			}
			return reply;
		});
	}

	/** Why the booking is refused, or null once it is stored. */
	private String book(Request request) {
		State.User user = user(request);
		if (user == null) {
			return "用户名或密码错误";
		}
		String acName = dealerName(request.field("acId"));
		if (acName == null) {
			return "请选择4S店";
		}
		String type = request.field("serviceType");
		if (!"MAINTAINING".equals(type) && !"ROUTINE".equals(type) && !"ANHOUR".equals(type)) {
			return "请选择服务类型";
		}
		String options = request.field("maintainingOptions");
		if ("ANHOUR".equals(type) && (options == null || !options.matches("([0-9]|[1-4][0-9])(,([0-9]|[1-4][0-9]))*"))) {
			return "请选择1小时速修项目";
		}
		String mileage = request.field("currentMileage");
		if (mileage == null || !mileage.matches("\\d+")) {
			return "请填写行驶里程";
		}
		long appointment;
		try {
			appointment = new SimpleDateFormat(TIME).parse(request.field("appointmentDate")).getTime();
		} catch (ParseException | NullPointerException e) {
			return "预约时间有误";
		}
		long now = System.currentTimeMillis();
		if (appointment - now <= 24 * HOUR) {
			return "请提前24个小时预约";
		}
		Booking b = new Booking();
		b.id = String.valueOf(++lastBookingId);
		b.username = user.username;
		b.acId = request.field("acId");
		b.acName = acName;
		b.serviceType = type;
		b.currentMileage = mileage;
		b.maintainingOptions = "ANHOUR".equals(type) ? options : "";
		b.status = "TOBECONFIRM";
		b.appointment = appointment;
		b.created = now;
		bookings.add(b);
		return null;
	}

	/** One page of the shops the request asks for: city, search text, item/part, sort order. */
	private JsonObject list(List<Shop> shops, Request request, String item) {
		String city = request.field("cityCode");
		String search = request.field("search");
		Double lat = decimal(request.field("lat"));
		Double lon = decimal(request.field("lon"));
		boolean searching = search != null && !search.isEmpty();
		if ((city == null || city.isEmpty()) && !searching && lat != null && lon != null) {
			// no city and no search: the city of the shop nearest to the user
			Shop nearest = null;
			for (Shop s : shops) {
				if (nearest == null || distance(s, lat, lon) < distance(nearest, lat, lon)) {
					nearest = s;
				}
			}
			city = nearest == null ? null : nearest.cityCode;
		}
		List<Shop> found = new ArrayList<Shop>();
		for (Shop s : shops) {
			if ((city == null || city.isEmpty() || city.equals(s.cityCode))
					&& (!searching || s.name.contains(search) || s.address.contains(search))
					&& (item == null || s.items.contains(item))) {
				found.add(s);
			}
		}
		String type = request.field("type");
		if ("2".equals(type)) {
			found.sort(Comparator.comparingInt((Shop s) -> s.orders).reversed());
		} else if ("3".equals(type)) {
			found.sort(Comparator.comparingInt((Shop s) -> s.price));
		} else if (lat != null && lon != null) {
			found.sort(Comparator.comparingDouble((Shop s) -> distance(s, lat, lon)));
		}
		Set<String> taken = taken(request.field("username"));
		String kind = shops == seed.wash ? "1" : "2";
		JsonArray beans = new JsonArray();
		for (Shop s : page(found, request.field("page"), seed.pageSize)) {
			JsonObject bean = new JsonObject();
			bean.addProperty("id", s.id);
			bean.addProperty("name", s.name);
			bean.addProperty("address", s.address);
			bean.addProperty("phone", s.phone);
			bean.addProperty("picUrl", state.url("/files/" + s.picture));
			bean.addProperty("lat", s.lat);
			bean.addProperty("lon", s.lon);
			if (shops != seed.modification && s.coupon) {
				// 2 can be taken, 3 taken
				bean.addProperty("getStatus", taken.contains(kind + ":" + s.id) ? "3" : "2");
			}
			beans.add(bean);
		}
		JsonObject reply = new JsonObject();
		reply.add("beans", beans);
		return reply;
	}

	/** The user whose DES password the request carries, or null. */
	private State.User user(Request request) {
		State.User user = state.user(request.field("username"));
		String password = RegisterGroup.password(request.field("password"));
		return user != null && user.password.equals(password) ? user : null;
	}

	private Booking booking(String id) {
		for (Booking b : bookings) {
			if (b.id.equals(id)) {
				return b;
			}
		}
		return null;
	}

	private Shop shop(String type, String id) {
		List<Shop> shops = "1".equals(type) ? seed.wash : "2".equals(type) ? seed.check
				: "3".equals(type) ? seed.modification : new ArrayList<Shop>();
		for (Shop s : shops) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private Set<String> taken(String username) {
		Set<String> set = coupons.get(username);
		if (set == null) {
			set = new HashSet<String>();
			coupons.put(username, set);
		}
		return set;
	}

	private String dealerName(String id) {
		for (JsonElement e : dealers) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("id").getAsString().equals(id)) {
				return d.get("name").getAsString();
			}
		}
		return null;
	}

	private static boolean open(Booking b) {
		return "TOBECONFIRM".equals(b.status) || "CONFIRMED".equals(b.status) || "SENT".equals(b.status);
	}

	/** MaintainHistoryResponseModel */
	private static JsonObject row(Booking b) {
		SimpleDateFormat f = new SimpleDateFormat(TIME);
		JsonObject row = new JsonObject();
		row.addProperty("id", b.id);
		row.addProperty("acName", b.acName);
		row.addProperty("appointmentDate", f.format(new Date(b.appointment)));
		row.addProperty("createdTime", f.format(new Date(b.created)));
		row.addProperty("currentMileage", b.currentMileage);
		row.addProperty("serviceType", b.serviceType);
		row.addProperty("status", b.status);
		return row;
	}

	/** Page n (from 1) of size items; a page that is not a number or past the end is empty. */
	private static <T> List<T> page(List<T> all, String page, int size) {
		int n = number(page, 1);
		int from = (n - 1) * size;
		return n < 1 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static Double decimal(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	/** Kilometres from the point to the shop (equirectangular; enough for ordering). */
	private static double distance(Shop s, double lat, double lon) {
		double dLat = Math.toRadians(Double.parseDouble(s.lat) - lat);
		double dLon = Math.toRadians(Double.parseDouble(s.lon) - lon) * Math.cos(Math.toRadians(lat));
		return 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
	}
}
