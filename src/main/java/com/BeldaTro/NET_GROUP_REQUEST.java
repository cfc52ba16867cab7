/*
 * Builds a group request. GetBuffer writes GetHeaderArray, then the area code, the group index and
 * a reserved int, big-endian, into nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GROUP_REQUEST extends NET_BASE_PROTOCOL {
    int nAreaCode;
    int nGroup_1_Idx;
    int nReserved2;
    int nDataSize;

    NET_GROUP_REQUEST() {
        btProtocol = (byte)6;
        nDataSize = 4 * 3;
        // 12 + 14 = 26 bytes.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nAreaCode);
        bb.putInt(nGroup_1_Idx);
        bb.putInt(nReserved2);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
