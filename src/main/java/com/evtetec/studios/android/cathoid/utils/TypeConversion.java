package com.evtetec.studios.android.cathoid.utils;

public class TypeConversion {
   
	/**
	 * Converts ms to secs 
	 */
	public static int getAsSecs(int durationInms){
		 
		 // Truncates toward zero, e.g. 1999 ms gives 1 s.
		 return durationInms/1000;
	   }
	
	/**
	 * Converts secs to ms 
	 */
	public static int getAsMs(int durationInSecs){
		 
		 // Overflows int for values above 2147483 seconds.
		 return durationInSecs*1000;
	   }
}
