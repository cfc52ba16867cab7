package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_DETAIL extends NET_BASE_PROTOCOL {
    byte btInfo;
    byte[] btDesc1 = new byte[300];
    byte[] btDesc2 = new byte[300];
    byte[] btDesc3 = new byte[300];
    byte[] btDesc4 = new byte[300];
    byte[] btDesc5 = new byte[300];

    int nDataSize;

    NET_PRODUCT_DETAIL()
    {
        btProtocol = 0x2A;

        // Five 300-byte descriptions plus the info byte make 1501.
        nDataSize = 1501;
        nPacketSize = nDataSize + 14;
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        // This is the same size as nPacketSize. Short packets are dropped and the old text stays.
        if( pData.length < nDataSize + 14 ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        // The five descriptions come before btInfo in the packet.
        bb.get( btDesc1, 0, btDesc1.length );
        bb.get( btDesc2, 0, btDesc2.length );
        bb.get( btDesc3, 0, btDesc3.length );
        bb.get( btDesc4, 0, btDesc4.length );
        bb.get( btDesc5, 0, btDesc5.length );
        btInfo = bb.get();	// 이미지 정보( 5개의 이미지가 셋팅된 상태이다 그 상태를 비트로 셋팅( 예 1,3번 이미지 이면 00000101) )
    }
}
