/*
 * Carries one page of up to 25 job-offer summaries across Android Parcels. Both constructors
 * pre-create every SIMPE_JOB_OFFER_INFO slot so that its byte arrays exist before reading. The
 * Parcel constructor reads nCount and two reserved ints, then nCount items of nine fields each,
 * and writeToParcel writes the same fields in the same order. A field added to one side must be
 * added to the other at the same position, or every later value is misread.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

////////////////////////////////////////////////////////////
//
// Serializable_Job_Offer_List
//
////////////////////////////////////////////////////////////
public class Serializable_Job_Offer_List implements Parcelable
{
	Serializable_Job_Offer_List()
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SIMPE_JOB_OFFER_INFO();
		}
	}

	public Serializable_Job_Offer_List(Parcel in)      // Parcel 객체로 부터 멤버변수로 데이터를 읽어옴
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SIMPE_JOB_OFFER_INFO();
		}

    	nCount = in.readInt();
    	nReserved1 = in.readInt();
    	nReserved2 = in.readInt();

    	// nCount comes from the sender and must be in 0..25; above 25 the loop runs past the end
    	// of m_item. Each readByteArray needs the slot's array to already have the written length.
    	for(int i = 0; i<nCount; i++)
    	{
    		m_item[i].nID = in.readInt();
    		in.readByteArray(m_item[i].btName);
    		m_item[i].btGender = in.readByte();
    		in.readByteArray(m_item[i].btAddr1);
    		in.readByteArray(m_item[i].btAddr2);
    		m_item[i].btHopeJob = in.readByte();
			m_item[i].btHopeJobType = in.readByte();
    		m_item[i].btJobCareerType = in.readByte();
			m_item[i].btJobCareer = in.readByte();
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
		dest.writeInt(nCount);
    	dest.writeInt(nReserved1);
    	dest.writeInt(nReserved2);

    	for(int i = 0; i<nCount; i++)
    	{
    		dest.writeInt(m_item[i].nID);
    		dest.writeByteArray(m_item[i].btName);
    		dest.writeByte(m_item[i].btGender);
    		dest.writeByteArray(m_item[i].btAddr1);
    		dest.writeByteArray(m_item[i].btAddr2);
    		dest.writeByte(m_item[i].btHopeJob);
			dest.writeByte(m_item[i].btHopeJobType);
    		dest.writeByte(m_item[i].btJobCareerType);
			dest.writeByte(m_item[i].btJobCareer);
    	}
    }

    /**
     * Kept above m_item, whose initializer reads it; moved below, m_item would get length 0.
     */
    int nMaxCountPerPage = 25;

	SIMPE_JOB_OFFER_INFO[] 			m_item = new SIMPE_JOB_OFFER_INFO[nMaxCountPerPage];
	int 							nCount;
	int 							nReserved1;
	int 							nReserved2;
	
    public static final Parcelable.Creator<Serializable_Job_Offer_List> CREATOR = new Parcelable.Creator<Serializable_Job_Offer_List>()
    {
    	public Serializable_Job_Offer_List createFromParcel(Parcel in)
    	{
    		return new Serializable_Job_Offer_List(in);
    	}

    	public Serializable_Job_Offer_List[] newArray(int size)
    	{
    	 	return new Serializable_Job_Offer_List[size];
    	}
    };
}
