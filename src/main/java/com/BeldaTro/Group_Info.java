package com.BeldaTro;

/**
 * A level-1 group and the area it belongs to.
 */
class Group_Info {
	int nAreaCode;
	int nGroupID;
	String strName;
}
