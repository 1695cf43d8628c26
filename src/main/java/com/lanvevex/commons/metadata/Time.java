package com.lanvevex.commons.metadata;

import com.lanvevex.commons.util.TextUtil;

import java.util.Calendar;

/**
 * A date and time as zero-padded strings (year 4 digits, the others 2).
 */
public class Time {
	public String strYear;
	public String strMonth;
	public String strDay;
	public String strHour;
	public String strMinute;
	public String strSecond;

	/**
	 * Starts with the current date and time.
	 */
	public Time() {
		Calendar cal = Calendar.getInstance();
		strYear = TextUtil.toStringWithDigits(cal.get(Calendar.YEAR), 4);
		strMonth = TextUtil.toStringWithDigits(cal.get(Calendar.MONTH) + 1, 2);
		strDay = TextUtil.toStringWithDigits(cal.get(Calendar.DAY_OF_MONTH), 2);
		strHour = TextUtil.toStringWithDigits(cal.get(Calendar.HOUR_OF_DAY), 2);
		strMinute = TextUtil.toStringWithDigits(cal.get(Calendar.MINUTE), 2);
		strSecond = TextUtil.toStringWithDigits(cal.get(Calendar.SECOND), 2);
	}
}
