/*
 * Builds a 42-byte sales request, protocol code 0x3d: the header array followed by seven
 * big-endian ints (area, two group indexes, start and stop times, two reserved values), all
 * defaulting to 0.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SALES_REQUEST extends NET_BASE_PROTOCOL
{
	int		nAreaCode 		= 0;
	int		nGroup_1_Idx 	= 0;
	int		nGroup_2_Idx 	= 0;
	int		nStartTime 		= 0;
	int		nStopTime 		= 0;
	int		nReserved1 		= 0;
	int		nReserved2 		= 0;
	
	int 	nDataSize		= 0;
	
	NET_SALES_REQUEST()
	{
		// Seven 4-byte ints make 28 bytes, and the header adds 14.
		nDataSize = 4 * 7;
		btProtocol = 0x3d;
		nPacketSize = nDataSize + 14;
	}
    
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);
		bb.putInt(nGroup_1_Idx);
		bb.putInt(nGroup_2_Idx);
		bb.putInt(nStartTime);
		bb.putInt(nStopTime);
		bb.putInt(nReserved1);
		bb.putInt(nReserved2);

		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}

}
