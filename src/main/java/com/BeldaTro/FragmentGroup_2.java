/*
 * Builds a grid of tappable tiles, one for each second-level group whose parent index equals the
 * logged-in first-level index, and opens ActivityShopList for the tapped group. onCreateView reads
 * the login area and group indices from the application object, then walks the application's
 * group-2 table and calls AddGroup for each match. AddGroup shares m_nColCount and
 * m_LinearLayoutLast across calls to fill rows two tiles wide. The click listener reads the group
 * index back from the view id that AddGroup stored.
 */
package com.BeldaTro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentGroup_2  extends Fragment {

    private FragmentGroup_2 m_pThis = null;
	private myApplication m_myApplication;
    /**
     * Row currently being filled; AddGroup replaces it whenever m_nColCount is 0.
     */
    private LinearLayout m_LinearLayoutLast = null;
    private TextView m_txtSelectedGroup = null;
    /**
     * Position in the current row, either 0 or 1; 0 means the next AddGroup call starts a new row.
     */
    private int     m_nColCount = 0;
    private int     m_nGroup_1_Idx;
    private int     m_nAreaCode;
    private LinearLayout m_LinearLayoutMain;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object supplies the login indices and the group table that onCreateView
        // reads, so it must be set before the view is built.
        m_myApplication = (myApplication) getActivity().getApplication();
        m_pThis = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.fragment_group_2, container, false);
        m_LinearLayoutMain = (LinearLayout)layout.findViewById(R.id.fragment_group_2_LinearLayout);
        // Kept in fields because both the tile text in AddGroup and the click listener's extras
        // need them.
        m_nAreaCode = m_myApplication.GetLoginAreaIdx();
        m_nGroup_1_Idx = m_myApplication.GetLoginGroup_1_Idx();

        // Reset so that a rebuilt view starts with a fresh row in the newly inflated layout
        // instead of continuing the previous view's half-filled one.
        m_nColCount = 0;
        for ( int i = 0; i < m_myApplication.GetGroup2Count(); i++ ) {
            Group_2_Info group_2_Info = m_myApplication.GetGroup2InfoByIdx( i );
            // A null entry ends the scan, so any later indices are never examined.
            if ( group_2_Info == null )
                break;
            // Only children of the logged-in first-level group are shown; for example, five
            // matches give rows of 2, 2 and 1 tiles.
            if ( group_2_Info.nGroup_1_Idx == m_nGroup_1_Idx ) {
                AddGroup( group_2_Info.strName, group_2_Info.nGroup_2_Idx );
            }
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void RemoveGroup() {
        int nRowCount = m_LinearLayoutMain.getChildCount();
        for (int i = 0; i < nRowCount; i++) {
            LinearLayout linearLayout = (LinearLayout)m_LinearLayoutMain.getChildAt(i);
            for ( int j = 0; j < linearLayout.getChildCount(); j++ ) {
                linearLayout.removeViewAt(j);
                if ( linearLayout.getChildCount() == 0 )
                    m_LinearLayoutMain.removeViewAt(i);
            }
        }

    }

    // Places the group buttons two per row
    private void AddGroup( String strName, int nGroup_2_Idx ) {
        LinearLayout.LayoutParams params;
        if ( m_nColCount == 0 ) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout linearlayout = new LinearLayout(getActivity());
            linearlayout.setLayoutParams(params);
            linearlayout.setOrientation(LinearLayout.HORIZONTAL);
            linearlayout.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER );
            m_LinearLayoutLast = linearlayout;

        }
        // Each tile is 100 scaled by screen density in height, and weight 1 makes the tiles in a
        // row share its width equally.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelToDp( 100 ));
        params.weight = 1.0f;
        if ( m_nColCount == 0 ) {
            params.setMargins( PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ) );
        }
        else {
            params.setMargins( PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ), PixelToDp( 10 ) );
        }
        // For example, name "Salon" with area 3, group-1 index 12 and group-2 index 7 gives
        // "Salon", a blank line, then "03-012-007"; larger numbers print wider than the padding.
        String strText = String.format("%s\r\n\r\n%02d-%03d-%03d", strName, m_nAreaCode, m_nGroup_1_Idx, nGroup_2_Idx);
        TextView txtGroup = new TextView(getActivity());
        txtGroup.setLayoutParams(params);
        txtGroup.setGravity(Gravity.CENTER);
        txtGroup.setBackgroundResource( R.drawable.group_corner_round );
        txtGroup.setTextColor(getResources().getColor(R.color.group_text_color));
        txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        txtGroup.setText(strText);
        // The group-2 index is stored as the view id so the shared click listener can tell which
        // tile was tapped.
        txtGroup.setId( nGroup_2_Idx);
        txtGroup.setOnClickListener( m_txtGroupClickListener );

        m_LinearLayoutLast.addView( txtGroup );
        // The row joins the main layout exactly once, when its first tile is added.
        if ( m_nColCount == 0 )
            m_LinearLayoutMain.addView( m_LinearLayoutLast );
        m_nColCount++;
        // Wraps after the second tile, so the next call starts a new row.
        if ( m_nColCount >= 2 )
            m_nColCount = 0;
    }

    /**
     * Multiplies by the display density and truncates, e.g. 10 at density 2.75 gives 27 pixels.
     */
    private int PixelToDp( int nPixel ) {
        return (int) (nPixel * getResources().getDisplayMetrics().density);
    }


    /**
     * Sends the fragment's area and group-1 index together with the tapped tile's id as the
     * group-2 index.
     */
    private View.OnClickListener m_txtGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nGroup_2_Idx = v.getId();
            Logout.d("BeautyShop", "OnClickListener Group ID : "+nGroup_2_Idx);
            Intent intent = new Intent(getActivity(), ActivityShopList.class);
            intent.putExtra("AreaCode", m_nAreaCode );
            intent.putExtra("GROUP_1_ID", m_nGroup_1_Idx);
            intent.putExtra("GROUP_2_ID", nGroup_2_Idx);
            startActivity( intent ); 
        }
    };

}
