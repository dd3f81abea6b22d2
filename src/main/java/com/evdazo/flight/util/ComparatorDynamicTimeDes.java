package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightDynamicResultModel;

import java.util.Comparator;

/**
 * The descending twin of ComparatorDynamicTimeAsc: the later planned departure time ("HH:mm")
 * comes first, so "13:40" comes before "08:05" whatever the date.
 */
public class ComparatorDynamicTimeDes implements Comparator<FlightDynamicResultModel> {

	private final ComparatorDynamicTimeAsc asc = new ComparatorDynamicTimeAsc();

	@Override
	public int compare(FlightDynamicResultModel fm, FlightDynamicResultModel fr) {
		return asc.compare(fr, fm);
	}

}
