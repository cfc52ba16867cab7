/*
 * Decodes a reply holding six counters, which Copy reads as big-endian ints from the 24-byte body
 * after the 14-byte header.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_COUNT extends NET_BASE_PROTOCOL {
    int nDataSize;

    //서버에서 받아옴
    int nTotalOrderCount;
    int nReleaseCount;
    int nNotReleaseCount;
    int nNotDepositCount;
    int nReserved1;
    int nReserved2;

    NET_ORDER_COUNT()
    {
        btProtocol = 0x19;
        nReserved1 = nReserved2 = 0;

        nDataSize = 6 * 4;
        nPacketSize = nDataSize + 14;
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        // Input under 38 bytes is ignored and the counters keep their previous values; longer
        // input is accepted and its extra bytes are not read.
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nTotalOrderCount = bb.getInt();
        nReleaseCount = bb.getInt();
        nNotReleaseCount = bb.getInt();
        nNotDepositCount = bb.getInt();
        nReserved1 = bb.getInt();
        nReserved2 = bb.getInt();
    }
}
