/*
 * Backs a list view with shipping-address entries: callers fill an in-memory list through addItem,
 * RemoveItem and clear, and the list view pulls rows through getCount, getItem and getView.
 * getView binds each entry's name and address to two text views in an inflated row. Rows are
 * recycled with a ViewHolder kept as the view's tag, so the id lookups happen only when a row is
 * first inflated.
 */
package com.BeldaTro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class Adapter_Shipping_Addr extends BaseAdapter {
	
	private Activity 	    m_ParentActivity;
	private LayoutInflater 	m_Inflator;
	private ArrayList<Shipping_Addr_Info> m_Item;
	
	public Adapter_Shipping_Addr(Activity parentActivity) {
		
		m_ParentActivity = parentActivity;
		m_Item           = new ArrayList<Shipping_Addr_Info>();
		m_Inflator       = m_ParentActivity.getLayoutInflater() ;
	}	
	
	public void addItem(Shipping_Addr_Info item)
	{
		
		// contains compares with equals, so an item equal to one already in the list is ignored
		// rather than added twice.
		if (!m_Item.contains(item)) {
			m_Item.add(item);
		}
		
	}
	
	public void RemoveItem(int pos)
	{
		
		// pos must be in 0..size-1, or ArrayList throws IndexOutOfBoundsException; the items after
		// it shift down one place.
		m_Item.remove(pos);
	}
	
	public void clear() {
		m_Item.clear();
	}
	
	@Override
	public int getCount() { 
		return m_Item.size(); 
	};
	
	@Override
	public Object getItem(int position) { 
		return m_Item.get(position); 
	}
	
	@Override
	public long getItemId(int position) { 
		// The position doubles as the id, so an entry's id changes when an earlier entry is
		// removed.
		return position; 
	}
	
	private class ViewHolder {
		TextView txtName;
		TextView txtAddr;				
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	    ViewHolder holder;
	    // A null convertView means there is no recycled row, so a new row is inflated and its
	    // holder is cached in the tag.
	    if(convertView==null)
	    {
	        convertView = m_Inflator.inflate(R.layout.list_row_shipping_addr, null);
	        holder = new ViewHolder();
	
	        holder.txtName = (TextView)convertView.findViewById(R.id.activity_shipping_addr_txtName);
	    	holder.txtAddr = (TextView)convertView.findViewById(R.id.activity_shipping_addr_txtAddr);
	    	
	        convertView.setTag(holder);
	    }
	    else
	    {
	        holder = (ViewHolder) convertView.getTag();
	    }

	    // ** Notice **
	    // ListView에 Button, ImageView등이 Row별로 존재한다면, 항상 Tag값이 유지되야한다
	    // 따라서 각 element에 position을 tag로 부여한다
	    // 그래야, 순서가 틀어질 경우에도 각 row를 구성하는 element가 어떤 row에 속해있는지 확인가능하다
	    // ** end **
	    

	    holder.txtAddr.setTag(position);  
	    holder.txtName.setTag(position);  
	                
	    Shipping_Addr_Info item = m_Item.get(position);
	    holder.txtName.setText(item.GetName());       	    
	    holder.txtAddr.setText(item.GetAddr());
	    
		
		return convertView;
	}	
	
	
}
