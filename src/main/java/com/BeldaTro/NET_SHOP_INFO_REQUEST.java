/*
 * Builds a 30-byte shop-info request, protocol code 0x59: the header array, then area code, group
 * index, shop ID and a reserved int, each big-endian.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SHOP_INFO_REQUEST extends NET_BASE_PROTOCOL
{
	int		nAreaCode;
	int		nGroup_2_Idx;
	int		nShopID;
	int		nReserved;
	
	int 	nDataSize	= 0;
	
	NET_SHOP_INFO_REQUEST()
	{
		// 32 / 8 * 4 = 16 bytes.
		nDataSize = Integer.SIZE / Byte.SIZE * 4;
		btProtocol 	= 0x59;
		nPacketSize = nDataSize + 14;
	}
    
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);		
		bb.putInt(nGroup_2_Idx);
		bb.putInt(nShopID);
		bb.putInt(nReserved);
		
		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}
}
