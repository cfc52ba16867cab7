/*
 * Builds an outgoing request whose seven int fields, set by the caller, GetBuffer writes
 * big-endian after the header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDERED_LIST_REQUEST extends NET_BASE_PROTOCOL {

    int	nDataSize;

    int nShopID;
    int nGroupID;
    int nAreaCode;
    int nOrderTime;
    int	nReleaseTime;
    int nReserved1;
    int nReserved2;

    NET_ORDERED_LIST_REQUEST()
    {
        btProtocol = 0x5E;
        nShopID = nGroupID = nAreaCode = nOrderTime = nReleaseTime = nReserved1 = nReserved2 = 0;

        // The body is sized for nine ints (36 bytes, a 50-byte packet) while seven are written;
        // ByteBuffer.allocate zero-fills, so the last 8 bytes go out as zeros.
        nDataSize = 4 * 9;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer()
    {
        ByteBuffer bb = ByteBuffer.allocate( GetSize() );
        bb.put( GetHeaderArray() );
        bb.putInt( nShopID );
        bb.putInt( nGroupID );
        bb.putInt( nAreaCode );
        bb.putInt( nOrderTime );
        bb.putInt( nReleaseTime );
        bb.putInt( nReserved1 );
        bb.putInt( nReserved2 );

        return bb.array();
    }

    @Override
    public int GetSize() { return nPacketSize; }
}
