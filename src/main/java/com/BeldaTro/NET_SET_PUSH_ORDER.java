/*
 * Parses an incoming push order, protocol code 0x48: a 400-byte text field, a type byte, a
 * reserved byte, a short and an int after the 14 header bytes. Arrays under 422 bytes leave all
 * fields unchanged.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SET_PUSH_ORDER extends NET_BASE_PROTOCOL
{
	static final int MAX_TEXT_LEN	= 400;
	
	byte[]	btText		= new byte[MAX_TEXT_LEN];
	byte	btType;
	byte	btReserved;
	short	sReserved;
	int		nReserved2;
	
	/**
	 * 400 + 1 + 1 + 2 + 4 = 408.
	 */
	int		nDataSize	= MAX_TEXT_LEN + 8;

	NET_SET_PUSH_ORDER()
	{
		btProtocol  = 0x48;
	}
	
	public void Copy(byte[] aData)
	{
		if(aData.length < nDataSize + 14)
		{
			return;
		}
		
		CommonCopy(aData);
		
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, nDataSize);
		
		bb.get(btText, 0, MAX_TEXT_LEN);
		btType = bb.get();
		btReserved = bb.get();
		sReserved = bb.getShort();
		nReserved2 = bb.getInt();
	}
	
}
