/*
 * Checks DateFormatter.calcTimeDecrease on a time span that crosses an hour.
 */
package cn.com.zalvidor.android.tonglu.common;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateFormatterTest {

	@Test
	public void differenceAcrossAnHourBorrowsFromTheHour() {
		Calendar begin = new GregorianCalendar(2013, 0, 8, 10, 50, 40);
		Calendar end = new GregorianCalendar(2013, 0, 8, 11, 10, 30);
		// 10:50:40 to 11:10:30: seconds 30-40 borrow a minute to make 50, minutes 10-50-1 borrow
		// an hour to make 19, giving 19分50秒.
		assertEquals("19分50秒", DateFormatter.calcTimeDecrease(begin, end));
	}
}
