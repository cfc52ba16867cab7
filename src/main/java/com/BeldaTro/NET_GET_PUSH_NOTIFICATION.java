/*
 * Builds a push-notification request for one shop. It writes GetHeaderArray, then the shop ID and
 * two reserved ints, big-endian, into nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_PUSH_NOTIFICATION extends NET_BASE_PROTOCOL {
    int nShopID;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_PUSH_NOTIFICATION() {
        btProtocol = (byte)71;
        nDataSize = 4 * 3;
        // 12 + 14 = 26 bytes.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nShopID);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
