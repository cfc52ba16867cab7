/*
 * Shows Item_Order_Push_List entries as rows with two lines, a time and a message, copied straight
 * from each item. addItem skips items already in the list, RemoveItem and clear change the list in
 * place, and getView reuses rows through a ViewHolder_Order_Push_List tag.
 */
package com.BeldaTro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class Adapter_Order_Push_List extends BaseAdapter
{
	private ArrayList<Item_Order_Push_List> m_Items;
	private LayoutInflater m_Inflator;
	private OnClickListener m_btnClickListenerOnSelect;
	
	public Adapter_Order_Push_List( Activity activity, OnClickListener btnClickListenerOnSelect ) 
	{ 
		m_btnClickListenerOnSelect = btnClickListenerOnSelect;
		m_Items = new ArrayList<Item_Order_Push_List>();
		m_Inflator = activity.getLayoutInflater();
	}
	  
	public void addItem(Item_Order_Push_List item)
	{
		// 이미 추가되어 있는 아이템인지 체크
		if( !m_Items.contains(item))
		{
			// 추가된 적이 없으므로 목록에 반영
			m_Items.add(item); 
		}
	}

	// 해당되는 포지션의 데이터를 지운다.
	public void RemoveItem( int position )
	{
		// Later items move down one place. A position outside 0..size-1 throws
		// IndexOutOfBoundsException.
		m_Items.remove( position );
	}

  // 리스트 뷰의 내용을 모두 지운다.
  public void clear()
  { m_Items.clear(); }
  
  public int getCount()
  { return m_Items.size(); }

	public Object getItem(int i)
	{ return m_Items.get(i); }

	public long getItemId(int i)
	{ return i; }

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder_Order_Push_List holder = null;

		if (convertView == null) 
		{
			convertView = m_Inflator.inflate(R.layout.list_row_order_push, null);

			holder = new ViewHolder_Order_Push_List();
			holder.txtTime = (TextView)convertView.findViewById(R.id.list_row_order_push_txt_Time);
	        holder.txtMsg = (TextView)convertView.findViewById(R.id.list_row_order_push_txt_Msg);	     
				
			convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder_Order_Push_List)convertView.getTag();
		
		Item_Order_Push_List item = m_Items.get(position);
		// Both texts are set on every bind, so a recycled row never shows another entry's time or
		// message.
		holder.txtTime.setText( item.strTime ); 
		holder.txtMsg.setText( item.strMsg );
		
		return convertView;
	}
}
