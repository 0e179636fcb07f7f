// Stand-in for the date helpers of the vendored ixlavik utility library (not in the tree): Date to
// text in a pattern and text to Date.
package ixlavik.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/** The date in the SimpleDateFormat pattern; null for a null date. */
	public static String date2String(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" (the whole text, trimmed); null for null or
	 * blank text. Other text throws IllegalArgumentException.
	 */
	public static Date strToDate(String str) {
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		String text = str.trim();
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		throw new IllegalArgumentException("not a date: " + str);
	}
}
