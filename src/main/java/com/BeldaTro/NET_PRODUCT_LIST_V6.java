/*
 * Decodes the sixth product-list layout. After the code and bundle fields it adds three
 * bundled-set entries (count byte plus price int), four sub-product ints and four 30-byte
 * sub-product names, then the shared image tail. Copy rejects arrays shorter than the body plus
 * 14, passes the whole array to CommonCopy, and reads big-endian from offset 14 in exactly the
 * order the fields are declared. The constructor's size sum and Copy's read order must change
 * together when a field is added.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PRODUCT_LIST_V6 extends NET_BASE_PROTOCOL {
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
    byte btSet_1_Count;
    int  nSet_1_Price;
    byte btSet_2_Count;
    int  nSet_2_Price;
    byte btSet_3_Count;
    int  nSet_3_Price;
    int  nSubProduct_1;
    int  nSubProduct_2;
    int  nSubProduct_3;
    int  nSubProduct_4;
    byte []btSubProduct_1_Name = new byte[30];
    byte []btSubProduct_2_Name = new byte[30];
    byte []btSubProduct_3_Name = new byte[30];
    byte []btSubProduct_4_Name = new byte[30];
    short sReserved1;
    short sReserved2;

    int nImgIdx;
    int nImgSize;
    byte[] btDesc = new byte[100];
    byte[] btExt = new byte[4];
    byte[] btImg = new byte[MAX_IMG_SIZE];

    NET_PRODUCT_LIST_V6() {
        // The arrays above are allocated by field initializers before this body runs, so their
        // lengths are usable here. The total is 2097512 bytes, so the minimum input is 2097526.
        nDataSize = 4 + 4 + 4 + btName.length + 4 + 4 + 4 + 4 + 4 + 1  // No , TotalCount, ID
                + 4 + 4 + 1     // Inventory, Code
                + 1                 // ParcelService
                + 1 + 4             // Set1_Count, Set1_Price
                + 1 + 4             // Set2_Count, Set2_Price
                + 1 + 4             // Set3_Count, Set3_Price
                + 4 + 4 + 4 + 4     // Sub1_ID, 2, 3, 4
                + btSubProduct_1_Name.length + btSubProduct_2_Name.length + btSubProduct_3_Name.length + btSubProduct_4_Name.length
                + 2 + 2         // Reserved1, Reserved2
                + 4 + 4 + btDesc.length + btExt.length + MAX_IMG_SIZE;
        btProtocol = NET_PROTOCOL.PRODUCT_LIST_V6;
    }

    /**
     * Short input returns silently, so values from any earlier Copy stay in place.
     */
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
        // Each set is packed as a one-byte count immediately followed by a four-byte price: 5
        // bytes per set, 15 for all three.
        btSet_1_Count = buffer.get();
        nSet_1_Price = buffer.getInt();
        btSet_2_Count = buffer.get();
        nSet_2_Price = buffer.getInt();
        btSet_3_Count = buffer.get();
        nSet_3_Price = buffer.getInt();
        // All four sub-product ints come first, then all four 30-byte names, 120 bytes in all;
        // they are not interleaved like the sets.
        nSubProduct_1 = buffer.getInt();
        nSubProduct_2 = buffer.getInt();
        nSubProduct_3 = buffer.getInt();
        nSubProduct_4 = buffer.getInt();
        buffer.get(btSubProduct_1_Name, 0, btSubProduct_1_Name.length);
        buffer.get(btSubProduct_2_Name, 0, btSubProduct_2_Name.length);
        buffer.get(btSubProduct_3_Name, 0, btSubProduct_3_Name.length);
        buffer.get(btSubProduct_4_Name, 0, btSubProduct_3_Name.length);
        sReserved1 = buffer.getShort();
        sReserved2 = buffer.getShort();
        nImgIdx = buffer.getInt();
        nImgSize = buffer.getInt();
        buffer.get(btDesc, 0, btDesc.length);
        buffer.get(btExt, 0, btExt.length);
        // With a declared size of -1 this yields 0; with one larger than both btImg and the bytes
        // remaining, it yields the smaller of those two.
        nImgSize = Math.max(0, Math.min(nImgSize, Math.min(btImg.length, buffer.remaining())));
        buffer.get(btImg, 0, nImgSize);
    }
}
