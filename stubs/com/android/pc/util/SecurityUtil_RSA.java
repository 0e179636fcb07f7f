// Stand-in for the cipher helper of the vendored com.android.pc framework: despite its name a
// symmetric AES/ECB/PKCS5Padding cipher keyed by the key's UTF-8 bytes (16 bytes: AES-128); the
// cipher text travels as Base64 (standard, one line).
package com.android.pc.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil_RSA {

	public static String encrypt(String msg, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String b64, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(b64.trim())), StandardCharsets.UTF_8);
	}
}
