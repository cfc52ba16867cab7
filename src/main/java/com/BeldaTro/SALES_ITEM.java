/*
 * Pairs a group id with a sales value.
 */
package com.BeldaTro;

class SALES_ITEM
{
    int nGroupID;
    int nSales;
}
