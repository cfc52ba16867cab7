/*
 * Plain data holder for one job-offer summary: shop name and two address lines as strings, with
 * the ID and coded attributes as ints.
 */
package com.BeldaTro;

//////////////////////////////////////////////////////////////////////
//
// Simple_Job_Offer_Info
//
//////////////////////////////////////////////////////////////////////
class Simple_Job_Offer_Info
{
    int nID;
    String strShopName;
    String strAddr1;
    String strAddr2;
    int nGender;          	// 성별
    int nHopeJob;         	// 희망직종
    int nHopeJobType;		// 근무상태
	int nJobCareerType;		// 경력여부
    int nJobCareer;		  	// 경력사항
}
