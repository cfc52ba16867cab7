package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDERED_LIST_MANAGER extends NET_BASE_PROTOCOL {
    static final int MAX_COUNT_PER_PAGE = 19;
    static final int ORDER_STATE_READY = 0;		// 배송준비중(주문은 하였으나 아직 배송을 시작하지 않은 상태, 주문 취소를 할 수 있는 상태임)
    static final int ORDER_STATE_RELEASE = 1;	// 출고 완료
    static final int ORDER_STATE_SHIPPING_COMPLETE = 3;	// 배송 완료
    static final int ORDER_STATE_CANCEL = 4;	// 주문 취소
    static final int ORDER_STATE_DEPOSIT_READY = 5;	// 입금전(주문은 되었으나, 아직 입금이 되지 않아서 배송을 시작하지 않은 상태)

    int nDataSize;

    int		nTotalPage;		// 전체 페이지
    int		nPage;			// 현재 페이지
    int		nItemCount;		// 루프 카운
    ORDERED_ITEM_MANAGER	m_item[];

    NET_ORDERED_LIST_MANAGER()
    {
        btProtocol = 0x16;
        m_item = new ORDERED_ITEM_MANAGER[MAX_COUNT_PER_PAGE];
        // 981 is 12 header bytes plus 19 items of 51 bytes: five ints (20), one state byte and 30
        // bytes of shop name.
        nDataSize = 981;

        nPacketSize = nDataSize + 14;

        for( int i=0; i<MAX_COUNT_PER_PAGE; i++ )
        {
            m_item[i] = new ORDERED_ITEM_MANAGER();
        }
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        // A packet shorter than nPacketSize is dropped, leaving earlier values in place.
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nTotalPage = bb.getInt();
        nPage = bb.getInt();
        nItemCount = bb.getInt();

        // Only the upper bound is clamped. Entries past nItemCount keep old data.
        if( nItemCount > MAX_COUNT_PER_PAGE ) nItemCount = MAX_COUNT_PER_PAGE;

        for( int i=0; i<nItemCount; i++ )
        {
            m_item[i].nProductID = bb.getInt();
            m_item[i].nCount = bb.getInt();
            m_item[i].nPrice = bb.getInt();
            m_item[i].nOrderTime = bb.getInt();
            m_item[i].nReleaseTime = bb.getInt();
            m_item[i].btState = bb.get();

            // This reads exactly 30 bytes, so btShopName must hold at least 30.
            bb.get( m_item[i].btShopName, 0, 30 );
        }
    }
}
