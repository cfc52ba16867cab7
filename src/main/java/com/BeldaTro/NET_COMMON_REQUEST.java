/*
 * Builds an outgoing request carrying three ints. GetBuffer allocates GetSize bytes, writes
 * GetHeaderArray first, then the ints in big-endian order.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_COMMON_REQUEST extends NET_BASE_PROTOCOL {
    int nFlag;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_COMMON_REQUEST() {
        btProtocol = (byte)0;
        nDataSize = 12;
        // 12 body bytes plus 14 header bytes give 26.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nFlag);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
