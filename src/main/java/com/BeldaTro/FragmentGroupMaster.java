/*
 * A fragment offers six area buttons and a ready-shop-list button. onCreateView inflates the
 * layout, collects the buttons and attaches the shared m_Click listener to each. m_Click compares
 * the clicked view by identity. The ready-shop-list button opens Activity_ReadyShopList, and area
 * button i opens ActivityGroupMaster with the int extra "AreaCode" set to i, from 0 to 5. The
 * application object is cast and stored in onCreate, before the view is built, so it is already
 * set by the time any button can be clicked. onResume only logs.
 */
package com.BeldaTro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class FragmentGroupMaster extends Fragment {
	private myApplication 	m_myApplication;
	/**
	 * The array size of 6 must match the loop bounds in m_Click and onCreateView and the six
	 * findViewById calls.
	 */
	private Button			m_btnArea[]			= new Button[6];
	private	Button			m_btnReadyShopList;

	View.OnClickListener txtClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logout.d("BeautyShop", "txtClick : ");
		}
	};
	/**
	 * Returning true consumes the long press, so no regular click follows it.
	 */
	View.OnLongClickListener txtLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			Logout.d("BeautyShop", "txtLongClick : ");
			return true;
		}
	};
	View.OnClickListener m_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == m_btnReadyShopList) {
				Intent intent = new Intent(getActivity(), Activity_ReadyShopList.class);
				startActivity(intent);
			} else {
				// Matches by reference against the stored buttons. The third area button gives i =
				// 2 and so sends AreaCode 2. The loop returns on the first match.
				for (int i = 0; i < 6; i++) {
					if (v == m_btnArea[i]) {
						Logout.d("BeautyShop", "Click : " + i);
						Intent intent = new Intent(getActivity(), ActivityGroupMaster.class);
						intent.putExtra("AreaCode", i);
						startActivity(intent);
						return;
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host application class to be myApplication; any other class makes
		// it throw ClassCastException.
		m_myApplication = (myApplication)getActivity().getApplication();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_group_master, container, false);

		m_btnArea[0] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea1);
		m_btnArea[1] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea2);
		m_btnArea[2] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea3);
		m_btnArea[3] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea4);
		m_btnArea[4] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea5);
		m_btnArea[5] = (Button) rootView.findViewById(R.id.fragment_group_master_btnArea6);
		m_btnReadyShopList = (Button) rootView.findViewById(R.id.btnReadyShopList);

		for (int i = 0; i < 6; i++) {
			m_btnArea[i].setOnClickListener(m_Click);
		}
		m_btnReadyShopList.setOnClickListener(m_Click);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		Logout.i("BeautyShop", "FragmentGroupMaster - SendGroupRequest ");
	}
}
