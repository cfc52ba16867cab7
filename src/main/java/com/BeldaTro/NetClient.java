/*
 * Keeps one TCP connection to a server and turns each request method's arguments into a packet
 * object, whose byte buffer is written to the socket. Connect starts a ConnectWorker thread that
 * opens the socket, tries once more against a fallback host if needed, starts a NetRcvWork
 * receiver and broadcasts a "Login" intent with the result, so callers learn the outcome
 * asynchronously. The request methods share m_sock and m_Out. Each returns false when the socket
 * is missing or unconnected, fills a packet and hands its bytes to SendData, which writes them on
 * a single-thread executor. Disconnect closes the socket and tells the receiver to stop.
 */
package com.BeldaTro;

import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetClient {
	/**
	 * Assigned by ConnectWorker on its own thread and set to null by Disconnect; every request
	 * method checks it before building a packet.
	 */
	private Socket m_sock = null;
	/**
	 * Output stream of the current socket, set only after a connect succeeds; executor tasks write
	 * to it, and so does SendData_NoThread on the caller's thread.
	 */
	private OutputStream m_Out = null;
	/**
	 * A single worker thread runs every queued send, so packets from SendData are written one at a
	 * time in the order they were submitted.
	 */
	private final ExecutorService m_SendExec = Executors.newSingleThreadExecutor();
	
	/**
	 * Receiver for the current socket; it stays null until the first successful connect, and
	 * Disconnect stops it without clearing the reference.
	 */
	private NetRcvWork m_NetRcvWorker = null;
	/**
	 * Host and port saved by Connect for ConnectWorker to read on its own thread.
	 */
	private String m_strIP;
	private int m_nPort;
	/**
	 * Application object passed to each receiver and used to send the connection-result broadcast.
	 */
	private myApplication m_myAppData = null;
	
	public NetClient(myApplication _appData) {
		m_myAppData = _appData;
	}
	
	/**
	 * Returns before the connection attempt has finished. The real outcome arrives later as the
	 * "Login" broadcast, whose ConnectResult is 1 on success and 0 on failure.
	 */
	public int Connect(String _strIP, int _nPort) {
		Logout.d("BeautyShop", String.format("Connect - IP : %s, Port : %d", _strIP, _nPort));
		//  처음은 기본으로 성공으로 간주
		int nResult = 1;
		// Closes any earlier socket and tells its receiver to stop before the worker replaces
		// m_sock.
		Disconnect();
		
		m_strIP = _strIP;
		m_nPort = _nPort;
		// Runs the blocking connect on a fresh thread, off the caller's thread. If both hosts are
		// unreachable, the two 5 s connect timeouts can hold the worker for about ten seconds
		// before it broadcasts the failure.
		ConnectWorker mWorker = new ConnectWorker();
		mWorker.start();

		return nResult;
	}
	
	/**
	 * Judges the link by the receiver thread, not the socket. It returns false before any
	 * successful connect and again once the receiver's run method has returned.
	 */
	public boolean IsConnected() {
		if (m_NetRcvWorker == null)
			return false;
		
		return m_NetRcvWorker.isAlive();
	}

	public void Disconnect() {
		Logout.d("BeautyShop", "Disconnect");
		// Each step is guarded by a null check, so this can be called when nothing is open. A
		// close failure is only logged, and m_sock is cleared either way.
		try {
			if ( m_sock != null )
				m_sock.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With m_sock null, every request method returns false until the next connect assigns a
		// new socket.
		m_sock = null;
		if ( m_NetRcvWorker != null)
		{
			m_NetRcvWorker.OnStop();
		}
	}
	
	/**
	 * Queues the write and returns true at once, so the return value never reflects delivery. An
	 * IOException is only logged on the executor thread. The anonymous Thread is never started;
	 * the executor calls its run method directly.
	 */
	public boolean SendData(byte[] _btBuf) {
		Thread mThread = new Thread() {
			public void run() {
				super.run();
				try {
					// m_Out is read when the task runs, not when it is queued, so a write queued
					// before a reconnect goes to whichever stream is current at that moment.
					m_Out.write(btBuf);
				} catch (IOException e) {
					e.printStackTrace();
					Logout.d("BeautyShop", "Send err,  " + e.toString());
				}
			}

			// Holds the caller's array itself, so changing that array after the call, before the
			// task runs, changes the bytes that are sent.
			byte[] btBuf;
			// An anonymous class has no constructor, so the buffer is captured here and the object
			// is returned for chaining.
			public Thread init(byte[] _buf) {
				btBuf = _buf;
				return this;
			}
		}.init(_btBuf);
		m_SendExec.execute(mThread);
		
		return true;
	}
	
	

	/**
	 * Blocks the caller until the write returns and reports an IOException as false. Because it
	 * bypasses the executor, its order relative to packets still waiting in the queue is not
	 * fixed.
	 */
	public boolean SendData_NoThread(byte[] _btBuf) {
		try {
			m_Out.write(_btBuf);
		} catch (IOException e) {
			e.printStackTrace();
			Logout.d("BeautyShop", "Send err,  " + e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Forwards to the current receiver, which exists only after a successful connect, so call this
	 * after the connect broadcast reports success.
	 */
	public void SetNetResponseCallbacksFunc(NetResponseCallbacks _callbacks) {
		m_NetRcvWorker.SetNetResponseCallbacksFunc(_callbacks);
	}
	
	/**
	 * ID and password are encoded with the platform default charset. Each is copied into its fixed
	 * field up to the field's length, so a value longer than the field is cut at the end.
	 */
	public boolean Login(String _strID, String _strPW) {
		// This null-and-connected guard repeats in every request method; a false return means
		// nothing was queued.
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		NET_LOGIN mLogin = new NET_LOGIN();
		byte[] btID = _strID.getBytes();
		byte[] btPW = _strPW.getBytes();

		System.arraycopy(btID, 0, mLogin.btID, 0, Math.min(btID.length, mLogin.btID.length));
		System.arraycopy(btPW, 0, mLogin.btPW, 0, Math.min(btPW.length, mLogin.btPW.length));

		return SendData(mLogin.GetBuffer());
	}

	public boolean Login_Phone(String _strPH) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		NET_LOGIN_PHONE mPhoneLogin = new NET_LOGIN_PHONE();
		byte[] btPH = _strPH.getBytes();
		// Copies the phone number's default-charset bytes into the start of btPhone.
		System.arraycopy(btPH, 0, mPhoneLogin.btPhone, 0, btPH.length);
		return SendData(mPhoneLogin.GetBuffer());
	}

	public boolean SendProductListRequest() {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		// The packet is the bare header: only its protocol byte is set, and GetHeaderArray sends
		// it without a body.
		NET_BASE_PROTOCOL Request = new NET_BASE_PROTOCOL();
		Request.btProtocol = 4;
		return SendData(Request.GetHeaderArray());
	}

	public boolean SendProductDetailRequest(int _nIdx, int _nImageIdx) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		// The second argument goes into nImageRequest, next to the product index.
		NET_PRODUCT_DETAIL_REQUEST Idx = new NET_PRODUCT_DETAIL_REQUEST();
		Idx.nProductIdx = _nIdx;
		Idx.nImageRequest = _nImageIdx;

		return SendData(Idx.GetBuffer());
	}

	public boolean SendMakeGroup(int _nArea, int _nParent, String _strName ) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_MAKE_GROUP MakeGroup = new NET_MAKE_GROUP();
		byte[] btName = null;
		try {
			// The name is encoded as EUC-KR. If that charset is missing, btName stays unset and
			// the packet is still sent.
			btName = _strName.getBytes("EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MakeGroup.nAreaCode = _nArea;
		// The argument named _nParent is stored in nGroupID.
		MakeGroup.nGroupID = _nParent;
		if (btName != null)
			System.arraycopy(btName, 0, MakeGroup.btName, 0, Math.min(btName.length, MakeGroup.btName.length));

		return SendData(MakeGroup.GetBuffer());
	}

	public boolean SendModifyGroup(int _nFlag, int _nArea, int _nPArent, int _nGroup, String _strName ) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_MODIFY_GROUP MakeGroup = new NET_MODIFY_GROUP();
		byte[] btName = null;
		try {
			btName = _strName.getBytes("EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MakeGroup.nFlag = _nFlag;
		MakeGroup.nAreaCode = _nArea;
		// _nPArent fills the first group index and _nGroup the second; the name gets the same
		// EUC-KR encoding and truncation as in SendMakeGroup.
		MakeGroup.nGroup_1_Idx = _nPArent;
		MakeGroup.nGroup_2_Idx = _nGroup;
		if (btName != null)
			System.arraycopy(btName, 0, MakeGroup.btName, 0, Math.min(btName.length, MakeGroup.btName.length));

		return SendData(MakeGroup.GetBuffer());
	}

	public boolean SendGroupRequest(int _nArea) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_GROUP_REQUEST GroupRequest = new NET_GROUP_REQUEST();
		// The single argument, named _nArea, is stored in nGroup_1_Idx, not in an area field.
		GroupRequest.nGroup_1_Idx = _nArea;

		return SendData(GroupRequest.GetBuffer());
	}

	public boolean SendInvitationCodeRequest(int _nArea, int _nGroup, int _nCode) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		NET_INVITATION_CODE_REQUEST InvitationRequest = new NET_INVITATION_CODE_REQUEST();
		InvitationRequest.nAreaCode = _nArea;
		InvitationRequest.nGroup_1_Idx = _nGroup;
		// _nCode is placed in the second group index field.
		InvitationRequest.nGroup_2_Idx = _nCode;

		return SendData(InvitationRequest.GetBuffer());
	}
		
	//  네트워크 전송용 메소드 모음
	private void StringtoBytesKor(String _strIN, byte[] _btOut) {
		//  마지막 바이트는 0x00으로 채운다.
		Utils.StringtoBytesKor(_strIN, _btOut);
	}	

	//  회원가입
	public boolean SendRegShopV2_2( String _strName,  //  상호명
			String _strUser,  //  대표자명
			String _strPhone,
			String _strAddr_1,  //   주소
			String _strAddr_2,
			String _strRegNumber,
			String _strBusinessCondition,
			String _strEvent,
			String _strShopMail,
			String _strID,
			String _strPW,
			String _strInvitationCode,
			byte _btLevel  //  회원 등급
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		NET_REG_SHOP_V2_2 RegShop = new NET_REG_SHOP_V2_2();
		
		// Each string goes through Utils.StringtoBytesKor into its own fixed field; _btLevel is
		// the only value copied as a raw byte.
		StringtoBytesKor(_strName , RegShop.btName);
		StringtoBytesKor(_strUser , RegShop.btUser);
		StringtoBytesKor(_strPhone , RegShop.btPhone);
		StringtoBytesKor(_strAddr_1 , RegShop.btAddr1);
		StringtoBytesKor(_strAddr_2 , RegShop.btAddr2);
		StringtoBytesKor(_strRegNumber , RegShop.btRegNumber);
		StringtoBytesKor(_strBusinessCondition , RegShop.btBusinessConditions);
		StringtoBytesKor(_strEvent , RegShop.btEvent);
		StringtoBytesKor(_strShopMail , RegShop.btShopMail);
		StringtoBytesKor(_strID , RegShop.btID);
		StringtoBytesKor(_strPW , RegShop.btPW);
		StringtoBytesKor(_strInvitationCode , RegShop.btInvitationCode);
		RegShop.btLevel = _btLevel;
		
		return SendData(RegShop.GetBuffer());
	}
	
	//  회원가입
	public boolean SendRegShopV2_4( String _strName,  //  상호명
			String _strUser,  //  대표자명
			String _strPhone,
			String _strShopPhone,  // 매장번호
			String _strAddr_1,  //   주소
			String _strAddr_2,  //   주소(상세주소)
			String _strAddr_3,
			String _strAddr_4,
			String _strRegNumber,
			String _strBusinessCondition,
			String _strEvent,
			String _strShopMail,
			String _strID,
			String _strPW,
			String _strInvitationCode,
			byte _btLevel  //  회원 등급
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Fills the same fields as SendRegShopV2_2, plus a shop phone and two more address fields,
		// through the same helper.
		NET_REG_SHOP_V2_4 RegShop = new NET_REG_SHOP_V2_4();
		
		StringtoBytesKor(_strName , RegShop.btName);
		StringtoBytesKor(_strUser , RegShop.btUser);
		StringtoBytesKor(_strPhone , RegShop.btPhone);
		StringtoBytesKor(_strShopPhone , RegShop.btShopPhone);
		StringtoBytesKor(_strAddr_1 , RegShop.btAddr1);
		StringtoBytesKor(_strAddr_2 , RegShop.btAddr2);
		StringtoBytesKor(_strAddr_3 , RegShop.btAddr3);
		StringtoBytesKor(_strAddr_4 , RegShop.btAddr4);
		StringtoBytesKor(_strRegNumber , RegShop.btRegNumber);
		StringtoBytesKor(_strBusinessCondition , RegShop.btBusinessConditions);
		StringtoBytesKor(_strEvent , RegShop.btEvent);
		StringtoBytesKor(_strShopMail , RegShop.btShopMail);
		StringtoBytesKor(_strID , RegShop.btID);
		StringtoBytesKor(_strPW , RegShop.btPW);
		StringtoBytesKor(_strInvitationCode , RegShop.btInvitationCode);
		RegShop.btLevel = _btLevel;
		
		return SendData(RegShop.GetBuffer());
	}
	
	
	//  매장정보 변경요청
	public boolean SendUpdateShopInfoV2( String _strName,  //  상호명
			String _strUser,  //  대표자명
			String _strPhone,
			String _strAddr_1,  //   주소
			String _strAddr_2,
			String _strRegNumber,
			String _strBusinessCondition,
			String _strEvent,
			String _strShopMail,
			String _strID,
			String _strPW
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Uses the registration string fields without the invitation code and level.
		NET_UPDATE_SHOP_V2 RegShop = new NET_UPDATE_SHOP_V2();
		
		StringtoBytesKor(_strName , RegShop.btName);
		StringtoBytesKor(_strUser , RegShop.btUser);
		StringtoBytesKor(_strPhone , RegShop.btPhone);
		StringtoBytesKor(_strAddr_1 , RegShop.btAddr1);
		StringtoBytesKor(_strAddr_2 , RegShop.btAddr2);
		StringtoBytesKor(_strRegNumber , RegShop.btRegNumber);
		StringtoBytesKor(_strBusinessCondition , RegShop.btBusinessConditions);
		StringtoBytesKor(_strEvent , RegShop.btEvent);
		StringtoBytesKor(_strShopMail , RegShop.btShopMail);
		StringtoBytesKor(_strID , RegShop.btID);
		StringtoBytesKor(_strPW , RegShop.btPW);
		
		return SendData(RegShop.GetBuffer());
	}

	//  매장정보 변경요청
	public boolean SendUpdateShopInfoV4( String _strName,  //  상호명
			String _strUser,  //  대표자명
			String _strPhone,
			String _strShopPhone,  // 매장번호
			String _strAddr_1,  //   주소
			String _strAddr_2,  //   주소(상세주소)
			String _strAddr_3,
			String _strAddr_4,
			String _strRegNumber,
			String _strBusinessCondition,
			String _strEvent,
			String _strShopMail,
			String _strID,
			String _strPW
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Adds the shop phone and the third and fourth address fields to what SendUpdateShopInfoV2
		// sends.
		NET_UPDATE_SHOP_V4 RegShop = new NET_UPDATE_SHOP_V4();
		
		StringtoBytesKor(_strName , RegShop.btName);
		StringtoBytesKor(_strUser , RegShop.btUser);
		StringtoBytesKor(_strPhone , RegShop.btPhone);
		StringtoBytesKor(_strShopPhone , RegShop.btShopPhone);
		StringtoBytesKor(_strAddr_1 , RegShop.btAddr1);
		StringtoBytesKor(_strAddr_2 , RegShop.btAddr2);
		StringtoBytesKor(_strAddr_3 , RegShop.btAddr3);
		StringtoBytesKor(_strAddr_4 , RegShop.btAddr4);
		StringtoBytesKor(_strRegNumber , RegShop.btRegNumber);
		StringtoBytesKor(_strBusinessCondition , RegShop.btBusinessConditions);
		StringtoBytesKor(_strEvent , RegShop.btEvent);
		StringtoBytesKor(_strShopMail , RegShop.btShopMail);
		StringtoBytesKor(_strID , RegShop.btID);
		StringtoBytesKor(_strPW , RegShop.btPW);
		
		return SendData(RegShop.GetBuffer());
	}

	public boolean SendRegShop4(int _nShopID, int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID, String _strShopName, String _strShopUser, String _strPhone) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		Logout.d("BeautyShop", String.format("SendRegShop3 - Area:%d, Group1:%d, Group2:%d, Phone:%s",
				_nAreaCode, _nGroup_1_ID, _nGroup_2_ID, _strPhone));
		NET_REG_SHOP_V4 RegShop = new NET_REG_SHOP_V4();
		RegShop.nShopID = _nShopID;
		RegShop.nAreaCode = _nAreaCode;
		RegShop.nGroup_1_ID = _nGroup_1_ID;
		RegShop.nGroup_2_ID = _nGroup_2_ID;

		// The phone is the one string placed in this packet, beside the four numeric ids.
		StringtoBytesKor(_strPhone, RegShop.btPhone);
		
		return SendData(RegShop.GetBuffer());
	}

	//  매장리스트 요청
	public boolean SendShopListRequest_V2( int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID, byte _btReadyMember, byte _btSortMethod
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		// SendReadyShopListRequest_V2 fills the same five fields; the two requests differ only in
		// their packet class.
		NET_SHOP_LIST_REQUEST_V2 mRequest = new NET_SHOP_LIST_REQUEST_V2();
		mRequest.nAreaCode = _nAreaCode;
		mRequest.nGroup_1_Idx = _nGroup_1_ID;
		mRequest.nGroup_2_Idx = _nGroup_2_ID;
		mRequest.btReadyMember = _btReadyMember;
		mRequest.btSortMethord = _btSortMethod;
		
		return SendData(mRequest.GetBuffer());
	}
	//  매장회원가입 리스트 요청
	public boolean SendReadyShopListRequest_V2( int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID, byte _btReadyMember, byte _btSortMethod
	)
	{
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		NET_READY_SHOP_LIST_REQUEST_V2 ReadyList = new NET_READY_SHOP_LIST_REQUEST_V2();
		ReadyList.nAreaCode = _nAreaCode;
		ReadyList.nGroup_1_Idx = _nGroup_1_ID;
		ReadyList.nGroup_2_Idx = _nGroup_2_ID;
		ReadyList.btReadyMember = _btReadyMember;
		ReadyList.btSortMethord = _btSortMethod;
		
		return SendData(ReadyList.GetBuffer());
	}
	
	
	
	public boolean SendShopInfoRequest(int _nAreaCode, int _nGroup_1_ID, int _nShopID) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_SHOP_INFO_REQUEST Request = new NET_SHOP_INFO_REQUEST();
		// Only the shop id is set in this packet.
		Request.nShopID = _nShopID;
		
		return SendData(Request.GetBuffer());
	}

	public boolean SendUpdateShopInfo(int _nShopID, String _shopName, String _owner, String _phone, String _shopPhone, String _shopAddr1, String _shopAddr2, String _shopAddr3, String _shopAddr4, String _bizNo, String _cate, String _evtNo, String _email, byte _manger, byte _approval) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		// Every string goes through the same byte helper; the manager and approval flags are
		// written as raw bytes.
		NET_SHOP_INFO_V3 mRegister = new NET_SHOP_INFO_V3();
		mRegister.nShopIdx = _nShopID;
		StringtoBytesKor(_shopName, mRegister.btName);
		StringtoBytesKor( _owner, mRegister.btUser);
		StringtoBytesKor( _phone, mRegister.btPhone);
		StringtoBytesKor(_shopPhone, mRegister.btShopPhone);
		StringtoBytesKor( _shopAddr1, mRegister.btAddr1);
		StringtoBytesKor( _shopAddr2, mRegister.btAddr2);
		StringtoBytesKor( _shopAddr3, mRegister.btAddr3);
		StringtoBytesKor( _shopAddr4, mRegister.btAddr4);
		StringtoBytesKor( _bizNo, mRegister.btRegNumber);
		StringtoBytesKor( _cate, mRegister.btBusinessConditions);
		StringtoBytesKor( _evtNo, mRegister.btEvent);
		StringtoBytesKor( _email, mRegister.btShopMail);
		mRegister.btManger = _manger;
		mRegister.btApproval = _approval;
		
		return SendData(mRegister.GetBuffer());
	}
	
	public boolean SendShopDelete(int _nAreaCode, int _nGroup_1_ID, int _nShopID) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_SHOP_INFO_REQUEST Request = new NET_SHOP_INFO_REQUEST();
		// Reuses the shop-info request layout but overrides its protocol byte with 18, so the
		// delete carries the same body: the shop id.
		Request.btProtocol = 18;
		
		Request.nShopID = _nShopID;
		
		return SendData(Request.GetBuffer());
	}
	
	//  with product option
	public boolean SendOrderProduct_V4(int _nShopID, int _nGroup_1_ID, int _nGroup_2_ID, int _nAreaCode, String _strAddr, ORDER_ITEM_V4[] _items) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_ORDER_PRODUCT_V4 mRegisterProduct = new NET_ORDER_PRODUCT_V4();
		mRegisterProduct.nShopID = _nShopID;
		mRegisterProduct.nGroup_1_Idx = _nGroup_1_ID;
		mRegisterProduct.nGroup_2_Idx = _nGroup_2_ID;
		mRegisterProduct.nAreaCode = _nAreaCode;
		// The item count comes from the array length and drives the copy loop. m_Item must have at
		// least that many slots; with 3 items, slots 0 to 2 are filled.
		mRegisterProduct.nItemCount = _items.length;
		StringtoBytesKor(_strAddr, mRegisterProduct.btAddr);
		
		for (int nLoop = 0; nLoop < mRegisterProduct.nItemCount; nLoop++ ) {
			// Stores the caller's item objects themselves rather than copies.
			mRegisterProduct.m_Item[nLoop] = _items[nLoop];
			// Logs each item's product id, count and option, plus its four sub-product index and
			// count pairs.
			Logout.d("BeautyShop", String.format("SendOrderProduct_V4[%d] - Prodcut:%d, Count:%d, Option:%d, Sub:%d/%d, %d/%d, %d/%d, %d/%d ",
					nLoop,
					mRegisterProduct.m_Item[nLoop].sProductID,
					mRegisterProduct.m_Item[nLoop].btCount,
					mRegisterProduct.m_Item[nLoop].btOption,
					mRegisterProduct.m_Item[nLoop].sSubProduct_1_Idx,
					mRegisterProduct.m_Item[nLoop].btSubProduct_1_count,
					mRegisterProduct.m_Item[nLoop].sSubProduct_2_Idx,
					mRegisterProduct.m_Item[nLoop].btSubProduct_2_count,
					mRegisterProduct.m_Item[nLoop].sSubProduct_3_Idx,
					mRegisterProduct.m_Item[nLoop].btSubProduct_3_count,
					mRegisterProduct.m_Item[nLoop].sSubProduct_4_Idx,
					mRegisterProduct.m_Item[nLoop].btSubProduct_4_count
					));
		}
		return SendData(mRegisterProduct.GetBuffer());
	}
	
	public boolean SendOrderedListRequest(int _nShopID, int _nGroupID, int _nAreaCode, int _nOrderTime) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_ORDERED_LIST_REQUEST Request = new NET_ORDERED_LIST_REQUEST();
		Request.nShopID = _nShopID;
		Request.nGroupID = _nGroupID;
		Request.nAreaCode = _nAreaCode;
		Request.nOrderTime = _nOrderTime;
		
		return SendData(Request.GetBuffer());
	}	
	
	public boolean SendOrderedListManagerRequest(int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID, int _nShopID, int _nStartTime, int _nStopTime) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		// The manager request adds both group ids and a start/stop time window to the shop and
		// area.
		NET_ORDERED_LIST_MANAGER_REQUEST Request = new NET_ORDERED_LIST_MANAGER_REQUEST();
		Request.nAreaCode = _nAreaCode;
		Request.nGroup_1_ID = _nGroup_1_ID;
		Request.nGroup_2_ID = _nGroup_2_ID;
		Request.nShopID = _nShopID;
		Request.nStartTime = _nStartTime;
		Request.nStopTime = _nStopTime;
		
		return SendData(Request.GetBuffer());
	}	
	
	public boolean SendOrderCancel(int _nOrderID, int _nShopID) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_ORDER_CANCEL Cancel = new NET_ORDER_CANCEL();
		Cancel.nOrderID = _nOrderID;
		Cancel.nShopID = _nShopID;
		
		return SendData(Cancel.GetBuffer());
	}	

	public boolean SendOrderCountRequest(int _nGroup_1_ID, int _nGroup_2_ID, int _nStartTime, int _nStopTime) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		// Only the time window and the two group indexes are set; no area code goes into this
		// packet.
		NET_ORDER_COUNT_REQUEST Request = new NET_ORDER_COUNT_REQUEST();
		Request.nStartTime = _nStartTime;
		Request.nStopTime = _nStopTime;
		Request.nGroup_1_Idx = _nGroup_1_ID;
		Request.nGroup_2_Idx = _nGroup_2_ID;
		
		return SendData(Request.GetBuffer());
	}
	
	
	public boolean SendSalesRequest(int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID, int _nStartTime, int _nStopTime) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;

		NET_SALES_REQUEST Request = new NET_SALES_REQUEST();
		Request.nAreaCode = _nAreaCode;
		Request.nGroup_1_Idx = _nGroup_1_ID;
		Request.nGroup_2_Idx = _nGroup_2_ID;
		Request.nStartTime = _nStartTime;
		Request.nStopTime = _nStopTime;
		
		return SendData(Request.GetBuffer());
	}	

	public boolean SendReadyShopListRequest() {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		// Also a header-only request; only the protocol byte separates it from the other
		// header-only requests here.
		NET_BASE_PROTOCOL RequestProduct = new NET_BASE_PROTOCOL();
		RequestProduct.btProtocol = 28;
		return SendData(RequestProduct.GetHeaderArray());
	}
	
	public boolean SendNotDepositRequest( int _nType,
			int _nAreaCode, int _nGroup_1_ID, int _nGroup_2_ID,
			int _nStartTime, int _nStopTime ) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// The time bounds go into fields named nStartT and nStopT.
		NET_NOT_DEPOSIT_LIST_REQUEST Request = new NET_NOT_DEPOSIT_LIST_REQUEST();
		Request.nType = _nType;
		Request.nAreaCode = _nAreaCode;
		Request.nGroup_1_Idx = _nGroup_1_ID;
		Request.nGroup_2_Idx = _nGroup_2_ID;
		Request.nStartT = _nStartTime;
		Request.nStopT = _nStopTime;

		
		return SendData(Request.GetBuffer());
	}

	public boolean SendAppVerRequest() {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Another header-only request with its own protocol byte.
		NET_BASE_PROTOCOL RequestVer = new NET_BASE_PROTOCOL();
		RequestVer.btProtocol = 40;
		

		return SendData(RequestVer.GetHeaderArray());
	}

	public boolean SendRequestCategory() {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		 
		// Sent with the packet's initial field values; nothing is set before GetBuffer.
		NET_REQUEST_CATEGORY mRequest = new NET_REQUEST_CATEGORY();
		

		return SendData(mRequest.GetBuffer());
	}

	public boolean SendRequestProduct_v5(int _nRoot, int _nLevel) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		NET_REQUEST_PRODUCT_V5 mRequest = new NET_REQUEST_PRODUCT_V5();
		// The v5 and v6 requests share NET_REQUEST_PRODUCT_V5 and differ only in this byte: 96
		// here, 103 in SendRequestProduct_v6.
		mRequest.btProtocol = 96;
		mRequest.nRootID = _nRoot;
		mRequest.nLevel = _nLevel;

		return SendData(mRequest.GetBuffer());
	}

	public boolean SendRequestProduct_v6(int _nRoot, int _nLevel) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
			
		NET_REQUEST_PRODUCT_V5 mRequest = new NET_REQUEST_PRODUCT_V5();
		mRequest.btProtocol = 103;
		mRequest.nRootID = _nRoot;
		mRequest.nLevel = _nLevel;

		return SendData(mRequest.GetBuffer());
	}
	
	public boolean SendNotificationRequest(int _nLevel, int _nImage) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
			
		NET_GET_NOTIFICATION_V2 mRequest = new NET_GET_NOTIFICATION_V2();
		
		// A negative image index selects one protocol byte and zero or more selects the other; for
		// example -1 gives 63 and 0 gives 65. The index is sent either way.
		if (_nImage < 0 ) {
			mRequest.btProtocol = 63;
		} 
		else {
			mRequest.btProtocol = 65;
		}
		mRequest.nLevel = _nLevel;
		mRequest.nImgIdx = _nImage;

		return SendData(mRequest.GetBuffer());
	}

	public boolean SendGetGroupNotification(int _nGroup, int _nImage) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		NET_GET_GROUP_NOTIFICATION mRequest = new NET_GET_GROUP_NOTIFICATION();
		// Same rule as SendNotificationRequest: -1 gives 57 and any index of 0 or more gives 59.
		if (_nImage < 0 ) {
			mRequest.btProtocol = 57;
		} else {
			mRequest.btProtocol = 59;
		}
		
		mRequest.nGroup_1_Idx = _nGroup;
		mRequest.nImgIdx = _nImage;

		return SendData(mRequest.GetBuffer());
	}
	
	public boolean GetEventMsgRequest(int _nImage) {
		Logout.d("");
			if ( m_sock == null )
				return false;
			if (!m_sock.isConnected())
				return false;
				
			NET_GET_EVENT_MSG mRequest = new NET_GET_EVENT_MSG();
			// A negative image index gives 109 and any other gives 110.
			if (_nImage < 0 ) {
				mRequest.btProtocol = 109;
			} 
			else {
				mRequest.btProtocol = 110;
			}
			mRequest.nImgIdx = _nImage;
		
			return SendData(mRequest.GetBuffer());
	}

	public boolean GetJobResume_v2(int nIdx, int nMemberIdx, int nData, String _phone, String _id, NetResponseCallbacks _callbacks) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Hands _callbacks to the receiver before the request is queued, so the receiver already
		// holds it when the reply arrives.
		m_NetRcvWorker.SetNetResponseCallbacksFunc(_callbacks);		
		NET_GET_JOB_RESUME_v2 mGetData = new NET_GET_JOB_RESUME_v2();
		mGetData.nIdx = nIdx;
		mGetData.nMemberIdx = nMemberIdx;
		mGetData.nData = nData;
		Utils.StringtoBytesKor(_phone, mGetData.btPhone);
		Utils.StringtoBytesKor(_id, mGetData.btID);
		return SendData(mGetData.GetBuffer());
	}

	public boolean GetJobResumeList(int nPage, int nTotalPage, String whereAddr1, String whereAddr2, byte btHopeJob, byte btHopeJobType, byte btJobCareer) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		NET_GET_JOB_RESUME_LIST mData = new NET_GET_JOB_RESUME_LIST();
		mData.nPage = nPage;
		mData.nTotalPage = nTotalPage;
		Utils.StringtoBytesKor(whereAddr1, mData.btWhereAddr1);
		Utils.StringtoBytesKor(whereAddr2, mData.btWhereAddr2);
		mData.btHopeJob = btHopeJob;
		mData.btHopeJobType = btHopeJobType;
		mData.btJobCareer = btJobCareer;
		return SendData(mData.GetBuffer());
	}

	public boolean GetJobOffer_v2(int nIdx, int nMemberIdx, int nData, String _phone, String _id, NetResponseCallbacks _callbacks) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Reuses the resume packet class with protocol byte 91, so the body matches
		// GetJobResume_v2.
		m_NetRcvWorker.SetNetResponseCallbacksFunc(_callbacks);		
		NET_GET_JOB_RESUME_v2 mGetData = new NET_GET_JOB_RESUME_v2();
		mGetData.btProtocol = 91;
		mGetData.nIdx = nIdx;
		mGetData.nMemberIdx = nMemberIdx;
		mGetData.nData = nData;
		Utils.StringtoBytesKor(_phone, mGetData.btPhone);
		Utils.StringtoBytesKor(_id, mGetData.btID);
		return SendData(mGetData.GetBuffer());
	}

	public boolean GetJobOfferList(int nPage, int nTotalPage, String whereAddr1, String whereAddr2, byte btHopeJob, byte btHopeJobType, byte btJobCareer) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		NET_GET_JOB_RESUME_LIST mData = new NET_GET_JOB_RESUME_LIST();
		// Reuses the resume-list packet with protocol byte 85; the filter fields are filled
		// exactly as in GetJobResumeList.
		mData.btProtocol = 85;
		mData.nPage = nPage;
		mData.nTotalPage = nTotalPage;
		Utils.StringtoBytesKor(whereAddr1, mData.btWhereAddr1);
		Utils.StringtoBytesKor(whereAddr2, mData.btWhereAddr2);
		mData.btHopeJob = btHopeJob;
		mData.btHopeJobType = btHopeJobType;
		mData.btJobCareer = btJobCareer;
		return SendData(mData.GetBuffer());
	}

	public boolean GetParcelServiceInfo(int nMemberIdx) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		NET_GET_PARCEL_SERVICE_INFO mData = new NET_GET_PARCEL_SERVICE_INFO();
		mData.nMemberIdx = nMemberIdx;
		return SendData(mData.GetBuffer());
	}
	
	public boolean SendCardInfoGet(int nMemberIdx, NetResponseCallbacks _callbacks) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		// Get and delete share NET_CARD_INFO with the member index; only the protocol byte
		// differs, 113 here and 114 in SendCardInfoDel.
		m_NetRcvWorker.SetNetResponseCallbacksFunc(_callbacks);	
		NET_CARD_INFO mData = new NET_CARD_INFO();
		mData.btProtocol = 113;
		mData.nMemberIdx = nMemberIdx;
		return SendData(mData.GetBuffer());
	}

	public boolean SendCardInfoDel(int nMemberIdx, NetResponseCallbacks _callbacks) {
		if ( m_sock == null )
			return false;
		if (!m_sock.isConnected())
			return false;
		
		m_NetRcvWorker.SetNetResponseCallbacksFunc(_callbacks);	
		NET_CARD_INFO mData = new NET_CARD_INFO();
		mData.btProtocol = 114;
		mData.nMemberIdx = nMemberIdx;
		return SendData(mData.GetBuffer());
	}

	//  thread 예제
	class SocketSendData extends Thread
	{
		byte[] btSendBuf = null;
		
		SocketSendData(byte[] _btSend) {
			btSendBuf = _btSend;
		}
	    @Override
	    public void run() {
                // Opens its own socket, separate from m_sock, with a 10 s connect timeout and a 5
                // s read timeout.
                Socket mSocket = null;
                try {
                	InetAddress addr = InetAddress.getByName(m_strIP);
                    InetSocketAddress sockaddr = new InetSocketAddress(addr, m_nPort);
                    mSocket = new Socket();
                    mSocket.connect(sockaddr, 10000);  // 10 second connection timeout
                    mSocket.setSoTimeout(5000);
                    mSocket.getOutputStream();
                } catch (UnknownHostException e) {
                     e.printStackTrace();
                     Logout.e("BeautyShop", "Connect err 1, " + e.toString() );
                } catch (IOException e) {
        	         e.printStackTrace();
        	         Logout.e("BeautyShop", "Connect err 2, " + e.toString() );
        	    }

                // Connect succeeded
                if (mSocket.isConnected())
                {
                	NetRcvWork mWork = new NetRcvWork(mSocket, m_myAppData);
            		 // Calling run instead of start runs the receiver on this same thread, so the
            		 // stop log below appears only after the receiver's run returns.
            		 mWork.run();
                	
                }
                Logout.i("BeautyShop", "SocketSendData - stop ");
	    }
	}

	/**
	 * Tries the host and port saved by Connect first. If that leaves no connected socket, it tries
	 * the same port on the host named by the beldatro.host system property, or a built-in default.
	 * Each attempt allows 5 s to connect and sets a 5 s read timeout.
	 */
	class ConnectWorker extends Thread {
    @Override
    public void run() {
    	// Ends up true only when the final m_sock is connected.
    	boolean bResult = false;
    	
            try {
            	InetAddress addr = InetAddress.getByName(m_strIP);
                InetSocketAddress sockaddr = new InetSocketAddress(addr, m_nPort);
                // m_sock is assigned before connect, so request methods may see it unconnected
                // during the attempt; their isConnected check returns false then.
                m_sock = new Socket();
                m_sock.connect(sockaddr, 5000);  // 5 second connection timeout
                m_sock.setSoTimeout(5000);
                m_Out = m_sock.getOutputStream();
            } catch (UnknownHostException e) {
                 e.printStackTrace();
                 Logout.e("BeautyShop", "Connect err 1, " + e.toString() );
            } catch (IOException e) {
    	         e.printStackTrace();
    	         Logout.e("BeautyShop", "Connect err 2, " + e.toString() );
    	    }

        // 호스트를 찾지 못하면 m_sock이 null일 수 있다
        if (m_sock != null && m_sock.isConnected())
            bResult = true;
        else {
            try {
                // Starts the attempt against the fallback host.
                Logout.e("BeautyShop", "Second Connect  - 203.0.113.10");
            	InetAddress addr = InetAddress.getByName(System.getProperty("beldatro.host", "203.0.113.10"));
                InetSocketAddress sockaddr = new InetSocketAddress(addr, m_nPort);
                // Closes the failed first socket before it is replaced.
                if (m_sock != null)
                    m_sock.close();
                m_sock = new Socket();
                m_sock.connect(sockaddr, 5000);  // 5 second connection timeout
                m_sock.setSoTimeout(5000);
                m_Out = m_sock.getOutputStream();
            } catch (UnknownHostException e) {
                 e.printStackTrace();
                 Logout.e("BeautyShop", "Connect err 1, " + e.toString() );
            } catch (IOException e) {
                 e.printStackTrace();
                 Logout.e("BeautyShop", "Connect err 2, " + e.toString() );
            }
        }

        // Connect succeeded
		if ( m_sock.isConnected() )
			bResult = true;

		// On success a new receiver replaces m_NetRcvWorker and runs on its own thread. On failure
		// the field keeps the earlier receiver, which Disconnect already told to stop.
		if ( bResult ) {
			m_NetRcvWorker = new NetRcvWork( m_sock, m_myAppData );
			m_NetRcvWorker.start();
		}
			
		Logout.d("BeautyShop", "Broadcast - ID_CONNECT_RESULT");	
		//  접속 결과 Broadcast
		Intent mIntO = new Intent("Login");
		// Sent on success and on failure alike: listeners for the "Login" action read MsgType 0
		// and ConnectResult 1 or 0.
		mIntO.putExtra("MsgType", 0 );
		mIntO.putExtra("ConnectResult", bResult ? 1 : 0 );
		// Sent from this worker thread, so listeners do not get it before the connect attempt has
		// ended.
		m_myAppData.sendBroadcast(mIntO);	
		
    }
	}	

}
