/*
 * Builds an outgoing request: GetBuffer writes the header and then the five int fields, big-endian
 * and in declaration order, into a buffer of exactly GetSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_CANCEL extends NET_BASE_PROTOCOL {
    int nDataSize;

    int nOrderID;
    int nShopID;
    int nGroupID;
    int nAreaCode;
    int nReserved;

    NET_ORDER_CANCEL()
    {
        btProtocol = 0x17;
        nOrderID = nShopID = nGroupID = nAreaCode = nReserved = 0;

        // Five ints make a 20-byte body, so the packet is 34 bytes.
        nDataSize = 5 * 4;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer()
    {
        ByteBuffer bb = ByteBuffer.allocate( GetSize() );

        bb.put( GetHeaderArray() );
        bb.putInt( nOrderID );
        bb.putInt( nShopID );
        bb.putInt( nGroupID );
        bb.putInt( nAreaCode );
        bb.putInt( nReserved );

        return bb.array();
    }

    @Override
    public int GetSize() { return nPacketSize; }
}
