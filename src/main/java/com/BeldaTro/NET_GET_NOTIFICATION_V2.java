/*
 * Builds a notification request. GetBuffer writes GetHeaderArray followed by the level, image
 * index and two reserved ints, big-endian, into nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_NOTIFICATION_V2 extends NET_BASE_PROTOCOL {
    int nLevel;
    int nImgIdx;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_NOTIFICATION_V2() {
        btProtocol = (byte)63;
        nDataSize = 4 * 4;
        // Four ints make 16 body bytes, 30 with the 14-byte header.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nLevel);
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
