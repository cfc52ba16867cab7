/*
 * Decodes a page of registered shops. It stores the SHOP_LIST id and reads four header ints
 * followed by 30 fixed slots of name, phone, registration int and reserved int, from offset 14
 * after CommonCopy sees the whole array.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_READY_SHOP_LIST_V2 extends NET_BASE_PROTOCOL {
    class SHOP{
        byte []btName = new byte[30];
        byte []btPhone  = new byte[20];
        int nRegDate;
        int nReserved;
    }

    static final int MAX_COUNT_PER_PAGE = 30;

    int nTotalPage;      // 총 페이지 수
    int nPage;          // 요청한 페이지 번호
    int nItemCount;     // 전송되는 Item 수
    int nReserved;

    SHOP m_Shop[] = new SHOP[MAX_COUNT_PER_PAGE];

    /**
     * Field initializers run before the constructor body, so nPacketSize below becomes 1774 even
     * though this line follows m_Shop.
     */
    int nDataSize = 1760;

    NET_READY_SHOP_LIST_V2(){
        btProtocol = NET_PROTOCOL.SHOP_LIST;
        nPacketSize = nDataSize + 14;
        for(int i = 0; i <MAX_COUNT_PER_PAGE; ++i)
            m_Shop[i] = new SHOP();
    }

    public void Copy(byte[] data) {
        if(data.length < nPacketSize)
            return;

        // 헤더 부분 복사
        CommonCopy(data);
        ByteBuffer buffer = ByteBuffer.wrap(data, 14, nDataSize);

        nTotalPage = buffer.getInt();
        nPage = buffer.getInt();
        nItemCount = buffer.getInt();
        nReserved = buffer.getInt();

        // All 30 slots are read whatever nItemCount says, each 58 bytes. Slots beyond the count
        // hold whatever the sender placed there, so use nItemCount to know how many are
        // meaningful.
        for(int i = 0; i < MAX_COUNT_PER_PAGE; ++i) {
            buffer.get(m_Shop[i].btName, 0, m_Shop[i].btName.length);
            buffer.get(m_Shop[i].btPhone, 0, m_Shop[i].btPhone.length);
            m_Shop[i].nRegDate = buffer.getInt();
            m_Shop[i].nReserved = buffer.getInt();
        }
    }
}
