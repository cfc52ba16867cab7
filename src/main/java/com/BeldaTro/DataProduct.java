/*
 * Empty class with a public no-argument constructor and no state.
 */
package com.BeldaTro;

class DataProduct {  
	
	public DataProduct(){}			
	
}
