package cn.torderix.mobile.weiwang.utils;

import com.android.pc.ioc.internet.InternetConfig;
import com.google.gson.Gson;

/**
 * Turns beans into JSON and the server's replies into the reply models.
 */
public class JsonUtils {

	public static String parseJson(Object bean) {
		return new Gson().toJson(bean);
	}

	/**
	 * The reply object mapped onto the class named; null when it can't be read.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseResponseDataJson(String json, String className) {
		try {
			return (T) new Gson().fromJson(json, Class.forName(className));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * As above; the reply to an encrypted request is decrypted first.
	 */
	public static <T> T parseResponseDataJson(String json, InternetConfig config, String className) {
		if (config != null && config.isEncrypt()) {
			json = XNYEncryptUtil.DecryptAES(json == null ? null : json.trim());
		}
		return parseResponseDataJson(json, className);
	}

	/**
	 * A list reply: the object that holds the list (beans, rows, ...) mapped onto the class named.
	 */
	public static <T> T parseResponseArrayJson(String json, String className) {
		return parseResponseDataJson(json, className);
	}
}
