/*
 * Parses date and time text in five fixed patterns into Date objects. Each method uses its own
 * shared static SimpleDateFormat and returns null when the text does not fit its pattern.
 */
package com.evdazo.flight.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy年MM月dd日";
    public static final String FORMAT_DAY = "yyyy-MM-dd";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";

    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * These formatters are public and shared, so changing one, such as its time zone, changes
     * every parse made through it.
     */
    public static SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
    public static SimpleDateFormat formatTime = new SimpleDateFormat(FORMAT_TIME);
    
    public static SimpleDateFormat formatDay = new SimpleDateFormat(FORMAT_DAY);
    public static SimpleDateFormat formatHourMinute = new SimpleDateFormat(FORMAT_HOUR_MINUTE);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);
    

    public static Date getDateFromString(String time) {

        Date d = null;
        try {
            // Only ParseException is caught; other exceptions reach the caller. Parsing starts at
            // the front and stops once the pattern is matched, so trailing text is ignored.
            d = format.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }

    public static Date getDateFromTimeString(String time) {

        Date d = null;
        try {
            d = formatTime.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
    
    public static Date getFromString(String date) {
    	  Date d = null;
          try {
              // Uses the pattern with Chinese year, month and day characters, unlike the
              // hyphenated pattern of getDateFromDayString.
              d = dateFormat.parse(date);

          } catch (ParseException e) {

          }
          return d;
    }
    
    public static Date getDateFromDayString(String time) {

        Date d = null;
        try {
            d = formatDay.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
    
    public static Date getDateFromHourMinuteString(String time) {

        Date d = null;
        try {
            // Only hour and minute are parsed; the date part keeps the formatter's defaults.
            d = formatHourMinute.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
}
