/*
 * Checks the login request end to end against the test server, with an encrypting config. The
 * server's recorded raw request is parsed and its AES body is decrypted and split into the
 * credentials JSON and a timestamp. The reply is delivered to an @InjectHttpOk method and parsed
 * into a login model. The session's TIME value shifts that timestamp back from the device clock.
 */
package cn.torderix.mobile.weiwang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import backend.Request;

import cn.torderix.mobile.weiwang.AppTest;
import cn.torderix.mobile.weiwang.app.SessionManager;
import cn.torderix.mobile.weiwang.model.response.LoginResponseModel;
import cn.torderix.mobile.weiwang.utils.JsonUtils;
import cn.torderix.mobile.weiwang.utils.XNYEncryptUtil;
import cn.torderix.mobile.weiwang.zhttp.ServiceFactory;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends AppTest {

	/** Receives the reply the way the screens do. */
	static class Receiver extends ContextWrapper {
		/**
		 * Set by the annotated callback; the test waits until it is non-null before reading the
		 * server's request.
		 */
		ResponseEntity reply;

		Receiver() {
			super(RuntimeEnvironment.getApplication());
		}

		/**
		 * The request layer hands a successful response to this annotated method on the context
		 * passed as the receiver.
		 */
		@InjectHttpOk
		private void ok(ResponseEntity re) {
			reply = re;
		}
	}

	@Test
	public void encryptedRequestCarriesTheSessionTimeAndItsReplyDecrypts() throws Exception {
		long hour = 3600 * 1000L;
		// One hour is 3,600,000 ms. The timestamp in the body is expected one hour behind the
		// device clock: at 12:30 it begins with the date followed by 1130.
		SessionManager.getInstance().setData("TIME", hour);
		InternetConfig config = new InternetConfig();
		config.setContent_type_web("application/json");
		config.setKey(2);
		config.setEncrypt(true);
		Receiver receiver = new Receiver();
		ServiceFactory.getRequestEntry().loginRequest("zhangwei", "zw123456", config, receiver);
		waitFor(() -> receiver.reply != null);

		Request sent = server.lastRequest("BQXNY0001");
		JsonObject param = JsonParser.parseString(sent.raw).getAsJsonObject();
		assertEquals("10001", param.getAsJsonObject("header").get("verificationcode").getAsString());
		String cipher = param.get("body").getAsString();
		// The $ is escaped because split takes a regex. Part 0 is the body JSON and part 1 starts
		// with the yyyyMMddHHmm timestamp.
		String[] plain = XNYEncryptUtil.DecryptAES(cipher).split("@,#\\$");
		JsonObject body = JsonParser.parseString(plain[0]).getAsJsonObject();
		assertEquals("zhangwei", body.get("username").getAsString());
		assertEquals("zw123456", body.get("password").getAsString());
		String expected = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - hour));
		assertTrue(plain[1], plain[1].startsWith(expected));

		// The reply carries the key 2 that was set on the config, and it is parsed with the
		// reply's own config.
		assertEquals(2, receiver.reply.getKey());
		LoginResponseModel reply = JsonUtils.parseResponseDataJson(receiver.reply.getContentAsString(), receiver.reply.getConfig(),
				LoginResponseModel.class.getName());
		assertEquals("true", reply.getIsLogined());
		assertEquals("1001", reply.getUserid());
	}
}
