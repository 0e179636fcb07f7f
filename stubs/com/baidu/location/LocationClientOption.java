// Stand-in for the Baidu location SDK's client options. openGps decides whether LocationClient
// may use the gps provider; the coordinate type and scan span are kept but not acted on (the
// stand-in reports once per start and passes coordinates through unchanged).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
