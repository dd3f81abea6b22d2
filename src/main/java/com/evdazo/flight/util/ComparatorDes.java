/*
 * Orders flights by first-cabin net price, adult price minus reduce price, highest first, the
 * reverse of ComparatorAsc. Both arguments are cast to DeomestcFlight, so other element types
 * throw.
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightSearchResponse;

import java.util.Comparator;

public class ComparatorDes implements Comparator<Object>  {
	
	public int compare(Object lhs, Object rhs) {
		
		FlightSearchResponse.DeomestcFlight df1 =(FlightSearchResponse.DeomestcFlight)lhs;
        FlightSearchResponse.DeomestcFlight df2 = (FlightSearchResponse.DeomestcFlight)rhs;
		return df1.getCabin().get(0).getAdultPrice() - df1.getCabin().get(0).getReducePrice()>df2.getCabin().get(0).getAdultPrice() - df2.getCabin().get(0).getReducePrice()
                ? -1 :(df1.getCabin().get(0).getAdultPrice() - df1.getCabin().get(0).getReducePrice()< df2.getCabin().get(0).getAdultPrice() - df2.getCabin().get(0).getReducePrice() ? 1 : 0);	
    }

}
