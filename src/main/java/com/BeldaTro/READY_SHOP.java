package com.BeldaTro;

class READY_SHOP {
    int nShopID; // 고유 키
    /**
     * The name is kept as a fixed 30-byte array, not a String.
     */
    byte[] btName = new byte[30];
    int nGroup_1_Idx; //대분류 idx
    int nGroup_2_Idx; //소분류 idx
    byte btManager; // 1 : 사장, 2 : 실사용자(매니저)
    int nAreaCode;
}
