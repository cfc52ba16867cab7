package com.BeldaTro;

/**
 * Counts are signed Java bytes, so values above 127 read as negative unless masked with 0xFF.
 */
class ORDER_ITEM_V4
{
	short sProductID;
	byte btOption;					/*  주문 옵션 */
	byte btCount;
	
	byte btSubProduct_1_count;		/*  옵션 상품 개수 */
	byte btSubProduct_2_count;
	byte btSubProduct_3_count;
	byte btSubProduct_4_count;
	
	short sSubProduct_1_Idx;		/* 옵션 상품 index */
	short sSubProduct_2_Idx;
	short sSubProduct_3_Idx;
	short sSubProduct_4_Idx;
}
