/*
 * Pairs an integer code with a name, both set by the constructor.
 */
package com.BeldaTro;

class Addr_Info {
	
	int m_nCode;
	String m_strName;
	
	Addr_Info(int nCode, String strName)
	{
		
		this.m_nCode  = nCode;
		this.m_strName = strName;
	}

}
