/*
 * Static helpers that format, parse, compare and shift dates and times, using Calendar,
 * SimpleDateFormat and java.sql.Timestamp. Most string input goes through parseCalendar, which
 * relies on Timestamp.valueOf and so needs the "yyyy-MM-dd HH:mm:ss" form; the range helpers first
 * pad date-only input with " 00:00:00". Output goes through formatCalendar or a new
 * SimpleDateFormat, and many helpers treat a null Calendar as the current moment. The add and
 * subtract helpers change the Calendar passed in and return that same object. A few instance
 * fields hold one moment taken at construction and are exposed through plain getters and setters.
 */
package app.datetime;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class DateUtil {
	/**
	 * Equals 86,400,000 ms, which still fits in int arithmetic. Day arithmetic that uses this
	 * constant counts fixed 24-hour spans, not calendar days, so across a daylight-saving change
	 * the wall-clock time shifts by an hour.
	 */
	public final static long MILLIS_PER_DAY = 1000*60*60*24;
	/**
	 * Each instance reads the clock once here, and date, timestamp, sqlDate and sqlTime below are
	 * built from this same value. calendar takes its own separate reading.
	 */
	public long millis = System.currentTimeMillis();
	public Calendar calendar = Calendar.getInstance();
	public Date date = new Date(millis);
	public Timestamp timestamp = new Timestamp(millis);
	public java.sql.Date sqlDate = new java.sql.Date(millis);
	public Time sqlTime = new Time(millis);
	public final static String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * Splits seconds into hours, minutes and seconds, and appends the Chinese unit suffixes. For
	 * example, 3725 gives hours 1, remainder 125, minutes 2 and seconds 5, so the result is
	 * "1小时2分5秒".
	 */
	public static String formatDurationCn(long seconds){
		long hours;
		long minutes;
		long seconds2;
		hours = seconds/3600;
		seconds2 = seconds%3600;
		minutes = seconds2/60;
		seconds2 = seconds2%60;
		String time = "";
		// Hours and minutes are left out when they are zero, but seconds are always appended, so 0
		// gives "0秒".
		if(hours > 0){
			time = hours+"小时";
		}
		if(minutes > 0){
			time += minutes+"分";
		}
		time += seconds2+"秒";
		return time;
	}
	
	/**
	 * Calendar.add rolls over the day, month or year when needed. Milliseconds keep their value
	 * from the current reading.
	 */
	public static Calendar nextHourStart(){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 1);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c;
	}
	
	
	/**
	 * Pads each part to two digits. For example, 3725 gives "01:02:05". Hours above 99 print in
	 * full, so the first field can be wider than two digits.
	 */
	public static String formatDurationColon(long seconds){
		long hours;
		long minutes;
		long seconds2;
		hours = seconds/3600;
		seconds2 = seconds%3600;
		minutes = seconds2/60;
		seconds2 = seconds2%60;
		String time = "";
		if(hours > 0){
			if(hours > 9){
				time += hours+":";
			}else{
				time += "0"+hours+":";
			}
		}else{
			time += "00:";
		}
		if(minutes > 0){
			if(minutes > 9){
				time  += minutes+":";
			}else{
				time  += "0"+minutes+":";
			}
		}else{
			time  += "00:";
		}
		if(seconds2 > 9){
			time += seconds2;
		}else{
			time += "0"+seconds2;
		}
		return time;
	}
	
	/**
	 * Rounds the current time up to the next quarter-hour boundary. For example, minute 47 moves
	 * to the next hour at :00, and minute 15 exactly moves to :30. Seconds are zeroed, but
	 * milliseconds are not.
	 */
	public static Calendar nextQuarterHour(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int day = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH);
		int minute1 = minute;
		if(minute < 15){
			minute1 = 15;
		}else if(minute >= 15 && minute < 30){
			minute1 = 30;
		}else if(minute >= 30 && minute < 45){
			minute1 = 45;
		}else if(minute >= 45){
			// The hour is added before the minute is set, so Calendar carries the change across
			// midnight or month ends.
			c.add(Calendar.HOUR_OF_DAY, 1);
			minute1 = 0;
		}
		c.set(Calendar.MINUTE, minute1);
		c.set(Calendar.SECOND, 0);
		return c;
	}
	
	/**
	 * Whole days come from 86,400-second blocks. For example, 90061 gives 1 day, a remainder of
	 * 3661, 1 hour and 1 minute, so the result is "1天1小时1分". Leftover seconds are dropped.
	 */
	public static String formatDurationDhm(long seconds){
		long days;
		long hours;
		long minutes;
		days= seconds/(3600*24);
		seconds = seconds%(3600*24);
		hours = seconds/3600;
		minutes = seconds%3600/60;
		String time = "";
		if(days > 0){
			time  = days + "天";
		}
		if(hours > 0){
			time += hours + "小时";
		}
		if(minutes > 0){
			time += minutes + "分";
		}
		// Nothing was appended when every part was zero, which happens for any input under 60
		// seconds.
		if(time.equals("")){
			time += "<1分";
		}
		return time;
	}
	
	/**
	 * Wraps at 24 hours and drops seconds. For example, 3725 gives "1:02". The hour part appears
	 * only when it is non-zero and is not padded.
	 */
	public static String formatMinuteSecondShort(long seconds){
		long hours;
		long minutes;
		long seconds2;
		seconds2 = seconds%(3600*24);
		hours = seconds2/3600;
		seconds2 = seconds2%3600;
		minutes = seconds2/60;
		seconds2 = seconds2%60;
		String time = "";
		if(hours > 0){
			time = hours+":";
		}
		if(minutes < 10){
			time += "0"+minutes;
		}else{
			time += ""+minutes;
		}
		return time;
	}
	
	/**
	 * A null Calendar falls back to a fresh reading of the current time.
	 */
	public static int getSecond(Calendar c){
		if(c != null){
			return c.get(Calendar.SECOND);
		}
		return Calendar.getInstance().get(Calendar.SECOND);
	}

	/**
	 * Unlike formatDurationCn, this writes a "0分" placeholder when hours are present but minutes
	 * are zero, and it drops zero seconds. For example, 3605 gives "1时0分5秒" and 3600 gives "1时0分".
	 */
	public static String formatDurationZh(long seconds){
		long hours;
		long minutes;
		long seconds2;
		hours = seconds/3600;
		seconds2 = seconds%3600;
		minutes = seconds2/60;
		seconds2 = seconds2%60;
		String time = "";
		if(hours > 0){
			time = hours+"时";
		}
		if(minutes > 0){
			time += minutes+"分";
		}else{
			if(hours > 0){
				time += "0分";
			}
		}
		if(seconds2 > 0){
			time += seconds2+"秒";
		}
		// All three parts were skipped, so the empty result is replaced with a zero-seconds text.
		if(hours == 0 && minutes == 0 && seconds2 == 0){
			time = "0秒";
		}
		return time;
	}

	/**
	 * Hours are computed but not printed, so 3725 gives "2:05" and anything over an hour loses its
	 * hours. Minutes are not padded, but seconds are.
	 */
	public static String formatMinuteSecondColon(long seconds){
		long hours, minutes, seconds2;
		hours= seconds/(3600);
		seconds2 = seconds%(3600);
		minutes = seconds2/60;
		seconds2 = seconds2%60;
		String time = "";
		if(minutes > 0){
			time  = minutes+":";
		}else{
			time += "0:";
		}
		if(seconds2 > 0){
			if(seconds2 > 9){
				time += seconds2;
			}else{
				time += "0"+seconds2;
			}
		}else{
			time += "00";
		}
		return time;
	}

	/**
	 * Setting MINUTE to minute+60 relies on the lenient Calendar to normalise. For example,
	 * 45+60=105 becomes :45 of the next hour, and any day change is carried along with it.
	 */
	public static String oneHourLaterDateTime(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+60);
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String dateString = dateFormat.format(c.getTime());
		return dateString;
	}
	
	/**
	 * Truncates to whole minutes and pads both fields. For example, 3725 gives "01:02".
	 */
	public static String formatHourMinuteColon(long seconds){
		long hours;
		long minutes;
		hours = seconds/3600;
		minutes = seconds%3600/60;
		String time = "";
		
		if(hours > 0){
			if(hours > 9){
				time  += hours+":";
			}else{
				time  += "0"+hours+":";
			}
		}else{
			time  += "00:";
		}
		if(minutes > 0){
			if(minutes > 9){
				time += minutes;
			}else{
				time += "0"+minutes;
			}
		}else{
			time  += "00";
		}
		return time;
	}

	/**
	 * Uses the same one-hour shift as oneHourLaterDateTime, then keeps only the text after the
	 * space, which is HH:mm:ss.
	 */
	public static String oneHourLaterTime(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+60);
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String dateString = dateFormat.format(c.getTime());
		return dateString.substring(dateString.indexOf(" ")+1, dateString.length());
	}

	/**
	 * Converts fractional hours to whole seconds, cutting off the fraction. For example, 1.5f
	 * gives 5400 seconds and the result "01:30". Parts under a minute are lost.
	 */
	public static String formatHoursFloat(float hours2){
		long seconds = (long)(hours2 * 3600);
		long hours;
		long minutes;
		hours=seconds/3600;
		minutes = seconds%3600/60;
		String time = "";
		
		if(hours>0){
			if(hours > 9){
				time  += hours+":";
			}else{
				time  += "0"+hours+":";
			}
		}else{
			time  += "00:";
		}
		
		if(minutes>0){
			if(minutes > 9){
				time += minutes;
			}else{
				time += "0"+minutes;
			}
		}else{
			time  += "00";
		}
		return time;
	}
	
	public static String currentHourMinute(){
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "HH:mm");
	}
	
	/**
	 * Returns 1 if the parsed moment is after now, -1 if before and 0 if equal. A parse failure
	 * also returns 0, so callers cannot tell bad input from an exact match.
	 */
	public static int compareWithNow(String dateStr){ 
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 try { 
			 java.util.Date date2 = sdf.parse(dateStr);  
		     Date now = Calendar.getInstance().getTime();  
		     if (date2.getTime() > now.getTime()){
		         return 1; 
		     }else if (date2.getTime() < now.getTime()) {
		    	 return -1;
		     } else{  
		    	 return 0;  
		     } 
		 } catch (Exception exception) { 
			 exception.printStackTrace();  
			 return 0;  
		 } 
	}

	/**
	 * Needs a full "yyyy-MM-dd HH:mm:ss" string, because parseCalendar throws on anything
	 * Timestamp.valueOf rejects.
	 */
	public static String formatTimeOfDay(String date){
		return formatCalendar(parseCalendar(date), "HH:mm");
	}
	
	/**
	 * Compares at millisecond precision after parsing both strings with the second-precision
	 * pattern. As in compareWithNow, a failure to parse either string returns 0.
	 */
	public static int compareDateTimes(String dateStr1, String dateStr2){ 
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 try{ 
			java.util.Date date1 = sdf.parse(dateStr1);  
			java.util.Date date2 = sdf.parse(dateStr2);  
			if (date1.getTime() > date2.getTime()){
				return 1; 
			}else if (date1.getTime() < date2.getTime()){
				return -1;
			}else{  
				return 0;  
			} 
		 }catch (Exception e) {  
			 e.printStackTrace();  
			 return 0;  
		 } 
	}

	public static String currentHourMinuteZh() {
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "HH时mm分");
	}
	
	// Each argument is either a date-time string or a Calendar.
	public static int compareCalendars(Object object1, Object object2){ 
		// A malformed string (IllegalArgumentException), another object type (ClassCastException)
		// or a null argument (NullPointerException at getTime) is caught here, and the method
		// reports 0.
		try{ 
			  Calendar c1 = null;
			  if(object1 instanceof String){
				  c1 = parseCalendar(object1 + ""); 
			  }else{
				  c1 = (Calendar)object1;
			  }
			  Calendar c2 = null;
			  if(object2 instanceof String){
				  c2 = parseCalendar(object2 + ""); 
			  }else{
				  c2 = (Calendar)object2;
			  }
		      java.util.Date date1 = c1.getTime();  
		      java.util.Date date2 = c2.getTime();  
		      if (date1.getTime() > date2.getTime()) {  
		    	  return 1; 
		      }else if (date1.getTime() < date2.getTime()) {  
		    	  return -1;
		      }else{  
		    	  return 0;  
		      } 
		} catch (Exception exception) {  
		         exception.printStackTrace();  
		      return 0;  
		}  
	}
	
	public static String currentDateTime(){
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * From input such as "Y-M-D h:m:s", builds "Y年M月D日". With no '-', the first substring throws
	 * outside the try block. With no space, the failure is caught and the method returns the fixed
	 * error text.
	 */
	public static String formatDateChinese(String date){
		if(date == null)
			return "";
		int index1 = date.indexOf("-");
		int index2 = date.indexOf(" ");
		String time = date.substring(0,index1);
		try {
			String monthDay = date.substring(index1+1, index2);
			monthDay = monthDay.replace("-", "月");
			monthDay += "日";
			time += "年"+monthDay;
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}
	
	/**
	 * Strips the separators from the standard pattern, which gives the form yyyyMMdd_HHmmss.
	 */
	public static String currentDateTimeCompact(){
		Calendar c = Calendar.getInstance();
		String now = formatCalendar(c, "yyyy-MM-dd HH:mm:ss");
		now = now.replace("-", "");
		now = now.replace(" ", "_");
		now = now.replace(":", "");
		return now;
	}

	/**
	 * Delegates to daysBetween, so the result is truncated whole 24-hour spans from date1 to
	 * date2.
	 */
	public static long dayDifference(Date date1, Date date2){
		return daysBetween(date1, date2);
	}
	
	public static String currentMonthDayTimeCompact() {
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "MMddHHmm");
	}
	
	/**
	 * Treats a null Calendar as now and a null or empty pattern as the full Chinese date-time
	 * pattern. A new SimpleDateFormat per call means no formatter instance is shared between
	 * threads.
	 */
	public static String formatCalendar(Calendar c, String format){
		if(c == null){
			c = Calendar.getInstance();
		}
		if(format == null || format.equals("")){
			format = "yyyy年MM月dd日 HH:mm:ss";
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat(format);
		String dateString = dateFormat.format(c.getTime());
		return dateString;
	}

	/**
	 * As in oneHourLaterDateTime, the lenient SECOND overflow carries into minutes and hours. A
	 * negative argument moves backwards. Only HH:mm:ss is returned.
	 */
	public static String timeAfterSeconds(int seconds){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, c.get(Calendar.SECOND)+seconds);
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String dateString = dateFormat.format(c.getTime());
		return dateString.substring(dateString.indexOf(" ")+1, dateString.length());
	}
	
	/**
	 * Formats with DATE_PATTERN, and a null Calendar means today.
	 */
	public static String formatDate(Calendar c){
		if(c == null){
			c = Calendar.getInstance();
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat(DATE_PATTERN);
		String dateString = dateFormat.format(c.getTime());
		return dateString;
	}

	
	/**
	 * A null Calendar means the current month.
	 */
	public static String formatYearMonth(Calendar c){
		if(c == null){
			c = Calendar.getInstance();
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月");
		String dateString = dateFormat.format(c.getTime());
		return dateString;
	}
	
	public static int getYear(Calendar c){
		if(c != null){
			return c.get(Calendar.YEAR);
		}
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * A null Calendar means now.
	 */
	public static String formatDateTime(Calendar c){
		if(c == null){
			c = Calendar.getInstance();
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = dateFormat.format(c.getTime());
		return dateString;
	}

	public static String getYearString(Calendar c){
		if(c != null){
			return c.get(Calendar.YEAR)+"";
		}
		return Calendar.getInstance().get(Calendar.YEAR)+"";
	}
	
	/**
	 * The string is parsed as local midnight, and the difference to date2 is divided into whole
	 * days, cutting off any remainder. A parse failure is printed and yields 0. A null date2 is
	 * not caught.
	 */
	public static int daysFromStringTo(String dateString,Date date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long days = 0;
		try {
			java.util.Date date1 = (java.util.Date)sdf.parse(dateString);
			days =(date2.getTime() - date1.getTime())/(60*60*24*1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int)(days);
	}
	
	/**
	 * Valid means parseDateOnly accepts the string after " 00:00:00" is appended, so the string
	 * must have the yyyy-MM-dd shape that Timestamp.valueOf accepts.
	 */
	public static boolean isValidDate(String str) {
		boolean convertSuccess = true;
		try {
			parseDateOnly(str);
		} catch (Exception e) {
			convertSuccess = false;
			e.printStackTrace();
		} 
		return convertSuccess;
	}
	/**
	 * Integer division truncates toward zero. For example, 47 hours gives 1 and minus 25 hours
	 * gives -1. The result is positive when date2 is later.
	 */
	public static int daysBetween(Date date1,Date date2){
		return (int)((date2.getTime() - date1.getTime())/MILLIS_PER_DAY);
	}
	
	/**
	 * Timestamp.valueOf throws IllegalArgumentException unless the string matches yyyy-[m]m-[d]d
	 * hh:mm:ss with optional fractional seconds. Date-only strings therefore fail here.
	 */
	public static Calendar parseCalendar(String date){
		return toCalendarFromTimestamp(Timestamp.valueOf(date));
	}
	
	/**
	 * The millisecond difference is divided by 60,000 and truncated, then narrowed to int.
	 */
	public static int minutesBetween(Date date1,Date date2){
		return (int)((date2.getTime() - date1.getTime())/(1000*60));
	}

	/**
	 * Appends local midnight so that a date-only string can use the Timestamp parser.
	 */
	public static Calendar parseDateOnly(String date){
		return toCalendarFromTimestamp(Timestamp.valueOf(date+" 00:00:00"));
	}

	public static int getDayOfMonth(Calendar c){
		if(c != null){
			return c.get(Calendar.DAY_OF_MONTH);
		}
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Returns the text before the first space. With no space, substring(0,-1) throws, and the
	 * method returns the error text.
	 */
	public static String datePart(String date){
		if(date == null)
			return "";
		int index = date.indexOf(" ");
		String time = "";
		try {
			time = date.substring(0,index);
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}

	/**
	 * Returns the first day, the last day and the day count of the month that contains the given
	 * date. For example, day 17 of a 30-day month moves back 16 days to the 1st, then forward 29
	 * days to the 30th, with count "30".
	 */
	public static String[] getMonthRange(String date){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		String[] result = new String[3];
		Calendar c = parseCalendar(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int min = c.getActualMinimum(Calendar.DAY_OF_MONTH);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DATE,-(day-min));
		
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,max-min);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		result[2] = max+"";
		return result;
	}

	/**
	 * Steps back one month first. Calendar may clamp the day, for example the 31st to a 30-day
	 * month, but the next step moves to day one anyway, so the clamp does not change the range.
	 */
	public static String[] getPreviousMonthRange(String date){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		String[] result = new String[3];
		Calendar c = parseCalendar(date);
		c.add(Calendar.MONTH,-1);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int min = c.getActualMinimum(Calendar.DAY_OF_MONTH);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DATE,-(day-min));
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,max-min);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		result[2] = max+"";
		return result;
	}
	
	public static Date toDate(Calendar c){
		return c.getTime();
	}
	
	/**
	 * Same as getMonthRange, applied one month ahead.
	 */
	public static String[] getNextMonthRange(String date){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		String[] result = new String[3];
		Calendar c = parseCalendar(date);
		c.add(Calendar.MONTH,1);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int min = c.getActualMinimum(Calendar.DAY_OF_MONTH);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.DATE,-(day-min));
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,max-min);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		result[2] = max+"";
		return result;
	}
	
	/**
	 * Returns null when the text does not match the pattern, after printing the stack trace.
	 */
	public static Date parseDate(String date, String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		java.util.Date d1 = null;
		try {
			d1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d1;
	}

	public static Timestamp toTimestamp(Calendar c){
		return new Timestamp(c.getTimeInMillis());
	}
	
	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For example, today Tuesday (3) and weekday
	 * Friday (6) gives 3+1=4 days back, to the previous Friday. The same weekday gives 0, so the
	 * result is today.
	 */
	public static String weekdayDateOffset(int weekday){
		Calendar c = Calendar.getInstance();
		int weekday2 = c.get(Calendar.DAY_OF_WEEK);
		int days = 0;
		if(weekday > weekday2){
			days = weekday2+(7-weekday);
		}else{
			days = weekday2 - weekday;
		}
		c.add(Calendar.DATE, -days);
		return formatDate(c);
	}
	
	/**
	 * Adds exactly 86,400,000 ms to the given object in place, so the caller's Calendar changes
	 * too.
	 */
	public static Calendar addOneDay(Calendar c){
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()+MILLIS_PER_DAY);
		return c;
	}
	
	public static Calendar toCalendar(Date date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/**
	 * Uses the same backward step as weekdayDateOffset, but from the given date. For example, with
	 * firstDayOfWeek 2 (Monday) and a Sunday (1), it steps back 1+5=6 days to Monday and then
	 * forward 6 days to Sunday. Both intermediate values are printed to standard output.
	 */
	public static String[] getWeekRange(String date, int firstDayOfWeek){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		Calendar c = parseCalendar(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		System.out.println(day);
		int days = 0;
		if(firstDayOfWeek > day){
			days = day+(7-firstDayOfWeek);
		}else{
			days = day - firstDayOfWeek;
		}
		System.out.println(days);
		c.add(Calendar.DATE, -days);
		String[] result = new String[2];
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,6);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		return result;
	}

	/**
	 * Subtracts one fixed 24-hour span from the given object in place.
	 */
	public static Calendar subtractOneDay(Calendar c){
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()-MILLIS_PER_DAY);
		return c;
	}
	
	public static Timestamp dateToTimestamp(Date date){
		return new Timestamp(date.getTime());
	}

	/**
	 * Finds the start of the week that holds the date, then goes back 7 days, giving the week
	 * before.
	 */
	public static String[] getPreviousWeekRange(String date, int firstDayOfWeek){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		Calendar c = parseCalendar(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		System.out.println(day);
		int days = 0;
		if(firstDayOfWeek > day){
			days = day+(7-firstDayOfWeek);
		}else{
			days = day - firstDayOfWeek;
		}
		System.out.println(days);
		c.add(Calendar.DATE, -days);
		c.add(Calendar.DATE,-7);
		String[] result = new String[2];
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,6);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		return result;
	}
	
	/**
	 * Returns the text between the first space and the last colon, which is "HH:mm" for a full
	 * date-time. If that substring fails, the stack trace is printed and the result is an empty
	 * string. A null argument is not handled.
	 */
	public static String extractHourMinute(String date){
		int index = date.indexOf(" ");
		int index2 = date.lastIndexOf(":");
		String time = "";
		try {
			time = date.substring(index+1,index2);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	/**
	 * Finds the start of the week that holds the date, then goes forward 7 days, giving the week
	 * after.
	 */
	public static String[] getNextWeekRange(String date, int firstDayOfWeek){
		if(date.indexOf(" ") < 0){
			date += " 00:00:00";
		}
		Calendar c = parseCalendar(date);
		int day = c.get(Calendar.DAY_OF_WEEK);
		System.out.println(day);
		int days = 0;
		if(firstDayOfWeek > day){
			days = day+(7-firstDayOfWeek);
		}else{
			days = day - firstDayOfWeek;
		}
		System.out.println(days);
		c.add(Calendar.DATE, -days);
		c.add(Calendar.DATE,7);
		String[] result = new String[2];
		result[0] = formatCalendar(c, "yyyy-MM-dd");
		c.add(Calendar.DATE,6);
		result[1] = formatCalendar(c, "yyyy-MM-dd");
		return result;
	}
	
	public static Calendar toCalendarFromTimestamp(Timestamp date){
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
	
	public static String today(){
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "yyyy-MM-dd");
	}

	public static String todayStartString(){
		Calendar c = Calendar.getInstance();
		return formatCalendar(c, "yyyy-MM-dd")+" 00:00:00";
	}
	
	/**
	 * Changes the given Calendar in place. A negative amount moves backwards.
	 */
	public static Calendar addMillis(Calendar c,long mills){
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()+mills);
		return c;
	}
	
	/**
	 * MILLIS_PER_DAY is long, so the product cannot overflow int for large day counts. As with
	 * addOneDay, the step is fixed 24-hour spans, and it changes the argument in place.
	 */
	public static Calendar addDays(Calendar c,int days){
		long mills = MILLIS_PER_DAY*days;
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()+mills);
		return c;
	}

	public static int getDayOfWeek(Calendar c){
		if(c != null){
			return c.get(Calendar.DAY_OF_WEEK);
		}
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * start must be a full date-time string. The loop runs days+1 times, from start forward. Each
	 * yyyy-MM-dd key maps to a DayCell that gets the 1-based position, the two-digit day and the
	 * short weekday. The result is a two-element Object array of a sorted TreeSet and an unordered
	 * HashMap, which callers must cast.
	 */
	public static Object[] buildDayMap(String start,int days){
		if(start == null){
			return null;
		}
		Calendar c = parseCalendar(start);
		Set<String> dates = new TreeSet<String>();
		Map<String, DayCell> map = new HashMap<String, DayCell>();
		for(int i = 0; i<=days;i++){
			String dateStr = formatDate(c);
			DayCell dayCell = new DayCell(i+1, 0, "", 0,formatCalendar(c, "dd"), dayOfWeekShortChinese(c));
			map.put(dateStr,dayCell);
			dates.add(dateStr);
			c.add(Calendar.DATE, 1);
		}
		return new Object[]{dates, map};
	}

	/**
	 * DAY_OF_WEEK 1 (Sunday) maps to 周日, and 2 to 7 map to Monday through Saturday. A null
	 * Calendar gives an empty string.
	 */
	public static String weekdayNameChinese(Calendar c){
		if(c == null){
			return "";
		}
		String weekday = "";
		int i = c.get(Calendar.DAY_OF_WEEK);
		if(i-1 == 1){
			weekday = "周一";
		}else if(i-1 == 2){
			weekday = "周二";
		}else if(i-1 == 3){
			weekday = "周三";
		}else if(i-1 == 4){
			weekday = "周四";
		}else if(i-1 == 5){
			weekday = "周五";
		}else if(i-1 == 6){
			weekday = "周六";
		}else if(i-1 == 0){
			weekday = "周日";
		}else if(i-1 == 7){
			weekday = "周日";
		}
		return weekday;
	}

	/**
	 * Changes the given Calendar in place.
	 */
	public static Calendar subtractMillis(Calendar c,long mills){
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()-mills);
		return c;
	}
	
	/**
	 * Uses the same mapping as weekdayNameChinese, but returns only the single weekday character.
	 */
	public static String dayOfWeekShortChinese(Calendar c){
		if(c == null){
			return "";
		}
		String day = "";
		int i = c.get(Calendar.DAY_OF_WEEK);
		if(i-1 == 1){
			day = "一";
		}else if(i-1 == 2){
			day = "二";
		}else if(i-1 == 3){
			day = "三";
		}else if(i-1 == 4){
			day = "四";
		}else if(i-1 == 5){
			day = "五";
		}else if(i-1 == 6){
			day = "六";
		}else if(i-1 == 0){
			day = "日";
		}else if(i-1 == 7){
			day = "日";
		}
		return day;
	}

	/**
	 * Calendar.add on DATE keeps the wall-clock time across daylight-saving changes, unlike the
	 * fixed-span addDays.
	 */
	public static Calendar calendarDaysFromToday(int days){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return c;
	}

	/**
	 * Returns two values: element 0 is the whole days from start to end, and element 1 is the
	 * whole days from start to now. Both are truncated by daysBetween. Both strings need the full
	 * date-time form.
	 */
	public static int[] daysOffsets(String startDate, String endDate){
		if(startDate == null || endDate == null){
			return null;
		}
		int[] diffs = new int[2];
		Calendar now = Calendar.getInstance();
		Date d1 = now.getTime();
		Calendar start = parseCalendar(startDate);
		Date d2 = start.getTime();
		Calendar end = parseCalendar(endDate);
		Date d3 = end.getTime();
		int diffToday = daysBetween(d2, d1);
		int diffDays = daysBetween(d2,d3);
		diffs[0] = diffDays;
		diffs[1] = diffToday;
		
		return diffs;
	}
	
	/**
	 * Mirrors addDays with the sign reversed, and also changes the argument in place.
	 */
	public static  Calendar subtractDays(Calendar c,int days){
		long mills = MILLIS_PER_DAY*days;
		if(c == null){
			c = Calendar.getInstance();
		}
		c.setTimeInMillis(c.getTimeInMillis()-mills);
		return c;
	}
	
	/**
	 * The input must be a full date-time string, or parseCalendar throws before any weekday
	 * lookup.
	 */
	public static String weekdayName(String dateStr){
		Calendar c = parseCalendar(dateStr);
		if(c == null){
			return "";
		}
		String weekday = "";
		int i = c.get(Calendar.DAY_OF_WEEK);
		if(i-1 == 1){
			weekday = "周一";
		}else if(i-1 == 2){
			weekday = "周二";
		}else if(i-1 == 3){
			weekday = "周三";
		}else if(i-1 == 4){
			weekday = "周四";
		}else if(i-1 == 5){
			weekday = "周五";
		}else if(i-1 == 6){
			weekday = "周六";
		}else if(i-1 == 0){
			weekday = "周日";
		}else if(i-1 == 7){
			weekday = "周日";
		}
		return weekday;
	}

	public static String dateDaysFromToday(int days){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return formatDate(c);
	}
	
	/**
	 * Keeps everything before the last '-' and appends "-01". This works for "yyyy-MM-dd" and for
	 * "yyyy-MM-dd HH:mm:ss", and in both cases drops any time.
	 */
	public static String firstDayOfMonth(String date){
		int index = date.lastIndexOf("-");
		return date.substring(0,index)+"-01";
	}

	public static String dateTimeDaysFromToday(int days){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return formatDateTime(c);
	}
	
	/**
	 * Integer division truncates, so 7199 gives 1.
	 */
	public static int hoursFromSeconds(int seconds){
		return seconds/3600;
	}
	
	/**
	 * Unlike buildDayMap, this starts days before start and ends on start, giving days+1 entries.
	 * It uses a TreeMap, so yyyy-MM-dd keys iterate in date order.
	 */
	public static Object[] buildDayMapTree(String start,int days){
		if(start == null){
			return null;
		}
		Calendar c = parseCalendar(start);
		c.add(Calendar.DATE,-days);
		Set<String> dates = new TreeSet<String>();
		Map<String, DayCell> map = new TreeMap<String, DayCell>();
		for(int i = 0; i<=days;i++){
			String dateStr = formatDate(c);
			DayCell dayCell = new DayCell(i+1, 0, "", 0,formatCalendar(c, "dd"), dayOfWeekShortChinese(c));
			map.put(dateStr,dayCell);
			dates.add(dateStr);
			c.add(Calendar.DATE, 1);
		}
		return new Object[]{dates, map};
	}
	
	/**
	 * Calendar.HOUR is the 12-hour field, 0 to 11, so noon reads 0.
	 */
	public static int getHour12(Calendar c){
		if(c != null){
			return c.get(Calendar.HOUR);
		}
		return Calendar.getInstance().get(Calendar.HOUR);
	}

	/**
	 * A space after position 0 means the string is treated as full date-time. Otherwise midnight
	 * is appended. The shift uses calendar days, and only the date part is returned.
	 */
	public static String addDaysToString(String dateString, int days){
		Calendar target = null;
		if(dateString.indexOf(" ") > 0){
			target = parseCalendar(dateString);
		}else{
			target = parseCalendar(dateString+" 00:00:00");
		}
		target.add(Calendar.DATE,days);
		return formatDate(target);
	}
	
	/**
	 * Same extraction as extractHourMinute, but null gives an empty string and a failure gives the
	 * error text.
	 */
	public static String extractTimeBetween(String date){
		if(date == null)
			return "";
		int index = date.indexOf(" ");
		int index2 = date.lastIndexOf(":");
		String time = "";
		try {
			time = date.substring(index+1,index2);
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}
	
	public static String dateTimeAfterSeconds(int seconds){
		Calendar c = Calendar.getInstance();
		c.add(Calendar.SECOND, seconds);
		return formatDateTime(c);
	}

	/**
	 * Holds the value read at construction or the last value set through setMillis.
	 */
	public long getMillis() {
		return millis;
	}

	/**
	 * Parses a full date-time, shifts it by the given seconds (negative values move back) and
	 * formats it with the standard pattern.
	 */
	public static String addSecondsToString(String dateTime, int seconds){
		Calendar c = parseCalendar(dateTime);
		c.add(Calendar.SECOND,seconds);
		return formatDateTime(c);
	}

	/**
	 * Returns the length of the month that holds the date, for example 28 or 29 for February.
	 */
	public static int lastDayOfMonth(String date){
		Calendar c = parseCalendar(date);
		return c.getActualMaximum(Calendar.DATE);
	}
	
	/**
	 * Both strings are parsed as local midnight with the yyyy-MM-dd pattern. A parse failure is
	 * printed and yields 0.
	 */
	public static int daysBetweenStrings(String dateString1, String dateString2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long days = 0;
		try {
			java.util.Date date1 = (java.util.Date)sdf.parse(dateString1);
			java.util.Date date2 = (java.util.Date)sdf.parse(dateString2);
			// Rounded, as a daylight-saving change makes a day 23 or 25 hours long
			days = Math.round((date2.getTime() - date1.getTime())/(double)MILLIS_PER_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int)(days);
	}
	
	public static int getMinute(Calendar c){
		if(c != null){
			return c.get(Calendar.MINUTE);
		}
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
	
	/**
	 * Same truncating computation as daysFromStringTo, with the divisor taken from MILLIS_PER_DAY.
	 */
	public static int daysSince(String dateString,Date date2){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long days = 0;
		try {
			java.util.Date date1 = (java.util.Date)sdf.parse(dateString);
			days =(date2.getTime() - date1.getTime())/(MILLIS_PER_DAY);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int)(days);
	}
	
	/**
	 * Returns the text between the first '-' and the first space, which is "MM-dd" for a full
	 * date-time string.
	 */
	public static String extractDay(String date){
		if(date == null)
			return "";
		int index = date.indexOf("-");
		int index2 = date.indexOf(" ");
		String time = "";
		try {
			time = date.substring(index+1,index2);
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}
	
	public static int daysBetweenDates(Date date1, Date date2){
		return (int)((date2.getTime() - date1.getTime())/MILLIS_PER_DAY);
	}
	
	/**
	 * Parses first, so a malformed string throws before the try block. A valid string gives
	 * "MM月dd日" followed by a full-width space and the weekday name.
	 */
	public static String formatMonthDayWeekday(String date){
		if(date == null)
			return "";
		Calendar c = parseCalendar(date);
		int index = date.indexOf("-");
		int index2 = date.indexOf(" ");
		String time = "";
		try {
			String monthDay = date.substring(index+1,index2);
			monthDay = monthDay.replace("-", "月");
			monthDay += "日　";
			monthDay += weekdayNameChinese(c);
			time += monthDay;
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}
	
	// Compares only the date parts: 1, -1 or 0.
	public static int compareDatesIgnoreTime(String startTime, String endTime){
		// Every 'T' becomes a space, so ISO strings such as "yyyy-MM-ddTHH:mm:ss" also work. Each
		// side is then cut to its date at midnight before compareDateTimes, so either null
		// argument gives 0.
		if(startTime == null || endTime == null)
			return 0;
		startTime = startTime.replace("T", " ");
		endTime = endTime.replace("T", " ");
		int index = startTime.indexOf(" ");
		int index2 = endTime.indexOf(" ");
		if(index > 0){
			startTime = startTime.substring(0,index)+" 00:00:00";
		}else{
			startTime = startTime+" 00:00:00";
		}
		if(index2 > 0){
			endTime = endTime.substring(0,index2)+" 00:00:00";
		}else{
			endTime = endTime+" 00:00:00";
		}
		return compareDateTimes(startTime, endTime);
	}

	/**
	 * Same as formatMonthDayWeekday, but with the year and its suffix placed in front.
	 */
	public static String formatFullDateWeekday(String date){
		if(date == null)
			return "";
		Calendar c = parseCalendar(date);
		int index = date.indexOf("-");
		int index2 = date.indexOf(" ");
		String time = date.substring(0,index);
		try {
			String monthDay = date.substring(index+1,index2);
			monthDay = monthDay.replace("-", "月");
			monthDay += "日　";
			monthDay += weekdayNameChinese(c);
			time += "年"+monthDay;
		}catch (Exception e) {
			e.printStackTrace();
			time = "出错啦！";
		}
		return time;
	}
	
	/**
	 * Builds a map with every date from the earlier to the later bound as a key, each mapped to 0,
	 * and swaps the bounds if they are reversed. Times are cut off first. Equal dates give a
	 * single key.
	 */
	public static HashMap<String,Integer> dateRangeMap(String start, String end){
		if(start == null && end == null)
			return null;
		int index = start.indexOf(" ");
		int index2 = end.indexOf(" ");
		if(index > 0){
			start = start.substring(0,index);
		}
		if(index2 > 0){
			end = end.substring(0,index2);
		}
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		int compare = compareDateTimes(start+" 00:00:00", end+" 00:00:00");
		if(compare > 0){
			String y = end;
			end = start;
			start = y;
		}else if(compare == 0){
			map.put(start, 0);
			return map;
		}
		// This counts the days between the two dates, not the entries. For example, dates 3 days
		// apart give the start key plus 3 added days, so 4 keys.
		int days = daysBetweenStrings(start,end);
		Calendar c = parseCalendar(start+" 00:00:00");
		map.put(start, 0);
		for(int i = 0; i< days;i++){
			c.add(Calendar.DATE, 1);
			map.put(formatDate(c), 0);
		}
		return map;
	}

	/**
	 * Calendar.MONTH is 0-based, so January reads 0.
	 */
	public static int getMonth(Calendar c){
		if(c != null){
			return c.get(Calendar.MONTH);
		}
		return Calendar.getInstance().get(Calendar.MONTH);
	}
	
	/**
	 * Same truncating minute difference as minutesBetween.
	 */
	public static int minutesDiff(Date date1, Date date2){
		return (int)((date2.getTime() - date1.getTime())/(1000*60));
	}

	/**
	 * Adds 1 to the 0-based month before looking up the 1-based label.
	 */
	public static String getMonthChinese(Calendar c){
		if(c != null){
			return monthChinese(c.get(Calendar.MONTH)+1);
		}
		return monthChinese(Calendar.getInstance().get(Calendar.MONTH)+1);
	}

	/**
	 * Positive when end is later, and truncated to whole seconds. A malformed string is caught,
	 * and the method returns 0.
	 */
	public static int secondsBetweenStrings(String start, String end){
		long seconds = 0;
		try {
			seconds = (parseCalendar(end).getTime().getTime() - parseCalendar(start).getTime().getTime())/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int)(seconds);
	}
	
	/**
	 * Accepts 1 to 12 and returns "" for any other value.
	 */
	public static String monthChinese(int month){
		return month == 1? "1月": month == 2? "2月" : month ==3? "3月":
			month == 4? "4月" : month ==5? "5月":
			month == 6? "6月" : month ==7? "7月":
			month == 8? "8月": month == 9? "9月":
			month == 10? "10月": month == 11? "11月":
			month == 12? "12月":"";
	}
	
	/**
	 * Positive when date2 is later. The millisecond difference is cut to whole seconds and
	 * narrowed to int.
	 */
	public static int secondsBetween(Date date1, Date date2){
		long seconds = 0;
		try {
			seconds = (date2.getTime() - date1.getTime())/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int)(seconds);
	}

	/**
	 * Minutes below 30 round up to :30, and 30 or above move to the next hour at :00. Seconds are
	 * zeroed, but milliseconds are not.
	 */
	public static Calendar nextHalfHourStart(){
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		int day = c.get(Calendar.DATE);
		int month = c.get(Calendar.MONTH);
		int minute1 = minute;
		if(minute < 30){
			minute1 = 30;
		}else if(minute >= 30){
			c.add(Calendar.HOUR_OF_DAY, 1);
			minute1 = 0;
		}
		c.set(Calendar.MINUTE, minute1);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	public Time getSqlTime() {
		return sqlTime;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public java.sql.Date getSqlDate() {
		return sqlDate;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Replaces only millis. date, timestamp, sqlDate, sqlTime and calendar keep the values they
	 * already had.
	 */
	public void setMillis(long millis) {
		this.millis = millis;
	}

	public void setSqlTime(Time sqlTime) {
		this.sqlTime = sqlTime;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	public void setSqlDate(java.sql.Date sqlDate) {
		this.sqlDate = sqlDate;
	}
}
