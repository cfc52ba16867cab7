/*
 * Builds a resume request. After GetHeaderArray it writes three ints, 30-byte phone and ID fields,
 * and two reserved ints, big-endian, into a buffer of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GET_JOB_RESUME_v2 extends NET_BASE_PROTOCOL {
    int nIdx;
    int nMemberIdx;
    int nData;
    byte btPhone[] = new byte[30];
    byte btID[] = new byte[30];
    int nReserved1;
    int nReserved2;
    int nDataSize;

    NET_GET_JOB_RESUME_v2() {
        // Five ints (20 bytes) plus two 30-byte arrays give 80 body bytes, 94 in all. Both arrays
        // must keep length 30 to fit.
        nDataSize = 4 * 5 + 30 * 2;
        nPacketSize = nDataSize + 14;

        btProtocol = (byte)90;
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }

    public byte[] GetBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(GetSize());
        bb.put(GetHeaderArray());
        bb.putInt(nIdx);
        bb.putInt(nMemberIdx);
        bb.putInt(nData);
        bb.put(btPhone, 0, btPhone.length);
        bb.put(btID, 0, btID.length);
        bb.putInt(nReserved1);
        bb.putInt(nReserved2);

        return bb.array();
    }
}
