/*
 * Decodes a detail image reply: Copy reads the index, the size and the 4-byte extension after the
 * 14-byte header, then nImgSize image bytes into btImg.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_DETAIL_IMAGE extends NET_BASE_PROTOCOL {
    static final int MAX_IMG_SIZE = 2 * 1024 * 1024;

    int nImgIdx;		// 이미지 인덱스
    int nImgSize;		//btImgData 이미지 크기
    byte[] btExt = new byte[4];		//확장자( .nnn, 최대3글자)
    byte[] btImg = new byte[MAX_IMG_SIZE];			// 상세 이미지

    int nDataSize;

    NET_PRODUCT_DETAIL_IMAGE()
    {
        btProtocol = 0x2B;

        nDataSize = (4 + 4 + 4) + MAX_IMG_SIZE;
        nPacketSize = nDataSize + 14;
    }

    //서버에서 받은 데이터 복사
    public void Copy(byte[] pData )
    {
        // The packet must be full length, 12 + 2097152 + 14 = 2097178 bytes.
        if( pData.length < nDataSize + 14 ) return; //에러임!!
        CommonCopy( pData );

        ByteBuffer bb = ByteBuffer.wrap( pData, 14, nDataSize );

        nImgIdx = bb.getInt();
        nImgSize = bb.getInt();
        if( nImgSize < 0 ) nImgSize = 0;
        // Keeps the copy within btImg: a size of 3000000 becomes 2097152, and a negative one
        // becomes 0.
        if( nImgSize > btImg.length ) nImgSize = btImg.length;
        bb.get( btExt, 0, 4 );
        bb.get( btImg, 0, nImgSize );
    }
}
