/*
 * Turns nested HashMap and ArrayList values into brace- and bracket-delimited text, and reads
 * values out of JSON strings through JsonUtil and Jackson's JsonNode. getJsonObject and
 * getJsonArray recurse into each other through getJsonStr, which writes each entry as its key,
 * then =value, then a comma. Keys are written as they are and only leaf values are quoted, so a
 * map of a to 1 gives {a="1"}. The four readers each parse the input, select the node for param
 * and test its kind.
 */
package com.android.pc.ioc.util;

import com.fasterxml.jackson.databind.JsonNode;

import ixlavik.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * json解析
 */
public class GsonHelper {

	/**
	 * 将hashmap转化成json
	 */
	public static String getJsonObject(HashMap map) {
		StringBuffer json = new StringBuffer();
		json.append("{");
		if (map != null) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				json.append(entry.getKey()).append(
						getJsonStr(entry.getValue()).trim());
			}
		}
		// Every entry ends with a comma, so a non-empty map swaps the last one for the closing
		// brace; a null or empty map gives {}.
		if (json.toString().endsWith(",")) {
			json.replace(json.length() - 1, json.length(), "}");
		} else {
			json.append("}");
		}
		return json.toString();
	}

	/**
	 * 生成jsonstr
	 */
	private static String getJsonStr(Object value) {
		// Returns the text that follows a key: =, the value, then a comma; null gives ="" and a
		// list or map recurses.
		String jsonStr = "";
		try{
			if (value != null) {
				if (value instanceof ArrayList) {
					jsonStr = "=" + getJsonArray((ArrayList) value) + ",";
				} else {
					// A HashMap value, or any value whose text contains "[", is treated as a nested HashMap. If that
					// cast fails, the catch below writes it as a plain quoted string instead.
					if (value instanceof HashMap || value.toString().contains("[")) {
						jsonStr = "=" + getJsonObject((HashMap) value) + ",";
					} else {
						jsonStr = "=\"" + value.toString() + "\",";
					}
				}
			} else {
				jsonStr = "=\"\",";
			}
		}catch(Exception e){
			// Also reached when a list holds a non-HashMap element, since getJsonArray's cast
			// throws; value is non-null here, because only the non-null branch can throw.
			jsonStr = "=\"" + value.toString() + "\",";
		}
		
		return jsonStr;
	}

	/**
	 * 将ArrayList转化成json
	 */
	public static String getJsonArray(ArrayList list) {
		StringBuffer json = new StringBuffer();
		json.append("[");
		// A null or empty list gives []; each element is cast to HashMap, so a null element
		// becomes {} and any other type throws.
		if (list != null && list.size() > 0) {
			for (Object value : list) {
				json.append(getJsonObject((HashMap) value) + ",");
			}
		}
		if (json.toString().endsWith(",")) {
			json.replace(json.length() - 1, json.length(), "]");
		} else {
			json.append("]");
		}
		return json.toString();
	}

	/**
	 * 根据网页返回jsonstr使用jackson获取指定参数生成新的jsonstr
	 */
	public static String getJsonFromString(String jsonString, String param) {
		String baseJsonStr = null;
		if (jsonString != null) {
			JsonNode baseNode = JsonUtil.loadJsonNode(jsonString);
			if (baseNode != null) {
				// The input is kept unchanged when no node is selected or the selected node is an
				// empty object.
				baseJsonStr = jsonString;
				JsonNode bodyJsonNode = JsonUtil.selectSingleNodes(baseNode,
						param);
				if (bodyJsonNode != null) {
					// Non-empty arrays and objects return their own JSON text; a scalar has size 0
					// and is wrapped with param unquoted, e.g. param code and value 200 give
					// {code:200}.
					if (bodyJsonNode.size() > 0 || !bodyJsonNode.isContainerNode()) {
						if (bodyJsonNode.isContainerNode()) {// 大数组、对象
							baseJsonStr = bodyJsonNode.toString();
						} else {// 小对象
							baseJsonStr = "{" + param + ":"
									+ bodyJsonNode.toString() + "}";
						}
					} else {
						// An empty array gives null instead.
						if (bodyJsonNode.isArray()) {
							baseJsonStr = null;
						}
					}
				}
			}
		}
		return baseJsonStr;
	}

	/**
	 * 获取指定JsonNode的String类型值
	 * 
	 * @param jsonString
	 *            原始json
	 * @param param
	 *            描述需要的数据的字段
	 */
	public static String getStringNode(String jsonString, String param) {
		String stringValue = null;
		if (jsonString != null) {
			JsonNode baseNode = JsonUtil.loadJsonNode(jsonString);
			if (baseNode != null) {
				JsonNode bodyJsonNode = JsonUtil.selectSingleNodes(baseNode,
						param);
				if (bodyJsonNode != null) {
					if (!bodyJsonNode.isContainerNode()) {
						// toString gives the node's JSON text, so a text value keeps its quotes
						// and a JSON null gives null as text.
						stringValue = bodyJsonNode.toString();
					}
				}
			}
		}
		return stringValue;

	}

	/**
	 * 指定node存在且不是数组或对象时返回true
	 * 
	 * @param jsonString
	 *            原始json
	 * @param param
	 *            描述需要的数据的字段
	 */
	public static boolean isNoNode(String jsonString, String param) {
		boolean noNode = false;
		if (jsonString != null) {
			JsonNode baseNode = JsonUtil.loadJsonNode(jsonString);
			if (baseNode != null) {
				JsonNode bodyJsonNode = JsonUtil.selectSingleNodes(baseNode,
						param);
				if (bodyJsonNode != null) {
					// True for any selected scalar, JSON null included; false for containers, no
					// selection or null input.
					if (!bodyJsonNode.isContainerNode()) {
						noNode = true;
					}
				}
			}
		}
		return noNode;

	}

	/**
	 * 返回node是否是array
	 * 
	 * @param jsonString
	 *            原始json
	 * @param param
	 *            描述需要的数据的字段
	 */
	public static boolean isArrayNode(String jsonString, String param) {
		boolean isArray = false;
		if (jsonString != null) {
			JsonNode baseNode = JsonUtil.loadJsonNode(jsonString);
			if (baseNode != null) {
				JsonNode bodyJsonNode = JsonUtil.selectSingleNodes(baseNode,
						param);
				if (bodyJsonNode != null) {
					// An empty array still counts here, unlike in getJsonFromString.
					if (bodyJsonNode.isArray()) {
						isArray = true;
					}
				}
			}
		}
		return isArray;

	}
}
