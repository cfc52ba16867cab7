/*
 * Builds a protocol 39 request: the header followed by eleven fixed-length byte fields, written in
 * declaration order with no separators or length prefixes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_UPDATE_SHOP_V2 extends NET_BASE_PROTOCOL
{
	byte btName[] = new byte[30];
	byte btUser[] = new byte[20];
	byte btPhone[] = new byte[30];
	byte btAddr1[] = new byte[50];
	byte btAddr2[] = new byte[50];
	byte btRegNumber[] = new byte[30];
	byte btBusinessConditions[] = new byte[30];
	byte btEvent[] = new byte[30];
	byte btShopMail[] = new byte[30];
	byte btID[] = new byte[30];
	byte btPW[] = new byte[30];
	
	int nDataSize = 0;
	
	NET_UPDATE_SHOP_V2()
	{
		// Sizes come from the arrays as created: 240 + 120 = 360 data bytes, so nPacketSize is
		// 374. Replacing an array with one of another length afterwards makes GetBuffer throw
		// BufferOverflowException or pad with zeros, so write into the existing arrays instead.
		nDataSize = btName.length + btUser.length + btPhone.length + btAddr1.length + btAddr2.length + 
						btRegNumber.length + btBusinessConditions.length;
		nDataSize += btEvent.length + btShopMail.length + btID.length + btPW.length;
		
		btProtocol = 39;
		nPacketSize = 14 + nDataSize;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer byteBuffer = ByteBuffer.allocate(GetSize());		
		byteBuffer.put(GetHeaderArray());
		byteBuffer.put(btName);
		byteBuffer.put(btUser);
		byteBuffer.put(btPhone);
		byteBuffer.put(btAddr1);
		byteBuffer.put(btAddr2);
		
		byteBuffer.put(btRegNumber);
		byteBuffer.put(btBusinessConditions);
		byteBuffer.put(btEvent);
		byteBuffer.put(btShopMail);
		byteBuffer.put(btID);
		byteBuffer.put(btPW);
		return byteBuffer.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}
}
