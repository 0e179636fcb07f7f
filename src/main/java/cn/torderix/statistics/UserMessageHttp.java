/*
 * Sends the recorded session and operation statistics to the server, either as an asynchronous
 * request or as a blocking post. Both paths run only while the stored "upload" flag (or
 * "upload_link" in link mode) is false, which UserMessageManagerImpl.initAppTime sets once
 * recording starts. makeBody reads the records for the chosen mode from preferences, folds nested
 * records together and adds the user, company and device fields. Only the synchronous path clears
 * the stored data afterwards.
 */
package cn.torderix.statistics;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.torderix.statistics.model.UserMessageBean;
import cn.torderix.statistics.model.UserMessageHttpBean;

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
 * 客户端用户信息采集类
 * 
 */
public class UserMessageHttp {

	private ALSDataPreferences dp;

	private String url;

	private Context context;

	private String code;

	private String companyCode;

	private String username;

	private boolean isLink;

	public UserMessageHttp(Context context, boolean isLink, String BASE_URL, String code, String username,
			String companyCode) {
		super();
		dp = ALSDataPreferences.getInstance(context);
		this.isLink = isLink;
		this.url = BASE_URL + "?1=1";
		this.code = code;
		this.context = context;
		this.companyCode = companyCode;
		this.username = username;
	}

	/**
	 * Reads the flag for the current mode and treats a missing value as true; true blocks both
	 * upload methods until initAppTime stores false.
	 */
	public boolean isUploadMessageExit() {
		return isLink ? dp.getBoolean("upload_link", true) : dp.getBoolean("upload", true);
	}

	/**
	 * 上传数据
	 */
	public void uploadUserMessageAsync() {
		if (!isUploadMessageExit()) {
			LinkedHashMap<String, String> params = parseParams();
			InternetConfig config = new InternetConfig();
			config.setCharset("utf-8");
			FastHttpHander.ajax(url, params, config, context);
		}
	}

	/**
	 * 使用同步方式进行数据上传
	 */
	public void uploadUserMessageSync() {
		if (isLink ? !dp.getBoolean("upload_link", true) : !dp.getBoolean("upload", true)) {
			ResponseEntity re = HttpPostUtils.makeSyncPost(makeBody(), code, url);
			// Any response with a body counts as success, whatever it contains. The stored records
			// are then cleared and the flag is set back to true, so nothing is sent again until
			// recording restarts.
			if (re != null && re.getContentAsString() != null) {
				UserMessageManagerImpl manager = new UserMessageManagerImpl(context, isLink);
				manager.clearDataPrefernce();
			}
		}
	}

	private UserMessageHttpBean makeBody() {
		UserMessageHttpBean body = new UserMessageHttpBean();
		List<UserMessageBean> userOperate = new ArrayList<UserMessageBean>();
		body.setUsername(username);
		body.setCompanyCode(companyCode);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		body.setDeviceId(tm.getDeviceId());
		UserMessageBean user_online;
		Gson gs = new Gson();
		JsonParser parser = new JsonParser();
		JsonElement el;
		if (isLink) {
			user_online = gs.fromJson(dp.getUserOnlineLink(), UserMessageBean.class);
			body.setState("1");
			el = parser.parse(dp.getUserOperateLink());
		} else {
			user_online = gs.fromJson(dp.getUserOnline(), UserMessageBean.class);
			body.setState("0");
			el = parser.parse(dp.getUserOperate());
		}
		// Stored operations are read only when they parse to a JSON array; anything else leaves
		// the list empty.
		if (el.isJsonArray()) {
			JsonArray jsonArray = el.getAsJsonArray();
			Iterator<JsonElement> it = jsonArray.iterator();
			while (it.hasNext()) {
				JsonElement e = it.next();
				UserMessageBean field = gs.fromJson(e, UserMessageBean.class);
				userOperate.add(field);
			}
		}
		/* 功能类型为2且时间段落在另一条记录内的，将其有效时间并入外层记录后移除 */
		for (int i = 0; i < userOperate.size(); i++) {
			UserMessageBean bean = userOperate.get(i);
			// A type-2 record whose start and end lie strictly inside another record's span is
			// folded into that record. For example, 150–180 with effect 20 inside 100–200 with
			// effect 60 leaves one record, 100–200, with effect 80. The strict comparisons keep a
			// record from matching itself.
			if (bean.getFunctionType() == 2) {
				for (UserMessageBean temp : userOperate) {
					try {
						if (Long.parseLong(bean.getStartTime()) > Long.parseLong(temp.getStartTime())
								&& Long.parseLong(bean.getEndTime()) < Long.parseLong(temp.getEndTime())) {
							temp.setEffectTime(String.valueOf(Long.parseLong(temp.getEffectTime())
									+ Long.parseLong(bean.getEffectTime())));
							// Removing the record shifts later entries left, so i steps back to
							// revisit the index the next entry now holds. The break leaves the
							// for-each before it iterates the changed list.
							userOperate.remove(bean);
							i--;
							break;
						}
					} catch (Exception e) {
						// A missing or non-numeric time only logs this pair and skips it, and the
						// record stays in the list.
						e.printStackTrace();
					}
				}
			}
		}
		body.setUserOnline(user_online);
		body.setUserOperate(userOperate);
		return body;
	}

	private LinkedHashMap<String, String> parseParams() {
		return HttpPostUtils.parseParams(makeBody(), code);
	}
}
