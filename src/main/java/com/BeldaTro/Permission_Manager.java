/*
 * Queues runtime permissions still to be requested, each with a request code, and skips any
 * already granted on API 23 and later. Callers add permissions, read the first one or all of them
 * as one array for a single request, and remove each by its request code once it is answered.
 */
package com.BeldaTro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class Permission_Manager {
    private Context m_Context;
    private ArrayList<PermissionItem> m_Items = new ArrayList<PermissionItem>();

    Permission_Manager(Context context){
        m_Context = context;
    }

    /**
     * Below API 23 no check is made, so every permission is queued.
     */
    public void AddPermission(String szPermission, int nRequestCode){
        // 이미 허용된 permission은 추가하지 않는다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && m_Context.checkSelfPermission(szPermission) == PackageManager.PERMISSION_GRANTED)
            return;

        PermissionItem pi = new PermissionItem();
        pi.strPermission = szPermission;
        pi.nRequestCode = nRequestCode;

        m_Items.add(pi);
    }

    /**
     * Returns the oldest queued item, or null when none is queued.
     */
    public PermissionItem GetPermission(){
        if(IsPermission() == false)
            return null;

        if(m_Items.size() > 0)
            return m_Items.get(0);

        return null;
    }

    /**
     * Returns null rather than an empty array when nothing is queued; the order matches insertion.
     */
    public String[] GetPermissions(){ // 하나의 다이얼로그에서 한번에 object의 설정을 받아 올 수 있도록 한다.
        if(m_Items.size() == 0)
            return null;

        String[] items = new String[m_Items.size()];

        for(int i = 0; i < m_Items.size(); i++){
            items[i] = m_Items.get(i).strPermission;
        }

        return items;
    }

    /**
     * Removes only the first item with this request code; later items with the same code stay
     * queued.
     */
    public void ClearPermission(int nRequestCode){
        for(int i = 0; i < m_Items.size(); i++)
        {
            int nReq = m_Items.get(i).nRequestCode;

            if(nReq == nRequestCode) {
                m_Items.remove(i);
                break;
            }
        }
    }

    public int GetPermissionCount(){
        return m_Items.size();
    }

    public boolean IsPermission(){
        if(m_Items.size() == 0)
            return false;

        return true;
    }

    public class PermissionItem{
        String strPermission;
        int nRequestCode;
    }
}
