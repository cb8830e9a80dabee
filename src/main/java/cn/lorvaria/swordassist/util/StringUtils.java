/*
 * Formats publication times for the list rows relative to the device clock, using the default time
 * zone for both parsing and formatting.
 */
package cn.lorvaria.swordassist.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/**
	 * Turns a pubdate (yyyy-MM-dd HH:mm:ss) into 刚刚, N分钟前, N小时前, N天前 within a week, or
	 * else its date. A value that does not parse gives "".
	 */
	public static String friendly_time(String pubdate) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pubdate);
		} catch (ParseException | NullPointerException e) {
			return "";
		}
		// Whole minutes, rounded down: 90 minutes gives 1小时前 and 2000 minutes gives 1天前. A future
		// date gives a negative count and so 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 7 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
