package com.BeldaTro;

/**
 * One row of the category list, copied from a Category_Info.
 */
class Item_Category_Info {
	String m_strName;
	int m_nCategoryID;
	int m_nSeq;
	byte m_btType;
}
