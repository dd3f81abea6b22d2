/*
 * Flight search request. From and To are city codes, and Date is a yyyy-MM-dd string. Cabin type
 * and travel type are plain ints that are passed through unchanged.
 */
package com.evdazo.flight.model;

import java.io.Serializable;

/**
 * 航班查询 请求模型（出发/到达为城市三字码，日期 yyyy-MM-dd）
 */
public class FlightSearchRequest extends BaseRequest implements Serializable {

	private int CabinType;
	private String Date;
	private String From;
	private String To;
	private int TravelType;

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

	public int getTravelType() {
		return TravelType;
	}

	public void setTravelType(int travelType) {
		TravelType = travelType;
	}

}
