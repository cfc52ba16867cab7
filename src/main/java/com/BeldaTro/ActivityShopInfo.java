/*
 * Shows the shop information layout under a colored action bar, keeps the latest instance in the
 * static m_pThis, and closes when its OK button is tapped.
 */
package com.BeldaTro;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ActivityShopInfo extends myBaseActivity implements OnClickListener{

	public static ActivityShopInfo m_pThis;
	Button m_btnOK;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_pThis = this;
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		setContentView(R.layout.activity_shop_info);
		ActionBar vActionBar = getActionBar();
		ColorDrawable colorDrawable = new ColorDrawable(
				getResources().getColor(R.color.title_bg_color));
		vActionBar.setBackgroundDrawable(colorDrawable);
		m_btnOK = (Button)findViewById(R.id.activity_shop_info_btnOK);
		m_btnOK.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {
		// Clears the static only when it still refers to this instance, so destroying an older
		// instance leaves a newer one's reference in place.
		if (m_pThis == this)
			m_pThis = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}	
}
