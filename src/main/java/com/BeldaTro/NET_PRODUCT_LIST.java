/*
 * Decodes one product-list record from a received byte array. Copy does nothing if the array is
 * too short. Otherwise it passes the whole array to the inherited CommonCopy, then reads the body
 * from offset 14, big-endian, in the order the fields are declared.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_LIST extends NET_BASE_PROTOCOL{

    static final int MAX_IMG_SIZE = 2097152;
    int nDataSize = 0;

    int nNo;
    int nTotalCount;
    int nID;
    byte []btName = new byte [50];
    int nPrice;
    int nInventory;
    int nImgIdx;
    int nImgSize;
    byte []btDesc = new byte [100];
    byte []btExt = new byte[4];
    byte []btImg = new byte[MAX_IMG_SIZE];

    NET_PRODUCT_LIST(){
        // Sums 182 fixed bytes and the image area for 2097334 bytes, so Copy needs at least
        // 2097348.
        nDataSize = 4 + 4 + 4 + 50 + 4 + 4 + 4 + 4 + 100 + 4 + MAX_IMG_SIZE;
        btProtocol = NET_PROTOCOL.PRODUCT_LIST;
    }

    public void Copy(byte[] data)   {
        if(data.length <  nDataSize + 14)
            return;

        int len = nDataSize;

        CommonCopy(data);
        ByteBuffer buffer = ByteBuffer.wrap(data, 14, len);

        nNo = buffer.getInt();
        nTotalCount = buffer.getInt();
        nID = buffer.getInt();
        buffer.get(btName, 0, btName.length);
        nPrice = buffer.getInt();
        nInventory = buffer.getInt();
        nImgIdx = buffer.getInt();
        nImgSize = buffer.getInt();
        buffer.get(btDesc, 0, btDesc.length);
        buffer.get(btExt, 0, btExt.length);
        // Bytes left here equal MAX_IMG_SIZE, so a declared size of 3000000 becomes 2097152 and -5
        // becomes 0. The read below cannot overrun the array or the window.
        nImgSize = Math.max(0, Math.min(nImgSize, Math.min(btImg.length, buffer.remaining())));
        buffer.get(btImg, 0, nImgSize);
    }
}
