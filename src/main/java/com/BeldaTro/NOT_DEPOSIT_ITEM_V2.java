/*
 * Plain record with no behaviour; both contact arrays are 30 bytes and the product name is 50.
 */
package com.BeldaTro;

class NOT_DEPOSIT_ITEM_V2
{
	int nShopID;
	byte[] btName = new byte[30];
	byte[] btPhone = new byte[30];	
	int nProductID;
	int nCount;
	int nPrice;
	int nOrderTime;
	byte[] btProductName = new byte[50];	
	int nGroup_2_ID;
}
