/*
 * Distinct integer status codes 1 to 9, held as interface constants that are implicitly public,
 * static and final.
 */
package com.BeldaTro;

interface NET_SUB_PROTOCOL
{
	static final int INVALID_INVITATION_CODE = 1;
	static final int EXPIRE_INVITATIOIN_CODE = 2;
	static final int OK = 3;
	static final int FAIL = 4;
	static final int ID_EXIST = 5;
	static final int REG_NUMBER_EXIST = 6;
	static final int READY_APPROVAL = 7;
	static final int EXIST_PHONE = 8;
	static final int INVALID_GROUP_ID = 9;
}
