// Stand-in for the app's backend: its state in memory, seeded from seed.json (one top-level key per kind).
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/** Field names follow seed.json; Gson fills them. */
public final class State {

	public static final class User {
		public String username;
		public String password;
		public String userid;
		public String name;
		public String phone;
	}

	public static final class Version {
		public String version;
		/** A server path ("/files/...") or a full URL. */
		public String versionUrl;
		/** "____" stands for a line break in the app. */
		public String describe;
		/** "1" forced, "2" optional. */
		public String constraintUpdate;
	}

	public static final class Campaign {
		public String id;
		public String title;
		public String contents;
		public String url;
		public String picUrl;
		public String limit;
	}

	public static final class Splash {
		/** Name of a file under /files/. */
		public String picture;
	}

	/** A picture the server draws at start and serves under /files/&lt;name&gt; (.jpg or .png). */
	public static final class Image {
		public String name;
		public int width;
		public int height;
		public String color;
	}

	/** A file the server serves under /files/&lt;name&gt; as given (Base64), e.g. audio. */
	public static final class Data {
		public String name;
		public String base64;
	}

	List<User> users = new ArrayList<User>();
	Version version;
	List<Campaign> campaigns = new ArrayList<Campaign>();
	List<Splash> splash = new ArrayList<Splash>();
	List<Image> images = new ArrayList<Image>();
	/** Web pages served under /files/&lt;name&gt;: name -> HTML. */
	Map<String, String> pages = new HashMap<String, String>();
	@SerializedName("files")
	List<Data> data = new ArrayList<Data>();

	/** The whole seed, for the groups that keep their own state: seed("cities") is that key's value. */
	private transient JsonObject seed;
	private transient Map<String, byte[]> files;
	private transient String baseUrl;

	static State load(Path seed) throws IOException {
		State s;
		JsonObject raw;
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			raw = new Gson().fromJson(in, JsonObject.class);
		}
		s = new Gson().fromJson(raw, State.class);
		s.seed = raw;
		s.files = new HashMap<String, byte[]>();
		for (Image image : s.images) {
			s.files.put(image.name, draw(image));
		}
		for (Map.Entry<String, String> page : s.pages.entrySet()) {
			s.files.put(page.getKey(), page.getValue().getBytes(StandardCharsets.UTF_8));
		}
		for (Data d : s.data) {
			s.files.put(d.name, Base64.getDecoder().decode(d.base64));
		}
		return s;
	}

	JsonElement seed(String key) {
		return seed.get(key);
	}

	void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** A path on this server ("/files/x.jpg") made absolute; full URLs stay as they are. */
	String url(String ref) {
		return ref != null && ref.startsWith("/") ? baseUrl + ref : ref;
	}

	byte[] file(String name) {
		return files.get(name);
	}

	User user(String username) {
		for (User u : users) {
			if (u.username.equals(username)) {
				return u;
			}
		}
		return null;
	}

	User addUser(String username, String password) {
		int max = 0;
		for (User u : users) {
			max = Math.max(max, Integer.parseInt(u.userid));
		}
		User u = new User();
		u.username = username;
		u.password = password;
		u.userid = String.valueOf(max + 1);
		users.add(u);
		return u;
	}

	private static byte[] draw(Image image) throws IOException {
		BufferedImage img = new BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB);
		Color base = Color.decode(image.color);
		for (int y = 0; y < image.height; y++) {
			// top to bottom from the colour to its darker half
			float f = 1f - 0.5f * y / image.height;
			int rgb = new Color((int) (base.getRed() * f), (int) (base.getGreen() * f), (int) (base.getBlue() * f)).getRGB();
			for (int x = 0; x < image.width; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, image.name.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}
}
