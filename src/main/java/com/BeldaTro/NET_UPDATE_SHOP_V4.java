/*
 * Builds a protocol 86 request from fourteen fixed-length byte fields placed after the header in
 * declaration order, including a shop phone and four address fields.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_UPDATE_SHOP_V4 extends NET_BASE_PROTOCOL
{
	byte[] btName = new byte[30];
	byte[] btUser = new byte[20];
	byte[] btPhone = new byte[30];
	byte[] btShopPhone = new byte[30];
	byte[] btAddr1 = new byte[50];
	byte[] btAddr2 = new byte[50];
	byte[] btAddr3 = new byte[50];	
	byte[] btAddr4 = new byte[50];	
	byte[] btRegNumber = new byte[30];
	byte[] btBusinessConditions = new byte[30];
	byte[] btEvent = new byte[30];
	byte[] btShopMail = new byte[30];
	byte[] btID = new byte[30];
	byte[] btPW = new byte[30];
	
	int nDataSize = 0;
	
	NET_UPDATE_SHOP_V4()
	{
		// 370 + 120 = 490 data bytes, so nPacketSize is 504; the arrays must keep these lengths
		// because GetBuffer allocates exactly that much.
		nDataSize = btName.length + btUser.length + btPhone.length + btShopPhone.length + btAddr1.length + btAddr2.length + btAddr3.length + btAddr4.length +
						btRegNumber.length + btBusinessConditions.length;
		nDataSize += btEvent.length + btShopMail.length + btID.length + btPW.length;
		
		btProtocol = 86;
		nPacketSize = 14 + nDataSize;
	}
	
	public byte[] GetBuffer()
	{
		// The order of these writes defines the wire layout, and the returned array holds the
		// whole packet, header included.
		ByteBuffer byteBuffer = ByteBuffer.allocate(GetSize());		
		byteBuffer.put(GetHeaderArray());
		byteBuffer.put(btName);
		byteBuffer.put(btUser);
		byteBuffer.put(btPhone);
		byteBuffer.put(btShopPhone);
		
		byteBuffer.put(btAddr1);
		byteBuffer.put(btAddr2);
		byteBuffer.put(btAddr3);
		byteBuffer.put(btAddr4);
		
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
