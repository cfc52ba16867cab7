/*
 * Builds a 34-byte product request, protocol code 0x60: the header array, then five big-endian
 * ints in field order, with both IDs defaulting to -1.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REQUEST_PRODUCT_V5 extends NET_BASE_PROTOCOL
{
	int		nRootID 	= -1;
	int		nSubID 		= -1;
	int		nLevel		= 0;
	int		nReserved1	= 0;
	int		nReserved2	= 0;
	
	int 	nDataSize	= 0;
	
	NET_REQUEST_PRODUCT_V5()
	{
		// Evaluated left to right: 32 / 8 = 4, times 5 = 20 bytes.
		nDataSize 	= Integer.SIZE / Byte.SIZE * 5;
		btProtocol 	= 0x60;
		nPacketSize = nDataSize + 14;
	}
    
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nRootID);
		bb.putInt(nSubID);
		bb.putInt(nLevel);
		bb.putInt(nReserved1);
		bb.putInt(nReserved2);

		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}
}
