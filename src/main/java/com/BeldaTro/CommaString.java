/*
 * Formats numbers with the default locale's digit grouping: 1234567 becomes "1,234,567" where the
 * locale groups with commas.
 */
package com.BeldaTro;

import java.text.NumberFormat;

public class CommaString {
	

	
	public String LongToCommaString(long value) {
		
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		//이 메소드는 static 메소드로서 number format 객체를 반환하게 된다.
		return  numberInstance.format(value);
	}
	
	public String StringToCommaString(String strOri){ 
		
		// Null or empty input counts as 0. The text is parsed as an int, so non-digits or values
		// beyond int range throw NumberFormatException.
		if(strOri == null || strOri.equals("")){   
			strOri = "0";  
		} 
		
		long value = Integer.parseInt(strOri);  
		return LongToCommaString(value);
	}
	
	
	
	public String DoubleToCommaString(double dValue){
		
		NumberFormat nFormat = NumberFormat.getNumberInstance();
		return nFormat.format(dValue);
	}
	
}
