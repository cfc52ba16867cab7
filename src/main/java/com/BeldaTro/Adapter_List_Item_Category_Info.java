/*
 * Lists Item_Category_Info entries in list_row_category rows, each showing a name. The entry whose
 * m_nSeq is 0 is set apart with a star and larger bold-italic red text. The name text and the
 * arrow button both send clicks to the single listener given to the constructor. Each carries the
 * row position as a tag, which the listener can pass to getItem. AddItem skips items already
 * contained, and rows are reused through ViewHolder_Item_Category_Info.
 */
package com.BeldaTro;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

class Adapter_List_Item_Category_Info extends BaseAdapter
{
	private Activity m_ParentActivity;
	private ArrayList<Item_Category_Info> m_Items;
	private LayoutInflater m_Inflator;
	/**
	 * Attached to both the name text and the arrow button of every row, so it cannot tell from the
	 * tag alone which of the two was tapped.
	 */
	private OnClickListener m_btnClickListenerArrow;

	public Adapter_List_Item_Category_Info( Activity activity, OnClickListener btnClickListenerOnSelect ) 
	{ 
		m_ParentActivity = activity; 
		m_btnClickListenerArrow = btnClickListenerOnSelect;
		m_Items = new ArrayList<Item_Category_Info>();
		m_Inflator = m_ParentActivity.getLayoutInflater();
	}
	  
	public void AddItem(Item_Category_Info item)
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
		m_Items.remove( position );
	}

	/**
	 * Returns the typed element instead of Object, which narrows BaseAdapter's return type. An
	 * index out of range throws IndexOutOfBoundsException.
	 */
	public Item_Category_Info getItem(int i)
	{ return m_Items.get(i); }

	// 리스트 뷰의 내용을 모두 지운다.
	public void clear()
	{ m_Items.clear(); }
	  
	public int getCount()
	{ return m_Items.size(); }

	public long getItemId(int i)
	{ return i; }

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder_Item_Category_Info holder = null;

		if (convertView == null) 
		{
			convertView = m_Inflator.inflate(R.layout.list_row_category, null);

			holder = new ViewHolder_Item_Category_Info();
			holder.txtStar = (TextView)convertView.findViewById(R.id.list_row_category_txtStar);
	        holder.txtName = (TextView)convertView.findViewById(R.id.list_row_category_txtName);	        
	        holder.btnArrow = (Button)convertView.findViewById(R.id.list_row_category_btnArrow);	
	        		
	        holder.txtName.setOnClickListener( m_btnClickListenerArrow );
			holder.btnArrow.setOnClickListener( m_btnClickListenerArrow );
				
			convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder_Item_Category_Info)convertView.getTag();

		// Both tags are set again on each bind, so a recycled row reports its current position,
		// not the one it was built for.
		holder.txtName.setTag( position );
		holder.btnArrow.setTag( position );

		Item_Category_Info item = m_Items.get(position);
		holder.txtName.setText( item.m_strName ); 

		Logout.d(String.format("index:%d, %s, %d", position, item.m_strName, item.m_nSeq));
		
		// Both branches set every style property. A recycled highlighted row bound to an entry
		// with m_nSeq 3 therefore goes back to size 19, normal type and black, with the star
		// hidden.
		if( item.m_nSeq == 0 )
		{
			holder.txtStar.setVisibility( View.VISIBLE );
			holder.txtStar.setBackgroundResource( R.drawable.start );
			holder.txtName.setTextSize( 28 );
			holder.txtName.setTypeface( null, Typeface.BOLD_ITALIC );
			holder.txtName.setTextColor( Color.RED );
		}
		else
		{
			// INVISIBLE keeps the star's space in the layout, so the names stay lined up with the
			// highlighted row.
			holder.txtStar.setVisibility( View.INVISIBLE );
			holder.txtName.setTextSize( 19 );
			holder.txtName.setTypeface( null, Typeface.NORMAL );
			holder.txtName.setTextColor( Color.BLACK );
		}
		
		return convertView;
	}
}
