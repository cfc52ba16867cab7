/*
 * Decodes an invitation-code reply. Copy ignores buffers shorter than 50 bytes. Otherwise, after
 * the 14-byte header, it reads the area code, two group indexes and a reserved int, then the
 * 20-byte code.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_INVITATION_CODE extends NET_BASE_PROTOCOL {
    int nAreaCode;
    int nGroup_1_Idx;
    int nGroup_2_Idx;
    int nReserved1;
    byte[] btCode = new byte[20];
    int nDataSize;

    NET_INVITATION_CODE() {
        btProtocol = (byte)10;
        // 16 + 20 = 36 body bytes, 50 in all.
        nDataSize = 4 * 4 + btCode.length;
        nPacketSize = nDataSize + 14;
    }

    public void Copy(byte[] buff) {
        if (buff.length < nPacketSize)
            return;
        CommonCopy(buff);
        ByteBuffer bb = ByteBuffer.wrap(buff, 14, nDataSize);
        nAreaCode = bb.getInt();
        nGroup_1_Idx = bb.getInt();
        nGroup_2_Idx = bb.getInt();
        nReserved1 = bb.getInt();
        bb.get(btCode, 0, btCode.length);
    }
}
