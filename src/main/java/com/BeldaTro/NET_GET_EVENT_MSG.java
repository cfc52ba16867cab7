/*
 * Builds an outgoing event-message request. GetBuffer writes GetHeaderArray, then four big-endian
 * ints, into a buffer of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_EVENT_MSG extends NET_BASE_PROTOCOL {
    int nLevel;
    int nImgIdx;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_EVENT_MSG() {
        btProtocol = (byte)109;
        // 2 + 6 + 8 = 16 bytes, the size of the four ints written, giving a 30-byte packet.
        nDataSize = 2 + 6 + 8;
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
