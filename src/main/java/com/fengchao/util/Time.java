/*
 * Formats a string of seconds since the epoch with one of three patterns, using the default time
 * zone. Input that fails to parse, including null, is returned unchanged.
 */
package com.fengchao.util;

import java.text.SimpleDateFormat;
import java.util.Date;

// create_tm 为秒级时间戳字符串
public class Time {

	public static String getStrTime(String cc_time) {
		return format(cc_time, "yyyy-MM-dd");
	}

	public static String getStrTime2(String cc_time) {
		return format(cc_time, "yyyy-MM-dd HH:mm");
	}

	public static String getStrTime3(String cc_time) {
		return format(cc_time, "MM-dd HH:mm");
	}

	private static String format(String cc_time, String pattern) {
		try {
			long time = Long.parseLong(cc_time.trim());
			// Date takes milliseconds, hence the multiplication by 1000. For example, "86400" in
			// UTC gives "1970-01-02".
			return new SimpleDateFormat(pattern).format(new Date(time * 1000L));
		} catch (Exception e) {
			return cc_time;
		}
	}
}
