/*
 * Holds the result of a flight search as a list of DeomestcFlight entries. Each entry is a plain
 * record of one flight's carrier, route, times, terminals, aircraft, charges and cabins.
 * FlightSearchResponse adds only that list to what BaseResponse carries. Each field of
 * DeomestcFlight has a plain getter and setter, and no setter checks, converts or links the values
 * it stores.
 */
package com.evdazo.flight.model;

import java.io.Serializable;
import java.util.List;

public class FlightSearchResponse extends BaseResponse implements Serializable {

	/**
	 * Public as well as reachable through the accessors below, so code may replace the list
	 * without calling setFlightSearchReplayData. It stays null until something sets it.
	 */
	public List<DeomestcFlight> FlightSearchReplayData;

	public List<DeomestcFlight> getFlightSearchReplayData() {
		return FlightSearchReplayData;
	}

	/**
	 * Stores the caller's list reference itself, not a copy, so later changes to that list show
	 * through getFlightSearchReplayData.
	 */
	public void setFlightSearchReplayData(
			List<DeomestcFlight> flightSearchReplayData) {
		this.FlightSearchReplayData = flightSearchReplayData;
	}

	/**
	 * This is an inner class rather than a static nested one, so each DeomestcFlight keeps a
	 * reference to an enclosing FlightSearchResponse. It must be created as response.new
	 * DeomestcFlight(), and Java serialization of one flight also writes out that enclosing
	 * response.
	 */
	public class DeomestcFlight implements Serializable {
		private String Airline;
		private String AirlineName;
		/**
		 * Prices, taxes and fees are floats that default to 0.0 until a setter runs, so an unset
		 * charge can't be told apart from a zero one.
		 */
		private float AirportTax;
		private float BasePrice;
		private List<FlightCabin> Cabin;
		/**
		 * CabinsCount is set on its own, and no code here keeps it equal to Cabin's size. A flight
		 * may report 3 with a two-entry list if callers set them that way.
		 */
		private int CabinsCount;
		private float ChildConstructFee;
		private float ChildFuelFee;
		private float DelayPercent;
		private int Distance;
		private String DstAirport;
		private String DstAirportName;
		/**
		 * Date-times are kept as strings with no parsing or format check here; each holds whatever
		 * its setter received.
		 */
		private String DstDateTime;
		private String DstTerm;
		private String FlightNo;
		private int FlyTime;
		private float FuelTax;
		private boolean HasMeal;
		private float InfantConstructFee;
		private float InfantFuelFee;
		private String OrgAirport;
		private String OrgAirportName;
		private String OrgDateTime;
		private String OrgTerm;
		private String PlaneStyle;
		private String PlaneType;

		/**
		 * StopNumber, like FlyTime and Distance, is an int that reads 0 when never set.
		 */
		private int StopNumber;

		public String getAirline() {
			return Airline;
		}

		public void setAirline(String airline) {
			this.Airline = airline;
		}

		public float getAirportTax() {
			return AirportTax;
		}

		public void setAirportTax(float airportTax) {
			this.AirportTax = airportTax;
		}

		public float getBasePrice() {
			return BasePrice;
		}

		public void setBasePrice(float basePrice) {
			this.BasePrice = basePrice;
		}

		public String getOrgAirport() {
			return OrgAirport;
		}

		public void setOrgAirport(String orgAirport) {
			this.OrgAirport = orgAirport;
		}

		public String getDstAirport() {
			return DstAirport;
		}

		public void setDstAirport(String dstAirport) {
			this.DstAirport = dstAirport;
		}

		public String getDstDateTime() {
			return DstDateTime;
		}

		public void setDstDateTime(String dstDateTime) {
			this.DstDateTime = dstDateTime;
		}

		public String getFlightNo() {
			return FlightNo;
		}

		public void setFlightNo(String flightNo) {
			this.FlightNo = flightNo;
		}

		public float getFuelTax() {
			return FuelTax;
		}

		public void setFuelTax(float fuelTax) {
			this.FuelTax = fuelTax;
		}

		/**
		 * Named isHasMeal, so JavaBeans tools see a boolean property called hasMeal.
		 */
		public boolean isHasMeal() {
			return HasMeal;
		}

		public void setHasMeal(boolean hasMeal) {
			this.HasMeal = hasMeal;
		}

		public String getOrgTerm() {
			return OrgTerm;
		}

		public void setOrgTerm(String orgTerm) {
			this.OrgTerm = orgTerm;
		}

		public String getDstTerm() {
			return DstTerm;
		}

		public void setDstTerm(String dstTerm) {
			this.DstTerm = dstTerm;
		}

		public String getOrgDateTime() {
			return OrgDateTime;
		}

		public void setOrgDateTime(String orgDateTime) {
			this.OrgDateTime = orgDateTime;
		}

		public String getPlaneStyle() {
			return PlaneStyle;
		}

		public void setPlaneStyle(String planeStyle) {
			this.PlaneStyle = planeStyle;
		}

		public int getStopNumber() {
			return StopNumber;
		}

		public void setStopNumber(int stopNumber) {
			this.StopNumber = stopNumber;
		}

		public int getFlyTime() {
			return FlyTime;
		}

		public void setFlyTime(int flyTime) {
			this.FlyTime = flyTime;
		}

		public float getInfantConstructFee() {
			return InfantConstructFee;
		}

		public void setInfantConstructFee(float infantConstructFee) {
			this.InfantConstructFee = infantConstructFee;
		}

		public float getInfantFuelFee() {
			return InfantFuelFee;
		}

		public void setInfantFuelFee(float infantFuelFee) {
			this.InfantFuelFee = infantFuelFee;
		}

		public String getDstAirportName() {
			return DstAirportName;
		}

		public void setDstAirportName(String dstAirportName) {
			this.DstAirportName = dstAirportName;
		}

		public String getOrgAirportName() {
			return OrgAirportName;
		}

		public void setOrgAirportName(String orgAirportName) {
			this.OrgAirportName = orgAirportName;
		}

		public String getAirlineName() {
			return AirlineName;
		}

		public void setAirlineName(String airlineName) {
			this.AirlineName = airlineName;
		}

		public String getPlaneType() {
			return PlaneType;
		}

		public void setPlaneType(String planeType) {
			this.PlaneType = planeType;
		}

		public int getDistance() {
			return Distance;
		}

		public void setDistance(int distance) {
			this.Distance = distance;
		}

		public float getDelayPercent() {
			return DelayPercent;
		}

		public void setDelayPercent(float delayPercent) {
			this.DelayPercent = delayPercent;
		}

		public List<FlightCabin> getCabin() {
			return Cabin;
		}

		/**
		 * Keeps the caller's list reference, not a copy.
		 */
		public void setCabin(List<FlightCabin> cabin) {
			this.Cabin = cabin;
		}

		public float getChildConstructFee() {
			return ChildConstructFee;
		}

		public void setChildConstructFee(float childConstructFee) {
			this.ChildConstructFee = childConstructFee;
		}

		public float getChildFuelFee() {
			return ChildFuelFee;
		}

		public void setChildFuelFee(float childFuelFee) {
			this.ChildFuelFee = childFuelFee;
		}

		public String getAirlineLogo() {
			return "";
		}

		public int getCabinsCount() {
			return CabinsCount;
		}

		public void setCabinsCount(int cabinsCount) {
			// No this. is needed because field CabinsCount and parameter cabinsCount differ by
			// case. Renaming one to match the other would turn this into a self-assignment.
			CabinsCount = cabinsCount;
		}

		@Override
		public String toString() {
			// Prints every field in a fixed order. Cabin is rendered by List.toString, which calls
			// each FlightCabin's own toString, and a null reference prints as null.
			return "DeomestcFlight [Airline=" + Airline + ", AirportTax="
					+ AirportTax + ", BasePrice=" + BasePrice + ", OrgAirport="
					+ OrgAirport + ", DstAirport=" + DstAirport
					+ ", DstDateTime=" + DstDateTime + ", FlightNo=" + FlightNo
					+ ", FuelTax=" + FuelTax + ", HasMeal=" + HasMeal
					+ ", OrgTerm=" + OrgTerm + ", DstTerm=" + DstTerm
					+ ", OrgDateTime=" + OrgDateTime + ", PlaneStyle="
					+ PlaneStyle + ", StopNumber=" + StopNumber + ", FlyTime="
					+ FlyTime + ", InfantConstructFee=" + InfantConstructFee
					+ ", InfantFuelFee=" + InfantFuelFee + ", DstAirportName="
					+ DstAirportName + ", OrgAirportName=" + OrgAirportName
					+ ", AirlineName=" + AirlineName + ", PlaneType="
					+ PlaneType + ", Distance=" + Distance + ", DelayPercent="
					+ DelayPercent + ", Cabin=" + Cabin + ", CabinsCount="
					+ CabinsCount + ", ChildConstructFee=" + ChildConstructFee
					+ ", ChildFuelFee=" + ChildFuelFee + "]";
		}

	}
}
