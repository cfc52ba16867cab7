/*
 * Plain holder of fixed-size arrays: five strings, plus two-element pairs of flag bytes and paths.
 */
package com.BeldaTro;

class Notification_Info
{
	String 	m_strNotification[] = new String[5];
	byte	m_IsImage[] = new byte[2];	
	String 	m_stImagePath[] = new String[2];
	String 	m_strGroupText;
	byte m_IsGroupImage[] = new byte[2];
	String 	m_strGroupImagePath[] = new String[2];
}
