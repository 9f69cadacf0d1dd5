/*
 * Holds one level row (R4 to S4, or PP) with a value for each pivot system, and formats each value
 * with the price format passed in.
 */
package com.velvidex.exchangeprotocols.Technicals;

public class PPCItem {
	public String PointType = "";
	public float Classic = 0, Woodie = 0, Camilla = 0, Fibonacci = 0;
	private String format;
	
	public float ltp = 0;
	
	PPCItem(String pointType, String format, float ltp) {
		PointType = pointType;
		this.format = format;
		this.ltp = ltp;
	}
	
	/**
	 * A value of exactly 0 prints as an empty string, so a true zero level also shows blank.
	 */
	public String strClassic(){ return Classic == 0 ? "" : String.format(format, Classic); }
	public String strWoodie(){ return Woodie == 0 ? "" : String.format(format, Woodie);	}
	public String strCamilla(){	return Camilla == 0 ? "" : String.format(format, Camilla); }
	public String strFibonacci(){ return Fibonacci == 0 ? "" : String.format(format, Fibonacci); }
}
