/*
 * Orders flights by departure date-time, OrgDateTime parsed through TimeUtil.getDateFromString,
 * earliest first. Equal instants return 0.
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightSearchResponse;

import java.util.Comparator;
import java.util.Date;

public class ComparatorTimeAsc implements Comparator<FlightSearchResponse.DeomestcFlight> {

	@Override
	public int compare(FlightSearchResponse.DeomestcFlight lhs, FlightSearchResponse.DeomestcFlight rhs) {
		
		FlightSearchResponse.DeomestcFlight df1 =lhs;
        FlightSearchResponse.DeomestcFlight df2 = rhs;
        Date dt1 = TimeUtil.getDateFromString(df1.getOrgDateTime().toString()); 
        Date dt2 = TimeUtil.getDateFromString(df2.getOrgDateTime().toString());  
        long gmTodInMillis1 = dt1.getTime();
        long gmTodInMillis2 = dt2.getTime();
        return gmTodInMillis1>gmTodInMillis2?1:(gmTodInMillis1<gmTodInMillis2?-1:0);
	}
}
