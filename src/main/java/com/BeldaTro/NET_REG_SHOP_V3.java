/*
 * Serializes a shop registration request, protocol code 0x25, into a fixed 106-byte packet: the
 * header array, then three big-endian ints and three fixed-length byte fields.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REG_SHOP_V3 extends NET_BASE_PROTOCOL
{
	int		nAreaCode;
	int		nGroup_1_ID;
	int		nGroup_2_ID;
	
	byte[] 	btName 	= new byte[30];
	byte[] 	btUser 	= new byte[20];
	byte[] 	btPhone = new byte[30];
	
	int nDataSize = 0;

	NET_REG_SHOP_V3()
	{
		// 12 + 30 + 20 + 30 = 92 payload bytes, and GetBuffer relies on these arrays keeping their
		// lengths.
		nDataSize = 4 + 4 + 4 + btName.length + btUser.length + btPhone.length;
		btProtocol 	= 0x25;
		nPacketSize = nDataSize + 14;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);
		bb.putInt(nGroup_1_ID);
		bb.putInt(nGroup_2_ID);
		bb.put(btName);
		bb.put(btUser);
		bb.put(btPhone);
		
		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}

}
