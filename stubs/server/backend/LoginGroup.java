// Stand-in for the app's backend: the login codes - clock (COMMON0001), campaigns (ACT0001), login (BQXNY0001).
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LoginGroup {
	private LoginGroup() {
	}

	static void register(Map<String, Handler> handlers, final State state) {
		// SysTimeResponseModel, at top level: the server's clock
		handlers.put("COMMON0001", request -> {
			JsonObject reply = new JsonObject();
			reply.addProperty("isSuccessful", "true");
			reply.addProperty("resultData", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			return reply;
		});
		// ActivityListResponseModel {beans:[{id,title,contents,url,picUrl,limit}]}
		handlers.put("ACT0001", request -> {
			JsonArray beans = new JsonArray();
			for (State.Campaign c : state.campaigns) {
				JsonObject bean = new JsonObject();
				bean.addProperty("id", c.id);
				bean.addProperty("title", c.title);
				bean.addProperty("contents", c.contents);
				bean.addProperty("url", state.url(c.url));
				bean.addProperty("picUrl", state.url(c.picUrl));
				bean.addProperty("limit", c.limit);
				beans.add(bean);
			}
			JsonObject reply = Replies.common(true, "");
			reply.add("beans", beans);
			return reply;
		});
		// LoginResponseModel (encrypted form) and ResultResponseModel.result (plain form) in one reply
		handlers.put("BQXNY0001", request -> {
			State.User user = state.user(request.field("username"));
			boolean ok = user != null && user.password.equals(request.field("password"));
			JsonObject reply = Replies.common(true, ok ? "" : "用户名或密码错误");
			reply.addProperty("isLogined", String.valueOf(ok));
			if (ok) {
				reply.addProperty("username", user.username);
				reply.addProperty("userid", user.userid);
			}
			reply.addProperty("result", ok ? "1" : "0");
			return reply;
		});
	}
}
