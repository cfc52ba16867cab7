/*
 * Callbacks for each loaded area entry and for completion with a count.
 */
package com.BeldaTro;

interface OpenApi_Get_Addr_Area_CallBack {
    void OnAddr(int nType, int index, String strName);
    void OnFinish(int nType, int nCount);
}
