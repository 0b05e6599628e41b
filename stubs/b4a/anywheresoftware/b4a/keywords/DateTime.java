package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Stand-in for B4A's runtime (not the original): dates and times in one process-wide time zone. */
public class DateTime {
	private static TimeZone timeZone = TimeZone.getDefault();
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(timeZone);
		return f;
	}

	private static Calendar calendar(long ticks) {
		Calendar c = Calendar.getInstance(timeZone);
		c.setTimeInMillis(ticks);
		return c;
	}

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public static void setTimeFormat(String pattern) {
		timeFormat = pattern;
	}

	public static String Date(long ticks) {
		return format(dateFormat).format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return format(timeFormat).format(new java.util.Date(ticks));
	}

	public static long DateTimeParse(String date, String time) throws ParseException {
		return format(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
	}

	/** The offset of the current time zone from UTC, in hours. */
	public static double getTimeZoneOffset() {
		return timeZone.getOffset(getNow()) / 3600000.0;
	}

	public static void SetTimeZone(double offsetHours) {
		timeZone = new SimpleTimeZone((int) Math.round(offsetHours * 3600000), "");
	}

	/** 1 is Sunday. */
	public static int GetDayOfWeek(long ticks) {
		return calendar(ticks).get(Calendar.DAY_OF_WEEK);
	}

	public static int GetDayOfMonth(long ticks) {
		return calendar(ticks).get(Calendar.DAY_OF_MONTH);
	}

	public static int GetMonth(long ticks) {
		return calendar(ticks).get(Calendar.MONTH) + 1;
	}

	public static int GetYear(long ticks) {
		return calendar(ticks).get(Calendar.YEAR);
	}
}
