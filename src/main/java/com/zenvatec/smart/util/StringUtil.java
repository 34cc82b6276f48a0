/*
 * Cuts a string into consecutive fixed-width pieces, the last possibly shorter; the two-argument
 * getStrList computes the piece count and the three-argument form slices each piece with
 * substring.
 */
package com.zenvatec.smart.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {
	  
	  public static List<String> getStrList(String inputString,int length) {     
	       // Rounds up: 10 characters at width 4 give 2, plus 1 for the remainder, so the pieces
	       // are 4, 4 and 2 long.
	       int size =inputString.length()/length; 
	       if(inputString.length()%length!=0) {      
	       size +=1; 
	      }      
	      return getStrList(inputString,length,size); 
	      }  
	      
	      
	  public static List<String> getStrList(String inputString,int length,     int size) {         
	      List<String> list = new ArrayList<String>();
	      for (int index = 0; index < size; index++) {            
	        list.add(substring(inputString,  index* length, (index+ 1)* length));    
	       }        
	      return list;   
	      }   
	 
	  public static String substring(String str, int f, int t) { 
	      if (f > str.length()) {            
	    	  return null;          
	    	  }      
	      // An end index past the string is clamped to its length, which yields the short final
	      // piece.
	      if (t > str.length()) {            
	      return str.substring(f, str.length()); 
	     	}        else {         
	     return str.substring(f, t); 
	      	}
	    }
}
