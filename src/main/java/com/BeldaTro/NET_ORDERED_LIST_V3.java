package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDERED_LIST_V3 extends NET_BASE_PROTOCOL {
    static final int MAX_COUNT_PER_PAGE = 30;
    static final int ORDER_STATE_READY = 0;		// 배송준비중(주문은 하였으나 아직 배송을 시작하지 않은 상태, 주문 취소를 할 수 있는 상태임)
    static final int ORDER_STATE_RELEASE = 1;	// 출고 완료
    static final int ORDER_STATE_SHIPPING_COMPLETE = 3;	// 배송 완료
    static final int ORDER_STATE_CANCEL = 4;	// 주문 취소
    static final int ORDER_STATE_DEPOSIT_READY = 5;	// 입금전(주문은 되었으나, 아직 입금이 되지 않아서 배송을 시작하지 않은 상태)

    int	nDataSize;

    int nShopID;
    int nGroupID;
    int nAreaCode;
    int		nTotalPage;		// 전체 페이지
    int		nPage;			// 현재 페이지
    int		nItemCount;		// 루프 카운
    ORDERED_ITEM_V3	m_item[];

    NET_ORDERED_LIST_V3()
    {
        btProtocol = 0x5F;
        m_item = new ORDERED_ITEM_V3[MAX_COUNT_PER_PAGE];
        // This is 24 bytes for the six leading ints plus 30 items. ORDERED_ITEM_V3.GetSize() must
        // equal the bytes read per item below, which is 28 plus btProductName's length.
        nDataSize = (24) + (ORDERED_ITEM_V3.GetSize() * MAX_COUNT_PER_PAGE);

        nPacketSize = nDataSize + 14;

        for( int i=0; i<MAX_COUNT_PER_PAGE; i++ )
        {
            m_item[i] = new ORDERED_ITEM_V3();
        }
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        // Too-short packets are ignored, and fields keep their earlier values.
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nShopID = bb.getInt();
        nGroupID = bb.getInt();
        nAreaCode = bb.getInt();
        nTotalPage = bb.getInt();
        nPage = bb.getInt();
        nItemCount = bb.getInt();

        // Only the upper bound is clamped. Slots past nItemCount still hold a previous page.
        if( nItemCount > MAX_COUNT_PER_PAGE ) nItemCount = MAX_COUNT_PER_PAGE;

        for( int i=0; i<nItemCount; i++ )
        {
            m_item[i].nOrderID = bb.getInt();
            m_item[i].nProductID = bb.getInt();
            m_item[i].nCount = bb.getInt();
            m_item[i].nPrice = bb.getInt();
            // Here the product name sits between the price and the box byte, unlike the manager
            // lists. Keep this order.
            bb.get( m_item[i].btProductName, 0, m_item[i].btProductName.length );
            m_item[i].btBox = bb.get();
            m_item[i].nOrderTime = bb.getInt();
            m_item[i].nReleaseTime = bb.getInt();
            m_item[i].btState = bb.get();
            m_item[i].btARS = bb.get();
            m_item[i].btReserved = bb.get();
        }
    }
}
