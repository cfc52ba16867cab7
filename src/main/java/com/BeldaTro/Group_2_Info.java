package com.BeldaTro;

/**
 * A level-2 group under its level-1 group.
 */
class Group_2_Info {
	int nGroup_1_Idx;
	int nGroup_2_Idx;
	String strName;
}
