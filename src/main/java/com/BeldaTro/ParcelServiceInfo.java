/*
 * Holder pairing a product index with a name, phone and address.
 */
package com.BeldaTro;

class ParcelServiceInfo {
    int nProductIdx;
    String strName;
    String strPhone;
    String strAddr;
}
