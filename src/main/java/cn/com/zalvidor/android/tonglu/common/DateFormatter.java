package cn.com.zalvidor.android.tonglu.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <pre>
 * 日期格式化类（日期和字符串转换）
 * </pre>
 * 
 */
public class DateFormatter {

	// 日期格式化类实例
	public static final DateFormat DEFAULT_DATEFORMAT = new SimpleDateFormat(
			"MM/dd/yyyy");
	// 时间实例
	public static final DateFormat TIME__DATEFORMAT = new SimpleDateFormat(
			"HH:mm:ss");
	// 日期时间实例
	public static final DateFormat DATETIME_FORMAT = new SimpleDateFormat(
			"MM/dd/yyyy HH:mm:ss");

	// 星期格式化类实例
	public static final DateFormat WEEK_FORMAT = new SimpleDateFormat("E");

	// 私有化构造函数
	private DateFormatter() {
	}

	/**
	 * <pre>
	 * 日期转换成字符串
	 * </pre>
	 * 
	 * 
	 * @param date
	 *            待转换的日期
	 * @return 转换后的字符串
	 */
	public static final synchronized String toString(Date date) {
		// The shared SimpleDateFormat instances are not thread-safe, so every method that uses
		// them is synchronized.
		return date == null ? null : DEFAULT_DATEFORMAT.format(date);
	}

	/**
	 * <pre>
	 * 日期转换成字符串，自定义字符串格式
	 * </pre>
	 * 
	 * 
	 * @param date
	 *            待转换的日期
	 * @param mask
	 *            字符串格式
	 * @return 转换后的字符串
	 */
	public static final String toString(Date date, final String mask) {
		String returnValue = null;
		if (date != null) {
			// A new formatter per call avoids sharing, so no lock is needed; a null mask is not
			// checked here.
			SimpleDateFormat df = new SimpleDateFormat(mask);
			returnValue = df.format(date);
		}
		return returnValue;
	}

	/**
	 * <pre>
	 * 获取当前时间
	 * </pre>
	 * 
	 * 
	 * @return 当前时间，格式：HH:mm:ss
	 */
	public static final synchronized String getTimeNow() {
		return TIME__DATEFORMAT.format(new Date());
	}

	/**
	 * <pre>
	 * 获取当前日期，格式:MM/dd/yyyy
	 * </pre>
	 * 
	 * 
	 * @return 当前日期字符串，格式:MM/dd/yyyy
	 */
	public static String getToday() {
		return toString(new Date());
	}

	/**
	 * <pre>
	 * 获取当前日期，格式自定义
	 * </pre>
	 * 
	 * 
	 * @param mask
	 *            日期格式
	 * @return 当前日期字符串，如果mask为空字符串，则返回""
	 */
	public static final String getToday(final String mask) {
		return toString(new Date(), mask);
	}

	/**
	 * <pre>
	 * 解析日期
	 * </pre>
	 * 
	 * 
	 * @param strDate
	 *            待转换字符串
	 * @return 日期
	 * @throws ParseException
	 *             解析日期错误
	 */
	public static synchronized Date getDate(String strDate)
			throws ParseException {

		// An empty or null string gives null instead of a ParseException.
		return (strDate == null || strDate.equals("")) ? null : DEFAULT_DATEFORMAT
				.parse(strDate);
	}

	/**
	 * <pre>
	 * 自定义格式解析日期
	 * </pre>
	 * 
	 * 
	 * @param strDate
	 *            字符串
	 * @param mask
	 *            日期格式
	 * @return 日期
	 * @throws ParseException
	 *             解析日期错误
	 * @see SimpleDateFormat
	 */
	public static final Date getDate(String strDate, final String mask)
			throws ParseException {

		Date date = null;
		// A null string or mask gives null instead of throwing.
		if (strDate != null && mask != null) {
			DateFormat format = new SimpleDateFormat(mask);
			date = format.parse(strDate);
		}

		return date;
	}

	/**
	 * getDay:(星期)
	 * 
	 * 返回 String
	 */
	public static final String getDay() {
		return DateFormatter.getWeek(new Date());
	}

	/**
	 * <pre>
	 * 星期，E
	 * </pre>
	 * 
	 * 
	 * @param date
	 *            日期
	 * @return 例如：周五（Fri）
	 */
	public static final synchronized String getWeek(Date date) {
		// The output is the short weekday name in the default locale, for example "Fri".
		return date == null ? null : WEEK_FORMAT.format(date);
	}

	/**
	 * <pre>
	 * 获取当前日期
	 * </pre>
	 * 
	 * 
	 * @param format
	 *            日期格式
	 * @return 当前日期
	 */
	public static final String getCurrDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 
	 * convertLongToTime:(返回年月日时分秒时间). <br/>
	 * 
	 * @param timeLongValue
	 * @param separator
	 * @return
	 */
	public static String convertLongToTime(long timeLongValue, String separator) {
		Date date = new Date(timeLongValue);
		java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
				"yyyy" + separator + "MM" + separator + "dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}

	/**
	 * 
	 * calcTimeDecrease:(计算两个时间相差). <br/>
	 * 
	 * 
	 * @param begin
	 * @param end
	 * @return
	 */
	public static String calcTimeDecrease(java.util.Calendar begin,
			java.util.Calendar end) {
		// Only the time-of-day fields are compared, so dates are ignored. The difference is taken in
		// seconds and then split, so from 10:50:00 to 11:10:30 it is 1230 seconds, giving "20分30秒".
		int secondDecrease = end.get(Calendar.HOUR_OF_DAY) * 3600 + end.get(Calendar.MINUTE) * 60
				+ end.get(Calendar.SECOND) - begin.get(Calendar.HOUR_OF_DAY) * 3600
				- begin.get(Calendar.MINUTE) * 60 - begin.get(Calendar.SECOND);
		int hourDecrease = secondDecrease / 3600;
		int minuteDecrease = secondDecrease % 3600 / 60;
		secondDecrease = secondDecrease % 60;
		StringBuilder stringBuilder = new StringBuilder("");
		if (hourDecrease > 0) {
			stringBuilder.append(hourDecrease + "时");
		}
		if (minuteDecrease > 0) {
			stringBuilder.append(minuteDecrease + "分");
		}
		if (secondDecrease > 0) {
			stringBuilder.append(secondDecrease + "秒");
		}
		String value;
		// An empty string is returned when no part is positive, including when end comes before
		// begin.
		if (stringBuilder.toString().equals("")) {
			value = "";
		} else {
			value = stringBuilder.toString();
		}
		return value;
	}
}
