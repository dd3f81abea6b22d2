/*
 * Cabin query for one flight, identified by date, from and to airport codes, and flight number,
 * with the cabin type as an int.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班舱位查询 请求模型（出发/到达为机场三字码）
 */
public class FlightCabinRequest extends BaseRequest implements Serializable {

	private int CabinType;
	private String Date;
	private String From;
	private String To;
	/**
	 * Unlike FlightSearchRequest, this also names the flight number, which narrows the query to a
	 * single flight.
	 */
	private String FlightNo;

	public int getCabinType() {
		return CabinType;
	}

	public void setCabinType(int cabinType) {
		CabinType = cabinType;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public String getTo() {
		return To;
	}

	public void setTo(String to) {
		To = to;
	}

	public String getFlightNo() {
		return FlightNo;
	}

	public void setFlightNo(String flightNo) {
		FlightNo = flightNo;
	}

}
