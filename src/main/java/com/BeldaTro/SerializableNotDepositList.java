/*
 * Parcelable copy of one page of not-deposited items: total pages, current page and item count,
 * then nMaxCountPerPage item slots. writeToParcel and the Parcel constructor must keep the same
 * field order, since each read takes the next value in the stream. Every slot is written whatever
 * nItemCount says.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

//  dep_no_ok_answer packet Parsing

public class SerializableNotDepositList implements Parcelable {

    int nTotalPage;
    int nPage;
    int nItemCount;

    /**
     * Declared above m_item because field initializers run in order, so the array is sized with
     * 15; the constructors run after both and loop over the same value.
     */
    int nMaxCountPerPage = 15;
    NOT_DEPOSIT_ITEM_V2 [] m_item = new NOT_DEPOSIT_ITEM_V2[nMaxCountPerPage];

    /**
     * Fills every slot so each one holds an object before its fields are set or written.
     */
    SerializableNotDepositList() {
        for( int i = 0; i < nMaxCountPerPage; i++ ) {
            m_item[i] = new NOT_DEPOSIT_ITEM_V2();
        }
    }

    public SerializableNotDepositList(Parcel parcel) {
        for( int i = 0; i < nMaxCountPerPage; i++ ) {
            m_item[i] = new NOT_DEPOSIT_ITEM_V2();
        }

        nTotalPage = parcel.readInt(); // Total page
        nPage = parcel.readInt();      // Page num
        nItemCount = parcel.readInt();

        for (int i = 0; i < nMaxCountPerPage; i++) {
            m_item[i].nGroup_2_ID = parcel.readInt();
            m_item[i].nShopID = parcel.readInt();
            m_item[i].nProductID = parcel.readInt();
            m_item[i].nCount = parcel.readInt();       // Count per needed item
            m_item[i].nPrice = parcel.readInt();       // Price
            m_item[i].nOrderTime = parcel.readInt();   // Order Time
            // readByteArray fills the slot's existing array in place, so its length must match the
            // length written by writeByteArray or Parcel throws.
            parcel.readByteArray(m_item[i].btName);
            parcel.readByteArray(m_item[i].btPhone);
            parcel.readByteArray(m_item[i].btProductName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(nTotalPage);
        dest.writeInt(nPage);
        dest.writeInt(nItemCount);

        for (int i = 0; i < nMaxCountPerPage; i++) {
            dest.writeInt(m_item[i].nGroup_2_ID);
            dest.writeInt(m_item[i].nShopID);
            dest.writeInt(m_item[i].nProductID);
            dest.writeInt(m_item[i].nCount);       // Count per needed item
            dest.writeInt(m_item[i].nPrice);       // Price
            dest.writeInt(m_item[i].nOrderTime);   // Order Time
            dest.writeByteArray (m_item[i].btName);
            dest.writeByteArray (m_item[i].btPhone);
            dest.writeByteArray (m_item[i].btProductName);
        }
    }

    public static final Parcelable.Creator<SerializableNotDepositList> CREATOR = new Creator<SerializableNotDepositList>() {
        public SerializableNotDepositList createFromParcel(Parcel source) {
            return new SerializableNotDepositList(source);
        }

        public SerializableNotDepositList[] newArray(int size) {
            return new SerializableNotDepositList[size];
        }
    };
}
