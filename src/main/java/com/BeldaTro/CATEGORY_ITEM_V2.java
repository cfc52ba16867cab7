/*
 * Plain holder for one category record: a fixed 30-byte name buffer, with every numeric field
 * starting at zero.
 */
package com.BeldaTro;

class CATEGORY_ITEM_V2 { 	

	byte    	btType;
	byte[]    	btName;
	short 		sID;
	short 		sSeq;
	byte 		btReserved;
	int 		nReserved2;
	short 		sReserved;

	CATEGORY_ITEM_V2() {
		btType = 0;
		btName = new byte[30];
		sID = 0;
		sSeq = 0;
		btReserved = 0;
		nReserved2 = 0;
		sReserved = 0;
	}
}
