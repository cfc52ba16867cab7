/*
 * Serializes a card payment record, protocol code 0x6f, with the 0x5d layout plus a member index
 * and a 50-byte field after the expiry field, giving a 378-byte packet written in field order,
 * big-endian.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_ARS_CARD_PAY_V2 extends NET_BASE_PROTOCOL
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
	int 	nMemberIdx;
	byte[]	btBillKey = new byte[50];
	int 	nReserved1;
	int 	nReserved2;

	/**
	 * 20 + 100 + 190 text bytes + 50 for btBillKey + 4 for nMemberIdx = 364; the arrays are
	 * initialized above this line, so their lengths are known.
	 */
	int nDataSize = 4 * 5 + 4 * MAX_LIST_COUNT + btTransNo.length + btMoid.length + btName.length + btPhone.length + btProduct.length + btExpDate.length + btBillKey.length + 4;
	
	NET_SET_ARS_CARD_PAY_V2()
	{
		nPacketSize = nDataSize + 14;
		btProtocol = 0x6f;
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
		// Every slot goes out regardless of nCount, so the order section is always 100 bytes.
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
		bb.putInt(nMemberIdx);
		bb.put(btBillKey);
		bb.putInt(nReserved1);
		bb.putInt(nReserved2);
		
		return bb.array();
	}

}
