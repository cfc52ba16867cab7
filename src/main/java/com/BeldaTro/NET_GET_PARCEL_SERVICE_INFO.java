/*
 * Builds a parcel-service info request for one member. It writes the header from GetHeaderArray,
 * then three big-endian ints, into a buffer sized by GetSize.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_PARCEL_SERVICE_INFO extends NET_BASE_PROTOCOL {
    int nMemberIdx;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_PARCEL_SERVICE_INFO() {
        btProtocol = (byte)98;
        nDataSize = 4 * 3;
        // 12 body bytes plus 14 header bytes give 26.
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nMemberIdx);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
