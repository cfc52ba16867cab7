/*
 * Decodes a reply that shares protocol code 0x17 with the outgoing cancel packet: Copy reads five
 * big-endian ints from the body after the 14-byte header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_CANCEL_ACK extends NET_BASE_PROTOCOL {
    int nDataSize;

    int nOrderID;
    int nParcelServiceOrderID;
    int nResult;
    int nReserved1;
    int nReserved2;

    NET_ORDER_CANCEL_ACK()
    {
        btProtocol = 0x17;
        nDataSize = 5 * 4;
        nPacketSize = nDataSize + 14;
    }

    public void Copy(byte[] pData )
    {
        // On a short packet the fields keep their prior values, which are zero before any
        // successful Copy.
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nOrderID = bb.getInt();
        nParcelServiceOrderID = bb.getInt();
        nResult = bb.getInt();
        nReserved1 = bb.getInt();
        nReserved2 = bb.getInt();
    }
}
