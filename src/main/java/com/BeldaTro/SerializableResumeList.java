/*
 * Carries one page of up to 25 resume summaries across Android Parcels. Both constructors fill all
 * 25 slots so each item's byte arrays exist before anything is read into them. The Parcel
 * constructor reads a header of three ints and then nCount items, and writeToParcel writes the
 * same fields in the same order, so any change to one side must be made to the other at the same
 * position. CREATOR lets Android rebuild the object from a Parcel.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

////////////////////////////////////////////////////////////
//
// SerializableResumeList 
//
////////////////////////////////////////////////////////////
public class SerializableResumeList implements Parcelable
{
	SerializableResumeList()
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SIMPE_RESUME_INFO();
		}
	}
	
	public SerializableResumeList(Parcel in)      // Parcel 객체로 부터 멤버변수로 데이터를 읽어옴 
	{
		for(int i = 0; i<nMaxCountPerPage; i++)
		{
			m_item[i] = new SIMPE_RESUME_INFO();
		}

    	nCount = in.readInt();
    	nReserved1 = in.readInt();
    	nReserved2 = in.readInt();
    	
    	// nCount comes from the sender and must lie in 0..25: a larger count runs past the end of
    	// m_item, and a negative one reads no items. readByteArray fills an existing array and
    	// throws if its length differs from the length that was written.
    	for(int i = 0; i<nCount; i++)
    	{
    		m_item[i].nResumeID = in.readInt();
    		in.readByteArray(m_item[i].btName);
    		m_item[i].btOld = in.readByte();
    		m_item[i].btGender = in.readByte();
    		in.readByteArray(m_item[i].btAddr1);
    		in.readByteArray(m_item[i].btAddr2);
    		m_item[i].btHopeJob = in.readByte();
    		m_item[i].btHopeJobType = in.readByte();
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
    		dest.writeInt(m_item[i].nResumeID);
    		dest.writeByteArray(m_item[i].btName);
    		dest.writeByte(m_item[i].btOld);
    		dest.writeByte(m_item[i].btGender);
    		dest.writeByteArray(m_item[i].btAddr1);
    		dest.writeByteArray(m_item[i].btAddr2);
    		dest.writeByte(m_item[i].btHopeJob);
    		dest.writeByte(m_item[i].btHopeJobType);
    		dest.writeByte(m_item[i].btJobCareer);
    	}
    }

    /**
     * Declared above m_item because field initializers run in textual order; placed below it,
     * m_item would be created with length 0.
     */
    int nMaxCountPerPage = 25;

	SIMPE_RESUME_INFO[] 			m_item = new SIMPE_RESUME_INFO[nMaxCountPerPage];
	int 							nCount;
	int 							nReserved1;
	int 							nReserved2;
	
    public static final Parcelable.Creator<SerializableResumeList> CREATOR = new Parcelable.Creator<SerializableResumeList>()
    {
    	public SerializableResumeList createFromParcel(Parcel in)
    	{
    		return new SerializableResumeList(in);
    	}
    	
    	public SerializableResumeList[] newArray(int size)
    	{
    	 	return new SerializableResumeList[size];
    	}
    };
}
