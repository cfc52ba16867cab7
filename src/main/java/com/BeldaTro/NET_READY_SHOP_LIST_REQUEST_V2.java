/*
 * Serializes a fixed request body of three ints, two single bytes, a short and an int. GetBuffer
 * writes the header array first, then these fields big-endian in declaration order, into one array
 * of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_READY_SHOP_LIST_REQUEST_V2 extends NET_BASE_PROTOCOL {
    int nAreaCode;
    int nGroup_1_Idx;
    int nGroup_2_Idx;
    byte btReadyMember;
    byte btSortMethord;
    short sReserved;
    int nReserved2 = 0;

    int nDataSize;

    NET_READY_SHOP_LIST_REQUEST_V2(){
        // The body is 20 bytes, so nPacketSize is 34.
        nDataSize = 4 + 4 + 4 + 1 + 1 + 2 + 4;
        btProtocol = NET_PROTOCOL.READY_SHOP_LIST_V2;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(GetSize());

        buffer.put(GetHeaderArray());
        buffer.putInt(nAreaCode);
        buffer.putInt(nGroup_1_Idx);
        buffer.putInt(nGroup_2_Idx);
        buffer.put(btReadyMember);
        buffer.put(btSortMethord);
        buffer.putShort(sReserved);
        buffer.putInt(nReserved2);

        // allocate gives a heap buffer of exactly GetSize bytes, so array() returns the whole
        // packet; any byte not written stays zero.
        return buffer.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
