/*
 * Decodes one page of a server list: the constructor fixes the expected packet length and
 * preallocates fifteen reusable items, and Copy fills the page counters and the first nItemCount
 * items from the body after the 14-byte header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_NOT_DEPOSIT_LIST_V2 extends NET_BASE_PROTOCOL {

    static final int MAX_COUNT_PER_PAGE = 15;
    int	nDataSize;

    int		nTotalPage;		// 전체 페이지
    int		nPage;			// 현재 페이지
    int		nItemCount;		// 루프 카운
    NOT_DEPOSIT_ITEM_V2	m_item[];

    NET_NOT_DEPOSIT_LIST_V2()
    {
        btProtocol = 0x22;
        m_item = new NOT_DEPOSIT_ITEM_V2[MAX_COUNT_PER_PAGE];
        // After 12 bytes of counters, 2010 bytes remain, which is 134 bytes for each of 15 items.
        nDataSize = 2022;

        nPacketSize = nDataSize + 14;

        for( int i=0; i<MAX_COUNT_PER_PAGE; i++ ) m_item[i] = new NOT_DEPOSIT_ITEM_V2();
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nTotalPage = bb.getInt();
        nPage = bb.getInt();
        nItemCount = bb.getInt();

        // Clamping keeps indexing inside m_item, and a negative count runs no loop; entries past
        // nItemCount keep data from an earlier Copy.
        if( nItemCount > MAX_COUNT_PER_PAGE ) nItemCount = MAX_COUNT_PER_PAGE;

        for( int i=0; i<nItemCount; i++ )
        {
            m_item[i].nGroup_2_ID = bb.getInt();
            m_item[i].nShopID = bb.getInt();
            m_item[i].nProductID = bb.getInt();
            m_item[i].nCount = bb.getInt();
            m_item[i].nPrice = bb.getInt();
            m_item[i].nOrderTime = bb.getInt();

            bb.get( m_item[i].btName, 0, m_item[i].btName.length );
            bb.get( m_item[i].btPhone, 0, m_item[i].btPhone.length );
            bb.get( m_item[i].btProductName, 0, m_item[i].btProductName.length );
        }
    }
}
