/*
 * Serialises any object to a JSON string with a new default Gson.
 */
package cn.torderix.statistics;

import com.google.gson.Gson;

public class JsonUtils {

	public static String parseJson(Object bean) {
		Gson gs = new Gson();
		String json = gs.toJson(bean);
		return json;
	}
	
	
}
