/*
 * Formats and parses date-time text, mainly in the "yyyy-MM-dd HH:mm:ss" pattern, and builds
 * relative time labels in Chinese. SimpleDateFormat is not thread-safe. Shared formats therefore
 * come from ThreadLocal holders, so each thread gets its own instance, while some methods create a
 * new format on every call. friendlyTime parses through parseDateLenient and then compares the
 * result with the current time using the dateFormat and timeFormat holders.
 */
package com.qualarel.didi.client.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    final private static ThreadLocal<SimpleDateFormat> parseFormat = new ParseFormatHolder();
    final private static ThreadLocal<SimpleDateFormat> parseFallbackFormat = new ParseFallbackFormatHolder();
    final public static ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> monthDayFormat = new MonthDayFormatHolder();
    final private static ThreadLocal<SimpleDateFormat> timeFormat = new TimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> slashDateTimeFormat = new SlashDateTimeFormatHolder();

    public static String currentTimeString() {
    	Calendar calendar = Calendar.getInstance();
    	Date date = new Date();
    	calendar.setTime(date);
    	// Fields are not zero-padded. Example: month 3 at 9:05:03 gives "...-3-... 9:5:3", which
    	// parseDate can still read because SimpleDateFormat accepts fewer digits when parsing.
    	String time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH)+1)
    			+ "-" + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY)
    			+ ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);  
    	return time;
    }

	public static String formatWithOffset(long timeOffset) {
		return formatMillis(System.currentTimeMillis() + timeOffset);
	}
    
    public static String formatMillis(long millis) {
     	Date date = new Date(millis);
     	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     	String strTime = format.format(date);  
     	return strTime;
    }
    
    public static String formatNow() {
    	Date date = new Date();
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = format.format(date);
    	return strTime;
    }
    
    public static Date parseDate(String strTime) {
        // 格式化时间格式
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        // 将‘yyyy-MM-dd HH:mm:ss’格式的字符串解析为一个java.util.Date对象，解析失败返回null
		Date date = null;
		try {
			// A failed parse leaves date null. The default format is lenient and stops at the end
			// of the pattern, so out-of-range fields roll over and trailing text is ignored.
			date = format.parse(strTime);
		} catch (ParseException e) {
			
		}
		return date;
    }

	public static long parseToMillis(String serverTime) {
		// Null input or an unparseable string yields 0, not an exception.
		long t = 0;
		if (serverTime != null) {
			Date d = DateUtils.parseDate(serverTime);
			if (d != null) {
				t = d.getTime();
			}
		}
		return t;
	}

	public static String didiTimestampId() {
		Calendar calendar = Calendar.getInstance();
    	Date date = new Date();
    	calendar.setTime(date);
    	// The same unpadded fields as currentTimeString, prefixed with "didi", with one-second
    	// resolution.
    	String str = String.format("didi%s%s%s%s%s%s", 
    			calendar.get(Calendar.YEAR),
    			calendar.get(Calendar.MONTH)+1,
    			calendar.get(Calendar.DATE),
    			calendar.get(Calendar.HOUR_OF_DAY),
    			calendar.get(Calendar.MINUTE),
    			calendar.get(Calendar.SECOND));
    	return str;
	}
	
	public static String timeOfDayGreeting() {
		// getHours uses the default time zone. Hours 0–6, 7–11, 12–13, 14–17 and 18–23 map to the
		// five prefixes.
		int hour = (new Date()).getHours();
		if(hour <= 6)        
			return "凌晨" + timeFormat.get().format(new Date());        
		else if(hour <= 11)        
			return "上午" + timeFormat.get().format(new Date());        
		else if(hour <= 13)        
			return "中午" + timeFormat.get().format(new Date());        
		else if(hour <= 17)        
			return "下午" + timeFormat.get().format(new Date());        
		else        
			return "晚上" + timeFormat.get().format(new Date());        
	}
	
	/*
	 * 规则，
	 * 如果是今天，5分钟内显示刚刚，5~30分钟以x分钟前显示，30~60分钟显示 HH:mm，1~2小时以x小时前显示，其余显示 今天 + HH:mm
	 * 如果是昨天，显示  昨天 + HH:mm
	 * 如果是前天，显示  前天 + HH:mm
	 * 如果超过前天，按 dateFormat 显示
	 */
    public static String friendlyTime(String dateStr) {
        Date date;
        String result = "";
        if (dateStr == null) {
            return result;
        }
        // Null or unparseable input returns an empty string.
        if ((date = parseDateLenient(dateStr)) == null) {
            return result;
        }
        Calendar now = Calendar.getInstance();

        // Same-day test: both times must give identical dateFormat text.
        if (dateFormat.get().format(now.getTime()).equals(
						dateFormat.get().format(date))) {
			long l = now.getTimeInMillis() - date.getTime();
			int hour = (int) (l / (60 * 60 * 1000));
			// Integer division truncates toward zero, so only times at least an hour in the future
			// land here. A time less than an hour ahead falls into the hour-0 branch.
			if (hour < 0) {
				result = timeFormat.get().format(date);
			} else if (hour == 0) {
				int minute = (int) (l / (60 * 1000));
				// Clamped to at least 1, so future times within the hour also show "刚刚". Example:
				// 12 minutes ago gives "12 分钟前", and 45 minutes ago gives the HH:mm time.
				minute = Math.max(minute, 1);
				
				if (minute < 5) {
					result = "刚刚";
				} else if (minute >= 5 && minute < 30) {
					result = minute + " 分钟前";
				} else {
					result = timeFormat.get().format(date);
				}
			} else {
				// Exactly one whole hour ago shows "1 小时前". Two or more hours show "今天 " plus
				// HH:mm.
				if (hour > 0 && hour < 2) {
					result = hour + " 小时前";
				} else {
					result = "今天 " + timeFormat.get().format(date);
				}
			}
		} else {
            // Each time is shifted by its local zone offset before dividing by 86,400,000, so local
            // day boundaries are counted. Day 0 here covers times whose dateFormat text differs but
            // which fall on the same local day.
            long x = (now.getTimeInMillis() + now.getTimeZone().getOffset(now.getTimeInMillis())) / (24*60*60*1000);
            long y = (date.getTime() + now.getTimeZone().getOffset(date.getTime())) / (24*60*60*1000);
            int day = (int) (x - y);

            // A negative day count means a later local day, which is shown with dateFormat.
            if (day < 0) {
                result = dateFormat.get().format(date);
            } else if (day == 0) {
                long l = now.getTimeInMillis() - date.getTime();
                int hour = (int) (l / (60 * 60 * 1000));
                if (hour < 0) {
                    result = timeFormat.get().format(date);
                } else if (hour == 0) {
                    int s = (int) (l /(60*1000));
                    s = Math.max(s, 1);
                    if (s < 5) {
                        result = "刚刚";
                    } else if (s >= 5 && s < 30) {
                        result = s + " 分钟前";
                    } else {
                        result = timeFormat.get().format(date);
                    }
                } else {
                    if (hour > 0 && hour < 2) {
                        result = hour + " 小时前";
                    } else {
                        result = timeFormat.get().format(date);
                    }
                }
            } else if (day == 1) {
                result = "昨天 " + timeFormat.get().format(date);
            } else if (day == 2) {
                result = "前天 " + timeFormat.get().format(date);
            } else if (day > 2) {
                result = dateFormat.get().format(date);
            }
        }

        return result;
	}

    public static Date parseDateLenient(String source) {
        Date date = null;
        try {
            // Tries parseFormat first. On ParseException, parseFallbackFormat is tried, and null
            // is returned when both fail.
            date = parseFormat.get().parse(source);
            if (date == null) {
                date = parseFallbackFormat.get().parse(source);
            } else {
                date = parseFormat.get().parse(source);
            }
        } catch (ParseException ex) {
            try {
                date = parseFallbackFormat.get().parse(source);
            } catch (ParseException e) {

            }
        }

        return date;
    }
    
    /**
     * 将字符串2012-12-03 13:20:08转换为12月03日 13:20
     */
    public static String toChineseShortDateTime(String str) {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat chineseDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = null;
        try {

            // Any exception, including unparseable input, is printed and leads to a null result.
            date = dateTimeFormat.parse(str);
            chineseDateFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date == null ? null : chineseDateFormat.format(date);
    }
}
