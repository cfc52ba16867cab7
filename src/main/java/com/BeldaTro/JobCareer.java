package com.BeldaTro;

/**
 * One 56-byte career entry of NET_JOB_RESUME: c20 name, c20 type, then start and stop year and
 * month as ints. CareerInfo holds the same entry for the screen.
 */
class JobCareer {
	byte[] btName = new byte[20];
	byte[] btType = new byte[20];
	int nStartYear;
	int nStartMonth;
	int nStopYear;
	int nStopMonth;
}
