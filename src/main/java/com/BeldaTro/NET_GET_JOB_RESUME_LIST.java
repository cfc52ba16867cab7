/*
 * Builds a paged resume-list search request. GetBuffer writes, in order, the header, two page
 * ints, two 20-byte address fields, three single-byte filters and two reserved ints, into a buffer
 * of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_JOB_RESUME_LIST extends NET_BASE_PROTOCOL {
    int nPage;
    int nTotalPage;
    byte btWhereAddr1[] = new byte[20];
    byte btWhereAddr2[] = new byte[20];
    byte btHopeJob;
    byte btHopeJobType;
    byte btJobCareer;
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_JOB_RESUME_LIST() {
        // 16 + 40 + 3 = 59 body bytes, 73 with the header. The address arrays must stay 20 bytes
        // long, because the writes must match this size, which is fixed at construction.
        nDataSize = 4 * 4 + 20 * 2 + 3;
        nPacketSize = nDataSize + 14;

        btProtocol = (byte)82;
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nPage);
        bb.putInt(nTotalPage);
        bb.put(btWhereAddr1, 0, btWhereAddr1.length);
        bb.put(btWhereAddr2, 0, btWhereAddr2.length);
        bb.put(btHopeJob);
        bb.put(btHopeJobType);
        bb.put(btJobCareer);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }
}
