/*
 * Decodes one page of up to twenty ready shops. The constructor preallocates every item so Copy
 * can fill them in place. Copy reads a four-int page header from offset 14, caps the item count,
 * then reads that many fixed 47-byte items in order.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_READY_SHOP_LIST extends NET_BASE_PROTOCOL {
    static final int MAX_COUNT_PER_PAGE = 20;
    int nDataSize = 0;

    int nTotalPage;      // 총 페이지 수
    int nPage;          // 페이지 번호
    int nItemCount;     // 전송되는 Item 수
    int nReserved;

    READY_SHOP []m_item = new READY_SHOP[MAX_COUNT_PER_PAGE];


    NET_READY_SHOP_LIST(){
        // Each item is four ints, one byte and a 30-byte name, 47 bytes. 16 + 47 × 20 = 956 body
        // bytes, giving a 970-byte packet.
        nDataSize = 4 + 4 + 4 + 4 + ((4 + 4 + 4 + 4 + 1 + 30) * MAX_COUNT_PER_PAGE);
        nPacketSize = nDataSize + 14;
        btProtocol = NET_PROTOCOL.READY_SHOP_LIST;

        // Index 별 객체 생성
        for(int i = 0; i < MAX_COUNT_PER_PAGE; ++i)
            m_item[i] = new READY_SHOP();
    }

    public void Copy(byte[] data)   {
        if(data.length < nPacketSize)
            return;

        CommonCopy(data);
        ByteBuffer buffer = ByteBuffer.wrap(data, 14, nDataSize);

        nTotalPage = buffer.getInt();
        nPage = buffer.getInt();
        nItemCount = buffer.getInt();
        nReserved = buffer.getInt();

        // The cap keeps the loop inside m_item, and a negative count skips the loop. Items past
        // the count keep whatever an earlier Copy left.
        if(nItemCount > MAX_COUNT_PER_PAGE)
            nItemCount = MAX_COUNT_PER_PAGE;

        for(int i = 0; i < nItemCount; ++i) {
            m_item[i].nAreaCode = buffer.getInt();
            m_item[i].nGroup_1_Idx = buffer.getInt();
            m_item[i].nGroup_2_Idx = buffer.getInt();
            m_item[i].nShopID = buffer.getInt();
            m_item[i].btManager = buffer.get();

            // Copies exactly the 30 name bytes counted per item in the size.
            buffer.get(m_item[i].btName, 0, 30);
        }
    }
}
