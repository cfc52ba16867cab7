/*
 * Map key names for shop, ARS order and payment fields, added to the keys inherited from
 * ParamConst.
 */
package kr.fendelio.arspg.common;

public interface DbColumnNameConst  extends ParamConst
{
	public final static String shopSeq = "shopSeq";	//gw쪽에서 부여받은 상점아이디
	public final static String shopNickName = "shopNickName";	//gw쪽에서 부여받은 상점별칭

	/**
	 * The constant names use mixed case, but lookups go by the string value. For example, ArsTID
	 * resolves to "arstid".
	 */
	public final static String ArsTID = "arstid";
	public final static String ArsOrderKey = "arsorderkey";

	public final static String ArsNo = "arsno";
	
	public final static String SalePrice = "SalePrice";	
	
	public final static String Settleprice = "Settleprice";	
	public final static String ChannelType = "ChannelType";	
	
	public final static String ArsnoUseType = "arsnoUseType";
	
	public final static String PayMethod2 = "PayMethod2";
	public final static String PayinfoInputType = "PayinfoInputType";
	public final static String ReceiveDate = "receivedate";
	public final static String ReceiveTime = "receivetime";
	public final static String ReqSeq = "reqSeq";
	public final static String cardAuthType = "cardAuthType";
	

}
