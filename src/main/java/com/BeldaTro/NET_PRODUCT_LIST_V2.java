/*
 * Decodes a product-list record that has six price fields and a one-byte flag where
 * NET_PRODUCT_LIST has a single price. Copy leaves every field unchanged when the array is too
 * short. Otherwise it hands the whole array to CommonCopy and reads the body from offset 14,
 * big-endian, in declaration order, ending with a clamped image copy.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_LIST_V2 extends NET_BASE_PROTOCOL {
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
    byte btPrice_Shop_Cancel_Line;      // 0 : 출고가만 있는 품목, 1 : 대리점이 취소선이 있는 품목
    int nInventory;

    int nImgIdx;
    int nImgSize;
    byte[] btDesc = new byte[100];
    byte[] btExt = new byte[4];
    byte[] btImg = new byte[MAX_IMG_SIZE];

    NET_PRODUCT_LIST_V2() {
        // Totals 2097351 bytes, so Copy requires data.length of at least 2097365.
        nDataSize = 4 + 4 + 4 + 50 + 4 + 4 + 4 + 4 + 4 + 1 + 4 + 4 + 4 + 100 + 4 + MAX_IMG_SIZE;
        btProtocol = NET_PROTOCOL.PRODUCT_LIST_V2;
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
        // This is a single byte, not an int, so reading it with getInt would shift every later
        // field by three bytes.
        btPrice_Shop_Cancel_Line = buffer.get();
        nInventory = buffer.getInt();
        nImgIdx = buffer.getInt();
        nImgSize = buffer.getInt();
        buffer.get(btDesc, 0, btDesc.length);
        buffer.get(btExt, 0, btExt.length);
        // Limits the copy to what both btImg and the rest of the 14-based window can hold; a
        // negative declared size copies nothing.
        nImgSize = Math.max(0, Math.min(nImgSize, Math.min(btImg.length, buffer.remaining())));
        buffer.get(btImg, 0, nImgSize);
    }
}
