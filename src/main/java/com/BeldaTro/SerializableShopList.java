/*
 * Carries a fixed page of 45 shop records, plus area, group and paging ints, across Android
 * Parcels. Both constructors allocate all 45 SHOP objects. The Parcel constructor reads four
 * header ints and then five fields per shop, and writeToParcel writes them in the same order, so
 * both sides always transfer 45 entries. nReserved is not part of the Parcel layout.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

////////////////////////////////////////////////////////////
//
// SerializableShopList
//
////////////////////////////////////////////////////////////
public class SerializableShopList implements Parcelable
{

	SerializableShopList()
	{
		for(int i = 0; i<45; i++)
		{
			m_Shop[i] = new SHOP();
		}
	}

	public SerializableShopList(Parcel in)      // Parcel 객체로 부터 멤버변수로 데이터를 읽어옴
	{
		for(int i = 0; i<45; i++)
		{
			m_Shop[i] = new SHOP();
		}

		nAreaCode = in.readInt();
		nGroupID = in.readInt();
		nTotalPage = in.readInt();
		nPage = in.readInt();

		// All 45 slots are read even if fewer shops are in use; a null strName comes through as
		// null because writeString and readString carry null.
		for(int i = 0; i<45; i++)
		{
			m_Shop[i].nShopID = in.readInt();
			m_Shop[i].btManager = in.readByte();
			m_Shop[i].btApproval = in.readByte();
			m_Shop[i].strName = in.readString();
			m_Shop[i].nRegDate = in.readInt();
		}
	}

	@Override
    public int describeContents()
    {
    	return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)       // 멤버변수의 값들을 Parcel 객체에 write
    {
		dest.writeInt(nAreaCode);
		dest.writeInt(nGroupID);
		dest.writeInt(nTotalPage);
		dest.writeInt(nPage);

		for(int i = 0; i<45; i++)
    	{
			dest.writeInt(m_Shop[i].nShopID);
			dest.writeByte(m_Shop[i].btManager);
			dest.writeByte(m_Shop[i].btApproval);
			dest.writeString(m_Shop[i].strName);
			dest.writeInt(m_Shop[i].nRegDate);
    	}

    }

	SHOP[] 		m_Shop = new SHOP[45];
	int 		nAreaCode;
	int 		nGroupID;
	int 		nTotalPage;
	int 		nPage;
	int 		nReserved;

	/**
	 * Non-static inner class, so each SHOP holds a reference to its enclosing list.
	 */
	class SHOP
	{
		int 		nShopID;
		byte 	    btManager;
		byte 	    btApproval;
		String 		strName;
		int 		nRegDate;
	}

    public static final Parcelable.Creator<SerializableShopList> CREATOR = new Parcelable.Creator<SerializableShopList>()
    {
    	public SerializableShopList createFromParcel(Parcel in)
    	{
    		return new SerializableShopList(in);
    	}

    	public SerializableShopList[] newArray(int size)
    	{
    	 	return new SerializableShopList[size];
    	}
    };

}
