/*
 * Builds an invitation-code request. GetBuffer writes GetHeaderArray, then the area code, two
 * group indexes and a reserved int, big-endian, into nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_INVITATION_CODE_REQUEST extends NET_BASE_PROTOCOL {
    int nAreaCode;
    int nGroup_1_Idx;
    int nGroup_2_Idx;
    int nReserved1;
    int nDataSize;

    NET_INVITATION_CODE_REQUEST() {
        btProtocol = (byte)9;
        // Four ints give 16 body bytes, 30 with the header.
        nDataSize = 4 * 4;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nAreaCode);
        bb.putInt(nGroup_1_Idx);
        bb.putInt(nGroup_2_Idx);
        bb.putInt(nReserved1);

        return bb.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
