/*
 * Plain data holder for one resume summary: name and two address lines as strings, with ID, age
 * and coded attributes as ints.
 */
package com.BeldaTro;

//////////////////////////////////////////////////////////////////////
//
// Simple_Resume_Info
//
//////////////////////////////////////////////////////////////////////
class Simple_Resume_Info
{
    int nID;
    String strName;       	// 이름
    int nOld;             	// 나이
    int nGender;          	// 성별
    String strAddr1;
    String strAddr2;
    int nHopeJob;         	// 희망직종
    int nHopeJobType;     	// 근무유형
    int nJobCareer;		  	// 경력사항
}
