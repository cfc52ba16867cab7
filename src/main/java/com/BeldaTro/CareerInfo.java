/*
 * Holds one career entry: job type, work area, and start and stop year and month, all zeroed until
 * set.
 */
package com.BeldaTro;

class CareerInfo {
	
	String strJobType;
	String strWorkArea;
	int nStartYear;
	int nStartMonth;
	int nStopYear;
	int nStopMonth;
	
	CareerInfo()
	{
		
		nStartYear  = 0;
		nStartMonth = 0;
		nStopYear   = 0;
		nStopMonth  = 0;
	}

}
