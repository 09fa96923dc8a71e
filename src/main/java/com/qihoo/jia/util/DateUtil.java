/*
 * Formats timestamps as yyyy-MM-dd HH:mm:ss and turns a yyyy-MM-dd string into a relative-day
 * word. toRelativeDayLabel builds each candidate day by shifting the current time by whole days,
 * formatting it with formatDate and parsing it back with parseDateToMillis. That puts both sides
 * of each comparison at local midnight.
 */
package com.qihoo.jia.util;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtil {
	private static GregorianCalendar calendar = new GregorianCalendar();
	
	public static String todayLabel = "今天";
	public static String yesterdayLabel = "昨天";
	public static String dayBeforeYesterdayLabel = "前天";

    public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 格式化时间
     */
    public static String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = null;
        String ftime = "";

        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ftime = sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ftime;
    }
	
	public static String toRelativeDayLabel(String date){
		
		// Offsets are checked from two days back to two days ahead, and a date outside that window
		// is returned unchanged.
		if(parseDateToMillis(date) == parseDateToMillis(formatDate(currentMillis()-DateUtils.DAY_IN_MILLIS-DateUtils.DAY_IN_MILLIS))){

			date = "前天";

		} else if(parseDateToMillis(date) == parseDateToMillis(formatDate(currentMillis()-DateUtils.DAY_IN_MILLIS))){

			date = "昨天";

		} else if(parseDateToMillis(date) == parseDateToMillis(formatDate(currentMillis()))){

			date = "今天";

		} else if(parseDateToMillis(date) == parseDateToMillis(formatDate(currentMillis()+DateUtils.DAY_IN_MILLIS))){

			date = "明天";	

		} else if(parseDateToMillis(date) == parseDateToMillis(formatDate(currentMillis()+DateUtils.DAY_IN_MILLIS+DateUtils.DAY_IN_MILLIS))){

			date = "后天";

		}
		
		return date;
		
	}
	
	private static long currentMillis(){
		return new GregorianCalendar().getTimeInMillis();
	}
	
	/**
	 * Malformed input propagates: fewer than three dash-separated parts throws
	 * ArrayIndexOutOfBoundsException, and trailing time text such as "05 10:00" fails parseInt.
	 */
	private static long parseDateToMillis(String date){

		String[] parts = date.split("-");
		String year_ = parts[0];
		String month_ = parts[1];
		String day_ = parts[2];

		int year = Integer.parseInt(year_);
		// GregorianCalendar months start at 0, so a middle part of 03 becomes 2.
		int month = Integer.parseInt(month_)-1;
		int day = Integer.parseInt(day_);
		
		return new GregorianCalendar(year,month,day).getTimeInMillis();
		
	}
	
	private static String formatDate(long timeInMillis){
		
		calendar.setTimeInMillis(timeInMillis);
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInMillis));
	}

}
