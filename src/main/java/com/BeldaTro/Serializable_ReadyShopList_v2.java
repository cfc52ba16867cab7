/*
 * Carries a fixed page of 30 shop records, each a name, a phone and a registration int, plus area,
 * group and paging ints, across Android Parcels. Both constructors allocate all 30 SHOP objects
 * before any read. The Parcel constructor and writeToParcel walk the four header ints and then the
 * 30 records in one shared order, so both sides always move 30 entries.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

////////////////////////////////////////////////////////////
//
// Serializable_ReadyShopList_v2
//
////////////////////////////////////////////////////////////
public class Serializable_ReadyShopList_v2 implements Parcelable
{

	Serializable_ReadyShopList_v2()
	{
		for(int i = 0; i<30; i++)
		{
			m_Shop[i] = new SHOP();
		}
	}

	public Serializable_ReadyShopList_v2(Parcel in)      // Parcel 객체로 부터 멤버변수로 데이터를 읽어옴
	{
		for(int i = 0; i<30; i++)
		{
			m_Shop[i] = new SHOP();
		}

		nAreaCode = in.readInt();
		nGroupID = in.readInt();
		nTotalPage = in.readInt();
		nPage = in.readInt();

		// Always 30 records, however many are filled; null strings pass through as null. nReserved
		// is never parceled.
		for(int i = 0; i<30; i++)
		{
			m_Shop[i].strName = in.readString();
			m_Shop[i].strPhone = in.readString();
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

    	for(int i = 0; i<30; i++)
    	{
			dest.writeString(m_Shop[i].strName);
			dest.writeString(m_Shop[i].strPhone);
			dest.writeInt(m_Shop[i].nRegDate);
    	}
    }

	SHOP[] 		m_Shop = new SHOP[30];
	int 		nAreaCode;
	int 		nGroupID;
	int 		nTotalPage;
	int 		nPage;
	int 		nReserved;

	/**
	 * Non-static inner class, so each SHOP keeps a reference to its list.
	 */
	class SHOP
	{
		String 		strName;
		String 		strPhone;
		int 		nRegDate;
	}

    public static final Parcelable.Creator<Serializable_ReadyShopList_v2> CREATOR = new Parcelable.Creator<Serializable_ReadyShopList_v2>()
    {
    	public Serializable_ReadyShopList_v2 createFromParcel(Parcel in)
    	{
    		return new Serializable_ReadyShopList_v2(in);
    	}

    	public Serializable_ReadyShopList_v2[] newArray(int size)
    	{
    	 	return new Serializable_ReadyShopList_v2[size];
    	}
    };
}
