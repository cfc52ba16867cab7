/*
 * Decodes the reply to an order: Copy reads four big-endian ints from the 16-byte body after the
 * 14-byte header, or leaves all fields unchanged when the packet is under 30 bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_ORDER_PRODUCT_ACK extends NET_BASE_PROTOCOL {
    int nDataSize;

//서버에서 받아옴
    int	nShopID;			//생성자
    int nGroupID;			//수신자
    int nAreaCode;			//수신 지역 코드
    int nResult;

    NET_ORDER_PRODUCT_ACK()
    {
        btProtocol = 0x14;
        nDataSize = 4 * 4;
        nPacketSize = nDataSize + 14;
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        if( pData.length < nPacketSize ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nShopID = bb.getInt();
        nGroupID = bb.getInt();
        nAreaCode = bb.getInt();
        nResult = bb.getInt();
    }
}
