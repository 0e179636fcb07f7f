/*
 * Collects user-activity records in preferences and posts them to the server. There are two
 * separate stores, chosen by MyApplication.IS_USB or by the isLink argument: one for the link
 * state and one for the offline state. Each store holds an online record, a JSON array of
 * operations and an upload flag. addUserOperate and saveUserOnline fill a store, makeBody reads it
 * back into a UserMessageHttpBean, and the sync upload clears the store once a response body
 * arrives. An upload is attempted only while the matching flag is false; both flags default to
 * true, and clearing sets them back to true.
 */
package cn.torderix.mobile.weiwang.zhttp;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.torderix.mobile.weiwang.app.DataPreferences;
import cn.torderix.mobile.weiwang.app.MyApplication;
import cn.torderix.statistics.model.UserMessageBean;
import cn.torderix.statistics.model.UserMessageHttpBean;
import cn.torderix.mobile.weiwang.utils.JsonUtils;

import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 上传用户操作信息Http Post
 */
public class UserMessageHttp {

	DataPreferences dp;

	public UserMessageHttp(DataPreferences dp) {
		this.dp = dp;
	}

	// 判断是否需要上传，主意usb线上usb线下是不一样的
	public boolean isUploadMessageExit() {

		// Returns the flag of the store picked by IS_USB, or true when it is unset; true means
		// nothing is pending, so callers post only when this is false.
		return (MyApplication.IS_USB ? dp.getBoolean(
				"upload_link", true) : dp.getBoolean(
				"upload", true));

	}

	// 上传用户数据的异步Post请求
	public void uploadUserMessageAsync(final Context context) {
		if (!isUploadMessageExit()) {
			LinkedHashMap<String, String> params = parseParams();
			String url = "" + ZURL.getUserMessageUrl() + "?1=1";
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			// The response is handed to the context through FastHttpHander; this path never clears
			// the store or resets the flag.
			FastHttpHander.ajax(url, params, config, context);
		}
	}

	/**
	 * 同步的http json post请求
	 * 
	 * @param isLink
	 */
	public void uploadUserMessageSync(boolean isLink) {
		// This is the same check as isUploadMessageExit, but the store is chosen by isLink instead
		// of IS_USB.
		if (isLink ? !dp.getBoolean("upload_link", true) : !dp
				.getBoolean("upload", true)) {
			ResponseEntity re = HttpPostUtils.makeSyncPost(makeBody(isLink),
					ZURL.getUploadUserMessage());

			// Any non-null content counts as success; the content itself is not inspected before
			// the store is wiped.
			if (re != null) {
				if (re.getContentAsString() != null) {
					clearDataPrefernce(dp, isLink);
				}
			}
		}
	}

	// 生成body
	private UserMessageHttpBean makeBody(boolean isLink) {
		UserMessageHttpBean body = new UserMessageHttpBean();
		List<UserMessageBean> userOperate = new ArrayList<UserMessageBean>();
		body.setUsername(dp.getUserName());
		body.setCompanyCode("beiqiweiwang");
		TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		body.setDeviceId(tm.getDeviceId());
		Gson gs = new Gson();
		JsonParser parser = new JsonParser();
		UserMessageBean online;
		JsonElement el;
		if (isLink) {
			online = gs.fromJson(dp.getUserOnlineLink(),
					UserMessageBean.class);
			// State "1" goes with the link store and "0" with the offline store, so the server can
			// tell which store the records came from.
			body.setState("1"); // 0 离线 1线上
			el = parser.parse(dp.getUserOperateLink());
		} else {
			online = gs.fromJson(dp.getUserOnline(),
					UserMessageBean.class);
			body.setState("0"); // 0 离线 1线上
			el = parser.parse(dp.getUserOperate());
		}
		// If the stored operations text does not parse to a JSON array, the body is sent with an
		// empty operation list.
		if (el.isJsonArray()) {
			JsonArray jsonArray = el.getAsJsonArray();
			Iterator<JsonElement> it = jsonArray.iterator();
			while (it.hasNext()) {
				JsonElement e = it.next();
				UserMessageBean field = gs.fromJson(e, UserMessageBean.class);
				userOperate.add(field);
			}
		}
		body.setUserOnline(online);
		body.setUserOperate(userOperate);
		return body;
	}

	/**
	 * 把body转为需要提交的params
	 * 
	 * @return
	 */
	private LinkedHashMap<String, String> parseParams() {
		// The store is chosen by IS_USB, so the async path always sends whichever store is
		// currently active.
		return HttpPostUtils.parseParams(makeBody(MyApplication.IS_USB),
				ZURL.getUploadUserMessage());
	}

	public static void addUserOperate(DataPreferences dp, UserMessageBean bean) {
		String str;
		if (MyApplication.IS_USB) {
			str = dp.getUserOperateLink();
			str = parseJsonStr(str, bean);
			dp.setUserOperateLink(str);
		} else {
			str = dp.getUserOperate();
			str = parseJsonStr(str, bean);
			dp.setUserOperate(str);
		}
		
	}

	private static String parseJsonStr(String str, UserMessageBean bean) {
		// The stored text is kept as a JSON array literal; the empty string left by
		// clearDataPrefernce starts a new one-element array.
		if ("".equals(str)) {
			str = "[" + JsonUtils.parseJson(bean) + "]";
		} else {
			// Otherwise the trailing ] is cut off and the new element is appended, so [A] plus B
			// becomes [A followed by ,B] which gives [A,B]; this relies on the stored text always
			// ending in ].
			str = str.substring(0, str.length() - 1);
			str += ("," + JsonUtils.parseJson(bean) + "]");
		}
		return str;
	}

	/**
	 * Unlike operations, the online record is overwritten rather than appended, so only the latest
	 * bean is kept.
	 */
	public static void saveUserOnline(DataPreferences dp, UserMessageBean bean) {
		String str = JsonUtils.parseJson(bean);
		if (MyApplication.IS_USB) {
			dp.setUserOnlineLink(str);
		} else {
			dp.setUserOnline(str);
		}
	}

	// 清除userOnline 和 userOperate 重置更新标志
	public static void clearDataPrefernce(DataPreferences dp, boolean isLink) {
		if (dp != null) {
			if (isLink) {
				dp.setUserOnlineLink("");
				dp.setUserOperateLink("");
				dp.setBoolean("upload_link", true);
			} else {
				dp.setUserOnline("");
				dp.setUserOperate("");
				dp.setBoolean("upload", true);
			}

		}
	}

}
