/*
 * Parcelable for one page of ordered items on the manager side: total pages, page and item count,
 * then twenty fixed ORDERED_ITEM_MANAGER slots. Each slot is five ints, two bytes and two byte
 * arrays, the shop name and then the product name. writeToParcel and the Parcel constructor must
 * share this order exactly; a swap would hand each field the next field's value. Every slot is
 * sent regardless of nItemCount.
 */
package com.BeldaTro;

import android.os.Parcel;
import android.os.Parcelable;

//  order_list_by_uacc_answer packet Parsing

public class SerializableOrderedListManager implements Parcelable {

    int nTotalPage;
    int nPage;
    int nItemCount;
    /**
     * Size 20 is repeated as the loop bound in both constructors and writeToParcel.
     */
    ORDERED_ITEM_MANAGER[] m_item = new ORDERED_ITEM_MANAGER[20];

    /**
     * Prepares all twenty slots so callers can set item fields directly before writing.
     */
    SerializableOrderedListManager() {
        for( int i = 0; i < 20; i++ ) {
            m_item[i] = new ORDERED_ITEM_MANAGER();
        }
    }

    public SerializableOrderedListManager(Parcel parcel) {
        for( int i = 0; i < 20; i++ ) {
            m_item[i] = new ORDERED_ITEM_MANAGER();
        }

        nTotalPage = parcel.readInt(); // Total page
        nPage = parcel.readInt();      // Page num
        nItemCount = parcel.readInt();
        for (int i = 0; i < 20; i++) {
            m_item[i].nProductID = parcel.readInt();
            m_item[i].nCount = parcel.readInt();       // Count per needed item
            m_item[i].nPrice = parcel.readInt();       // Price
            m_item[i].nOrderTime = parcel.readInt();   // Order Time
            m_item[i].nReleaseTime = parcel.readInt();
            m_item[i].btState = parcel.readByte();     // Product State
            m_item[i].btBox = parcel.readByte();
            // Both byte arrays are filled in place, so their lengths must equal the lengths
            // written by the sender.
            parcel.readByteArray (m_item[i].btShopName); // ShopName
            parcel.readByteArray (m_item[i].btProductName); // Product name
        }
    }

    /**
     * No file descriptors are held, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(nTotalPage);    // Total page
        dest.writeInt(nPage);
        dest.writeInt(nItemCount);

        for (int i = 0; i < 20; i++) {
            dest.writeInt(m_item[i].nProductID);
            dest.writeInt(m_item[i].nCount);       // Count per needed item
            dest.writeInt(m_item[i].nPrice);       // Price
            dest.writeInt(m_item[i].nOrderTime);   // Order Time
            dest.writeInt(m_item[i].nReleaseTime);
            dest.writeByte(m_item[i].btState);     // Product State
            dest.writeByte(m_item[i].btBox);
            dest.writeByteArray (m_item[i].btShopName); // ShopName
            dest.writeByteArray (m_item[i].btProductName); // Product name
        }
    }

    public static final Parcelable.Creator<SerializableOrderedListManager> CREATOR = new Creator<SerializableOrderedListManager>()
    {
        public SerializableOrderedListManager createFromParcel(Parcel source) {
            return new SerializableOrderedListManager(source);
        }

        public SerializableOrderedListManager[] newArray(int size) {
            return new SerializableOrderedListManager[size];
        }
    };
}
