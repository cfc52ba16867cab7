/*
 * Builds an outgoing request: GetBuffer writes the header followed by the five int fields,
 * big-endian, into a 34-byte buffer.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_COUNT_REQUEST extends NET_BASE_PROTOCOL {
    int nDataSize;

    int nStartTime;
    int nStopTime;
    int nGroup_1_Idx;
    int nGroup_2_Idx;
    int nReserved2;

    NET_ORDER_COUNT_REQUEST()
    {
        btProtocol = 0x18;
        // All fields start at zero, so any the caller leaves unset go out as zeros.
        nStartTime = nStopTime = nGroup_1_Idx = nGroup_2_Idx = nReserved2 = 0;

        nDataSize = 5 * 4;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer()
    {
        ByteBuffer bb = ByteBuffer.allocate( GetSize() );

        bb.put( GetHeaderArray() );
        bb.putInt( nStartTime );
        bb.putInt( nStopTime );
        bb.putInt( nGroup_1_Idx );
        bb.putInt( nGroup_2_Idx );
        bb.putInt( nReserved2 );

        return bb.array();
    }

    @Override
    public int GetSize() { return nPacketSize; }
}
