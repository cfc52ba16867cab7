/*
 * Holds one shipping address entry: an index fixed at construction, plus a name and address text
 * that the setters can replace. The constructor stores its arguments as given, so a null name or
 * address stays null.
 */
package com.BeldaTro;

//////////////////////////////////////////////////////////////////////
//
// Shipping_Addr_Info
//
//////////////////////////////////////////////////////////////////////
class Shipping_Addr_Info
{
	// Constructor
	Shipping_Addr_Info(int nIdx, String strAddrName, String strAddr)
	{
		m_nIdx = nIdx;
		m_strName = strAddrName;
		m_strAddr = strAddr;
	}

	int GetIdx()
	{
		return m_nIdx;
	}

	String GetName()
	{
		return m_strName;
	}

	String GetAddr()
	{
		return m_strAddr;
	}

	void SetName(String strName)
	{
		m_strName = strName;
	}

	void SetAddr(String strAddr)
	{
		m_strAddr = strAddr;
	}

	private int m_nIdx = 0;
	private String m_strName = "";
	private String m_strAddr = "";
}
