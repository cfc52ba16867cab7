/*
 * Serializes a shop registration request, protocol code 0x4b, with the 0x25 layout plus two more
 * ints before the byte fields, giving 100 payload bytes and a 114-byte packet.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REG_SHOP_V4 extends NET_BASE_PROTOCOL
{
	int		nAreaCode;
	int		nGroup_1_ID;
	int		nGroup_2_ID;
	int		nShopID;
	int		nReserved;
	
	byte[] 	btName 	= new byte[30];
	byte[] 	btUser 	= new byte[20];
	byte[] 	btPhone = new byte[30];
	
	int nDataSize = 0;

	NET_REG_SHOP_V4()
	{
		// Five 4-byte ints plus 30 + 20 + 30 bytes; GetBuffer writes exactly these, so the arrays
		// must keep their lengths.
		nDataSize = 4 + 4 + 4 + 4 + 4 + btName.length + btUser.length + btPhone.length;
		btProtocol 	= 0x4b;
		nPacketSize = nDataSize + 14;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nAreaCode);
		bb.putInt(nGroup_1_ID);
		bb.putInt(nGroup_2_ID);
		bb.putInt(nShopID);
		bb.putInt(nReserved);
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
