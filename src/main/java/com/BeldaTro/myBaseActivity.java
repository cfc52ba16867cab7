/*
 * Base activity that registers itself with the shared myActivityManager: added in onCreate,
 * removed in onDestroy and marked current in onResume, so that finishAllActivity can close it.
 */
package com.BeldaTro;

import android.app.Activity;
import android.os.Bundle;

public class myBaseActivity extends Activity
{
	private myActivityManager 			m_AM = myActivityManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_AM.addActivity( this );
		
		Logout.i( "BeautyShop", "addActivity : " +  this.toString()  );
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		m_AM.removeActivity( this );
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		m_AM.setCurrentActivity( this );
	}

}
