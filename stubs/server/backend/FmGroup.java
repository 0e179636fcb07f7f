// Stand-in for the app's backend: the FM radio (FM session, categories, stations, programs, follows).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Seed key "fm": categories, stations (each in one category, type "RADIO" or an album type),
 * programs (each of one station, played from a file under /files/), the followed stations per
 * user and the page size of the paged lists. An FM session id (IRSKLFM0001) belongs to a user and
 * is required by the codes that send "openid".
 */
final class FmGroup {
	private FmGroup() {
	}

	static final class Seed {
		int pageSize;
		List<Category> categories = new ArrayList<Category>();
		List<Station> stations = new ArrayList<Station>();
		List<Program> programs = new ArrayList<Program>();
		Map<String, List<String>> follows = new HashMap<String, List<String>>();
	}

	static final class Category {
		String cid;
		String name;
	}

	static final class Station {
		String cid;
		String category;
		String type;
		String name;
		String description;
		/** A server path ("/files/...") or a full URL. */
		String img;
	}

	static final class Program {
		String aid;
		String station;
		String clockId;
		String title;
		String publishDate;
		/** Seconds. */
		String duration;
		/** Name of the audio file under /files/. */
		String file;
	}

	static void register(Map<String, Handler> handlers, final State state) {
		final Seed seed = new Gson().fromJson(state.seed("fm"), Seed.class);
		/** openid -> username */
		final Map<String, String> sessions = new HashMap<String, String>();
		/** username -> followed station ids, in the order followed */
		final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
		for (Map.Entry<String, List<String>> e : seed.follows.entrySet()) {
			follows.put(e.getKey(), new LinkedHashSet<String>(e.getValue()));
		}

		// Init: a new FM session id for a known user (InitResponseModel {openid})
		handlers.put("IRSKLFM0001", request -> {
			if (state.user(request.field("username")) == null) {
				return Replies.common(false, "用户不存在");
			}
			String openid = UUID.randomUUID().toString();
			sessions.put(openid, request.field("username"));
			JsonObject reply = Replies.common(true, "");
			reply.addProperty("openid", openid);
			return reply;
		});
		// FmCategoryBean {beans:[{cid,name}]}
		handlers.put("IRSKLFM0002", request -> {
			if (!sessions.containsKey(request.field("openid"))) {
				return Replies.common(false, "FM会话无效");
			}
			JsonArray beans = new JsonArray();
			for (Category c : seed.categories) {
				JsonObject bean = new JsonObject();
				bean.addProperty("cid", c.cid);
				bean.addProperty("name", c.name);
				beans.add(bean);
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("beans", beans);
			return reply;
		});
		// StationListResponseModel {rows:[FmStationBean]}: one page of a category's stations
		handlers.put("IRSKLFM0003", request -> {
			JsonArray rows = new JsonArray();
			String username = sessions.get(request.field("openid"));
			JsonObject reply = Replies.common(username != null, username != null ? "" : "FM会话无效");
			reply.add("rows", rows);
			if (username == null) {
				return reply;
			}
			List<Station> of = new ArrayList<Station>();
			for (Station s : seed.stations) {
				if (s.category.equals(request.field("cid"))) {
					of.add(s);
				}
			}
			for (Station s : page(of, request.field("page"), seed.pageSize)) {
				rows.add(station(s, follows.get(username), state));
			}
			return reply;
		});
		// FmProgramBean {beans:[FmProgramBean]}: a radio's programs (of one time slot when clockid is given)
		handlers.put("IRSKLFM0004", request -> {
			Station station = find(seed, request.field("rid"));
			if (!sessions.containsKey(request.field("openid")) || station == null) {
				return Replies.common(false, station == null ? "电台不存在" : "FM会话无效");
			}
			String clockid = request.field("clockid");
			JsonArray beans = new JsonArray();
			for (Program p : seed.programs) {
				if (p.station.equals(station.cid) && (clockid == null || clockid.isEmpty() || clockid.equals(p.clockId))) {
					beans.add(program(p, station, state));
				}
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("beans", beans);
			return reply;
		});
		// ProgramListByAlbumResponseModel {rows:[FmProgramBean]}: one page of an album's programs
		handlers.put("IRSKLFM0008", request -> {
			Station album = find(seed, request.field("aid"));
			if (!sessions.containsKey(request.field("openid")) || album == null) {
				return Replies.common(false, album == null ? "专辑不存在" : "FM会话无效");
			}
			List<Program> of = new ArrayList<Program>();
			for (Program p : seed.programs) {
				if (p.station.equals(album.cid)) {
					of.add(p);
				}
			}
			JsonArray rows = new JsonArray();
			for (Program p : page(of, request.field("page"), seed.pageSize)) {
				rows.add(program(p, album, state));
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("rows", rows);
			return reply;
		});
		// Follow (type "1") or unfollow (type "2") station tid for the user
		handlers.put("IRSKLFM0005", request -> {
			String username = request.field("username");
			String type = request.field("type");
			if (state.user(username) == null || find(seed, request.field("tid")) == null
					|| !("1".equals(type) || "2".equals(type))) {
				return Replies.common(false, "关注失败");
			}
			Set<String> followed = follows.computeIfAbsent(username, k -> new LinkedHashSet<String>());
			if ("1".equals(type)) {
				followed.add(request.field("tid"));
			} else {
				followed.remove(request.field("tid"));
			}
			return Replies.common(true, "");
		});
		// StationListResponseModel {rows:[FmStationBean]}: the user's followed stations
		handlers.put("IRSKLFM0006", request -> {
			String username = request.field("username");
			if (state.user(username) == null) {
				return Replies.common(false, "用户不存在");
			}
			JsonArray rows = new JsonArray();
			Set<String> followed = follows.get(username);
			if (followed != null) {
				for (String cid : followed) {
					rows.add(station(find(seed, cid), followed, state));
				}
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("rows", rows);
			return reply;
		});
	}

	private static Station find(Seed seed, String cid) {
		for (Station s : seed.stations) {
			if (s.cid.equals(cid)) {
				return s;
			}
		}
		return null;
	}

	/** Page n (from 1) of size items; a page that is not a number or past the end is empty. */
	private static <T> List<T> page(List<T> all, String page, int size) {
		int n;
		try {
			n = Integer.parseInt(page);
		} catch (NumberFormatException e) {
			return new ArrayList<T>();
		}
		int from = (n - 1) * size;
		return n < 1 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	/** FmStationBean; followUp 1 when the user follows it. */
	private static JsonElement station(Station s, Set<String> followed, State state) {
		JsonObject bean = new JsonObject();
		bean.addProperty("cid", s.cid);
		bean.addProperty("name", s.name);
		bean.addProperty("type", s.type);
		bean.addProperty("description", s.description);
		bean.addProperty("img", state.url(s.img));
		bean.addProperty("followUp", followed != null && followed.contains(s.cid) ? 1 : 0);
		return bean;
	}

	/** FmProgramBean; the play URL names the program, fileSize is the length of the file served. */
	private static JsonElement program(Program p, Station s, State state) {
		byte[] data = state.file(p.file);
		JsonObject bean = new JsonObject();
		bean.addProperty("aid", p.aid);
		bean.addProperty("title", p.title);
		bean.addProperty("cover", state.url(s.img));
		bean.addProperty("fileSize", String.valueOf(data == null ? 0 : data.length));
		bean.addProperty("publishDate", p.publishDate);
		bean.addProperty("albumId", s.cid);
		bean.addProperty("albumName", s.name);
		bean.addProperty("albumDescription", s.description);
		bean.addProperty("stationId", s.cid);
		bean.addProperty("stationName", s.name);
		bean.addProperty("clockId", p.clockId);
		bean.addProperty("playurl", state.url("/files/" + p.file + "?aid=" + p.aid));
		bean.addProperty("duration", p.duration);
		return bean;
	}
}
