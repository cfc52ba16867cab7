/*
 * Holds one TCP connection and runs request-reply exchanges over it. connect() tries the primary
 * host, then the second host if no connected socket results, each with 5-second connect and read
 * timeouts, and it must succeed before any Send call. Each Send method writes a request through
 * SendData, then RcvData reads the reply into one shared buffer and yields 0 or a negative code.
 * Callers then read the reply through GetRcvBuffer().
 */
package com.BeldaTro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class NetClient_v2
{
	public final static String SERVER_IP = System.getProperty("beldatro.host", "203.0.113.1");
	/**
	 * Both host constants read the same property, so setting it gives both the same value; only
	 * the defaults differ.
	 */
	public final static String SERVER_IP_SECOND = System.getProperty("beldatro.host", "203.0.113.2");
	public final static int SERVER_PORT = Integer.getInteger("beldatro.port", 6398);	
	/**
	 * 3 MiB (3,145,728 bytes); RcvData rejects any packet whose declared size exceeds it.
	 */
	public static final int MAX_RCV_BUFFER_SIZE = 3*1024*1024;	
	private Socket m_sock = null;
	
	private OutputStream m_Out = null;
	private InputStream m_In = null;
	
	
	private byte[] m_btRcvTmp = new byte[MAX_RCV_BUFFER_SIZE];
	
	
	/**
	 * Returns the one shared array, not a copy, so its contents hold the last reply only until the
	 * next receive.
	 */
	public byte[] GetRcvBuffer()
	{
		return m_btRcvTmp;
	}
	
	public boolean connect()
	{		

		InetAddress serverAddr = null;
		InetSocketAddress socketAddress = null;
		try
		{
			serverAddr = InetAddress.getByName(NetClient_v2.SERVER_IP);			
			socketAddress = new InetSocketAddress(serverAddr, NetClient_v2.SERVER_PORT);
			m_sock = new Socket();
			m_sock.connect(socketAddress, 5000);
			// The read timeout makes a blocked read throw SocketTimeoutException, an IOException,
			// which the Send methods turn into -5.
			m_sock.setSoTimeout(5000);
			m_Out = m_sock.getOutputStream();
			m_In = m_sock.getInputStream();			
		}
		catch(UnknownHostException e)
		{
			e.printStackTrace();
			Logout.e("BeautyShop", "Connect err 1, " + e.toString());
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Logout.e("BeautyShop", "Connect err 2, " + e.toString());
		}
		
		// 첫 번째 서버 접속 실패 시 두 번째 서버로 접속한다
		if(m_sock == null || !m_sock.isConnected())
		{					
			try
			{
				Logout.e("BeautyShop", "Second Connect  - " + NetClient_v2.SERVER_IP_SECOND);
				serverAddr = InetAddress.getByName(NetClient_v2.SERVER_IP_SECOND);			
				socketAddress = new InetSocketAddress(serverAddr, NetClient_v2.SERVER_PORT);
				// A socket left over from a failed first attempt is closed before it is replaced.
				if(m_sock != null)
					m_sock.close();
				m_sock = new Socket();
				m_sock.connect(socketAddress, 5000);
				m_sock.setSoTimeout(5000);
				m_Out = m_sock.getOutputStream();
				m_In = m_sock.getInputStream();
			}
			catch(UnknownHostException e)
			{
				e.printStackTrace();
				Logout.e("BeautyShop", "Connect err 1, " + e.toString());
			}
			catch(IOException e)
			{
				e.printStackTrace();
				Logout.e("BeautyShop", "Connect err 2, " + e.toString());
			}
		}
		
		
		return m_sock != null && m_sock.isConnected();
	}
	
	
	public void close()
	{
		if(m_sock == null)
			return;
		if(m_sock.isConnected())
		{
			try
			{
				this.m_sock.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	private boolean SendData(byte[] btSend)
	{
		try
		{
			m_Out.write(btSend);				
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Logout.d("BeautyShop", "Send err,  " + e.toString());
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Gives -1 if not connected, -2 if the write failed and -5 on an IOException such as a read
	 * timeout; otherwise it returns RcvData's code for an expected reply protocol of 72.
	 */
	public int SendGetPushNotification(int nShopID)
	{
		if(!m_sock.isConnected())
			return -1;
		
		NET_GET_PUSH_NOTIFICATION sendProtocol = new NET_GET_PUSH_NOTIFICATION();
		sendProtocol.nShopID = nShopID;		
		
		if(!SendData(sendProtocol.GetBuffer()))
			return -2;
		
		try
		{
			return RcvData(72);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return -5;
		}
	}
	
	
	public int SendGetPushOrder(int nGroup1_Idx, int nGroup2_Idx, int nShopID)
	{
		if(!m_sock.isConnected())
			return -1;		
		
		NET_GET_PUSH_ORDER sendProtocol = new NET_GET_PUSH_ORDER();
		sendProtocol.nGroup1_Idx = nGroup1_Idx;
		sendProtocol.nGroup2_Idx = nGroup2_Idx;
		sendProtocol.nShopID = nShopID;
		
		if(!SendData(sendProtocol.GetBuffer()))
			return -2;
		
		try
		{
			return RcvData(74);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return -5;
		}
	}
	
	public int SendGetTerms()
	{
		if(!m_sock.isConnected())
			return -1;		
		
		NET_COMMON_REQUEST sendProtocol = new NET_COMMON_REQUEST();
		sendProtocol.btProtocol = 106;
		
		if(!SendData(sendProtocol.GetBuffer()))
			return -2;
		
		try
		{
			return RcvData(106);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return -5;
		}
	}
	
	
	/**
	 * Codes: -3 when the first read returns nothing or end of stream, -4 for a short header or a
	 * size above the buffer, -5 if the body ends early, -6 when the reply's protocol differs from
	 * nProtocol, 0 otherwise.
	 */
	private int RcvData(int nProtocol) throws IOException
	{
		int nRemainSize = 0;
		int nRcvSize = 0;
		int nFilledSize = 0;
		NET_BASE_PROTOCOL baseProtocol = new NET_BASE_PROTOCOL();
				
		// One read may deliver fewer than 14 bytes; further reads complete the header.
		nRcvSize = m_In.read(m_btRcvTmp, 0, NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL);					
		while(nRcvSize > 0 && nRcvSize < NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL)
		{
			int nMore = m_In.read(m_btRcvTmp, nRcvSize, NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL - nRcvSize);
			if(nMore <= 0)
				break;
			nRcvSize += nMore;
		}
		if(nRcvSize > 0)
		{
			if(nRcvSize != NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL)
			{
				return -4;
			}
			else
			{
				baseProtocol.CommonCopy(m_btRcvTmp);
				if(baseProtocol.nPacketSize > m_btRcvTmp.length)
				{
					Logout.d("BeautyShop", String.format("### NetClient, packet size err : %d ###", baseProtocol.nPacketSize));
					return -4;
				}
				// nPacketSize counts the header too. For example, 100 leaves 86 body bytes, which
				// may arrive as 50 and then 36, written at offsets 14 and 64. A size at or below
				// the header length skips the loop.
				nRemainSize = baseProtocol.nPacketSize - NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL;
				
				while(nRemainSize > 0)
				{
					nRcvSize = m_In.read(m_btRcvTmp, NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL + nFilledSize, nRemainSize);
					
					if(nRcvSize <= 0)
					{
						Logout.d("BeautyShop", String.format("### NetClient, read size err : %d ###", nRcvSize));
						return -5;
					}
					
					nFilledSize += nRcvSize;
					nRemainSize -= nRcvSize;
					
					if(nRemainSize <= 0)
						break;
				}
				
				// This is checked only after the whole packet has been read, so a mismatched reply
				// is fully consumed and leaves no bytes in the stream.
				if(nProtocol != baseProtocol.btProtocol)
					return -6;						
			}
		}
		else
		{
			Logout.d("BeautyShop", "NetRcvWork - run, rcv size is 0");
			return -3;
		}
		
		return 0;
	}
	
	
	private void ProcessShopList(byte[] btData, int nSize)
	{
		Logout.d("BeautyShop", "ProcessShopList");
	}
}
