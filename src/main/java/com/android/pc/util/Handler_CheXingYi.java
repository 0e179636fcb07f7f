/*
 * Builds a query page URL that carries the user id, the FROM value and a token made by
 * SecurityUtil_RSA.encrypt with KEY and then URL-encoded.
 */
package com.android.pc.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 
 * describe:违章查询来源
 */
public class Handler_CheXingYi {
	
	//参数字符串
	private static String FROM="YOUR_USER_FROM";
	
	//参数字符串对应签署key
	private static String KEY="1234567890123456";
	
	public static String getUrl(String userAcc){
		String token = ""; //rsa加密后的参数
		try {
			// If encryption throws, the token stays empty and the URL is still built, with an
			// empty token.
			token = SecurityUtil_RSA.encrypt(userAcc+FROM, KEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String loadurl = "http://wap.cx580.com/illegal?user_id=" + userAcc
				+ "&user_from="+FROM+"&token=" + token;
		return loadurl;
	}
	
	public static String getUrl(String userAcc, String carNum,String carCode,String vin){
		
		String token = ""; //rsa加密后的参数
		try {
			// This overload encrypts userAcc alone, without FROM, and a failure here also skips
			// the encoding step.
			token = SecurityUtil_RSA.encrypt(userAcc, KEY);
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String loadurl = "http://wap.cx580.com/illegal?user_id=" + userAcc
				+ "&user_from="+FROM+"&carnumber="+carNum.toUpperCase()+"&carcode="+carCode+"&cardrive="+vin+"&token=" + token;
		return loadurl;
	}
}
