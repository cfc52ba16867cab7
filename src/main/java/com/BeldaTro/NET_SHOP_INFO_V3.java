/*
 * Carries a shop record with protocol code 0x58 in both directions. GetBuffer writes the header
 * array and every field in declaration order, and Copy reads the same order back after 14 header
 * bytes, so both share one 440-byte layout. Any field added or resized must change the
 * constructor's size sum, GetBuffer and Copy together.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SHOP_INFO_V3 extends NET_BASE_PROTOCOL
{
	int	nShopIdx;
	byte[] btName	 = new byte[30];
	byte[] btUser	 = new byte[20];
	byte[] btID 	 = new byte[30];
	byte[] btPhone 	 = new byte[30];
	byte[] btShopPhone 	 = new byte[30];
	
	byte[] btAddr1 = new byte[50];
	byte[] btAddr2 = new byte[50];
	byte[] btAddr3 = new byte[50];
	byte[] btAddr4 = new byte[50];
	
	byte[] btRegNumber = new byte[30];
	byte[] btBusinessConditions = new byte[10];
	byte[] btEvent = new byte[10];
	byte[] btShopMail = new byte[30];
	
	byte	btManger;
	byte	btApproval;
	
	int nDataSize = 0;

	NET_SHOP_INFO_V3()
	{
		// 4 + 140 (name, user, ID, two phones) + 200 (four address fields) + 80 (registration,
		// conditions, event, mail) + 2 flag bytes = 426.
		nDataSize = 4 + btName.length + btUser.length + btID.length + btPhone.length + btShopPhone.length
		 + btAddr1.length + btAddr2.length + btAddr3.length + btAddr4.length + btRegNumber.length 
		 + btBusinessConditions.length + btEvent.length + btShopMail.length + 1 + 1;
		btProtocol 	= 0x58;
		nPacketSize = nDataSize + 14;
	}
	
	public byte[] GetBuffer()
	{
		ByteBuffer bb = ByteBuffer.allocate(GetSize());

		bb.put(GetHeaderArray());
		bb.putInt(nShopIdx);
		bb.put(btName);
		bb.put(btUser);
		bb.put(btID);
		bb.put(btPhone);
		bb.put(btShopPhone);
		bb.put(btAddr1);
		bb.put(btAddr2);
		bb.put(btAddr3);
		bb.put(btAddr4);
		bb.put(btRegNumber);
		bb.put(btBusinessConditions);
		bb.put(btEvent);
		bb.put(btShopMail);
		bb.put(btManger);
		bb.put(btApproval);
		
		return bb.array();
	}
	
	public int GetSize()
	{
		return nPacketSize;
	}

	public void Copy(byte[] aData)
	{
		// Arrays shorter than 440 bytes are ignored, leaving every field as it was.
		if(aData.length < nPacketSize)
		{
			return;
		}
		
		CommonCopy(aData);
		
		// Reading stops at 14 + 426, so any longer input's tail is never touched.
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, nDataSize);
		
		nShopIdx = bb.getInt(); 
		bb.get(btName, 	0, btName.length);
		bb.get(btUser, 	0, btUser.length);
		bb.get(btID, 		0, btID.length);
		bb.get(btPhone, 	0, btPhone.length);
		bb.get(btShopPhone,	0, btShopPhone.length);
		bb.get(btAddr1,		0, btAddr1.length);
		bb.get(btAddr2,		0, btAddr2.length);
		bb.get(btAddr3,		0, btAddr3.length);
		bb.get(btAddr4,		0, btAddr4.length);
		bb.get(btRegNumber,	0, btRegNumber.length);
		bb.get(btBusinessConditions,	0, btBusinessConditions.length);
		bb.get(btEvent,		0, btEvent.length);
		bb.get(btShopMail, 	0, btShopMail.length);
		
		btManger = bb.get();
		btApproval = bb.get();
	}
}
