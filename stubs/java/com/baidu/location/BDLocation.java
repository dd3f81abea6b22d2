package com.baidu.location;

/**
 * Stand-in for the location SDK's position value: a latitude and a longitude
 * (filled by com.oblenix.map.LocationManager from the device's own position).
 */
public class BDLocation {

	private double latitude;
	private double longitude;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
