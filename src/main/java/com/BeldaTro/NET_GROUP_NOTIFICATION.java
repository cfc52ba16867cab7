/*
 * Decodes a group notification. After the 14-byte header, Copy reads the group index, an 800-byte
 * text block, then two image-flag bytes, overwriting the reused arrays in place. Short buffers are
 * ignored.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_GROUP_NOTIFICATION extends NET_BASE_PROTOCOL {
    static final int MAX_NOTIFICATION_TEXT_LEN = 800;
    int nGroup_1_Idx;
    byte[] btText = new byte[MAX_NOTIFICATION_TEXT_LEN];
    byte[] btIsImage = new byte[2];
    int nDataSize;

    NET_GROUP_NOTIFICATION() {
        btProtocol = (byte)58;
        // 806 body bytes, 820 with the header.
        nDataSize = 4 + MAX_NOTIFICATION_TEXT_LEN + 2;
        nPacketSize = nDataSize + 14;
    }

    public void Copy(byte[] buff) {
        if (buff.length < nPacketSize)
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, nDataSize);
        nGroup_1_Idx = bb.getInt();
        bb.get(btText, 0, MAX_NOTIFICATION_TEXT_LEN);
        bb.get(btIsImage, 0, btIsImage.length);
    }
}
