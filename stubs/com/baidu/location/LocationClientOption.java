/*
 * Stand-in for Baidu's location SDK (not served by any registry): only the members that the app
 * calls, written from its calls.
 */
package com.baidu.location;

/**
 * Settings for a {@link LocationClient}; only the scan span changes what the stand-in does.
 */
public class LocationClientOption {
	private boolean openGps;
	private String coorType = "bd09ll";
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between reports while started; 0 or less means a single report on start. */
	public void setScanSpan(int scanSpan) {
		// Spans 1–999 repeat here; Baidu's client treats them as one request.
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
