/*
 * Declares an empty public class with no fields or methods.
 */
package com.BeldaTro;

public class NetProtocol 
{
}
