/*
 * Runs a background thread that reads length-prefixed packets from an already connected socket
 * into one reusable buffer, chooses a handler from the header's protocol byte and turns each
 * packet into app state or Android broadcasts. Each pass reads a fixed-size header, checks the
 * declared total size against the buffer, reads the rest of the body and then calls at most one
 * Process method with the buffer and the total size. Handlers decode fixed-width EUC-KR text, save
 * received images in the app's private files directory, update the shared myApplication object and
 * send Intents whose action and extras describe what arrived. A few handlers instead call a
 * one-shot NetResponseCallbacks object registered with SetNetResponseCallbacksFunc and clear it
 * after use. OnStop ends the loop from another thread, while end of stream or a read failure
 * during normal running broadcasts a disconnect.
 */
package com.BeldaTro;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Construct it with a connected socket, optionally register a callback, then start() it. Every
 * Process method runs on this thread and reads the buffer that run fills.
 */
public class NetRcvWork extends Thread{

    private Socket					m_sock = null;				// 서버 연결용 소켓
    private InputStream				m_In = null;				// 소켓 인풋 객체
    /**
     * OnStop writes this flag on the caller's thread and run reads it between reads. A false value
     * also tells the IOException handler that the failure came from a requested stop, so no
     * disconnect broadcast is sent.
     */
    private boolean					m_bRun = false;				// 쓰레드 run, stop
    /**
     * Holds one whole packet, with the header at offset 0 and the body right after it. Every
     * handler reads from this array, so its contents are valid only until the next packet is read.
     */
    private byte[]					m_btRcvTmp = null;			// 패킷 수신 임시 버퍼
    /**
     * Serves both as the sender of every broadcast and as the store for products, groups,
     * categories, notifications and parcel info.
     */
    private myApplication			m_myAppData = null;			// 어플리케이션 데이터 포인터

    /**
     * One-shot: the job and card handlers call it at most once and then set it to null. It must be
     * registered again before each request whose reply should reach a callback.
     */
    private NetResponseCallbacks	m_NetResponseCallbacks = null;		// 패킷 응답 콜백함수

    /**
     * Sets m_bRun to true before the thread starts, so the loop runs as soon as start() is called.
     * The input stream is fetched once here and shared by run and OnStop. If getInputStream fails,
     * the error is only printed and m_In stays null.
     */
    NetRcvWork( Socket sock, myApplication myAppData )
    {
        super();
        // 3,145,728 bytes is 3 × 1024 × 1024. run rejects any packet whose declared size is larger
        // than this array, so this is the largest packet the client accepts.
        m_btRcvTmp = new byte[3145728];

        m_bRun 		= true;
        m_sock 		= sock;
        m_myAppData	= myAppData;

        try {
            m_In 	= m_sock.getInputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Socket.isConnected reports whether the socket was ever connected, so it stays true after the
     * socket is closed. A null socket counts as not connected.
     */
    public boolean IsConnected()
    {
        if( m_sock == null )
            return false;
        else
            return m_sock.isConnected();
    }

    /**
     * Replaces any callback that is still pending. The next reply handled by one of the
     * callback-based handlers consumes it.
     */
    public void SetNetResponseCallbacksFunc( NetResponseCallbacks response )
    {
        m_NetResponseCallbacks = response;
    }

    /**
     * Clearing m_bRun first matters. Closing the stream makes a read blocked in run throw, and the
     * catch then sees m_bRun false and exits without broadcasting a disconnect. Closing a socket's
     * input stream also closes the socket.
     */
    public void OnStop()
    {
        m_bRun = false;
        if( m_In != null )
        {
            try {
                m_In.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This only sets the thread's interrupt flag. The loop itself stops because of m_bRun and
        // the closed stream.
        interrupt();
    }

    /**
     * Loops until a stop is requested or the connection fails, handling one whole packet per pass.
     * The header object is created once and overwritten by CommonCopy on every pass.
     */
    public void run()
    {
        Logout.i("BeautyShop", "NetRcvWork start.");
        int nRead = 0, nPacketSize = 0, nTmpOffset = 0;
        NET_BASE_PROTOCOL baseProtocol = new NET_BASE_PROTOCOL();
        while(m_bRun)
        {
            try {
                // 14바이트 헤더를 먼저 읽고, 나머지 패킷 본문을 이어서 읽는다.
                nRead = m_In.read(m_btRcvTmp, 0, NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL);
                // Honours a stop requested while read was blocked, before any received bytes are
                // parsed or dispatched.
                if( m_bRun == false )
                    break;
                // A positive count starts a packet. End of stream (-1) or a zero count goes to the
                // else branch, which treats the peer as gone.
                if( nRead > 0 )
                {
                    // One read may return fewer bytes than the header holds, so this loop keeps
                    // reading into the same buffer at the current offset until the header is
                    // complete. End of stream in the middle of the header becomes an IOException
                    // and is handled as a disconnect. Example: with a 14-byte header and a first
                    // read of 6 bytes, the next call asks for 8 bytes at offset 6.
                    while( nRead < NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL )
                    {
                        int nMore = m_In.read(m_btRcvTmp, nRead, NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL - nRead);
                        if( nMore <= 0 )
                            throw new IOException();
                        nRead += nMore;
                    }

                    // Parses the header from the start of the buffer. nPacketSize is the total
                    // packet length including the header, and btProtocol selects the handler
                    // below.
                    baseProtocol.CommonCopy(m_btRcvTmp);

                    // A declared size larger than the buffer cannot be stored. The connection is
                    // dropped through the IOException path, which broadcasts a disconnect while
                    // the thread is running.
                    if( baseProtocol.nPacketSize > m_btRcvTmp.length )
                    {
                        Logout.d("BeautyShop", String.format("### NetClient, packet size err : %d ###", baseProtocol.nPacketSize) );
                        throw new IOException();
                    }

                    // Body bytes are written right after the header, so handlers see the whole
                    // packet starting at offset 0.
                    nTmpOffset=nRead;
                    // The body length is the total minus the header. Example: nPacketSize 1000
                    // with a 14-byte header leaves 986 body bytes, written at offsets 14 to 999. A
                    // declared size no larger than the header gives zero or less, so the loop is
                    // skipped and dispatch runs on the header alone. The ack handlers rely on this
                    // because they read only btSubProtocol.
                    nPacketSize = baseProtocol.nPacketSize - NET_BASE_PROTOCOL.SIZE_BASE_PROTOCOL;
                    int nSizeTemp = 0;
                    // Each read may return only part of the body. nTmpOffset and nPacketSize move
                    // together, so the remaining request never runs past the declared end. A
                    // non-positive read here means the stream ended in the middle of a packet, and
                    // it becomes an IOException.
                    while (nPacketSize > 0) {
                        nSizeTemp = m_In.read(m_btRcvTmp, nTmpOffset, nPacketSize);
                        if( nSizeTemp > 0 )
                        {
                            nTmpOffset += nSizeTemp;
                            nPacketSize -= nSizeTemp;
                        }
                        else
                        {
                            Logout.d("BeautyShop", String.format("### NetClient, read size err : %d ###", nSizeTemp) );
                            throw new IOException();
                        }
                        if( nPacketSize > 0 )
                            continue;
                        else
                            break;
                    }

                    // Dispatches on the header's protocol byte. Every handler gets the shared
                    // buffer and the full packet length including the header. The body is fully
                    // consumed before this switch, so the stream stays aligned on the next header
                    // whichever case runs.
                    switch(baseProtocol.btProtocol)
                    {
                        case 2:
                            ProcessProductList(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 42:
                            ProcessProductDetail(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 43:
                            ProcessProductDetail_Image(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 3:
                            ProcessLoginRes(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 5:
                            ProcessMakeGroup(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 30:
                            ProcessMakeGroup_2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 7:
                            ProcessGroupList_1(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 31:
                            ProcessGroupList_2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;
                        
                        case 10:
                            ProcessInvitationCode(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 12:
                            ProcessRegAck(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 29:
                            ProcessReadyShopList(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 20:
                            ProcessOrderProductAck(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 22:
                            ProcessOrderedList(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 36:
                            ProcessOrderedListManager(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 25:
                            ProcessOrderCount(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 50:
                            ProcessProductList_V2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 40:
                            ProcessAppVer(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 62:
                            ProcessSales_V2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 70:
                            ProcessNotDepositListV2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 100:
                            ProcessReadyShopList_V2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 64:
                            ProcessNotificationV2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 54:
                            ProcessOrderedListManager_V2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 102:
                            ProcessCategoryList_V3(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 99:
                            ProcessShoplist_V2(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 66:
                            ProcessNotificationImage(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 97:
                            ProcessProductList_V5(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 98:
                            ProcessParcelServiceInfo(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 58:
                            ProcessGroupNotification(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 60:
                            ProcessGroupNotificationImage(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 88:
                            ProcessShopInfo_V3(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 103:
                            ProcessProductList_V6(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 95:
                            ProcessOrderedList_V3(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 80:
                            ProcessSetJobResumeResult(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 82:
                            ProcessGetJobResumeList(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 90:
                            ProcessGetJobResume(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 83:
                            ProcessSetJobOfferResult(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 85:
                            ProcessGetJobOfferList(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 91:
                            ProcessGetJobOffer(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 109:
                            ProcessEventMsg(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 110:
                            ProcessEventMsgImage(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 23:
                            ProcessOrderCancelAck(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 113:
                            ProcessCardInfoGet(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        case 114:
                            ProcessCardInfoDel(m_btRcvTmp, baseProtocol.nPacketSize);
                        break;

                        // Unknown protocol values are only logged. No handler runs and no
                        // broadcast is sent, but the loop continues with the next packet.
                        default:
                            Logout.e(String.format("Unkown Protocol : %d", baseProtocol.btProtocol));
                        break;
                    }
                }
                else
                {
                    // A start-of-packet read with no data is treated as the server closing the
                    // connection. Listeners get a Key_Disconnected broadcast with MsgType 2, the
                    // IOException path sends the same broadcast, and the thread ends.
                    Logout.d("BeautyShop", "NetRcvWork - run, rcv size is 0");
                    Intent send_intent = new Intent("Key_Disconnected");
                    send_intent.putExtra("MsgType", 2);
                    m_myAppData.sendBroadcast(send_intent);
                    Logout.d(String.format("Connected : %s",m_sock.isClosed()));
                    break;
                }
            } catch (SocketTimeoutException e) {
                // The socket's read timeout only means no packet came in time; the loop reads again.
                continue;
            } catch (IOException e) {
                // SocketTimeoutException is a subclass of IOException, so it has to be caught in
                // the earlier clause, or every timeout would end the thread. Here the disconnect
                // broadcast is sent only when the failure was not caused by OnStop closing the
                // stream.
                if( m_bRun )
                {
                    Intent send_intent = new Intent("Key_Disconnected");
                    send_intent.putExtra("MsgType", 2);
                    m_myAppData.sendBroadcast(send_intent);
                }
                // Any other I/O failure ends the thread; nothing here opens a new connection.
                break;
            }
        }
        
        Logout.i("BeautyShop", "NetRcvWork stop.");
    }
    
    /**
     * Decodes the login reply and sends a Login broadcast with MsgType 1 carrying the result, user
     * level, shop, group, area and ready-shop fields plus the shop name. It then stores the
     * decoded phone in the app object.
     */
    private void ProcessLoginRes( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", "ProcessLoginRes");
        NET_LOGIN_RES stLoginRes = new NET_LOGIN_RES();
        stLoginRes.Copy(btRcv);
        // Name and phone are fixed-width EUC-KR fields; byteToKorString decodes them and trims the
        // padding.
        String strName = byteToKorString(stLoginRes.btName);
        String strPhone =byteToKorString(stLoginRes.btPhone);

        String.format("Result:%d,  Shop:%s, Level:%d, readyshop:%d shop:%d, group 1:%d, group 2:%d, Area:%d, Phone:%s",
                stLoginRes.btResult, strName, stLoginRes.btUserLevel, stLoginRes.btReadyShop, stLoginRes.nShopIdx, stLoginRes.nGroup_1_Idx, stLoginRes.nGroup_2_Idx, stLoginRes.nAreaIdx, strPhone);

        // Listeners on the Login action receive several message kinds, told apart by MsgType: 1
        // here, and 3 to 13 from the list, version, notification, event and parcel handlers below.
        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 1);
        send_intent.putExtra("LoginResult", stLoginRes.btResult);
        send_intent.putExtra("LoginLevel", stLoginRes.btUserLevel);

        send_intent.putExtra("ShopIdx", stLoginRes.nShopIdx);
        send_intent.putExtra("Group_1_Idx", stLoginRes.nGroup_1_Idx);
        send_intent.putExtra("Group_2_Idx", stLoginRes.nGroup_2_Idx);
        send_intent.putExtra("AreaIdx", stLoginRes.nAreaIdx);

        send_intent.putExtra("ReadyShop", stLoginRes.btReadyShop);
        send_intent.putExtra("ShopName", strName);
        m_myAppData.sendBroadcast(send_intent);

        m_myAppData.SetManagerPhoneNumber(strPhone);
    }
    
    /**
     * Handles one product per packet: nNo is this product's position and nTotalCount is the size
     * of the list. Each product's image is saved as its own file and the product is added to the
     * app. When nNo reaches nTotalCount, a Login broadcast with MsgType 4 marks the list as
     * complete.
     */
    private void ProcessProductList( byte[] btRcv, int nLength )
    {
        NET_PRODUCT_LIST stProductList = new NET_PRODUCT_LIST();
        stProductList.Copy(btRcv);

        // If the charset is unsupported, the strings keep their empty defaults. btExt is decoded
        // with the platform default charset, not EUC-KR.
        String strName="", strDesc="", strExt="";
        try {
            strName = new String(stProductList.btName, "EUC-KR").trim();
            strDesc = new String(stProductList.btDesc, "EUC-KR").trim();
            strExt = new String(stProductList.btExt).trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logout.d("BeautyShop", "## ProductList ###");
        Logout.d("BeautyShop", String.format("\t No:%d / %d", stProductList.nNo, stProductList.nTotalCount) );
        Logout.d("BeautyShop", String.format("\t ID:%d", stProductList.nID) );
        Logout.d("BeautyShop", String.format("\t Name:%s", strName) );
        Logout.d("BeautyShop", String.format("\t Price:%d", stProductList.nPrice) );
        Logout.d("BeautyShop", String.format("\t Inventory:%d", stProductList.nInventory) );
        Logout.d("BeautyShop", String.format("\t ImgSize:%d", stProductList.nImgSize) );
        Logout.d("BeautyShop", String.format("\t Desc:%s", strDesc) );
        Logout.d("BeautyShop", String.format("\t Ext:%s", strExt) );

        // fileExt keeps only the last path segment of the extension text, so "a/jpg" becomes "jpg"
        // and the file name stays a single segment. Case is kept here, so "JPG" and "jpg" give
        // different file names.
        strExt = fileExt(strExt);
        // The file name is keyed by position and padded to at least two digits: nNo 3 with
        // extension jpg gives Product_03.jpg, and nNo 120 gives Product_120.jpg. A later list that
        // reuses a position overwrites that file.
        String strFilePath = String.format("Product_%02d.%s", stProductList.nNo, strExt);
        // With nTotalCount zero, no file is written and no product is added. If nNo is also zero,
        // the completion broadcast below still fires.
        if(stProductList.nTotalCount > 0)
        {
            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                // Writes only the first nImgSize bytes of the image field. A write failure is
                // logged, and the product is still added with the path below.
                out.write(stProductList.btImg,0, stProductList.nImgSize);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        // Rebuilds the absolute path of the file written above. openFileOutput stores files under
        // getFilesDir, so both refer to the same file.
        String strPath = String.format("%s/Product_%02d.%s", m_myAppData.getFilesDir().getAbsolutePath(), stProductList.nNo, strExt);
        Logout.d("BeautyShop", String.format("\t Image Path:t:%s", strPath) );

        if(stProductList.nTotalCount > 0)
            m_myAppData.AddProduct(strName, stProductList.nID, strDesc, stProductList.nPrice, stProductList.nInventory, strPath);

        // Completion is detected by position, not by counting received packets, so it depends on
        // the last product arriving last.
        if(stProductList.nNo == stProductList.nTotalCount)
        {
            Intent send_intent = new Intent("Login");
            send_intent.putExtra("MsgType", 4);
            m_myAppData.sendBroadcast(send_intent);
        }
    }

    /**
     * Follows the same flow as ProcessProductList. AddProduct_V5 also receives three price tiers,
     * factory, shop and consumer prices, a cancel line, a bundle flag and a product code.
     */
    private void ProcessProductList_V5( byte[] btRcv, int nLength )
    {
        NET_PRODUCT_LIST_V5 stProductList = new NET_PRODUCT_LIST_V5();
        stProductList.Copy(btRcv);

        String strName="", strDesc="", strExt="";
        try {
            strName = new String(stProductList.btName, "EUC-KR").trim();
            strDesc = new String(stProductList.btDesc, "EUC-KR").trim();
            strExt = new String(stProductList.btExt).trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logout.d("BeautyShop", "## ProcessProductList_V5 ###");
        Logout.d("BeautyShop", String.format("\t No:%d / %d", stProductList.nNo, stProductList.nTotalCount) );
        Logout.d("BeautyShop", String.format("\t ID:%d", stProductList.nID) );
        Logout.d("BeautyShop", String.format("\t Name:%s", strName) );
        Logout.d("BeautyShop", String.format("\t Price:%d, %d, %d",
                stProductList.nPrice_1, stProductList.nPrice_2, stProductList.nPrice_3) );
        Logout.d("BeautyShop", String.format("\t Inventory:%d", stProductList.nInventory) );
        Logout.d("BeautyShop", String.format("\t Code:%d", stProductList.nCode) );
        Logout.d("BeautyShop", String.format("\t ImgSize:%d", stProductList.nImgSize) );
        Logout.d("BeautyShop", String.format("\t Desc:%s", strDesc) );
        Logout.d("BeautyShop", String.format("\t Ext:%s", strExt) );

        strExt = strExt.toLowerCase();  // 확장자 소문자로 변경.
        // Lowercasing before fileExt makes "JPG" and "jpg" produce the same file name.
        strExt = fileExt(strExt);
        String strFilePath = String.format("Product_%02d.%s", stProductList.nNo, strExt);
        if(stProductList.nTotalCount > 0)
        {
            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stProductList.btImg,0, stProductList.nImgSize);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        String strPath = String.format("%s/Product_%02d.%s", m_myAppData.getFilesDir().getAbsolutePath(), stProductList.nNo, strExt);
        Logout.d("BeautyShop", String.format("\t Image Path:%s", strPath) );

        // The same nTotalCount guard as the file write, so an empty list adds nothing. The path is
        // passed whether or not the write above succeeded.
        if(stProductList.nTotalCount > 0)
        {
            m_myAppData.AddProduct_V5(strName, stProductList.nID, strDesc,
                    stProductList.nPrice_1, stProductList.nPrice_2, stProductList.nPrice_3, stProductList.nPrice_Factory,
                    stProductList.nPrice_Shop, stProductList.nPrice_Consumer, stProductList.btPrice_Shop_Cancel_Line,
                    stProductList.nInventory, stProductList.btParcelServiceBundle, stProductList.nCode, strPath);
        }

        if(stProductList.nNo == stProductList.nTotalCount)
        {
            Intent send_intent = new Intent("Login");
            send_intent.putExtra("MsgType", 4);
            m_myAppData.sendBroadcast(send_intent);
        }
    }

    /**
     * Extends the V5 flow with four sub-products and three set counts and set prices, all passed
     * to AddProduct_V6. File naming, the image write and the completion broadcast work the same
     * way as in the earlier versions.
     */
    private void ProcessProductList_V6( byte[] btRcv, int nLength )
    {
        NET_PRODUCT_LIST_V6 stProductList = new NET_PRODUCT_LIST_V6();
        stProductList.Copy(btRcv);

        String strName="", strDesc="", strExt="";
        // Pre-filled so that any name left undecoded is an empty string rather than null.
        String[] strSubName = {"", "", "", ""};
        try {
            strName = new String(stProductList.btName, "EUC-KR").trim();
            strDesc = new String(stProductList.btDesc, "EUC-KR").trim();
            strSubName[0] = new String(stProductList.btSubProduct_1_Name, "EUC-KR").trim();
            strSubName[1] = new String(stProductList.btSubProduct_2_Name, "EUC-KR").trim();
            strSubName[2] = new String(stProductList.btSubProduct_3_Name, "EUC-KR").trim();
            strSubName[3] = new String(stProductList.btSubProduct_4_Name, "EUC-KR").trim();
            strExt = new String(stProductList.btExt).trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logout.d("## ProcessProductList_V6 ###");
        Logout.d( String.format("\t No:%d / %d", stProductList.nNo, stProductList.nTotalCount));
        Logout.d( String.format("\t ID:%d", stProductList.nID));
        Logout.d( String.format("\t Name:%s", strName));
        Logout.d( String.format("\t Price:%d, %d, %d",
                stProductList.nPrice_1, stProductList.nPrice_2, stProductList.nPrice_3));
        Logout.d( String.format("\t Inventory:%d", stProductList.nInventory));
        Logout.d( String.format("\t Code:%d", stProductList.nCode));
        Logout.d( String.format("\t ImgSize:%d", stProductList.nImgSize));
        Logout.d( String.format("\t Desc:%s", strDesc));
        Logout.d( String.format("\t Ext:%s", strExt));

        Logout.d( String.format("\t SubProduct 1 idx:%d, name:%s", stProductList.nSubProduct_1, strSubName[0]));
        Logout.d( String.format("\t SubProduct 2 idx:%d, name:%s", stProductList.nSubProduct_2, strSubName[1]));
        Logout.d( String.format("\t SubProduct 3 idx:%d, name:%s", stProductList.nSubProduct_3, strSubName[2]));
        Logout.d( String.format("\t SubProduct 4 idx:%d, name:%s", stProductList.nSubProduct_4, strSubName[3]));

        // Set counts arrive as single bytes. Masking with 0xff reads them as 0 to 255 instead of
        // signed values, so a byte of -1 becomes 255 and -56 becomes 200.
        int[] curSetCount = {0, 0, 0};
        curSetCount[0] = stProductList.btSet_1_Count & 0xff;
        curSetCount[1] = stProductList.btSet_2_Count & 0xff;
        curSetCount[2] = stProductList.btSet_3_Count & 0xff;
        Logout.d( String.format("\t SetCount : %d / %d / %d",
                curSetCount[0], curSetCount[1], curSetCount[2]));

        strExt = strExt.toLowerCase();  // 확장자 소문자로 변경.
        strExt = fileExt(strExt);
        String strFilePath = String.format("Product_%02d.%s", stProductList.nNo, strExt);
        if(stProductList.nTotalCount > 0)
        {
            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stProductList.btImg,0, stProductList.nImgSize);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        String strPath = String.format("%s/Product_%02d.%s", m_myAppData.getFilesDir().getAbsolutePath(), stProductList.nNo, strExt);
        Logout.d("BeautyShop", String.format("\t Image Path:%s", strPath) );

        if(stProductList.nTotalCount > 0)
        {
            m_myAppData.AddProduct_V6(strName, stProductList.nID, strDesc,
                    stProductList.nPrice_1, stProductList.nPrice_2, stProductList.nPrice_3, stProductList.nPrice_Factory,
                    stProductList.nPrice_Shop, stProductList.nPrice_Consumer, stProductList.btPrice_Shop_Cancel_Line,
                    stProductList.nInventory, stProductList.btParcelServiceBundle, stProductList.nCode, strPath,
                    curSetCount[0], curSetCount[1], curSetCount[2],
                    stProductList.nSet_1_Price, stProductList.nSet_2_Price, stProductList.nSet_3_Price,
                    stProductList.nSubProduct_1, stProductList.nSubProduct_2, stProductList.nSubProduct_3, stProductList.nSubProduct_4,
                    strSubName[0], strSubName[1], strSubName[2], strSubName[3]);
        }

        if(stProductList.nNo == stProductList.nTotalCount)
        {
            Intent send_intent = new Intent("Login");
            send_intent.putExtra("MsgType", 4);
            m_myAppData.sendBroadcast(send_intent);
        }
    }

    private void ProcessProductList_V2( byte[] btRcv, int nLength )
    {
    }

    /**
     * Sends the five decoded description texts and btInfo as a Prodcut_Detail broadcast. Tag 1
     * lets receivers tell this apart from the image reply on the same action, which uses Tag 2.
     */
    private void ProcessProductDetail( byte[] btRcv, int nLength )
    {
        NET_PRODUCT_DETAIL stProductDetail = new NET_PRODUCT_DETAIL();
        stProductDetail.Copy(btRcv);

        Logout.d("BeautyShop", String.format("### ProcessProductDetail - btInfo:%d", stProductDetail.btInfo) );

        String strDesc1="", strDesc2="", strDesc3="", strDesc4="", strDesc5="";
        try {
            strDesc1 = new String(stProductDetail.btDesc1, "EUC-KR").trim();
            strDesc2 = new String(stProductDetail.btDesc2, "EUC-KR").trim();
            strDesc3 = new String(stProductDetail.btDesc3, "EUC-KR").trim();
            strDesc4 = new String(stProductDetail.btDesc4, "EUC-KR").trim();
            strDesc5 = new String(stProductDetail.btDesc5, "EUC-KR").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent send_intent = new Intent("Prodcut_Detail");
        send_intent.putExtra("Tag", (byte) 1);
        send_intent.putExtra("Desc1", strDesc1);
        send_intent.putExtra("Desc2", strDesc2);
        send_intent.putExtra("Desc3", strDesc3);
        send_intent.putExtra("Desc4", strDesc4);
        send_intent.putExtra("Desc5", strDesc5);
        send_intent.putExtra("Detail_Info", stProductDetail.btInfo);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Saves one detail image under a name keyed by nImgIdx and broadcasts its index and path on
     * the Prodcut_Detail action with Tag 2.
     */
    private void ProcessProductDetail_Image( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessProductDetail_Image ###") );
        NET_PRODUCT_DETAIL_IMAGE stProductDetailImg = new NET_PRODUCT_DETAIL_IMAGE();
        stProductDetailImg.Copy(btRcv);

        String strExt = fileExt(new String(stProductDetailImg.btExt).trim());
        Logout.d("BeautyShop", String.format("\t ImgSize:%d", stProductDetailImg.nImgSize) );
        Logout.d("BeautyShop", String.format("\t Ext:%s", strExt) );

        // Stays empty when the packet carries no image bytes, so receivers get an empty path for
        // that index.
        String strPath = "";
        if(stProductDetailImg.nImgSize > 0)
        {
            // Example: nImgIdx 1 with extension png gives Product_detail_01.png. The extension is
            // not lowercased here.
            String strFilePath = String.format("Product_detail_%02d.%s", stProductDetailImg.nImgIdx, strExt);

            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stProductDetailImg.btImg,0, stProductDetailImg.nImgSize);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }

            strPath = String.format("%s/%s", m_myAppData.getFilesDir().getAbsolutePath(), strFilePath);
            Logout.d("BeautyShop", String.format("\t Image Path:t:%s", strPath) );
        }

        Intent send_intent = new Intent("Prodcut_Detail");
        send_intent.putExtra("Tag", (byte) 2);
        send_intent.putExtra("Image_Idx", stProductDetailImg.nImgIdx);
        send_intent.putExtra("Image_Path", strPath);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Forwards the reply to a group-creation request as a Make_Group broadcast. This variant
     * carries a single group index, under the Group_1_Idx extra.
     */
    private void ProcessMakeGroup( byte[] btRcv, int nLength )
    {
        NET_MAKE_GROUP stMakeGroup = new NET_MAKE_GROUP();
        stMakeGroup.Copy(btRcv);

        String strName="";
        try {
            strName = new String(stMakeGroup.btName, "EUC-KR").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logout.d("BeautyShop", String.format("Flag:%d,  AreaCode:%d, GroupID:%d, Name:%s",
                stMakeGroup.nFlag, stMakeGroup.nAreaCode, stMakeGroup.nGroupID, strName) );

        Intent send_intent = new Intent("Make_Group");
        send_intent.putExtra("Flag", stMakeGroup.nFlag);
        send_intent.putExtra("AreaCode", stMakeGroup.nAreaCode);
        send_intent.putExtra("Group_1_Idx", stMakeGroup.nGroupID);
        send_intent.putExtra("Name", strName);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Uses the same Make_Group action and extras as ProcessMakeGroup and adds Group_2_Idx.
     * Receivers can tell the two replies apart only by whether that extra is present.
     */
    private void ProcessMakeGroup_2( byte[] btRcv, int nLength )
    {
        NET_MAKE_GROUP_2 stMakeGroup = new NET_MAKE_GROUP_2();
        stMakeGroup.Copy(btRcv);

        String strName="";
        try {
            strName = new String(stMakeGroup.btName, "EUC-KR").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logout.d("BeautyShop", String.format("Flag:%d,  AreaCode:%d, Group 1:%d, Group 2:%d, Name:%s",
                stMakeGroup.nFlag, stMakeGroup.nAreaCode, stMakeGroup.nGroup_1_Idx, stMakeGroup.nGroup_2_Idx, strName) );

        Intent send_intent = new Intent("Make_Group");
        send_intent.putExtra("Flag", stMakeGroup.nFlag);
        send_intent.putExtra("AreaCode", stMakeGroup.nAreaCode);
        send_intent.putExtra("Group_1_Idx", stMakeGroup.nGroup_1_Idx);
        send_intent.putExtra("Group_2_Idx", stMakeGroup.nGroup_2_Idx);
        send_intent.putExtra("Name", strName);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * java.io.File.getName returns the text after the last separator. "jpg" stays "jpg", "dir/png"
     * becomes "png" and an empty string stays empty. No file on disk is touched.
     */
    private static String fileExt( String strExt )
    {
        return new File(strExt).getName();
    }

    /**
     * Decodes a fixed-width EUC-KR field. trim removes leading and trailing characters up to
     * U+0020, which includes NUL, so a zero-filled tail disappears. If the charset is unsupported,
     * the result is an empty string.
     */
    String	byteToKorString( byte[] btData )
    {
        String strName = "";
        try {
            strName = new String(btData, "EUC-KR").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strName;
    }

    /**
     * Reads up to 15 group slots and adds each one to the app. A slot whose nGroupID is -1 marks
     * the end. No broadcast is sent.
     */
    private void ProcessGroupList_1( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessGroupList ###") );
        NET_GROUP_LIST stGroupList = new NET_GROUP_LIST();
        stGroupList.Copy(btRcv);

        for( int i = 0; i < 15; i++ )
        {
            // Slots after the -1 sentinel are never read, even if they hold data.
            if( stGroupList.m_Group[i].nGroupID == -1)
                break;

            String strGroupName = "";
            try {
                strGroupName = new String(stGroupList.m_Group[i].btName, "EUC-KR").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            m_myAppData.AddGroup(stGroupList.m_Group[i].nGroupID, stGroupList.m_Group[i].nAreaCode, strGroupName);
        }
    }

    /**
     * Paged list of second-level groups, 15 slots per page, stopping at nGroup_2_Idx -1. Every
     * page adds its groups, but only the page whose number equals nTotalPage sends the Login
     * broadcast with MsgType 3. Example: pages 1 to 3 of 3 each add groups, and only page 3
     * broadcasts.
     */
    private void ProcessGroupList_2( byte[] btRcv, int nLength )
    {
        NET_GROUP_2_LIST stGroupList = new NET_GROUP_2_LIST();
        stGroupList.Copy(btRcv);

        Logout.d("BeautyShop", String.format("## ProcessGroupList_2  - %d / %d",
                stGroupList.nPage, stGroupList.nTotalPage));

        for( int i = 0; i < 15; i++ )
        {
            if( stGroupList.m_Group[i].nGroup_2_Idx == -1)
                break;

            String strGroupName = "";
            try {
                strGroupName = new String(stGroupList.m_Group[i].btName, "EUC-KR").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            m_myAppData.AddGroup2(stGroupList.m_Group[i].nGroup_1_Idx, stGroupList.m_Group[i].nGroup_2_Idx, strGroupName);
        }

        if(stGroupList.nTotalPage == stGroupList.nPage)
        {
            Intent send_intent = new Intent("Login");
            send_intent.putExtra("MsgType", 3);
            m_myAppData.sendBroadcast(send_intent);
        }
    }

    /**
     * Decodes the code with the platform default charset rather than EUC-KR and broadcasts it with
     * the area and both group indexes.
     */
    private void ProcessInvitationCode( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessInvitationCode ###") );
        NET_INVITATION_CODE	stInvitationCode = new NET_INVITATION_CODE();
        stInvitationCode.Copy(btRcv);

        String strCode = new String(stInvitationCode.btCode).trim();

        Intent send_intent = new Intent("Invitation_Code");
        send_intent.putExtra("AreaCode", stInvitationCode.nAreaCode);
        send_intent.putExtra("Group_1_ID", stInvitationCode.nGroup_1_Idx);
        send_intent.putExtra("Group_2_ID", stInvitationCode.nGroup_2_Idx);
        send_intent.putExtra("Code", strCode);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * This ack has no body of its own: the result is the header's btSubProtocol, parsed again from
     * the start of the buffer.
     */
    private void ProcessRegAck( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessRegAck ###") );
        NET_BASE_PROTOCOL stAck = new NET_BASE_PROTOCOL();
        stAck.CommonCopy(btRcv);

        Intent send_intent = new Intent("RegShop_Ack");
        send_intent.putExtra("Ack", stAck.btSubProtocol);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Copies all 45 shop slots of the page into a serializable object and broadcasts it whole with
     * its page numbers. Slots that hold no shop are passed along as they arrived.
     */
    private void ProcessShoplist_V2( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessShoplist - size:%d ###", nLength) );
        NET_SHOP_LIST_V2 stShopList = new NET_SHOP_LIST_V2();
        stShopList.Copy(btRcv);

        SerializableShopList obj = new SerializableShopList();
        obj.nAreaCode   = stShopList.nAreaCode;
        obj.nGroupID    = stShopList.nGroupID;
        obj.nTotalPage  = stShopList.nTotalPage;
        obj.nPage       = stShopList.nPage;

        for( int i = 0; i < 45; i++ )
        {
            obj.m_Shop[i].nShopID = stShopList.m_Shop[i].nShopID;
            obj.m_Shop[i].btManager = stShopList.m_Shop[i].btManager;
            obj.m_Shop[i].btApproval = stShopList.m_Shop[i].btApproval;
            obj.m_Shop[i].nRegDate = stShopList.m_Shop[i].nRegDate;

            try {
                // A decode failure leaves this slot's name unset, and the loop continues with the
                // next slot.
                obj.m_Shop[i].strName = new String(stShopList.m_Shop[i].btName, "EUC-KR").trim();
                Logout.d( "BeautyShop", String.format(" %d - %s", i, obj.m_Shop[i].strName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Intent send_intent = new Intent("Shop_list");
        send_intent.putExtra("Shop_obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Every text field goes through byteToKorString. The manager flag, approval flag and shop
     * index are forwarded as raw values in a single ShopInfo broadcast.
     */
    private void ProcessShopInfo_V3( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessShopInfo   ###") );
        NET_SHOP_INFO_V3 stShopInfo = new NET_SHOP_INFO_V3();
        stShopInfo.Copy(btRcv);

        Intent send_intent = new Intent("ShopInfo");

        send_intent.putExtra("Name", byteToKorString(stShopInfo.btName));
        send_intent.putExtra("User", byteToKorString(stShopInfo.btUser));
        send_intent.putExtra("ID", byteToKorString(stShopInfo.btID));
        send_intent.putExtra("Phone", byteToKorString(stShopInfo.btPhone));
        send_intent.putExtra("ShopPhone", byteToKorString(stShopInfo.btShopPhone));
        send_intent.putExtra("Addr1", byteToKorString(stShopInfo.btAddr1));
        send_intent.putExtra("Addr2", byteToKorString(stShopInfo.btAddr2));
        send_intent.putExtra("Addr3", byteToKorString(stShopInfo.btAddr3));
        send_intent.putExtra("Addr4", byteToKorString(stShopInfo.btAddr4));
        send_intent.putExtra("RegNumber", byteToKorString(stShopInfo.btRegNumber));
        send_intent.putExtra("BusinessConditions", byteToKorString(stShopInfo.btBusinessConditions));
        send_intent.putExtra("Event", byteToKorString(stShopInfo.btEvent));
        send_intent.putExtra("Mail", byteToKorString(stShopInfo.btShopMail));
        send_intent.putExtra("Manager", stShopInfo.btManger);
        send_intent.putExtra("Approval", stShopInfo.btApproval);
        send_intent.putExtra("ShopID", stShopInfo.nShopIdx);

        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * The reply to an order request. nResult is forwarded unchanged as the Result extra of an
     * Order_Ack broadcast.
     */
    private void ProcessOrderProductAck( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderProductAck   ###") );
        NET_ORDER_PRODUCT_ACK stOrderProductAck = new NET_ORDER_PRODUCT_ACK();
        stOrderProductAck.Copy(btRcv);

        Logout.d("BeautyShop", String.format("Result:%d", stOrderProductAck.nResult) );

        Intent send_intent = new Intent("Order_Ack");
        send_intent.putExtra("Result", stOrderProductAck.nResult);
        m_myAppData.sendBroadcast(send_intent);
    }

    private void ProcessOrderedList( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderedList   ###") );
    }

    /**
     * Copies the page fields and the first nItemCount entries into a serializable list and
     * broadcasts it as Ordered_List. The count comes from the packet and decides how many items
     * the receiver sees.
     */
    private void ProcessOrderedList_V3( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderedList_V3   ###") );
        NET_ORDERED_LIST_V3 stOrderedList = new NET_ORDERED_LIST_V3();
        stOrderedList.Copy(btRcv);

        SerializableOrderedList list = new SerializableOrderedList();
        list.nShopID    = stOrderedList.nShopID;
        list.nGroupID   = stOrderedList.nGroupID;
        list.nAreaCode  = stOrderedList.nAreaCode;
        list.nTotalPage = stOrderedList.nTotalPage;
        list.nPage      = stOrderedList.nPage;
        list.nItemCount = stOrderedList.nItemCount;

        // Decoding the product name here only feeds the log; the broadcast object gets the entries
        // as parsed.
        for( int i = 0; i < stOrderedList.nItemCount; i++ )
        {
            list.m_item[i] = stOrderedList.m_item[i];

            Logout.d("BeautyShop", String.format("%d, OrderID:%d, ProductID:%d, Name:%s, Count:%d, Price:%d, T:%d, %d, S:%d, ARS:%d", i,
                    stOrderedList.m_item[i].nOrderID, stOrderedList.m_item[i].nProductID, byteToKorString(stOrderedList.m_item[i].btProductName),
                    stOrderedList.m_item[i].nCount, stOrderedList.m_item[i].nPrice, stOrderedList.m_item[i].nOrderTime, stOrderedList.m_item[i].nReleaseTime,
                    stOrderedList.m_item[i].btState, stOrderedList.m_item[i].btARS));
        }

        Intent send_intent = new Intent("Ordered_List");
        send_intent.putExtra("Obj", list);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Same paging pattern without shop, group or area fields. The V2 handler below broadcasts the
     * same action and object type, so receivers cannot tell which packet produced it.
     */
    private void ProcessOrderedListManager( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderedListManager   ###") );
        NET_ORDERED_LIST_MANAGER    stOrderedList = new NET_ORDERED_LIST_MANAGER();
        stOrderedList.Copy(btRcv);

        SerializableOrderedListManager obj = new SerializableOrderedListManager();
        obj.nTotalPage  = stOrderedList.nTotalPage;
        obj.nPage       = stOrderedList.nPage;
        obj.nItemCount  = stOrderedList.nItemCount;

        for( int i = 0; i < stOrderedList.nItemCount; i++ )
            obj.m_item[i] = stOrderedList.m_item[i];

        Intent send_intent = new Intent("Ordered_List_Manager");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Reads the V2 packet layout but fills the same SerializableOrderedListManager and
     * Ordered_List_Manager broadcast as ProcessOrderedListManager.
     */
    private void ProcessOrderedListManager_V2( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderedListManager_V2   ###") );
        NET_ORDERED_LIST_MANAGER_V2    stOrderedList = new NET_ORDERED_LIST_MANAGER_V2();
        stOrderedList.Copy(btRcv);

        SerializableOrderedListManager obj = new SerializableOrderedListManager();
        obj.nTotalPage  = stOrderedList.nTotalPage;
        obj.nPage       = stOrderedList.nPage;
        obj.nItemCount  = stOrderedList.nItemCount;

        for( int i = 0; i < stOrderedList.nItemCount; i++ )
            obj.m_item[i] = stOrderedList.m_item[i];

        Intent send_intent = new Intent("Ordered_List_Manager");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Copies the four counters straight into an Order_Count broadcast.
     */
    private void ProcessOrderCount( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessOrderCount   ###") );
        NET_ORDER_COUNT stOrderCount = new NET_ORDER_COUNT();
        stOrderCount.Copy(btRcv);

        Intent send_intent = new Intent("Order_Count");
        send_intent.putExtra("TotalOrderCount", stOrderCount.nTotalOrderCount);
        send_intent.putExtra("ReleaseCount", stOrderCount.nReleaseCount);
        send_intent.putExtra("NotReleaseCount", stOrderCount.nNotReleaseCount);
        send_intent.putExtra("NotDepositCount", stOrderCount.nNotDepositCount);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Adds nMargin to the page fields and broadcasts the first nItemCount items as Sales.
     */
    private void ProcessSales_V2( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessSales   ###") );
        NET_SALES_V2 stSales = new NET_SALES_V2();
        stSales.Copy(btRcv);

        SerializableSales obj = new SerializableSales();
        obj.nTotalPage  = stSales.nTotalPage;
        obj.nPage       = stSales.nPage;
        obj.nItemCount  = stSales.nItemCount;
        obj.nMargin     = stSales.nMargin;

        for( int i = 0; i < stSales.nItemCount; i++ )
            obj.m_item[i] = stSales.m_item[i];

        Intent send_intent = new Intent("Sales");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Copies the first nItemCount waiting-shop entries with their page fields into a ReadyShopList
     * broadcast.
     */
    private void ProcessReadyShopList( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessReadyShopList   ###") );
        NET_READY_SHOP_LIST stReadyShopList = new NET_READY_SHOP_LIST();
        stReadyShopList.Copy(btRcv);

        SerializableReadyShopList obj = new SerializableReadyShopList();
        obj.nTotalPage  = stReadyShopList.nTotalPage;
        obj.nPage       = stReadyShopList.nPage;
        obj.nItemCount  = stReadyShopList.nItemCount;

        for( int i = 0; i < stReadyShopList.nItemCount; i++ )
        {
            obj.m_item[i] = stReadyShopList.m_item[i];

            String strName = byteToKorString(stReadyShopList.m_item[i].btName);
            String.format("%d,  Name:%s, Area:%d, Group:%d/%d, M:%d", (i+1), strName, stReadyShopList.m_item[i].nAreaCode,
                    stReadyShopList.m_item[i].nGroup_1_Idx, stReadyShopList.m_item[i].nGroup_2_Idx, stReadyShopList.m_item[i].btManager);
        }

        Intent send_intent = new Intent("ReadyShopList");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Fills up to 30 slots and stops at the first slot whose registration date is 0. That zero is
     * stored in the slot before the break, so the object itself carries the end marker for
     * receivers.
     */
    private void ProcessReadyShopList_V2( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessReadyShopList_V2 - size:%d ###", nLength) );
        NET_READY_SHOP_LIST_V2  stPacket = new NET_READY_SHOP_LIST_V2();
        stPacket.Copy(btRcv);

        Serializable_ReadyShopList_v2 obj = new Serializable_ReadyShopList_v2();
        obj.nTotalPage = stPacket.nTotalPage;
        obj.nPage      = stPacket.nPage;
        for( int i = 0; i < 30; i++ )
        {
            obj.m_Shop[i].nRegDate = stPacket.m_Shop[i].nRegDate;
            if(obj.m_Shop[i].nRegDate == 0)
                break;
            try {
                obj.m_Shop[i].strName = new String(stPacket.m_Shop[i].btName, "EUC-KR").trim();
                obj.m_Shop[i].strPhone = new String(stPacket.m_Shop[i].btPhone, "EUC-KR").trim();
                Logout.d( "BeautyShop", String.format(" %d - %s, %s", i, obj.m_Shop[i].strName, obj.m_Shop[i].strPhone) );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Intent send_intent = new Intent("Ready_Shop_v2");
        send_intent.putExtra("Shop_obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Copies the page fields and the first nItemCount entries into a NotDepositList broadcast,
     * logging a one-based count for each entry.
     */
    private void ProcessNotDepositListV2( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", String.format("## ProcessNotDepositList V2   ###") );
        NET_NOT_DEPOSIT_LIST_V2 stPacket = new NET_NOT_DEPOSIT_LIST_V2();
        stPacket.Copy(btRcv);

        SerializableNotDepositList obj = new SerializableNotDepositList();
        obj.nTotalPage = stPacket.nTotalPage;
        obj.nPage      = stPacket.nPage;
        obj.nItemCount = stPacket.nItemCount;

        for( int i = 0; i < stPacket.nItemCount; i++ )
        {
            obj.m_item[i] = stPacket.m_item[i];
            Logout.d("BeautyShop", String.format("ProcessNotDepositList V2 - %d", i + 1));
        }

        Intent send_intent = new Intent("NotDepositList");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Reports the server's app version number as a Login broadcast with MsgType 5.
     */
    private void ProcessAppVer( byte[] btRcv, int nLength )
    {
        NET_APP_VER stPacket = new NET_APP_VER();
        stPacket.Copy(btRcv);

        Logout.d("BeautyShop", String.format("## ProcessAppVer - %d   ###", stPacket.nAppVer) );

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 5);
        send_intent.putExtra("AppVer", stPacket.nAppVer);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Paged category list. Each page adds nItemCount categories to the app, and only the last
     * page, where nPage equals nTotalPage, broadcasts Login with MsgType 6.
     */
    private void ProcessCategoryList_V3( byte[] btRcv, int nLength )
    {
        NET_CATEGORY_LIST_V2    stPacket = new NET_CATEGORY_LIST_V2();
        stPacket.Copy(btRcv);

        Logout.d("BeautyShop", String.format("ProcessCategoryList_V3 - Page:%d/%d,  ItemCount:%d " ,
                stPacket.nPage, stPacket.nTotalPage, stPacket.nItemCount) );

        for( int i = 0; i < stPacket.nItemCount; i++ )
        {
            String strName = byteToKorString(stPacket.m_item[i].btName);
            m_myAppData.AddCategory(stPacket.m_item[i].sID, stPacket.m_item[i].sSeq, stPacket.m_item[i].btType, strName);
            Logout.d("BeautyShop", String.format("Add Category - %d,  seq:%d, ID:%d, Name:%s, Type:%d", i,
                    stPacket.m_item[i].sSeq, stPacket.m_item[i].sID, strName, stPacket.m_item[i].btType));
        }

        if(stPacket.nPage == stPacket.nTotalPage)
        {
            Intent send_intent = new Intent("Login");
            send_intent.putExtra("MsgType", 6);
            m_myAppData.sendBroadcast(send_intent);
        }

    }

    /**
     * Stores the text and the image flags in the app before broadcasting Login with MsgType 7. A
     * receiver that reads the app state on this broadcast therefore finds them already set. The
     * log reads two entries of btIsImage.
     */
    private void ProcessNotificationV2( byte[] btRcv, int nLength )
    {
        NET_NOTIFICATION_V2 stPacket = new NET_NOTIFICATION_V2();
        stPacket.Copy(btRcv);

        String strText = byteToKorString(stPacket.btText);

        Logout.d("BeautyShop", String.format("## ProcessNotification V2 - %d,  Image:%d/%d   ###", stPacket.nLevel, stPacket.btIsImage[0], stPacket.btIsImage[1]) );
        m_myAppData.SetNotification(stPacket.nLevel, strText, stPacket.btIsImage);

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 7);
        send_intent.putExtra("LoginLevel", stPacket.nLevel);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Uses the group notification image packet layout. The app learns the image path only when the
     * write succeeds, because SetNotificationImage comes after close inside the try. The MsgType 8
     * broadcast with the index is sent either way, including when the packet has no image bytes.
     */
    private void ProcessNotificationImage( byte[] btRcv, int nLength )
    {
        NET_GROUP_NOTIFICATION_IMG stPacket = new NET_GROUP_NOTIFICATION_IMG();
        stPacket.Copy(btRcv);

        Logout.d("BeautyShop", "ProcessNotificationImage");
        String strExt = Utils.byteToKorString(stPacket.btExt);
        if(stPacket.nImgSize > 0)
        {
            // Example: nImgIdx 0 with extension jpg gives Notification_00.jpg.
            String strFilePath = String.format("Notification_%02d.%s", stPacket.nImgIdx, fileExt(strExt));

            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stPacket.btImg,0, stPacket.nImgSize);
                out.close();

                String strPath = String.format("%s/%s", m_myAppData.getFilesDir().getAbsolutePath(), strFilePath);
                Logout.d("BeautyShop", String.format("\t Image Path:t:%s", strPath) );

                m_myAppData.SetNotificationImage(stPacket.nImgIdx, strPath);
            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 8);
        send_intent.putExtra("Index", stPacket.nImgIdx);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Stores the group notification text and image flags in the app, then broadcasts Login with
     * MsgType 9. The group index is only logged.
     */
    private void ProcessGroupNotification( byte[] btRcv, int nLength )
    {
        NET_GROUP_NOTIFICATION stPacket = new NET_GROUP_NOTIFICATION();
        stPacket.Copy(btRcv);

        String strText = Utils.byteToKorString(stPacket.btText);

        Logout.d("BeautyShop", String.format("ProcessGroupNotification - nGroup_1_Idx:%d,  Image:%d/%d ",
                stPacket.nGroup_1_Idx, stPacket.btIsImage[0], stPacket.btIsImage[1]) );
        m_myAppData.SetGroupNotification(strText, stPacket.btIsImage);

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 9);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Same steps as ProcessNotificationImage, but the file is named GroupNotification_%02d, the
     * path goes to SetGroupNotificationImage and the broadcast uses MsgType 10.
     */
    private void ProcessGroupNotificationImage( byte[] btRcv, int nLength )
    {
        NET_GROUP_NOTIFICATION_IMG stPacket = new NET_GROUP_NOTIFICATION_IMG();
        stPacket.Copy(btRcv);

        Logout.d("BeautyShop", "ProcessGroupNotificationImage");
        String strExt = Utils.byteToKorString(stPacket.btExt);
        if(stPacket.nImgSize > 0)
        {
            String strFilePath = String.format("GroupNotification_%02d.%s", stPacket.nImgIdx, fileExt(strExt));

            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stPacket.btImg,0, stPacket.nImgSize);
                out.close();

                String strPath = String.format("%s/%s", m_myAppData.getFilesDir().getAbsolutePath(), strFilePath);
                Logout.d("BeautyShop", String.format("\t Image Path:t:%s", strPath) );

                m_myAppData.SetGroupNotificationImage(stPacket.nImgIdx, strPath);
            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 10);
        send_intent.putExtra("Index", stPacket.nImgIdx);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Has the same shape as ProcessNotificationV2, but the level goes only into the MsgType 12
     * broadcast. SetEventMsg receives the text and image flags, and a null text field becomes an
     * empty string.
     */
    private void ProcessEventMsg( byte[] btRcv, int nLength )
    {
        NET_EVENT_MSG stPacket = new NET_EVENT_MSG();
        stPacket.Copy(btRcv);

        String strText = "";
        if(stPacket.btText != null)
            strText = byteToKorString(stPacket.btText);

        Logout.d("BeautyShop", String.format("## ProcessEventMsg V2 - %d,  Image:%d/%d   ###", stPacket.nLevel, stPacket.btIsImage[0], stPacket.btIsImage[1]) );
        m_myAppData.SetEventMsg(strText, stPacket.btIsImage);

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 12);
        send_intent.putExtra("LoginLevel", stPacket.nLevel);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Same steps as the notification image handlers: the file is named EventMsg_%02d, the path
     * goes to SetEventMsgImage and the broadcast uses MsgType 13.
     */
    private void ProcessEventMsgImage( byte[] btRcv, int nLength )
    {
        NET_GROUP_NOTIFICATION_IMG stPacket = new NET_GROUP_NOTIFICATION_IMG();
        stPacket.Copy(btRcv);

        Logout.d("BeautyShop", "ProcessEventMsgImage");
        String strExt = Utils.byteToKorString(stPacket.btExt);
        if(stPacket.nImgSize > 0)
        {
            String strFilePath = String.format("EventMsg_%02d.%s", stPacket.nImgIdx, fileExt(strExt));

            FileOutputStream out = null;
            try {
                out = m_myAppData.openFileOutput(strFilePath, Context.MODE_PRIVATE);
                out.write(stPacket.btImg,0, stPacket.nImgSize);
                out.close();

                String strPath = String.format("%s/%s", m_myAppData.getFilesDir().getAbsolutePath(), strFilePath);
                Logout.d("BeautyShop", String.format("\t Image Path:t:%s", strPath) );

                m_myAppData.SetEventMsgImage(stPacket.nImgIdx, strPath);
            } catch (IOException e) {
                e.printStackTrace();
                Logout.d("BeautyShop", String.format("File write err - %s", e.toString() ) );
            }
        }

        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 13);
        send_intent.putExtra("Index", stPacket.nImgIdx);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Hands the parsed resume to the pending callback, then clears the callback whether or not one
     * was set. A second reply that arrives without a new SetNetResponseCallbacksFunc call is
     * dropped.
     */
    private void ProcessGetJobResume( byte[] btRcv, int nLength )
    {
        NET_JOB_RESUME resume = new NET_JOB_RESUME();
        resume.Copy(btRcv);

        Logout.d("BeautyShop", "ProcessGetJobResume");
        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnGetJobResume(resume);
        m_NetResponseCallbacks = null;
    }

    /**
     * The result code is the header's btSubProtocol; there is no separate body. The callback is
     * consumed as in ProcessGetJobResume.
     */
    private void ProcessSetJobResumeResult( byte[] btRcv, int nLength )
    {
        NET_BASE_PROTOCOL stAck = new NET_BASE_PROTOCOL();
        stAck.CommonCopy(btRcv);

        Logout.d("BeautyShop", String.format("ProcessSetJobResume - %d", stAck.btSubProtocol));

        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnSetJobResumeResult(stAck.btSubProtocol);
        m_NetResponseCallbacks = null;
    }

    /**
     * Unlike the single-resume reply, the list is delivered as a Resume_list broadcast and the
     * pending callback is left untouched.
     */
    private void ProcessGetJobResumeList( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", "ProcessGetJobResumeList");
        NET_SET_JOB_RESUME_LIST list = new NET_SET_JOB_RESUME_LIST();
        list.Copy(btRcv);

        SerializableResumeList obj = new SerializableResumeList();
        obj.nCount = list.nCount;
        obj.nReserved1 = list.nReserved1;
        obj.nReserved2 = list.nReserved2;

        // nCount from the packet decides how many entries are copied into the serializable object.
        for( int i = 0; i < list.nCount; i++ )
        {
            obj.m_item[i] = list.resume[i];
        }

        Intent send_intent = new Intent("Resume_list");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Same one-shot pattern as ProcessGetJobResume: the offer goes to OnGetJobOffer, then the
     * callback is cleared.
     */
    private void ProcessGetJobOffer( byte[] btRcv, int nLength )
    {
        NET_JOB_OFFER offer = new NET_JOB_OFFER();
        offer.Copy(btRcv);

        Logout.d("BeautyShop", "ProcessGetJobOffer");
        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnGetJobOffer(offer);
        m_NetResponseCallbacks = null;
    }

    /**
     * Result from the header's btSubProtocol, delivered through OnSetJobOfferResult and then the
     * callback is cleared.
     */
    private void ProcessSetJobOfferResult( byte[] btRcv, int nLength )
    {
        NET_BASE_PROTOCOL stAck = new NET_BASE_PROTOCOL();
        stAck.CommonCopy(btRcv);

        Logout.d("BeautyShop", String.format("ProcessSetJobOffer - %d", stAck.btSubProtocol));

        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnSetJobOfferResult(stAck.btSubProtocol);
        m_NetResponseCallbacks = null;
    }

    /**
     * Job offer list, broadcast as Job_Offer_list without touching the callback. The packet's
     * entries are in a field named resume, and the first nCount of them are copied.
     */
    private void ProcessGetJobOfferList( byte[] btRcv, int nLength )
    {
        Logout.d("BeautyShop", "ProcessGetJobOfferList");
        NET_SET_JOB_OFFER_LIST  list = new NET_SET_JOB_OFFER_LIST();
        list.Copy(btRcv);

        Serializable_Job_Offer_List obj = new Serializable_Job_Offer_List();
        obj.nCount = list.nCount;
        obj.nReserved1 = list.nReserved1;
        obj.nReserved2 = list.nReserved2;

        for( int i = 0; i < list.nCount; i++ )
        {
            obj.m_item[i] = list.resume[i];
        }

        Intent send_intent = new Intent("Job_Offer_list");
        send_intent.putExtra("Obj", obj);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Decodes address, name and phone into a ParcelServiceInfo, stores it in the app, and only
     * then broadcasts Login with MsgType 11.
     */
    private void ProcessParcelServiceInfo( byte[] btRcv, int nLength )
    {
        NET_SET_PARCEL_SERVICE_INFO stPacket = new NET_SET_PARCEL_SERVICE_INFO();
        stPacket.Copy(btRcv);

        ParcelServiceInfo obj = new ParcelServiceInfo();
        obj.strAddr = Utils.byteToKorString(stPacket.btAddr);
        obj.strName = Utils.byteToKorString(stPacket.btName);
        obj.strPhone = Utils.byteToKorString(stPacket.btPhone);
        obj.nProductIdx = stPacket.nProductIdx;

        Logout.d("BeautyShop", "ProcessParcelServiceInfo");
        Logout.d("BeautyShop", "Addr : " + obj.strAddr);
        Logout.d("BeautyShop", "Name : " + obj.strName);
        Logout.d("BeautyShop", "Phone : " + obj.strPhone);
        Logout.d("BeautyShop", "Product : " + obj.nProductIdx);

        m_myAppData.SetParcelServiceInfo(obj);
        Intent send_intent = new Intent("Login");
        send_intent.putExtra("MsgType", 11);
        m_myAppData.sendBroadcast(send_intent);
    }

    /**
     * Forwards the order ID, the parcel service order ID and the result of a cancel request as an
     * Order_Cancel_Ack broadcast.
     */
    private void ProcessOrderCancelAck( byte[] btRcv, int nLength )
    {
        NET_ORDER_CANCEL_ACK stPacket = new NET_ORDER_CANCEL_ACK();
        stPacket.Copy(btRcv);

        Intent intent = new Intent("Order_Cancel_Ack");
        intent.putExtra("OrderID", stPacket.nOrderID);
        intent.putExtra("ParcelServiceID", stPacket.nParcelServiceOrderID);
        intent.putExtra("Result", stPacket.nResult);
        m_myAppData.sendBroadcast(intent);
    }

    /**
     * Passes the raw shared buffer and the full packet length, header included, to the callback
     * under code 113, the same value that selected this handler. The buffer is overwritten by the
     * next packet after the callback returns, so a callback that keeps the bytes needs its own
     * copy.
     */
    private void ProcessCardInfoGet( byte[] btRcv, int nLength )
    {
        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnReceive(113, btRcv, nLength);
        m_NetResponseCallbacks = null;
    }

    /**
     * Same as ProcessCardInfoGet but under code 114. The callback is cleared afterwards even when
     * none was set.
     */
    private void ProcessCardInfoDel( byte[] btRcv, int nLength )
    {
        if(m_NetResponseCallbacks != null)
            m_NetResponseCallbacks.OnReceive(114, btRcv, nLength);
        m_NetResponseCallbacks = null;
    }
}
