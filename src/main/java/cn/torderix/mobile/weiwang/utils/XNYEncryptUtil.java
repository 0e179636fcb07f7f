/*
 * Encrypts and decrypts strings through the SecurityUtil_DES and SecurityUtil_RSA helpers with
 * fixed keys. Both encrypt methods first pass the text through getSecurityString to append a
 * session-derived time stamp, while DecryptAES takes its input as is.
 */
package cn.torderix.mobile.weiwang.utils;

import cn.torderix.mobile.weiwang.app.SessionManager;

import com.android.pc.util.SecurityUtil_DES;
import com.android.pc.util.SecurityUtil_RSA;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 加密算法
 */
public class XNYEncryptUtil {

	private static final String DES_KEY = "YOUR_KEY";

	private static final String DEVICE_CODE = "@,#$";

	private static final String DATE_FORMAT = "yyyyMMddHHmmss";

	public static String encryptDES(String msg) {
		// A non-numeric TIME value makes Long.parseLong throw here, and this method lets that
		// exception propagate.
		msg = getSecurityString(msg);
		return SecurityUtil_DES.encryptDES(msg, DES_KEY);
	}

	/**
	 * @category 加密前附加时间（格式为 msg+"@,#$"+time）
	 */
	private static String getSecurityString(String msg) {
		Date date = new Date();
		// Without a SessionManager or a TIME entry the message is returned unchanged.
		if (SessionManager.getInstance() != null
				&& SessionManager.getInstance().getData("TIME") != null) {
			Object sessionTime = SessionManager.getInstance().getData("TIME");
			// 本地时间减去会话中保存的 TIME 值
			long time = date.getTime() - Long.parseLong(sessionTime.toString());
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			// TIME is read as milliseconds, so a value of 60000 gives a stamp one minute before
			// local now, written as the 14 digits of yyyyMMddHHmmss.
			msg += DEVICE_CODE + sdf.format(new Date(time));
		}
		return msg;
	}

	public static String encryptAES(String msg) {
		// Any failure, including a non-numeric TIME, yields null instead of an exception.
		String results = null;
		try {
			msg = getSecurityString(msg);
			String key = "YOUR_AES_KEY_16B";
			results = SecurityUtil_RSA.encrypt(msg, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * @category 解密
	 */
	public static String DecryptAES(String msg) {
		String result = null;
		try {
			String key = "YOUR_AES_KEY_16B";
			result = SecurityUtil_RSA.decrypt(msg, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
