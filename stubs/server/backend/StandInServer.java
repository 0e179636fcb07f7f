// Stand-in for the app's backend: a loopback HTTP server answering the app's request codes from its in-memory state.
package backend;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the paths of ZURL on any host name, plus the pictures it draws under /files/. A request is
 * a POST with the form body param=&lt;JSON {"header":{"code":..},"body":..}&gt;; a body that is a JSON
 * string is AES-encrypted (Crypto) and then so is the reply.
 */
public final class StandInServer {
	private static final List<String> API_PATHS = Arrays.asList(
			"/mobileapp/appController/execute.do",
			"/mobileapp/appController/upload.do",
			"/mobileapp/appController/appOperationData.do",
			"/newenergyController/execute.do",
			"/infoController/execute.do",
			"/app/api");
	private static final String FILES = "/files/";

	private final State state;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, Request> lastRequests = new HashMap<String, Request>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private HttpServer server;

	/** Seeds from the file named by the system property standin.seed (default stubs/server/backend/seed.json). */
	public StandInServer() {
		try {
			state = State.load(Paths.get(System.getProperty("standin.seed", "stubs/server/backend/seed.json")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		StartGroup.register(handlers, state);
		LoginGroup.register(handlers, state);
		RegisterGroup.register(handlers, state);
		MenuGroup.register(handlers, state);
		AccountGroup.register(handlers, state);
		MessageGroup.register(handlers, state);
		MaintainGroup.register(handlers, state);
		WeatherGroup.register(handlers, state);
		FmGroup.register(handlers, state);
		ServiceGroup.register(handlers, state);
	}

	/** Listens on 127.0.0.1 on a free port. */
	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::serve);
		server.start();
		state.setBaseUrl(getBaseUrl());
	}

	/** "http://127.0.0.1:PORT" */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void addUser(String username, String password) {
		synchronized (state) {
			state.addUser(username, password);
		}
	}

	/** Replaces the version info C1030 answers; url may be a server path ("/files/...") or a full URL. */
	public void setVersion(String version, String url, String describe, String constraintUpdate) {
		synchronized (state) {
			state.version.version = version;
			state.version.versionUrl = url;
			state.version.describe = describe;
			state.version.constraintUpdate = constraintUpdate;
		}
	}

	/** The last request of that code that arrived, or null (for tests). */
	public Request lastRequest(String code) {
		synchronized (state) {
			return lastRequests.get(code);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(FILES)) {
				byte[] data;
				synchronized (state) {
					data = state.file(path.substring(FILES.length()));
					if (data == null) {
						data = AccountGroup.picture(state, path.substring(FILES.length()));
					}
				}
				if (data == null) {
					send(exchange, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png" : path.endsWith(".ogg") ? "audio/ogg" : "image/jpeg", data);
				}
			} else if (API_PATHS.contains(path)) {
				byte[] body = exchange.getRequestBody().readAllBytes();
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				Request request;
				if (type != null && type.startsWith("multipart/form-data")) {
					request = Multipart.parse(path, type, body);
				} else {
					String param = formField(new String(body, StandardCharsets.UTF_8), "param");
					if (param == null && exchange.getRequestURI().getRawQuery() != null) {
						param = formField(exchange.getRequestURI().getRawQuery(), "param");
					}
					request = parse(path, param);
					request.raw = param;
				}
				JsonObject reply;
				synchronized (state) {
					lastRequests.put(request.code, request);
					reply = dispatch(request);
				}
				String text = gson.toJson(reply);
				if (request.encrypted) {
					send(exchange, 200, "text/plain; charset=utf-8", Crypto.encryptAES(text).getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", ("no path " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JsonObject dispatch(Request request) {
		Handler handler = handlers.get(request.code);
		if (handler != null) {
			return handler.handle(request);
		}
		JsonObject reply = Replies.common(false, "unknown code " + request.code);
		reply.addProperty("result", "0");
		return reply;
	}

	private static Request parse(String path, String param) {
		if (param == null) {
			throw new IllegalArgumentException("no param field in the form body");
		}
		JsonObject root = JsonParser.parseString(param).getAsJsonObject();
		String code = root.getAsJsonObject("header").get("code").getAsString();
		JsonElement body = root.get("body");
		if (body != null && body.isJsonPrimitive()) {
			String[] plain = Crypto.splitTime(Crypto.decryptAES(body.getAsString()));
			return new Request(path, code, JsonParser.parseString(plain[0]).getAsJsonObject(), true, plain[1]);
		}
		return new Request(path, code, body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), false, null);
	}

	/** The value of one field of an application/x-www-form-urlencoded body, or null. */
	private static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
