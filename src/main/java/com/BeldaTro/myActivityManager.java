/*
 * Keeps one process-wide list of live activities and remembers the most recently resumed one.
 * myBaseActivity adds each activity on create, removes it on destroy and marks it current on
 * resume, while finishAllActivity closes every listed activity in a fixed order.
 */
package com.BeldaTro;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

class myActivityManager 
{
	private static myActivityManager	m_activityManager;
	
	private ArrayList<Activity> 		m_lstActivity;
	
	private Activity					mCurrentActivity = null;							// 현재 실행중인 액티비티
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static myActivityManager getInstance()
	{
		if( m_activityManager == null )			m_activityManager = new myActivityManager();
		
		return m_activityManager;
	}
	
	private myActivityManager()
	{
		m_lstActivity = new ArrayList<Activity>();
	}
	
	/**
	 * Returns the live list itself, so callers can see and change the registry.
	 */
	public ArrayList<Activity> getActivityList()
	{
		return m_lstActivity;
	}
	
    public void addActivity( Activity activity )
    {
    	m_lstActivity.add( activity );
    }
    
    public boolean removeActivity( Activity activity )
    {
    	return m_lstActivity.remove( activity );
    }
    
    /**
     * Three passes close activities in order: first all except BeautyShopActivity and
     * MainActivity, then BeautyShopActivity, then MainActivity, leaving the list empty. Each entry
     * is removed here, so the removeActivity call from its later onDestroy finds nothing and
     * returns false.
     */
    public void finishAllActivity()
    {
    	Logout.i( "BeautyShop", "finishAllActivity " );
    
    	// Iterator removal keeps the list consistent while finishing activities
    	for (Iterator<Activity> it = m_lstActivity.iterator(); it.hasNext(); ) 
		{
    		Activity activity = it.next();
    		Logout.i( "BeautyShop", "finishAllActivity : " + activity.toString() + ", " + activity.getLocalClassName() );
    		
    		if( activity.getLocalClassName().compareTo( "BeautyShopActivity" ) == 0 ) 			continue;
			if( activity.getLocalClassName().compareTo( "MainActivity" ) == 0 ) 				continue;
    		
			activity.finish();
			it.remove();
		}
    	for (Iterator<Activity> it = m_lstActivity.iterator(); it.hasNext(); ) 
		{
    		Activity activity = it.next();
    		Logout.i( "BeautyShop", "finishAllActivity : " + activity.toString() + ", " + activity.getLocalClassName() );
    		
			if( activity.getLocalClassName().compareTo( "MainActivity" ) == 0 ) 			continue;
			
			activity.finish();
			it.remove();
		}
    	for (Iterator<Activity> it = m_lstActivity.iterator(); it.hasNext(); ) 
		{
    		Activity activity = it.next();
    		Logout.i( "BeautyShop", "finishAllActivity : " + activity.toString() + ", " + activity.getLocalClassName() );

    		activity.finish();
			it.remove();
		}
	}
    
    public Activity getCurrentActivity() 
    {
        return mCurrentActivity;
    }
    
    public void setCurrentActivity(Activity activity) 
    {
        this.mCurrentActivity = activity;
    }
}
