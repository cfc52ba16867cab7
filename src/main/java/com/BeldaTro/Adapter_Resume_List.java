/*
 * Renders Simple_Resume_Info entries into list_row_resume rows. The first line lists the
 * wanted-job labels, the second the job-type labels, and the third sums up address, gender, age
 * and career, with a picture chosen by gender. Items are added only if not already contained, and
 * they are removed by position or cleared. Rows are reused through a ViewHolder_Resume tag, and
 * every field is set again on each bind.
 */
package com.BeldaTro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class Adapter_Resume_List extends BaseAdapter
{
	private Activity m_ParentActivity;
	private ArrayList<Simple_Resume_Info> m_Items;
	private LayoutInflater m_Inflator;
	private OnClickListener m_btnClickListenerOnSelect;

	public Adapter_Resume_List( Activity activity, OnClickListener btnClickListenerOnSelect ) 
	{ 
		m_ParentActivity = activity; 
		m_btnClickListenerOnSelect = btnClickListenerOnSelect;
		m_Items = new ArrayList<Simple_Resume_Info>();
		m_Inflator = m_ParentActivity.getLayoutInflater();
	}
	  
	public void addItem(Simple_Resume_Info item)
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
		ViewHolder_Resume holder = null;

		if (convertView == null) 
		{
			convertView = m_Inflator.inflate(R.layout.list_row_resume, null);

			holder = new ViewHolder_Resume();
			holder.image = (ImageView)convertView.findViewById(R.id.list_row_resume_image);
	        holder.txtView1 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView1);	        
	        holder.txtView2 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView2);	
	        holder.txtView3 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView3);	
				
			convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder_Resume)convertView.getTag();

       	// Each string stays null until a matching bit is found. If a mask has no known bit set,
       	// its line shows no text.
       	String strHopeJob = null;
       	String strHopeJobType = null;

		Simple_Resume_Info item = m_Items.get(position);

    	// Labels are joined by " / " in bit order, so nHopeJob 9 (1|8) gives "매니져 / 기타". Bits
    	// above 8 are ignored.
    	if( (item.nHopeJob & 1) > 0 )
    		strHopeJob = "매니져";
    	if( (item.nHopeJob & 2) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "디자이너";
        	else
        		strHopeJob += " / " + "디자이너";
    	}
    	if( (item.nHopeJob & 4) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "스탭";
        	else
        		strHopeJob += " / " + "스탭";
    	}
    	if( (item.nHopeJob & 8) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "기타";
        	else
        		strHopeJob += " / " + "기타";
    	}
    	// Job types follow the same pattern in their own string, so nHopeJobType 0x12 gives "인턴 /
    	// 초보".
    	if( (item.nHopeJobType & 1) > 0 )
    		strHopeJobType = "정규직";
    	if( (item.nHopeJobType & 2) > 0 )
    	{
        	if( strHopeJobType == null )
        		strHopeJobType = "인턴";
        	else
        		strHopeJobType += " / " + "인턴";
    	}
    	if( (item.nHopeJobType & 4) > 0 )
    	{
        	if( strHopeJobType == null )
        		strHopeJobType = "프리랜서";
        	else
        		strHopeJobType += " / " + "프리랜서";
    	}
    	if( (item.nHopeJobType & 8) > 0 )
    	{
        	if( strHopeJobType == null )
        		strHopeJobType = "계약직";
        	else
        		strHopeJobType += " / " + "계약직";
    	}
    	if( (item.nHopeJobType & 0x10) > 0 )
    	{
        	if( strHopeJobType == null )
        		strHopeJobType = "초보";
        	else
        		strHopeJobType += " / " + "초보";
    	}
    	if( (item.nHopeJobType & 0x20) > 0 )
    	{
        	if( strHopeJobType == null )
        		strHopeJobType = "아르바이트";
        	else
        		strHopeJobType += " / " + "아르바이트";
    	}
    	
    	// Gender 0 gives "남" and any other value "여". nJobCareer 0 gives "신입" and any nonzero
    	// value "경력". For example, addresses "A" and "B" with gender 1, nOld 30 and nJobCareer 2
    	// give "A B / 여 / 30세 / 경력". A null address part prints as "null".
    	String strSummary = String.format("%s %s / %s / %d세 / %s", 
    			item.strAddr1, item.strAddr2, 
    			item.nGender == 0 ? "남" : "여",
    			item.nOld,
    			item.nJobCareer == 0 ? "신입" : "경력");

		holder.txtView1.setText(strHopeJob);
		holder.txtView2.setText(strHopeJobType);
		holder.txtView3.setText(strSummary);

		// Uses the same gender test as the summary, so the picture always agrees with the gender
		// label.
		if( item.nGender == 0 )
			holder.image.setImageResource( R.drawable.man_1 );
		else
			holder.image.setImageResource( R.drawable.woman_1 );

		return convertView;
	}	
}
