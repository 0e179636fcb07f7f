// Stand-in for the byte helpers of the vendored ixlavik utility library (not in the tree): bytes to
// a hex string and back.
package ixlavik.util;

public class ByteUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Two upper-case hex digits per byte; null for null. */
	public static String convertBytes2HexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[2 * i + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	/** The inverse of convertBytes2HexString (either case); an odd length or a non-hex digit throws. */
	public static byte[] convertHexString2Bytes(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length: " + hex.length());
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex digit at " + (2 * i));
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}
}
