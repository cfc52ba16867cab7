package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_SALES_V2 extends NET_BASE_PROTOCOL
{
	static final int MAX_COUNT_PER_PAGE 	= 100;
	
	int nTotalPage;
	int nPage;
	int nItemCount;
	int nMargin;
	SALES_ITEM m_item[] = new SALES_ITEM[MAX_COUNT_PER_PAGE];

	int nDataSize = (4 + 4 + 4 + 4 * 2 * MAX_COUNT_PER_PAGE);
	
	NET_SALES_V2()
	{
		btProtocol = 0x1b;
		nPacketSize = nDataSize + 14;
		
		for(int i = 0; i < MAX_COUNT_PER_PAGE; i ++)
		{
			m_item[i] = new SALES_ITEM();
		}
	}
	
	public void Copy(byte[] aData)
	{
		// Short input is ignored and every field keeps its previous value.
		if(aData.length < nPacketSize)
			return;

		CommonCopy(aData);
		ByteBuffer bb = ByteBuffer.wrap(aData, 14, nDataSize);

		nTotalPage = bb.getInt();
		nPage = bb.getInt();
		nItemCount = bb.getInt();
		nMargin = bb.getInt();

		// Clamping keeps indexing inside m_item and reads inside the data bytes (99 items); a
		// negative count reads no items, and slots past nItemCount keep earlier values.
		if(nItemCount > MAX_COUNT_PER_PAGE)
			nItemCount = MAX_COUNT_PER_PAGE;
		if(nItemCount > bb.remaining() / 8)
			nItemCount = bb.remaining() / 8;
		
		for(int i = 0; i < nItemCount; i ++)
		{
			m_item[i].nGroupID = bb.getInt();
			m_item[i].nSales = bb.getInt();
		}
	}
		
}
