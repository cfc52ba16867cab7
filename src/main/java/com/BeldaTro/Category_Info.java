/*
 * Plain holder for a category's name, id, sequence number and type byte.
 */
package com.BeldaTro;

class Category_Info {

	String strName;

	int nID;
	int nSeq;
	byte btType;
}
