/*
 * Renders Simple_Job_Offer_Info items into list_row_resume rows with three lines: the shop name, a
 * combined list of wanted-job and job-type labels, and an address, gender and career summary.
 * addItem ignores items the list already contains, and RemoveItem and clear change the list in
 * place. getView reuses rows through ViewHolder_Job_Offer and rebuilds all three texts from the
 * item on every call, so no text from a previous row remains.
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

class Adapter_Job_Offer_List extends BaseAdapter
{
	private Activity m_ParentActivity;
	private ArrayList<Simple_Job_Offer_Info> m_Items;
	private LayoutInflater m_Inflator;
	private OnClickListener m_btnClickListenerOnSelect;

	public Adapter_Job_Offer_List( Activity activity, OnClickListener btnClickListenerOnSelect ) 
	{ 
		m_ParentActivity = activity; 
		m_btnClickListenerOnSelect = btnClickListenerOnSelect;
		m_Items = new ArrayList<Simple_Job_Offer_Info>();
		m_Inflator = m_ParentActivity.getLayoutInflater();
	}
	  
	public void addItem(Simple_Job_Offer_Info item)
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
		ViewHolder_Job_Offer holder = null;

		if (convertView == null) 
		{
			convertView = m_Inflator.inflate(R.layout.list_row_resume, null);

			holder = new ViewHolder_Job_Offer();
			holder.image = (ImageView)convertView.findViewById(R.id.list_row_resume_image);
	        holder.txtView1 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView1);	        
	        holder.txtView2 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView2);	
	        holder.txtView3 = (TextView)convertView.findViewById(R.id.list_row_resume_txtView3);	
				
			convertView.setTag(holder);
		}
		else 
			holder = (ViewHolder_Job_Offer)convertView.getTag();

       	// strHopeJob stays null until the first set bit adds a label. If neither mask has a known
       	// bit set, null goes to setText and the line shows no text.
       	String strShopName = null;
       	String strHopeJob = null;

		Simple_Job_Offer_Info item = m_Items.get(position);

    	strShopName = item.strShopName;

    	// Each bit of nHopeJob adds one label, in the fixed order 1, 2, 4, 8, joined by " / ". For
    	// example, nHopeJob 6 (2|4) gives "디자이너 / 스탭". Bits above 8 are ignored.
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
    	// Job-type bits 1 through 0x20 add to the same string after the job labels. For example,
    	// nHopeJob 1 with nHopeJobType 0x21 gives "매니져 / 정규직 / 아르바이트".
    	if( (item.nHopeJobType & 1) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "정규직";
        	else
        		strHopeJob += " / " + "정규직";
    	}
    	if( (item.nHopeJobType & 2) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "인턴";
        	else
        		strHopeJob += " / " + "인턴";
    	}
    	if( (item.nHopeJobType & 4) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "프리랜서";
        	else
        		strHopeJob += " / " + "프리랜서";
    	}
    	if( (item.nHopeJobType & 8) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "계약직";
        	else
        		strHopeJob += " / " + "계약직";
    	}
    	if( (item.nHopeJobType & 0x10) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "초보";
        	else
        		strHopeJob += " / " + "초보";
    	}
    	if( (item.nHopeJobType & 0x20) > 0 )
    	{
        	if( strHopeJob == null )
        		strHopeJob = "아르바이트";
        	else
        		strHopeJob += " / " + "아르바이트";
    	}
    	
    	String strGender = "";
    	// Only 0, 1 and 2 give a label. Any other gender value leaves an empty string in the
    	// summary.
    	switch( item.nGender )
    	{
    	case 0: strGender = "무관"; break;
    	case 1: strGender = "남"; break;
    	case 2: strGender = "여"; break;
    	}
    	
    	String strCareer = "";
    	// Type 2 puts nJobCareer inside the label, so nJobCareer 3 gives "경력(3)". A type above 2
    	// leaves the part empty.
    	switch( item.nJobCareerType )
    	{
    	case 0: strCareer = "무관"; break;
    	case 1: strCareer = "신입"; break;
    	case 2: strCareer = String.format("경력(%d)", item.nJobCareer); break;
    	}
    	// String.format prints a null address part as "null". The format has two spaces before the
    	// career part, so addresses "A" and "B" with gender 1 and type 1 give "A B / 남 /  신입".
    	String strDescript = String.format( "%s %s / %s /  %s", item.strAddr1, item.strAddr2, strGender, strCareer );

		holder.txtView1.setText(strShopName);
		holder.txtView2.setText(strHopeJob);
		holder.txtView3.setText(strDescript);

		// Every row gets the same fixed icon, whatever the item holds.
		holder.image.setImageResource( R.drawable.icon_shop );

		return convertView;
	}	
}
