/*
 * Fetches administrative area lists from a remote JSON service on a background thread, keeps them
 * in five lists indexed by type, and reports completion to an Android Handler. Get_Addr_Area
 * stores the requested type and parent code in fields. Its worker thread then clears the affected
 * lists, reuses or obtains an access token through GetAccessTokenKey, requests the list and
 * appends each entry as an Addr_Info. Each handled outcome ends with an empty message whose what
 * equals the requested type, and the getters then read the filled list. Type and code live in
 * fields that the thread reads later, so a caller should wait for that message before starting
 * another request.
 */
package com.BeldaTro;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenApi_Get_Addr_Area {

    private final String SERVICE_ID = "YOUR_SERVICE_ID";
    private final String SECRET = "YOUR_SECRET";
    /**
     * Number of area lists; the getters accept nType values 0 to 4 only.
     */
    private final int TYPE_COUNT = 5;
    private int[] m_nSelCode;
    /**
     * Token sent with each list request; only GetAccessTokenKey replaces it.
     */
    private String m_strAccessTokenKey = "";
    /**
     * Token expiry in epoch milliseconds; 0 means no token yet, which forces a token request on
     * the first call.
     */
    private long m_lAccessTokenKeyTimeOut = 0;
    /**
     * Type of the current request; it is also the index of the list to fill and the what of the
     * result message.
     */
    private int m_nStep = 0;
    /**
     * Parent area code of the current request; only values above 0 are sent as the cd parameter.
     */
    private int m_nCode;
    /**
     * Raw ArrayList array of Addr_Info; index 3 also receives every entry loaded for type 0.
     */
    private ArrayList[] m_lstAddr;

    private Handler m_handlerResult = null;

    /**
     * One empty list is created per type, so the worker thread can clear and add without null
     * checks.
     */
    OpenApi_Get_Addr_Area() {
        m_nSelCode = new int[3];
        m_lstAddr = new ArrayList[TYPE_COUNT];

        for (int i = 0; i < TYPE_COUNT; i++)
            m_lstAddr[i] = new ArrayList<Addr_Info>();

    }

    /**
     * The handler receives what equal to the request type when a request ends; with no handler,
     * results are still stored but no one is told.
     */
    public void SetMessageHandle(Handler handler) {
        m_handlerResult = handler;
    }

    /*
    * nType
    * 0 : 시도와 시군구, 읍면동의 리스트를 생성한다.
    * 1 : 시군구 리스트를 생성한다.
    * 2 : 읍면동의 리스트를 생성한다.
    * nCode
    * 리스트의 조건을 말한다. 0은 시도를 의미한다. 예를들어 nType 1이고 nCode가 11일 경우 서울특별시 하위 시군구 리스트가 생성된다.
    * */
    public void Get_Addr_Area(int nType, int nCode) {
        // Both values are kept in fields rather than captured as locals, so the thread reads
        // whatever the latest call stored.
        m_nStep = nType;
        m_nCode = nCode;

        final Thread thread = new Thread() {

            @Override
            public void run() {

                // Types 0 and 3 are loaded once; if their list already has entries, the thread
                // reports completion at once and makes no network call.
                if (m_nStep == 0 || m_nStep == 3) { // 시도를 업데이트 한다. 다른 타입의 주소 데이터는 삭제한다. 혹은 이미 업데이트 되어 있다면 아무 작업을 진행 하지 않는다.
                    if (m_lstAddr[m_nStep].size() > 0) {
                        if (m_handlerResult != null)
                            m_handlerResult.sendEmptyMessage(m_nStep);

                        return;
                    }
                }

                // Refilling type 0 also empties types 1 and 2, and refilling type 1 empties type
                // 2, so they don't keep entries that belong to an old parent code; type 3 clears
                // list 4, since its own list was just found empty.
                switch (m_nStep) // 데이터 중복 생성을 방지 하기 위해 기존 주소 데이터를 모두 삭제한다.
                {
                    case 0:
                        m_lstAddr[0].clear();
                        m_lstAddr[1].clear();
                        m_lstAddr[2].clear();
                        break;

                    case 1:
                        m_lstAddr[1].clear();
                        m_lstAddr[2].clear();
                        break;

                    case 2:
                        m_lstAddr[2].clear();
                        break;

                    case 3:
                        m_lstAddr[4].clear();
                        break;

                    case 4:
                        m_lstAddr[4].clear();
                        break;
                }

                // 토큰 생성 가능 여부를 체크한다. 발급된 토큰의 유효 시간이 지났다면 다시 생성한다.
                Calendar cal = Calendar.getInstance();
                // Current time in epoch milliseconds, compared with the stored token expiry.
                long lToday = cal.getTime().getTime();

                Logout.i(Logout.TAG, String.format("m_lAccessTokenKeyTimeOut - %d, %d", m_lAccessTokenKeyTimeOut, lToday));
                Logout.i(Logout.TAG, String.format("m_lAccessTokenKeyTimeOut - %s, %s", Utils.Date_longToString(m_lAccessTokenKeyTimeOut), Utils.CalendarToString(cal)));

                // Short-circuit order: a stored, unexpired token skips GetAccessTokenKey;
                // otherwise a new token is fetched, and if that returns 0 no list is requested and
                // only the message at the end is sent.
                if ((m_lAccessTokenKeyTimeOut != 0 && m_lAccessTokenKeyTimeOut > lToday) || GetAccessTokenKey() != 0) {
                    String url;

                    // Example: nCode 11 appends cd=11 to ask for the areas under code 11, while 0
                    // asks for the top level; the base address can be overridden by the
                    // beldatro.addrapi system property.
                    if (m_nCode > 0) // 0이 아닌 경우 해당 지역의 하위 지역들을 검색한다.
                        url = String.format(System.getProperty("beldatro.addrapi", "https://sgisapi.kostat.go.kr/OpenAPI3") + "/addr/stage.json?accessToken=%s&cd=%d", m_strAccessTokenKey, m_nCode);
                    else
                        url = String.format(System.getProperty("beldatro.addrapi", "https://sgisapi.kostat.go.kr/OpenAPI3") + "/addr/stage.json?accessToken=%s", m_strAccessTokenKey);
                    // The token is masked before the URL is logged.
                    Logout.i(Logout.TAG, "URL = " + url.replace(m_strAccessTokenKey, "***"));
                    try {
                        String result = ProcessURL.getStringFromUrl(url, null, "GET");

                        // ProcessURL returns an empty string on connection errors and on non-200
                        // statuses, so nothing is added and the caller is only notified.
                        if (result.length() == 0) {
                            if (m_handlerResult != null)
                                m_handlerResult.sendEmptyMessage(m_nStep);

                            return;
                        }

                        // The body is URL-decoded before JSON parsing.
                        String strResult = URLDecoder.decode(result, "UTF-8");
                        JSONObject jsonObject = new JSONObject(strResult);
                        JSONArray jsonArray = (JSONArray) jsonObject.get("result");

                        if (jsonArray != null) {
                            JSONObject jObject;

                            // Each element gives a trimmed addr_name and an integer cd; a missing
                            // key throws JSONException, and the entries added before it stay in
                            // the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObject = jsonArray.getJSONObject(i);
                                String strAddrName = jObject.getString("addr_name").trim();
                                int nCode = jObject.getInt("cd");

                                Addr_Info Addr = new Addr_Info(nCode, strAddrName);
                                m_lstAddr[m_nStep].add(Addr);

                                // Lists 0 and 3 share the same Addr_Info object here; it is not
                                // copied.
                                if (m_nStep == 0) // 시도 항목에 대한 요청일 경우 시도를 저장한다.
                                    m_lstAddr[3].add(Addr);
                            }
                        }

                        if (m_handlerResult != null)
                            m_handlerResult.sendEmptyMessage(m_nStep);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Logout.e(Logout.TAG, e.toString());

                        if (m_handlerResult != null)
                            m_handlerResult.sendEmptyMessage(m_nStep);
                    } catch (JSONException e) {
                        Logout.e(Logout.TAG, e.toString());
                        e.printStackTrace();

                        if (m_handlerResult != null)
                            m_handlerResult.sendEmptyMessage(m_nStep);
                    }

                    // Returning here skips the fallback message below, which serves the no-token
                    // case.
                    return;
                }

                // Reached only when no valid token was stored and GetAccessTokenKey returned 0.
                if (m_handlerResult != null)
                    m_handlerResult.sendEmptyMessage(m_nStep);
            }
        };

        thread.start();
    }

    /*
    * 인증키를 가져와서 m_strAccessTokenKey에 저장한다.
    * 토큰의 타임아웃 시간을 m_lAccessTokenKeyTimeOut에 설정한다.(Long 타입 변환 값은 표준 시간 GMT(1970년 1월1일 0시0분0초 000) 이후 타임스탬프의 값을 가진다.)
    * 정상적으로 가져왔으면 1을 그렇지 않으면 0을 리턴한다.
    */
    private int GetAccessTokenKey() {
        // The credentials go in the query string of a GET request to the same base address as the
        // list requests.
        String url = String.format(System.getProperty("beldatro.addrapi", "https://sgisapi.kostat.go.kr/OpenAPI3") + "/auth/authentication.json?consumer_key=%s&consumer_secret=%s", SERVICE_ID, SECRET);
        JSONObject jObject;

        try {
            String result = ProcessURL.getStringFromUrl(url, null, "GET");

            if (result.length() == 0)
                return 0;

            String strResult = URLDecoder.decode(result, "UTF-8");

            Logout.i(Logout.TAG, String.format("", strResult));
            jObject = new JSONObject(strResult);

            JSONObject jsonObject = jObject.getJSONObject("result");
            String accessTimeout = "";
            Date date;
            SimpleDateFormat dataFormat;
            String strTime;

            if (jsonObject != null) {
                // Token and expiry change only when the result object is present; accessTimeout
                // arrives as a string of epoch milliseconds and is parsed to long.
                m_strAccessTokenKey = (String) jsonObject.get("accessToken");
                accessTimeout = (String) jsonObject.get("accessTimeout");

                m_lAccessTokenKeyTimeOut = Long.parseLong(accessTimeout);

                date = new Date();
                // Formats the expiry as local date and time, for the log only.
                dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

                date.setTime(m_lAccessTokenKeyTimeOut);

                strTime = dataFormat.format(date);

                Logout.i(Logout.TAG, String.format("nTimeout : %d, %s", m_lAccessTokenKeyTimeOut, strTime));
            }

            // errMsg is read after the token fields are set, so if that key is missing the method
            // returns 0 even though a new token was stored.
            String errMsg = (String) jObject.get("errMsg");
            Logout.i(Logout.TAG, String.format("accessTimeout : %s", accessTimeout));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logout.e(Logout.TAG, e.toString());
            return 0;
        } catch (JSONException e) {
            Logout.e(Logout.TAG, e.toString());
            e.printStackTrace();
            return 0;
        }

        return 1;
    }

    /**
     * Returns 0 for a type outside 0 to 4, so callers can't tell an invalid type from an empty
     * list.
     */
    public int GetCount(int nType) {
        if (nType < 0 || nType >= TYPE_COUNT)
            return 0;

        return m_lstAddr[nType].size();
    }

    /**
     * Null means an invalid type or a position outside the list.
     */
    public Addr_Info GetItem(int nType, int nPos) {
        if (nType < 0 || nType >= TYPE_COUNT)
            return null;

        ArrayList lstAddr = m_lstAddr[nType];

        if (lstAddr == null)
            return null;

        if (nPos < 0 || nPos >= lstAddr.size())
            return null;

        return (Addr_Info) lstAddr.get(nPos);
    }

    /**
     * Copies the names in stored order into a new list; an empty list yields null, not an empty
     * list, so callers must check for null.
     */
    public ArrayList<String> GetNameLists_v2(int nType) {
        if (nType < 0 || nType >= TYPE_COUNT)
            return null;

        ArrayList lstAddr = m_lstAddr[nType];

        if (lstAddr == null)
            return null;

        int nCount = lstAddr.size();

        if (nCount == 0)
            return null;

        ArrayList<String> lstName = new ArrayList<String>();

        for (int i = 0; i < nCount; i++) {
            Addr_Info Addr = (Addr_Info) lstAddr.get(i);
            lstName.add(Addr.m_strName);
        }

        return lstName;
    }

    /**
     * Array form of GetNameLists_v2, also null when the list is empty.
     */
    public String[] GetNameLists(int nType) {
        if (nType < 0 || nType >= TYPE_COUNT)
            return null;

        ArrayList lstAddr = m_lstAddr[nType];

        if (lstAddr == null)
            return null;

        int nCount = lstAddr.size();

        if (nCount == 0)
            return null;

        String[] arrName = new String[nCount];

        for (int i = 0; i < nCount; i++) {
            Addr_Info Addr = (Addr_Info) lstAddr.get(i);
            arrName[i] = Addr.m_strName;
        }

        return arrName;
    }

    /**
     * Maps a position back to its area code, for example to pass as nCode to the next
     * Get_Addr_Area call; -1 marks an invalid type or position.
     */
    public int GetPosToCode(int nType, int nPos) {
        if (nType < 0 || nType >= TYPE_COUNT)
            return -1;

        ArrayList lstAddr = m_lstAddr[nType];

        if (lstAddr == null)
            return -1;

        if (nPos < 0 || nPos >= lstAddr.size())
            return -1;

        return ((Addr_Info) lstAddr.get(nPos)).m_nCode;
    }
}
