/*
 * Builds a push-order request. GetBuffer writes GetHeaderArray, then two group indexes, the shop
 * ID and two reserved ints, big-endian, into nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_PUSH_ORDER extends NET_BASE_PROTOCOL {
    int nGroup1_Idx;
    int nGroup2_Idx;
    int nShopID;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_PUSH_ORDER() {
        btProtocol = (byte)73;
        nDataSize = 4 * 5;
        // Five ints give 20 body bytes, 34 with the header.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nGroup1_Idx);
        bb.putInt(nGroup2_Idx);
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
