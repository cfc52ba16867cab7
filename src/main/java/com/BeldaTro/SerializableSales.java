/*
 * Carries one page of sales figures, a group ID and an amount per slot, across Android Parcels.
 * Both constructors create all 100 SALES_ITEM slots. The Parcel constructor reads four header ints
 * and then 100 pairs, and writeToParcel writes the same sequence, so both sides always move all
 * 100 slots whatever nItemCount holds.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

////////////////////////////////////////////////////////////
//
// SerializableSales 
//
////////////////////////////////////////////////////////////
public class SerializableSales implements Parcelable
{
	SerializableSales()
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SALES_ITEM();
		}
	}
	
	public SerializableSales(Parcel in)      // Parcel 객체로 부터 멤버변수로 데이터를 읽어옴 
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SALES_ITEM();
		}

		nTotalPage = in.readInt();
    	nPage = in.readInt();
    	nItemCount = in.readInt();
		nMargin = in.readInt();
    	
    	// Reads all 100 slots, not just nItemCount of them: 4 header ints plus 100 × 2 ints gives
    	// 204 ints per object, matching writeToParcel.
    	for(int i = 0; i<nMaxCountPerPage; i++)
    	{
    		m_item[i].nGroupID = in.readInt();
    		m_item[i].nSales = in.readInt();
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
		dest.writeInt(nTotalPage);
    	dest.writeInt(nPage);
    	dest.writeInt(nItemCount);
		dest.writeInt(nMargin);

    	for(int i = 0; i<nMaxCountPerPage; i++)
    	{
    		dest.writeInt(m_item[i].nGroupID);
    		dest.writeInt(m_item[i].nSales);
    	}
    }
    

    /**
     * Must stay above m_item so the array is built with 100 slots, and must be equal on the
     * writing and reading sides.
     */
    int nMaxCountPerPage = 100;

    SALES_ITEM[] 		m_item = new SALES_ITEM[nMaxCountPerPage];	
	
    int 			nTotalPage;
    int 			nPage;
    int 			nItemCount;
    int 			nMargin;

    public static final Parcelable.Creator<SerializableSales> CREATOR = new Parcelable.Creator<SerializableSales>()
    {
    	public SerializableSales createFromParcel(Parcel in)
    	{
    		return new SerializableSales(in);
    	}
    	
    	public SerializableSales[] newArray(int size)
    	{
    	 	return new SerializableSales[size];
    	}
    };
}
