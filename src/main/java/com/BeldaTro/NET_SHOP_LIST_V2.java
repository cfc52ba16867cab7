/*
 * Parses a fixed-size shop list reply: after the common header it reads five big-endian ints, then
 * exactly 45 shop records, each filled in place into the objects the constructor creates.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SHOP_LIST_V2 extends NET_BASE_PROTOCOL
{
	static final int MAX_COUNT_PER_PAGE = 45;
	
	class SHOP
	{
		int  nShopID;
		byte btManager;
		byte btApproval;
		byte btName[] = new byte[30];
		int  nRegDate;
	};
	
	int nAreaCode;
	int nGroupID;
	int nTotalPage;
	int nPage;
	int nReserved;
	SHOP m_Shop[] = new SHOP[MAX_COUNT_PER_PAGE];
	/**
	 * 20 bytes for the five ints plus 40 per record (4+1+1+30+4) gives 1820, so nPacketSize
	 * becomes 1834.
	 */
	int nDataSize = 20 + 40 * MAX_COUNT_PER_PAGE;
	
	
	NET_SHOP_LIST_V2()
	{
		btProtocol = 14;
		nPacketSize = 14 +  nDataSize;
		for(int i = 0; i < MAX_COUNT_PER_PAGE; i++)
		{
			m_Shop[i] = new SHOP();
		}
	}
	
	public void Copy(byte[] btBuffer)
	{
		// A buffer shorter than 1834 bytes leaves every field unchanged, and no error is
		// signalled.
		if(btBuffer.length < nPacketSize)
		{
			return;
		}
	
		CommonCopy(btBuffer);
		
		ByteBuffer dataBuf = ByteBuffer.wrap(btBuffer, 14, nDataSize);
		nAreaCode = dataBuf.getInt();
		nGroupID = dataBuf.getInt();
		nTotalPage =	dataBuf.getInt();
		nPage = dataBuf.getInt();
		nReserved = dataBuf.getInt();
		
		for(int i = 0; i < MAX_COUNT_PER_PAGE; i++)
		{
			m_Shop[i].nShopID = dataBuf.getInt();
			m_Shop[i].btManager = dataBuf.get();
			m_Shop[i].btApproval = dataBuf.get();			
			dataBuf.get(m_Shop[i].btName, 0,  m_Shop[i].btName.length);
			m_Shop[i].nRegDate = dataBuf.getInt();
		}
	}
};
