/*
 * Builds a 34-byte shop list request, protocol code 0x63: after the header array come three
 * big-endian ints, two flag bytes, a short and a reserved int.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SHOP_LIST_REQUEST_V2 extends NET_BASE_PROTOCOL
{
	int		nAreaCode;
	int		nGroup_1_Idx;
	int		nGroup_2_Idx;
	byte	btReadyMember;
	byte	btSortMethord;
	short	sReserved;
	int		nReserved2	= 0;

	int 	nDataSize	= 0;
	
	NET_SHOP_LIST_REQUEST_V2()
	{
		// 12 + 2 + 2 + 4 = 20 bytes, the same total as the 0x0d request, with one int's place
		// taken by two bytes and a short.
		nDataSize = Integer.SIZE / Byte.SIZE * 3 + Byte.SIZE / Byte.SIZE * 2 + Short.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE;
		btProtocol 	= 0x63;
		nPacketSize = nDataSize + 14;
	}
    
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);
		bb.putInt(nGroup_1_Idx);
		bb.putInt(nGroup_2_Idx);
		bb.put(btReadyMember);
		bb.put(btSortMethord);
		bb.putShort(sReserved);
		bb.putInt(nReserved2);

		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}

}
