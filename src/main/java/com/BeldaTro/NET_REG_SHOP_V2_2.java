/*
 * Builds a shop-registration packet from twelve fixed-width byte arrays, a level byte and a
 * reserved int. Callers fill the arrays in place and then call GetBuffer, which writes the header
 * array and every field in declaration order into one buffer of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REG_SHOP_V2_2 extends NET_BASE_PROTOCOL {

    byte []btName = new byte[30];
    byte []btUser = new byte [20];
    byte []btPhone = new byte[30];
    byte []btAddr1 = new byte[50];
    byte []btAddr2 = new byte[50];
    byte []btRegNumber = new byte [30];
    byte []btBusinessConditions = new byte[30];
    byte []btEvent = new byte[30];
    byte []btShopMail = new byte[30];
    byte []btID = new byte[30];
    byte []btPW = new byte[30]; 	// 비밀번호
    byte []btInvitationCode = new byte[20]; // 초대 코드
    byte btLevel = 4;              // 매장 등급
    int  nReserved = 0;

    int nDataSize = 0;

    NET_REG_SHOP_V2_2(){
        nDataSize = btName.length + btUser.length + btPhone.length + btAddr1.length + btAddr2.length + btRegNumber.length + btBusinessConditions.length;
        nDataSize +=  btEvent.length + btShopMail.length + btID.length + btPW.length + btInvitationCode.length;
        // The arrays total 380 bytes, plus 5 for the level and reserved fields, giving 385 body
        // bytes and a 399-byte packet.
        nDataSize += 1 + 4;

        btProtocol = NET_PROTOCOL.REG_SHOP_V2_2;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(GetSize());

        buffer.put(GetHeaderArray());
        // Each array is written whole, so its length is its field width. An array of another
        // length shifts every later field, and a longer one can exceed the allocated size and
        // throw BufferOverflowException.
        buffer.put(btName);
        buffer.put(btUser);
        buffer.put(btPhone);
        buffer.put(btAddr1);
        buffer.put(btAddr2);
        buffer.put(btRegNumber);
        buffer.put(btBusinessConditions);
        buffer.put(btEvent);
        buffer.put(btShopMail);
        buffer.put(btID);
        buffer.put(btPW);
        buffer.put(btInvitationCode);
        // Sent as 4 unless the caller changes it before GetBuffer.
        buffer.put(btLevel);
        buffer.putInt(nReserved);

        return buffer.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
