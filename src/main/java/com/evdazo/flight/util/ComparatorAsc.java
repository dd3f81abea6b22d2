/*
 * Orders domestic flights by the net price of their first cabin, adult price minus reduce price,
 * cheapest first. For example, 800 - 50 = 750 against 700 - 0 = 700 returns 1, so the 700 flight
 * comes first. Each flight needs at least one cabin.
 */
package com.evdazo.flight.util;

import com.evdazo.flight.model.FlightSearchResponse;

import java.util.Comparator;

public class ComparatorAsc implements Comparator<FlightSearchResponse.DeomestcFlight> {

	public int compare(FlightSearchResponse.DeomestcFlight lhs, FlightSearchResponse.DeomestcFlight rhs) {

		FlightSearchResponse.DeomestcFlight df1 = lhs;
		FlightSearchResponse.DeomestcFlight df2 = rhs;

		double price1 = df1.getCabin().get(0).getAdultPrice()
				- df1.getCabin().get(0).getReducePrice();
		double price2 = df2.getCabin().get(0).getAdultPrice()
				- df2.getCabin().get(0).getReducePrice();

		double compareResult = price1 - price2;

		return compareResult > 0 ? 1 : (compareResult < 0 ? -1 : 0);

	}

}
