/*
 * Builds the longer shop-registration packet. It has the same fields as NET_REG_SHOP_V2_2 plus a
 * 30-byte shop phone after the phone and two more 50-byte address arrays. Callers fill the arrays
 * in place, then GetBuffer writes the header array and each field in declaration order, big-endian
 * for the int, into an array of nPacketSize bytes.
 */
package com.BeldaTro;

import java.nio.ByteBuffer;

class NET_REG_SHOP_V2_4 extends NET_BASE_PROTOCOL {

    byte[] btName = new byte[30];
    byte[] btUser = new byte[20];
    byte[] btPhone = new byte[30];
    byte[] btShopPhone = new byte[30];
    byte[] btAddr1 = new byte[50];
    byte[] btAddr2 = new byte[50];
    byte[] btAddr3 = new byte[50];
    byte[] btAddr4 = new byte[50];
    byte[] btRegNumber = new byte[30];
    byte[] btBusinessConditions = new byte[30];
    byte[] btEvent = new byte[30];
    byte[] btShopMail = new byte[30];
    byte[] btID = new byte[30];
    byte[] btPW = new byte[30]; 	// 비밀번호
    byte[] btInvitationCode = new byte[20]; // 초대 코드
    byte btLevel = 4;              // 매장 등급
    int nReserved = 0;

    int nDataSize = 0;

    NET_REG_SHOP_V2_4() {
        // Names, phones and addresses total 310 bytes, the registration and conditions arrays add
        // 60, the next line adds 140 and the last adds 5: 515 body bytes, 529 in the packet.
        nDataSize = btName.length + btUser.length + btPhone.length + btShopPhone.length
                + btAddr1.length + btAddr2.length + btAddr3.length + btAddr4.length
                + btRegNumber.length + btBusinessConditions.length;

        nDataSize += btEvent.length + btShopMail.length + btID.length + btPW.length + btInvitationCode.length;
        nDataSize += 1 + 4;

        btProtocol = NET_PROTOCOL.REG_SHOP_V2_4;
        nPacketSize = nDataSize + 14;
    }

    public byte[] GetBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(GetSize());

        // The write order here must match the order summed in the constructor, and the byte order
        // the receiver expects.
        buffer.put(GetHeaderArray());
        buffer.put(btName);
        buffer.put(btUser);
        buffer.put(btPhone);
        // The shop phone sits between the phone and the first address, so it moves every later
        // field by 30 bytes compared with NET_REG_SHOP_V2_2.
        buffer.put(btShopPhone);
        buffer.put(btAddr1);
        buffer.put(btAddr2);
        buffer.put(btAddr3);
        buffer.put(btAddr4);
        buffer.put(btRegNumber);
        buffer.put(btBusinessConditions);
        buffer.put(btEvent);
        buffer.put(btShopMail);
        buffer.put(btID);
        buffer.put(btPW);
        buffer.put(btInvitationCode);
        // The level byte and reserved int close the body; an array longer than its declared width
        // would push these past the allocated end.
        buffer.put(btLevel);
        buffer.putInt(nReserved);

        return buffer.array();
    }

    @Override
    public int GetSize() {
        return nPacketSize;
    }
}
