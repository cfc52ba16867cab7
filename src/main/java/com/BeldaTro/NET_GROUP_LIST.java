/*
 * Decodes one page of groups. After the 14-byte header, Copy reads the total pages, the page and a
 * reserved int. It then overwrites all 15 preallocated GROUP slots, each as an area code, a group
 * ID and a 50-byte name. Copy does nothing if the buffer is shorter than nPacketSize.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GROUP_LIST extends NET_BASE_PROTOCOL {

    class GROUP {
        int nAreaCode;
        int nGroupID;
        byte[] btName = new byte[50];
    }
    static final int MAX_GROUP_COUNT_PER_PAGE = 15;
    int nTotalPage; // 검색된 페이지 수
    int nPage;
    int nReserved;
    GROUP[] m_Group = new GROUP[MAX_GROUP_COUNT_PER_PAGE];
    int nDataSize;

    NET_GROUP_LIST() {
        btProtocol = (byte)7;
        // 12 + 15 * 58 = 882 body bytes, 896 in all.
        nDataSize = 882;
        nPacketSize = nDataSize + 14;

        for (int i = 0; i < MAX_GROUP_COUNT_PER_PAGE; i++)
            m_Group[i] = new GROUP();
    }

    public void Copy(byte[] buff) {
        if (buff.length < nPacketSize)
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, nDataSize);
        nTotalPage = bb.getInt();
        nPage = bb.getInt();
        nReserved = bb.getInt();
        for (int i = 0; i < MAX_GROUP_COUNT_PER_PAGE; i++) {
            m_Group[i].nAreaCode = bb.getInt();
            m_Group[i].nGroupID = bb.getInt();
            bb.get(m_Group[i].btName, 0, 50);
        }
    }
}
