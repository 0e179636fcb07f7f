/*
 * Converts between int or long values and hexadecimal strings, accepting an optional lowercase
 * "0x" prefix and producing uppercase output.
 */
package ixlavik.util;

public class IntegerUtil {

	public static int fromHexString(String s) {

		// Only the lowercase "0x" prefix is stripped, so "0xff" gives 255 and "0XFF" fails to
		// parse.
		s = s.startsWith("0x") ? s.substring(2) : s;
		return Integer.valueOf(s, 16);

	}

	public static long convertHexString2Long(String s) {
		s = s.startsWith("0x") ? s.substring(2) : s;
		return Long.valueOf(s, 16);
	}

	public static String toHexString(int i) {

		return Integer.toHexString(i).toUpperCase();

	}

	public static String toHexString(long param) {

		return Long.toHexString(param).toUpperCase();
	}

}
