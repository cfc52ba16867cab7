/*
 * Builds a request carrying a group index, an image index and two reserved ints. GetBuffer writes
 * GetHeaderArray, then the four ints big-endian, into exactly nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_GROUP_NOTIFICATION extends NET_BASE_PROTOCOL {
    int nGroup_1_Idx;
    int nImgIdx;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_GROUP_NOTIFICATION() {
        btProtocol = (byte)57;
        nDataSize = 4 * 4;
        // 16 body bytes plus the 14-byte header give 30.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nGroup_1_Idx);
        bb.putInt(nImgIdx);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
