package com.BeldaTro;

class ORDERED_ITEM_V2
{	
	int nProductID;
	int nCount;
	int nPrice;
	int nOrderTime;
	int nReleaseTime;		
	byte btState;
	int nOrderID;		
	byte btBox;	
	byte[] btProductName = new byte[40];
	
	/**
	 * Packed size with no padding: five ints (20) + 1 + 4 + 1 + 40 = 66 bytes.
	 */
	public static int GetSize()
	{
		return	4 +	//nProductID 
				4 +	//nCount 
				4 +	//nPrice 
				4 +	//nOrderTime 
				4 +	//nReleaseTime 
				1 +	//btState 
				4 +	//nOrderID 				
				1 +	//btBox 
				40;	//btProductName 
	}
}
