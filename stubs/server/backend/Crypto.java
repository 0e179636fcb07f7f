// Stand-in for the app's backend: the ciphers of the wire contract (AES/ECB/PKCS5Padding, Base64) and the time suffix.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
	public static final String AES_KEY = "YOUR_AES_KEY_16B";
	/** Separator between the plain text and the client time the app appends before encrypting. */
	public static final String TIME_MARK = "@,#$";

	private Crypto() {
	}

	public static String encryptAES(String plain) {
		return encrypt("AES", AES_KEY.getBytes(StandardCharsets.UTF_8), plain);
	}

	public static String decryptAES(String base64) {
		return decrypt("AES", AES_KEY.getBytes(StandardCharsets.UTF_8), base64);
	}

	/** Splits "text@,#$yyyyMMddHHmmss" into {text, time}; time is null when there is no suffix. */
	public static String[] splitTime(String text) {
		int i = text.lastIndexOf(TIME_MARK);
		if (i < 0 || !text.substring(i + TIME_MARK.length()).matches("\\d{14}")) {
			return new String[] { text, null };
		}
		return new String[] { text.substring(0, i), text.substring(i + TIME_MARK.length()) };
	}

	private static String encrypt(String algorithm, byte[] key, String plain) {
		try {
			Cipher c = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decrypt(String algorithm, byte[] key, String base64) {
		try {
			Cipher c = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
			return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt " + base64, e);
		}
	}
}
