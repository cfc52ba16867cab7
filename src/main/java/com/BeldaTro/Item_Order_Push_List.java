package com.BeldaTro;

import java.util.Objects;

/**
 * One stored order push: its formatted time and text. Equal when both are equal, so the list
 * shows a repeated push once.
 */
class Item_Order_Push_List {
	String strTime;
	String strMsg;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Item_Order_Push_List))
			return false;
		Item_Order_Push_List item = (Item_Order_Push_List) obj;
		return Objects.equals(strTime, item.strTime) && Objects.equals(strMsg, item.strMsg);
	}

	@Override
	public int hashCode() {
		return Objects.hash(strTime, strMsg);
	}
}
