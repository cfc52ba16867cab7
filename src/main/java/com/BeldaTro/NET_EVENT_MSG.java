/*
 * Decodes an event message. After the 14-byte header, Copy reads the level int, two image-flag
 * bytes and a fixed text block, logging the sizes before and after.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_EVENT_MSG extends NET_BASE_PROTOCOL {
    int nLevel;
    byte[] btIsImage = new byte[2];
    byte[] btText = null;
    int nDataSize;

    NET_EVENT_MSG() {
        btProtocol = (byte)109;
        nDataSize = 6 + 800;
        nPacketSize = nDataSize + 14;
    }

    public void Copy(byte[] buff) {
        Logout.d(String.format("NET_EVENT_MSG - len:%d / %d", buff.length, nPacketSize));
        if (buff.length < nPacketSize)
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, buff.length - 14);
        nLevel = bb.getInt();
        bb.get(btIsImage, 0, btIsImage.length);
        // 20 is the 14-byte header plus the 4-byte level and 2 flag bytes, so 820 - 20 = 800 text
        // bytes. btText is reallocated on every call, and any bytes beyond 820 are ignored.
        int nLen = nPacketSize - 20;
        btText = new byte[nLen];
        bb.get(btText, 0, nLen);
        Logout.d(String.format("NET_EVENT_MSG - len:%d, img:%d, %d", nLen, btIsImage[0], btIsImage[1]));
    }
}
