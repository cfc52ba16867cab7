/*
 * Decodes a received category list page. Copy runs CommonCopy, then reads the body after the
 * 14-byte header as four big-endian ints and the clamped number of 42-byte item records into
 * m_item. If the buffer is shorter than nPacketSize, Copy leaves every field unchanged.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_CATEGORY_LIST_V2 extends NET_BASE_PROTOCOL {
    static final int MAX_COUNT_PER_PAGE = 45;
    int nParentID;
    int nTotalPage;
    int nPage;
    int nItemCount;
    CATEGORY_ITEM_V2[] m_item = new CATEGORY_ITEM_V2[MAX_COUNT_PER_PAGE];
    int nDataSize = 1456;

    NET_CATEGORY_LIST_V2() {
        btProtocol = (byte)78;
        nPacketSize = nDataSize + 14;
    };

    public void Copy(byte[] buff) {
        if (buff.length < nPacketSize)
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, nDataSize);
        nParentID = bb.getInt();
        nTotalPage = bb.getInt();
        nPage = bb.getInt();
        nItemCount = bb.getInt();
        if (nItemCount > MAX_COUNT_PER_PAGE)
            nItemCount = MAX_COUNT_PER_PAGE;
        // This second clamp keeps reads inside the 1456-byte body. After the four ints 1440 bytes
        // remain, so at most 34 records are read (34 * 42 = 1428), even if up to 45 are announced.
        // Slots past nItemCount are left as they were.
        if (nItemCount > bb.remaining() / 42)
            nItemCount = bb.remaining() / 42;
        for (int i = 0; i < nItemCount; i++) {
            m_item[i] = new CATEGORY_ITEM_V2();
            // Each record is 2+2+1+1+2+4+30 = 42 bytes, which is the divisor used above.
            m_item[i].sID = bb.getShort();
            m_item[i].sSeq = bb.getShort();
            m_item[i].btType = bb.get();
            m_item[i].btReserved = bb.get();
            m_item[i].sReserved = bb.getShort();
            bb.getInt();   //int <-> 길이매칭 맞출려고 포함시킴.
            bb.get(m_item[i].btName, 0, 30);
        }
    }
}
