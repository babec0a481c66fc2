/*
 * Turns a millisecond epoch timestamp, given as a decimal string, into date text or date-time text
 * using the default time zone. A string that is not a number makes Long.parseLong throw
 * NumberFormatException.
 */
package com.soldano.taco.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParse {

	/**
	 * 只返回时间为 yyyy-MM-dd 格式的日期
	 * 
	 * @param dateStr
	 */
	public static String dateParse(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(Long.parseLong(dateStr));
		return sdf.format(date);
	}
	
	/**
	 * 返回时间为 yyyy-MM-dd HH:mm:ss 格式的日期
	 * 
	 * @param dateStr
	 */
	public static String timeParse(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(Long.parseLong(dateStr));
		return sdf.format(date);
	}
}
