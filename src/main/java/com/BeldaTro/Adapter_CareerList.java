/*
 * Holds CareerInfo entries for Activity_Job_Resume and shows each as a career row with six text
 * fields and a delete button. Items come in through addItem, which skips any item the list already
 * contains (by equals), and leave through RemoveItem or clear. None of these call
 * notifyDataSetChanged, so the list view shows a change only after the caller refreshes it.
 * getView reuses rows through a ViewHolder_Career tag. The shared delete listener finds its row
 * from the button's tag.
 */
package com.BeldaTro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

class Adapter_CareerList extends BaseAdapter
{
	private Activity_Job_Resume m_ParentActivity;
	private ArrayList<CareerInfo> m_Items;
	private LayoutInflater m_Inflator;
	/**
	 * Shared by the delete button of every row. The row index reaches it only through the Integer
	 * tag that getView sets on the button.
	 */
	private OnClickListener m_btnClickListenerOnSelect;
	
	public Adapter_CareerList( Activity_Job_Resume activity, OnClickListener btnClickListenerOnSelect ) 
	{ 
		m_ParentActivity = activity; 
		m_btnClickListenerOnSelect = btnClickListenerOnSelect;
		m_Items = new ArrayList<CareerInfo>();
		m_Inflator = m_ParentActivity.getLayoutInflater();
	}
	  
	public void addItem(CareerInfo item)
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
		// ArrayList.remove(int) moves each later item down one place, so positions already stored
		// in button tags are correct again only after the rows are bound anew. An index outside
		// 0..size-1 throws IndexOutOfBoundsException.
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
		ViewHolder_Career holder = null;

		if (convertView == null) 
		{
			convertView = m_Inflator.inflate(R.layout.list_row_career, null);

			holder = new ViewHolder_Career();
			holder.edtWorkArea = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_work_area);
			holder.edtJobType = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_job_type);
			holder.edtStartYear = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_start_year);
			holder.edtStartMonth = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_start_month);
			holder.edtStopYear = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_stop_year);
			holder.edtStopMonth = (EditText)convertView.findViewById(R.id.list_row_carrer_edt_stop_month);
			holder.btnDel = (Button)convertView.findViewById(R.id.list_row_carrer_btnDel);
			holder.btnDel.setOnClickListener( m_btnClickListenerOnSelect );
				
			convertView.setTag(holder);

			// 키입력은 불가능하게
			holder.edtWorkArea.setKeyListener( null );
			// A null key listener blocks typing in the work-area and job-type fields. The four
			// date fields keep their normal input.
			holder.edtJobType.setKeyListener( null );

			// The read-only flag is checked only when a row is first inflated. A recycled row
			// keeps the state it was built with, so the flag must be set before the list is first
			// drawn.
			if( m_ParentActivity.GetReadOnly() )
			{
				holder.edtWorkArea.setFocusableInTouchMode( false );
				holder.edtJobType.setFocusableInTouchMode( false );
				holder.edtStartYear.setFocusableInTouchMode( false );
				holder.edtStartMonth.setFocusableInTouchMode( false );
				holder.edtStopYear.setFocusableInTouchMode( false );
				holder.edtStopMonth.setFocusableInTouchMode( false );
				holder.btnDel.setVisibility( View.GONE );
			}			
		}
		else holder = (ViewHolder_Career)convertView.getTag();

		// Tagged again on every bind, because a recycled row may now show a different position.
		// The listener receives the position as a boxed Integer.
		holder.btnDel.setTag( position );

		CareerInfo item = m_Items.get(position);
		holder.edtWorkArea.setText( item.strWorkArea ); 
		holder.edtJobType.setText( item.strJobType );
		// Dates are shown as plain decimals, so month 3 appears as "3", not "03".
		holder.edtStartYear.setText( Integer.toString(item.nStartYear) );
		holder.edtStartMonth.setText( Integer.toString(item.nStartMonth) );
		holder.edtStopYear.setText( Integer.toString(item.nStopYear) );
		holder.edtStopMonth.setText( Integer.toString(item.nStopMonth) );

		return convertView;
	}
}
