/*
 * Builds a 34-byte shop list request, protocol code 0x0d: the header array, then area code, two
 * group indexes and two zeroed reserved ints, all big-endian.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SHOP_LIST_REQUEST extends NET_BASE_PROTOCOL
{
	int		nAreaCode;
	int		nGroup_1_Idx;
	int		nGroup_2_Idx;
	int		nReserved1	= 0;
	int		nReserved2	= 0;

	int 	nDataSize	= 0;
	
	NET_SHOP_LIST_REQUEST()
	{
		// Five 4-byte ints make 20 bytes.
		nDataSize = 4 * 5;
		btProtocol  = 0x0d;
		nPacketSize = nDataSize + 14;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);
		bb.putInt(nGroup_1_Idx);
		bb.putInt(nGroup_2_Idx);
		bb.putInt(nReserved1);
		bb.putInt(nReserved2);
		
		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}

}
