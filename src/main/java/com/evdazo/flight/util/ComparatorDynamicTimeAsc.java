/*
 * Orders flight status results by planned departure time read as "HH:mm", earliest first. For
 * example, "08:30" sorts before "14:05".
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightDynamicResultModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorDynamicTimeAsc implements Comparator<FlightDynamicResultModel> {

	@Override
	public int compare(FlightDynamicResultModel fm, FlightDynamicResultModel fr) {
		// If parsing fails, the date stays null and that flight sorts after every parsed one.
		Date dt1 = null;
		Date dt2 = null;
		try {
			// Only hour and minute are parsed, so results compare by clock time alone, regardless
			// of date.
			dt1 = new SimpleDateFormat("HH:mm").parse(fm.getPlanDeptime().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			dt2 = new SimpleDateFormat("HH:mm").parse(fr.getPlanDeptime().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long gmTodInMillis1 = dt1 == null ? Long.MAX_VALUE : dt1.getTime();
		long gmTodInMillis2 = dt2 == null ? Long.MAX_VALUE : dt2.getTime();
		return gmTodInMillis1>gmTodInMillis2?1:(gmTodInMillis1<gmTodInMillis2?-1:0); 
	}

}
