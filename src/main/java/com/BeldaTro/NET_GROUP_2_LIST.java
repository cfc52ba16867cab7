/*
 * Decodes one page of second-level groups. After the 14-byte header, Copy reads the total pages,
 * the page and a reserved int. It then always fills all 15 GROUP slots in place, each as two ints
 * and a 50-byte name. Short buffers are ignored.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GROUP_2_LIST extends NET_BASE_PROTOCOL {

    class GROUP {
        int nGroup_1_Idx;
        int nGroup_2_Idx;
        byte[] btName = new byte[50];
    }
    static final int MAX_GROUP_COUNT_PER_PAGE = 15;
    int nTotalPage; // 검색된 페이지 수
    int nPage;
    int nReserved;
    GROUP[] m_Group = new GROUP[MAX_GROUP_COUNT_PER_PAGE];
    int nDataSize;

    NET_GROUP_2_LIST() {
        btProtocol = (byte)31;
        // 12 + 15 * (4 + 4 + 50) = 882.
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
            m_Group[i].nGroup_1_Idx = bb.getInt();
            m_Group[i].nGroup_2_Idx = bb.getInt();
            bb.get(m_Group[i].btName, 0, 50);
        }
    }
}
