/*
 * Builds an outgoing request: GetBuffer writes the header, then the product index, the image
 * request and the reserved int, big-endian, into a 26-byte buffer.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_DETAIL_REQUEST extends NET_BASE_PROTOCOL {

        int	nDataSize;

        int nProductIdx;
        int nImageRequest;	//	이미지 index( 1~5), 0 이면 이미지를 받지 않음
        int nReserved1;

        NET_PRODUCT_DETAIL_REQUEST()
        {
            btProtocol = 0x29;
            // All three default to zero, and a zero nImageRequest asks for no image.
            nProductIdx = nImageRequest = nReserved1 = 0;

            nDataSize = 3 * 4;
            nPacketSize = nDataSize + 14;
        }

        public byte[] GetBuffer()
        {
            ByteBuffer bb = ByteBuffer.allocate( GetSize() );
            bb.put( GetHeaderArray() );
            bb.putInt( nProductIdx );
            bb.putInt( nImageRequest );
            bb.putInt( nReserved1 );

            return bb.array();
        }

        @Override
        public int GetSize() { return nPacketSize; }
    }
