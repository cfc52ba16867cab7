/*
 * Plain record without an order ID; shop and product names are fixed-length byte arrays of 30 and
 * 40.
 */
package com.BeldaTro;

class ORDERED_ITEM_MANAGER   
{	 
	int nProductID;
	int nCount;
	int nPrice;
	int nOrderTime;
	int nReleaseTime;		
	byte btState;
	byte btBox;	
	byte[] btShopName = new byte[30];
	byte[] btProductName = new byte[40]; 
}
