package com.BeldaTro;

class ORDERED_ITEM_V3
{	
	int nProductID;
	int nCount;
	int nPrice;
	int nOrderTime;
	int nReleaseTime;		
	byte btState;	
	int nOrderID;		
	byte btBox;
	byte btARS;
	byte btReserved;
	byte[] btProductName = new byte[40];
	
	/**
	 * V2's 66 bytes plus one byte each for btARS and btReserved, giving 68.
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
				1 +	//btARS
				1 +	//btReserved
				40;	//btProductName
	}
}
