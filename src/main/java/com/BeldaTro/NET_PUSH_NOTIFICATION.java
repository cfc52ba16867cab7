/*
 * Decodes a push notification: a 400-byte text, two reserved ints, an image size, a 4-byte
 * extension and up to 1 MiB of image. Copy reads them big-endian from offset 14 after giving the
 * whole array to CommonCopy.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_PUSH_NOTIFICATION extends NET_BASE_PROTOCOL {
    static final int MAX_TEXT_LEN = 400;
    static final int MAX_IMG_SIZE = 1024 * 1024;
    int nDataSize = 0;

    byte []btText = new byte[MAX_TEXT_LEN];
    int nReserved1;
    int nReserved2;
    int nImgSize;
    byte []btExt = new byte[4];
    byte []btImg = new byte[MAX_IMG_SIZE];

    NET_PUSH_NOTIFICATION(){
        // The body is 1048992 bytes, so input shorter than 1049006 is ignored.
        this.nDataSize = MAX_TEXT_LEN + 4 + 4 + 4 + 4 + MAX_IMG_SIZE;

        this.btProtocol = NET_PROTOCOL.SET_PUSH_NOTIFICATION;
    }

    public void Copy(byte[] data) {
        if(data.length < nDataSize + 14)
            return;

        int len = nDataSize;

        CommonCopy(data);
        ByteBuffer buffer = ByteBuffer.wrap(data, 14, len);

        buffer.get(btText, 0, btText.length);
        nReserved1 = buffer.getInt();
        nReserved2 = buffer.getInt();
        nImgSize = buffer.getInt();
        buffer.get(btExt, 0, btExt.length);
        // After the 416 fixed bytes exactly MAX_IMG_SIZE remain, so 2000000 becomes 1048576 and a
        // negative size becomes 0.
        nImgSize = Math.max(0, Math.min(nImgSize, Math.min(btImg.length, buffer.remaining())));
        buffer.get(btImg, 0, nImgSize);
    }
}
