/*
 * Time helpers: a locale-formatted current date and time for display, a fixed-pattern timestamp,
 * and a check for a device usage window.
 */
package com.zenvatec.smart.util;

import android.app.Activity;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间
 */
public class DateUtil {
	public static String getRefTime(Activity activity) {
		int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
		long now_ms = System.currentTimeMillis();// 系统的当前时间（ms单位）
		String refTime = DateUtils.formatDateTime(activity, now_ms, flags);
		return refTime;
	}

	/**
	 * 获取当前时间并指定格式
	 * 
	 * @return 当前时间字符串
	 */
	public static String getTime() {
		Date date = new Date();// 获取当前的日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");// 设置日期格式
		return df.format(date);
	}

	/**
	 * 判断当前时间是否 在该设备的使用时段内
	 * 
	 * @return 是否可以使用
	 */
	public static boolean isCanUse(String currentTime, String schoolName) {
		// Missing input, or a time string of ten characters or fewer, allows use.
		if (schoolName == null || currentTime == null || currentTime.trim().equals("")
				|| currentTime.length() <= 10) {
			return true;
		}
		String time = null;
		try {
			time = currentTime.substring(11, currentTime.length());
		} catch (Exception e) {
			e.printStackTrace();
			return true;
			
		}
		if (schoolName.equals("示例学校")) {
			// Lexical comparison of zero-padded HH:mm:ss: 07:00:00 passes and 22:20:00 fails.
			// Other school names always allow use.
			return time.compareTo("07:00:00") >= 0 && time.compareTo("22:20:00") < 0;
		} else {
			return true;
		}

	}
}
