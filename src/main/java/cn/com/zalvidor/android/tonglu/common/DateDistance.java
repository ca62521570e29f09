package cn.com.zalvidor.android.tonglu.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Time differences between dates in the "yyyy-MM-dd HH:mm:ss" text form.
 */
public class DateDistance {

	/**
	 * The time between two "yyyy-MM-dd HH:mm:ss" dates as {days, hours, minutes, seconds}, each
	 * the remainder after the larger units (1 day 2 hours gives {1, 2, 0, 0}); all 0 when a date
	 * does not parse.
	 */
	public static long[] getDistanceTimes(String str1, String str2) {
		// A new format on each call, because SimpleDateFormat is not safe to share between
		// threads.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = 0;
		try {
			// The absolute value makes the order of the two dates irrelevant.
			diff = Math.abs(df.parse(str1).getTime() - df.parse(str2).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long seconds = diff / 1000;
		// Example: 90061 seconds gives {1, 1, 1, 1}.
		return new long[] { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60 };
	}
}
