package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightDynamicResultModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders by planned departure time alone, parsed as "HH:mm", so "13:40" comes before "08:05"
 * whatever the date.
 */
public class ComparatorDynamicTimeDes implements Comparator<FlightDynamicResultModel> {

	@Override
	public int compare(FlightDynamicResultModel fm, FlightDynamicResultModel fr) {
		// If parsing fails, the date stays null and getTime throws.
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = new SimpleDateFormat("HH:mm").parse(fm.getPlanDeptime().toString());
			dt2 = new SimpleDateFormat("HH:mm").parse(fr.getPlanDeptime().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long gmTodInMillis1 = dt1.getTime();
		long gmTodInMillis2 = dt2.getTime();
		return gmTodInMillis1<gmTodInMillis2?1:(gmTodInMillis1>gmTodInMillis2?-1:0); 
	}

}
