// Stand-in for the date helpers of the vendored com.android.pc framework: the current time as epoch
// milliseconds in a String, and a date parsed from text with a pattern (null when it does not parse).
package com.android.pc.ioc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getCurrentSystemData() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static Date getDateFormString(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
