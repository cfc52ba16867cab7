/*
 * Carries one page of groups across Android components as a Parcelable. writeToParcel writes three
 * header ints and fifteen fixed group slots in order. The Parcel constructor reads them back in
 * the same order, so both sides must change together. All fifteen slots go out even when fewer are
 * used.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

public class SerializableGroupList implements Parcelable {

    class GROUP
    {
        int nGroupID;
        String strName;
    }

    int nAreaCode;
    int nTotalPage;
    int nPage;
    GROUP[] m_Group = new GROUP[15];
    /**
     * Not written to or read from the parcel, so a rebuilt copy holds 0.
     */
    int nReserved;

    SerializableGroupList()
    {
        for( int i = 0; i < 15; i++ )
        {
            m_Group[i] = new GROUP();
        }
    }

    /**
     * Slots are allocated before reading because the loop below assigns into existing GROUP
     * objects.
     */
    public SerializableGroupList(Parcel parcel)
    {
        for( int i = 0; i < 15; i++ )
        {
            m_Group[i] = new GROUP();
        }
        nAreaCode = parcel.readInt();
        nTotalPage = parcel.readInt();
        nPage = parcel.readInt();

        for( int i = 0; i < 15; i++ )
        {
            m_Group[i].nGroupID = parcel.readInt();
            m_Group[i].strName = parcel.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(nAreaCode);
        dest.writeInt(nTotalPage);
        dest.writeInt(nPage);

        for( int i = 0; i < 15; i++ )
        {
            dest.writeInt(m_Group[i].nGroupID);
            dest.writeString(m_Group[i].strName);
        }
    }

    public static final Parcelable.Creator<SerializableGroupList> CREATOR = new Creator<SerializableGroupList>()
    {
        public SerializableGroupList createFromParcel(Parcel source)
        {
            return new SerializableGroupList(source);
        }

        public SerializableGroupList[] newArray(int size)
        {
            return new SerializableGroupList[size];
        }
    };
}
