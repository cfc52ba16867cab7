package com.BeldaTro;

/**
 * Product record. nID, the prices and nInventory start at 0, and the other fields get the Java
 * defaults.
 */
class Product_Info {
    int nCode;
    String strName;

    int nID = 0;
    int nPrice = 0;
    int nPrice_2 = 0;
    int nPrice_Consumer;
    int nPrice_Factory;
    int nPrice_Shop;
    int nInventory = 0;
    byte btBox;
    byte btParcelServiceBundle; // 배송 설정 관련

    // 속성 상품 관련
    int nSet_1_Count;
    int nSet_2_Count;
    int nSet_3_Count;
    String strSubProduct_1_Name;
    int nSubProduct_1_Idx;
    String strSubProduct_2_Name;
    int nSubProduct_2_Idx;
    String strSubProduct_3_Name;
    int nSubProduct_3_Idx;
    String strSubProduct_4_Name;
    int nSubProduct_4_Idx;

    int nPrice_3 = 0;
    // ~ 속성 상품 관련

    byte btPrice_Shop_Cancel_Line; // 가격 관련 > 기타 5개 샵에서의 가격 설정 여부 진행

    String strImgFile;
    String strDesc;
}
