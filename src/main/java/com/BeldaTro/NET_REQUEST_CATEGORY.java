/*
 * Builds an 18-byte category request, protocol code 0x66: the header array followed by nRootID as
 * one big-endian int, which defaults to -1.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REQUEST_CATEGORY extends NET_BASE_PROTOCOL
{
	int		nRootID 	= -1;
	int		nDataSize 	= 0;

	NET_REQUEST_CATEGORY()
	{
		nDataSize 	= Integer.SIZE / Byte.SIZE;
		btProtocol 	= 0x66;
		nPacketSize = nDataSize + 14;
	}
    
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nRootID);
		
		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}
}
