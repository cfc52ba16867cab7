/*
 * Builds an outgoing order of up to 80 items: the caller fills the ids, the byte fields and the
 * first nItemCount entries of m_Item, and GetBuffer packs them after the header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_PRODUCT_V4 extends NET_BASE_PROTOCOL {
	static final int MAX_ORDER_ITEM_COUNT = 80;

	int nShopID;			//생성자
	int	nGroup_1_Idx;
	int	nGroup_2_Idx;
	int	nAreaCode;				//수신 지역 코드

	int	nItemCount = 0;			// 최대 MAX_ORDER_ITEM_COUNT개 까지만
	byte[] btAddr = new byte[100];
	byte[] szShipName = new byte[50];
	byte[] szShipPhone = new byte[20];
	byte[] szOrderNumber = new byte[30];	// 쇼핑몰 주문 번호
	byte btCard;			// 카드 주문인가?
	ORDER_ITEM_V4	m_Item[] = new ORDER_ITEM_V4[MAX_ORDER_ITEM_COUNT];

	/**
	 * 20 + 201 + 1280 = 1501: five ints, the four arrays plus btCard, and 80 item slots of 16
	 * bytes each (five shorts and six bytes); field initializers run before the constructor body,
	 * which reads this value.
	 */
	int nDataSize = 4*5 + 100 + 50 + 20 + 30 + 1 + (16 * 80);

	NET_ORDER_PRODUCT_V4()
	{
		btProtocol = 0x68;

		nPacketSize = nDataSize + 14;

		for( int i=0; i<MAX_ORDER_ITEM_COUNT; i++ )
		{
			m_Item[i] = new ORDER_ITEM_V4();
		}
	}

	@Override
	public int GetSize()
	{
		return nPacketSize;
	}

	public byte[] GetBuffer()
	{
		// Clamping changes the field itself, so a count of 90 becomes 80 and stays 80 after the
		// call.
		if( nItemCount > MAX_ORDER_ITEM_COUNT ) nItemCount = MAX_ORDER_ITEM_COUNT;

		ByteBuffer bb = ByteBuffer.allocate(GetSize());
		bb.put( GetHeaderArray() );

		bb.putInt( nShopID );
		bb.putInt( nGroup_1_Idx );
		bb.putInt( nGroup_2_Idx );
		bb.putInt( nAreaCode );
		bb.putInt( nItemCount );

		bb.put( btAddr );
		bb.put( szShipName );
		bb.put( szShipPhone );
		bb.put( szOrderNumber );
		bb.put( btCard );

		// Unused item slots are never written and stay zero in the allocated buffer.
		for( int i=0; i<nItemCount; i++ )
		{
			bb.putShort( m_Item[i].sProductID );				// 제품 번호
			bb.put( m_Item[i].btCount );						// 제품 갯수
			bb.put( m_Item[i].btOption );						// 옵션

			bb.putShort( m_Item[i].sSubProduct_1_Idx );		// 부속품 번호
			bb.put( m_Item[i].btSubProduct_1_count );		// 부속품 갯수

			bb.putShort( m_Item[i].sSubProduct_2_Idx );		// 부속품 번호
			bb.put( m_Item[i].btSubProduct_2_count );		// 부속품 갯수

			bb.putShort( m_Item[i].sSubProduct_3_Idx );		// 부속품 번호
			bb.put( m_Item[i].btSubProduct_3_count );		// 부속품 갯수

			bb.putShort( m_Item[i].sSubProduct_4_Idx );		// 부속품 번호
			bb.put( m_Item[i].btSubProduct_4_count );		// 부속품 갯수
		}

		return bb.array();
	}
}
