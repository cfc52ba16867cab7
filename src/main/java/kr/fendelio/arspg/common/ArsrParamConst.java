/*
 * String constants for parameter key names, each value spelled exactly like its identifier, adding
 * to the key set inherited from ParamConst. They fall into three groups: application data, request
 * and response.
 */
package kr.fendelio.arspg.common;

public interface ArsrParamConst extends ParamConst {

    // Sch Application Data
    public final static String CardNum          =    "CardNum";
    /**
     * Because this interface extends ParamConst, implementers see both sets of keys, and a name
     * declared here would hide one of the same name declared there.
     */
    public final static String ServerType       =    "ServerType";
    public final static String CardQuota        =    "CardQuota";
    public final static String CardInterest     =    "CardInterest";
    public final static String PayMethod        =    "PayMethod";   // Real Method (decision)
    public final static String PayMethod2       =    "PayMethod2";  // Request Method (select)
    public final static String ResultCode       =    "ResultCode";
    public final static String ResultMsg        =    "ResultMsg";

    public final static String AppCardCode      =    "AppCardCode";
    public final static String AcquCardCode     =    "AcquCardCode";
    public final static String AuthDate         =    "AuthDate";
    public final static String AuthTime         =    "AuthTime";
    public final static String AuthAmt          =    "AuthAmt";
    public final static String ApprNo           =    "ApprNo";
    public final static String EdiDate          =    "EdiDate";

    // Request
    public final static String ID               =    "ID";
    /**
     * Only these two keys fall under the request group; every key after this one is in the
     * response group.
     */
    public final static String PgId             =    "PgId";

    // Response
    public final static String Version          =    "Version";
    public final static String Length           =    "Length";
    public final static String EncFlag          =    "EncFlag";
    /**
     * pgMID and pgSvcId start in lower case, unlike their neighbours, and string keys match case
     * exactly, so callers must spell them this way.
     */
    public final static String pgMID            =    "pgMID";
    public final static String pgSvcId          =    "pgSvcId";
    public final static String TID              =    "TID";
    public final static String PhoneNo          =    "PhoneNo";
    public final static String PhoneTelCo       =    "PhoneTelCo";           // 휴대폰 사업자코드
    public final static String CardMerchantNo   =    "CardMerchantNo";       // 가맹점 번호
}
