/*
 * Builds an outgoing request: the caller sets the eight int fields, then GetBuffer writes the
 * header followed by them as big-endian ints, in an order that differs from the declaration order.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDERED_LIST_MANAGER_REQUEST extends NET_BASE_PROTOCOL {
    int nDataSize;

    int nAreaCode;
    int nGroup_1_ID;
    int nGroup_2_ID;
    int nShopID;
    int	nStartTime;
    int nStopTime;
    int nReserved1;
    int nReserved2;

    NET_ORDERED_LIST_MANAGER_REQUEST()
    {
        btProtocol = 0x35;
        nGroup_1_ID = nGroup_2_ID = nAreaCode = nShopID = nStartTime = nStopTime = nReserved1 = nReserved2 = 0;

        // Eight 4-byte ints give a 32-byte body and a 46-byte packet.
        nDataSize = 8 * 4;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer()
    {
        ByteBuffer bb = ByteBuffer.allocate( GetSize() );

        bb.put( GetHeaderArray() );
        bb.putInt( nAreaCode );
        bb.putInt( nGroup_1_ID );
        bb.putInt( nGroup_2_ID );
        bb.putInt( nShopID );
        bb.putInt( nStartTime );
        bb.putInt( nStopTime );
        bb.putInt( nReserved1 );
        bb.putInt( nReserved2 );

        return bb.array();
    }

    @Override
    public int GetSize() { return nPacketSize; }
}
