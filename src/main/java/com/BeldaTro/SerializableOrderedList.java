/*
 * Parcelable for one page of ordered items tied to a shop, group and area. Six header ints come
 * before thirty fixed ORDERED_ITEM_V3 slots. Each slot is written as four ints, the product name
 * bytes, a byte, two ints and three bytes. The Parcel constructor reads that exact sequence back,
 * so adding or reordering a field means editing both methods together. All thirty slots travel
 * even when nItemCount is smaller.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

public class SerializableOrderedList implements Parcelable {

    int nShopID;
    int nGroupID;
    int nAreaCode;
    int nTotalPage;
    int nPage;
    int nItemCount;
    /**
     * The 30 here must match the loop bounds in both constructors and writeToParcel; a shorter
     * array would throw ArrayIndexOutOfBoundsException in those loops.
     */
    ORDERED_ITEM_V3[] m_item = new ORDERED_ITEM_V3[30];

    SerializableOrderedList() {
        for( int i = 0; i < 30; i++ ) {
            m_item[i] = new ORDERED_ITEM_V3();
        }
    }

    /**
     * Slots are created first because the reads below assign into existing items, and the name
     * array is filled in place.
     */
    public SerializableOrderedList(Parcel parcel) {
        for( int i = 0; i < 30; i++ ) {
            m_item[i] = new ORDERED_ITEM_V3();
        }
        nShopID = parcel.readInt();
        nGroupID = parcel.readInt();
        nAreaCode = parcel.readInt();
        nTotalPage = parcel.readInt();
        nPage = parcel.readInt();
        nItemCount = parcel.readInt();

        for (int i = 0; i < 30; i++) {
            m_item[i].nOrderID = parcel.readInt();
            m_item[i].nProductID = parcel.readInt();
            m_item[i].nCount = parcel.readInt();       // Count per needed item
            m_item[i].nPrice = parcel.readInt();       // Price
            // The existing btProductName array must have the same length as the written one,
            // otherwise Parcel rejects the read.
            parcel.readByteArray (m_item[i].btProductName); // Product name
            m_item[i].btBox = parcel.readByte();
            m_item[i].nOrderTime = parcel.readInt();   // Order Time
            m_item[i].nReleaseTime = parcel.readInt();
            m_item[i].btState = parcel.readByte();     // Product State
            m_item[i].btARS = parcel.readByte();
            m_item[i].btReserved = parcel.readByte();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(nShopID);
        dest.writeInt(nGroupID);
        dest.writeInt(nAreaCode);
        dest.writeInt(nTotalPage);    // Total page
        dest.writeInt(nPage);
        dest.writeInt(nItemCount);

        for (int i = 0; i < 30; i++) {
            dest.writeInt(m_item[i].nOrderID);
            dest.writeInt(m_item[i].nProductID);
            dest.writeInt(m_item[i].nCount);       // Count per needed item
            dest.writeInt(m_item[i].nPrice);       // Price
            dest.writeByteArray (m_item[i].btProductName); // Product name
            dest.writeByte(m_item[i].btBox);
            dest.writeInt(m_item[i].nOrderTime);   // Order Time
            dest.writeInt(m_item[i].nReleaseTime);
            dest.writeByte(m_item[i].btState);     // Product State
            dest.writeByte(m_item[i].btARS);
            dest.writeByte(m_item[i].btReserved);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SerializableOrderedList> CREATOR = new Creator<SerializableOrderedList>()
    {
        public SerializableOrderedList createFromParcel(Parcel source) {
            return new SerializableOrderedList(source);
        }

        public SerializableOrderedList[] newArray(int size) {
            return new SerializableOrderedList[size];
        }
    };
}
