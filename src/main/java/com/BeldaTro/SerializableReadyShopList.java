/*
 * Parcelable page of ready shops: total pages, page and item count, then nMaxCountPerPage
 * READY_SHOP slots. Each slot is four ints, a manager flag byte and name bytes. The Parcel
 * constructor reads values in the same order writeToParcel writes them.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

public class SerializableReadyShopList implements Parcelable {

    int nTotalPage;
    int nPage;
    int nItemCount;

    /**
     * Must stay above m_item, whose initializer reads it to size the array to 20.
     */
    int nMaxCountPerPage = 20;
    READY_SHOP [] m_item = new READY_SHOP[nMaxCountPerPage];

    SerializableReadyShopList() {
        for( int i = 0; i < nMaxCountPerPage; i++ ) {
            m_item[i] = new READY_SHOP();
        }
    }

    /**
     * Slots are allocated before reading since each read writes into an existing item.
     */
    public SerializableReadyShopList(Parcel parcel) {
        for( int i = 0; i < nMaxCountPerPage; i++ ) {
            m_item[i] = new READY_SHOP();
        }

        nTotalPage = parcel.readInt(); // Total page
        nPage = parcel.readInt();      // Page num
        nItemCount = parcel.readInt();

        for (int i = 0; i < nMaxCountPerPage; i++) {
            m_item[i].nAreaCode = parcel.readInt();
            m_item[i].nGroup_1_Idx = parcel.readInt();
            m_item[i].nGroup_2_Idx = parcel.readInt();
            m_item[i].nShopID = parcel.readInt();
            m_item[i].btManager = parcel.readByte();      // Manager Flag
            // Fills the existing btName array in place; its length must match what writeByteArray
            // stored, else Parcel throws.
            parcel.readByteArray(m_item[i].btName);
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

        // All slots are written, even those beyond nItemCount, so the reader always consumes the
        // same count.
        for (int i = 0; i < nMaxCountPerPage; i++) {
            dest.writeInt(m_item[i].nAreaCode);
            dest.writeInt(m_item[i].nGroup_1_Idx);
            dest.writeInt(m_item[i].nGroup_2_Idx);
            dest.writeInt(m_item[i].nShopID);
            dest.writeByte(m_item[i].btManager);  // Manager Flag
            dest.writeByteArray (m_item[i].btName);
        }
    }

    public static final Parcelable.Creator<SerializableReadyShopList> CREATOR = new Creator<SerializableReadyShopList>() {
        public SerializableReadyShopList createFromParcel(Parcel source) {
            return new SerializableReadyShopList(source);
        }

        public SerializableReadyShopList[] newArray(int size) {
            return new SerializableReadyShopList[size];
        }
    };
}
