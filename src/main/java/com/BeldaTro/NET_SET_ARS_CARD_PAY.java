/*
 * Serializes a card payment record, protocol code 0x5d, into a 324-byte packet: the header array,
 * two ints, all 25 order indexes, five text fields, the price, the expiry field and two reserved
 * ints, with every int big-endian.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_ARS_CARD_PAY extends NET_BASE_PROTOCOL
{
	static final int MAX_LIST_COUNT = 25;

	int 	nType;
	int 	nCount;
	int[] 	nOrderIdx = new int[MAX_LIST_COUNT];
	byte[]	btTransNo = new byte[30];
	byte[]	btMoid	  = new byte[30];
	byte[]	btName	  = new byte[30];
	byte[]	btPhone	  = new byte[20];
	byte[]	btProduct = new byte[50];
	int 	nPrice;
	byte[]	btExpDate = new byte[30];
	int 	nReserved1;
	int 	nReserved2;

	/**
	 * Field initializers run in textual order, so the arrays above already exist here: 5 ints (20)
	 * + 25 indexes (100) + 190 text bytes = 310.
	 */
	int nDataSize = 4 * 5 + 4 * MAX_LIST_COUNT + btTransNo.length + btMoid.length + btName.length + btPhone.length + btProduct.length + btExpDate.length;
	
	NET_SET_ARS_CARD_PAY()
	{
		nPacketSize = nDataSize + 14;
		btProtocol = 0x5d;
	}

	public int GetSize()
	{
		return nPacketSize;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());
		
		bb.put(GetHeaderArray());
		bb.putInt(nType);
		bb.putInt(nCount);
		// All 25 slots are written whatever nCount holds, which keeps the packet size fixed.
		for(int i = 0; i < nOrderIdx.length; i ++)
		{
			bb.putInt(nOrderIdx[i]);
		}
		
		bb.put(btTransNo);
		bb.put(btMoid);		
		bb.put(btName);
		bb.put(btPhone);
		bb.put(btProduct);
		bb.putInt(nPrice);
		bb.put(btExpDate);
		bb.putInt(nReserved1);
		bb.putInt(nReserved2);
		
		return bb.array();
	}

}
