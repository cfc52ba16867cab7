/*
 * Decodes a group notification image of up to 2 MiB. Copy reads the image index and size, a 4-byte
 * extension, then nImgSize image bytes into the preallocated btImg.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GROUP_NOTIFICATION_IMG extends NET_BASE_PROTOCOL {
    static final int MAX_IMG_SIZE = 1024*1024*2;
    int nImgIdx;
    int nImgSize;
    byte[] btExt = new byte[4];
    byte[] btImg = new byte[MAX_IMG_SIZE];
    int nDataSize;

    NET_GROUP_NOTIFICATION_IMG() {
        btProtocol = (byte)60;
        nDataSize = 8 + btExt.length + btImg.length;
    }

    public void Copy(byte[] buff) {
        // The length is checked against nDataSize + 14, that is 2,097,178 bytes.
        if (buff.length < (nDataSize + 14))
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, nDataSize);
        nImgIdx = bb.getInt();
        nImgSize = bb.getInt();
        // Clamping keeps the read inside btImg: a size of -5 reads nothing, and 3,000,000 reads
        // 2,097,152 bytes. Bytes past nImgSize keep their earlier contents.
        if (nImgSize < 0)
            nImgSize = 0;
        if (nImgSize > MAX_IMG_SIZE)
            nImgSize = MAX_IMG_SIZE;
        bb.get(btExt, 0, btExt.length);
        bb.get(btImg, 0, nImgSize);
    }
}
