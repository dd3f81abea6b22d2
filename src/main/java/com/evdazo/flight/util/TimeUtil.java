package com.evdazo.flight.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parse helpers that return null on a parse error instead of throwing.
 */
public class TimeUtil {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE = "yyyy年MM月dd日";
    public static final String FORMAT_A = "yyyy-MM-dd";
    public static final String FORMAT_B = "HH:mm";

    public static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * These SimpleDateFormat instances are shared statics. SimpleDateFormat is not thread-safe, so
     * calls from several threads at once can give wrong results.
     */
    public static SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
    public static SimpleDateFormat format1 = new SimpleDateFormat(FORMAT_TIME);
    
    public static SimpleDateFormat formata = new SimpleDateFormat(FORMAT_A);
    public static SimpleDateFormat formatb = new SimpleDateFormat(FORMAT_B);
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);
    

    /**
     * Expects "yyyy-MM-dd HH:mm". Only ParseException is caught, so a null argument still throws.
     */
    public static Date getDateFromString(String time) {

        Date d = null;
        try {
            d = format.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }

    public static Date getDateFromStringOther(String time) {

        Date d = null;
        try {
            d = format1.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
    
    /**
     * Expects the Chinese "yyyy年MM月dd日" form.
     */
    public static Date getFromString(String date) {
    	  Date d = null;
          try {
              d = dateFormat.parse(date);

          } catch (ParseException e) {

          }
          return d;
    }
    
    public static Date getDateFromStringA(String time) {

        Date d = null;
        try {
            d = formata.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
    
    /**
     * Only the time part is read, so the date part of the result is January 1, 1970.
     */
    public static Date getDateFromStringB(String time) {

        Date d = null;
        try {
            d = formatb.parse(time);

        } catch (ParseException e) {

        }
        return d;
    }
}
