/*
 * Plain data record of ints and one state byte, with no behaviour.
 */
package com.BeldaTro;

class ORDERED_ITEM
{		
	int nOrderID;
	int nProductID;
	int nCount;
	int nPrice;
	int nOrderTime;
	int nReleaseTime;		
	byte btState;
}
