/*
 * Decodes the fifth product-list layout. It adds a code int, a one-byte bundle flag and two
 * reserved shorts between the inventory and the image index of the second layout. Copy rejects
 * short input without touching any field, gives the whole array to CommonCopy and reads the body
 * from offset 14, big-endian, in declaration order.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_LIST_V5 extends NET_BASE_PROTOCOL {
    static final int MAX_IMG_SIZE = 2097152;
    int nDataSize = 0;

    int nNo;
    int nTotalCount;
    int nID;
    byte[] btName = new byte[50];
    int nPrice_1;
    int nPrice_2;
    int nPrice_3;
    int nPrice_Factory;
    int nPrice_Shop;
    int nPrice_Consumer;
    byte btPrice_Shop_Cancel_Line;  // 0 : 출고가만 있는 품목, 1 : 대리점이 취소선이 있는 품목
    int nInventory;
    int nCode;
    byte btParcelServiceBundle;
    short sReserved1;
    short sReserved2;

    int nImgIdx;
    int nImgSize;
    byte[] btDesc = new byte[100];
    byte[] btExt = new byte[4];
    byte[] btImg = new byte[MAX_IMG_SIZE];

    NET_PRODUCT_LIST_V5() {
        // This is a literal rather than a sum. The window is 2097359 bytes and input must be at
        // least 2097373, so any layout change must update this number by hand.
        nDataSize = 2097359;
        btProtocol = NET_PROTOCOL.PRODUCT_LIST_V5;
    }

    public void Copy(byte[] data) {
        if (data.length < nDataSize + 14)
            return;

        int len = nDataSize;

        CommonCopy(data);
        ByteBuffer buffer = ByteBuffer.wrap(data, 14, len);

        nNo = buffer.getInt();
        nTotalCount = buffer.getInt();
        nID = buffer.getInt();
        buffer.get(btName, 0, btName.length);
        nPrice_1 = buffer.getInt();
        nPrice_2 = buffer.getInt();
        nPrice_3 = buffer.getInt();
        nPrice_Factory = buffer.getInt();
        nPrice_Shop = buffer.getInt();
        nPrice_Consumer = buffer.getInt();
        btPrice_Shop_Cancel_Line = buffer.get();
        nInventory = buffer.getInt();
        nCode = buffer.getInt();
        btParcelServiceBundle = buffer.get();
        // The two shorts are stored, and reading them also advances four bytes to where the image
        // index starts.
        sReserved1 = buffer.getShort();
        sReserved2 = buffer.getShort();
        nImgIdx = buffer.getInt();
        nImgSize = buffer.getInt();
        buffer.get(btDesc, 0, btDesc.length);
        buffer.get(btExt, 0, btExt.length);
        // Clamps the declared size to between 0 and the smaller of btImg.length and the bytes
        // remaining, so the get below never underflows the buffer.
        nImgSize = Math.max(0, Math.min(nImgSize, Math.min(btImg.length, buffer.remaining())));
        buffer.get(btImg, 0, nImgSize);
    }
}
