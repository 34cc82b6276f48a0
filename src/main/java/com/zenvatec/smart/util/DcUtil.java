/*
 * Validates text with yes/no checks: date-time strings in two layouts, a decimal up to 65535, a
 * twelve-hex-digit MAC, IPv4 host and mask text, blank text and numeric text. No fields are kept
 * between calls. devTime_format and d2828reg_value_devtime_format run isNumber before parsing any
 * digits, and isDouble_1digit builds on isDouble.
 */
package com.zenvatec.smart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.regexp.RE;

public class DcUtil {

	//检查日期格式/时间格式，yyyy-MM-dd HH:mm:ss，如果日期格式或时间格式不正确，将返回false
	public boolean devTime_formatCheck(String timeStr){
	boolean ret=true;
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	 try{
		 // Default lenient parsing rolls out-of-range fields over (month 13 becomes the next
		 // January) and ignores trailing text, so false only means the leading text does not fit
		 // the pattern.
		 sdf.parse(timeStr).getTime();
	 }catch(ParseException e){
		 ret=false;
	 }
		return ret;
	}	


	/**
	 * Checks a compact yyyyMMddHHmmss string of at least 14 digits. The year is not checked,
	 * February is capped at 28 days, and digits past the fourteenth are ignored. Month 04 with day
	 * 31 fails.
	 */
	public boolean devTime_format(String timeStr){
		if(timeStr.length()<14){
			return false;
		}
		if(!isNumber(timeStr)){
			return false;
		}
		int month=Integer.parseInt(timeStr.substring(4,6));
		int day=Integer.parseInt(timeStr.substring(6,8));
		int hour=Integer.parseInt(timeStr.substring(8,10));
		int min=Integer.parseInt(timeStr.substring(10,12));
		int sec=Integer.parseInt(timeStr.substring(12,14));
		
		if(month<1||month>12){
			return false;
		}else if(day<1){
			return false;
		}else{//1,3,5,7,8,10,12 <=31
			if(month==1&&day>31){
				return false;
			}else if(month==2&&day>28){
				return false;
			}else if(month==3&&day>31){
				return false;
			}else if(month==4&&day>30){
				return false;
			}else if(month==5&&day>31){
				return false;
			}else if(month==6&&day>30){
				return false;
			}else if(month==7&&day>31){
				return false;
			}else if(month==8&&day>31){
				return false;
			}else if(month==9&&day>30){
				return false;
			}else if(month==10&&day>31){
				return false;
			}else if(month==11&&day>30){
				return false;
			}else if(month==12&&day>31){
				return false;
			}
		}
		if(hour>23){
			return false;
		}else if(min>59){
			return false;
		}else if(sec>59){
			return false;
		}
		
		
		return true;
	}
	
	
	/**
	 * Accepts 0 to 65535 with no leading zero: "0" and "65535" pass, while "080" and "65536" fail.
	 */
	public boolean d2828reg_value_devtime_format(String val){
		if(!isNumber(val)){
			return false;
		}
		if(val.length()>=2){
			if(val.indexOf("0")==0){
				return false;
			}
		}
		// Checked by length first: isNumber passes "" and any number of digits.
		if(val.length()==0||val.length()>5||Integer.parseInt(val)>65535){
			return false;
		}
		return true;
		
	}
	
	
	
	
	
	
	//如果字符串参数含有和是0-9以外的东西，返回false
	public boolean isNumber(String val){
		String str="0123456789";
		for (int i = 0; i < val.length(); i++) {
			String tmp=val.charAt(i)+"";
			if(str.indexOf(tmp)==-1){
				return false;
			}
		}
		return true;
	}
	
	//判断mac是否正确
	public static boolean isValidMAC(String macAddress) {
		try{
			// Requires exactly twelve hex digits, in either case, and nothing else. A MAC written
			// with ':' or '-' between its bytes fails.
			RE p=new RE("^[A-Fa-f0-9]{12}$");
			return p.match(macAddress);
		}catch(Exception e){
			System.out.println("format incorrect!!");	
			return false;					
		}
	}
  
	
	//判断ip格式是否合法
	public boolean isValidIP(String ip){
		try{
			String rest="^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+$";
			RE r = new RE(rest);
			if(!r.match(ip)){
				return false;
			}
			String[] strs=ip.split("\\.");
			if((strs[0].startsWith("0") && strs[0].length()>1) ||
			   (strs[1].startsWith("0") && strs[1].length()>1) ||
			   (strs[2].startsWith("0") && strs[2].length()>1) ||
			   (strs[3].startsWith("0") && strs[3].length()>1) ){
				return false;
			}
			// First octet 1-223, middle octets 0-255, last octet 0-254. An octet too large for int
			// makes parseInt throw, and the catch turns that into false.
			if(Integer.parseInt(strs[0])>0 && 
			   Integer.parseInt(strs[0])<224 &&
			   Integer.parseInt(strs[1])>=0 &&
			   Integer.parseInt(strs[1])<=255 &&
			   Integer.parseInt(strs[2])>=0 &&
			   Integer.parseInt(strs[2])<=255 &&
			   Integer.parseInt(strs[3])>=0 &&
			   Integer.parseInt(strs[3])<255 
					){
				return true;
			}else{
				return false;
			}
		
		}catch(Exception e){
			System.out.println("Invalid IP format");
			return false;
		}
	}
	
	//判断SubnetMask是否合法
	public boolean isValidSubnetMask(String sub){
		try{
			String rest="^[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+$";
			RE r = new RE(rest);
			if(!r.match(sub)){
				return false;
			}
			String[] strs=sub.split("\\.");
			if((strs[0].startsWith("0") && strs[0].length()>1) ||
			   (strs[1].startsWith("0") && strs[1].length()>1) ||
			   (strs[2].startsWith("0") && strs[2].length()>1) ||
			   (strs[3].startsWith("0") && strs[3].length()>1) ){
				return false;
			}
			if(Integer.parseInt(strs[0])>128 && Integer.parseInt(strs[0])<=255 &&
			   Integer.parseInt(strs[1])>=0 &&Integer.parseInt(strs[1])<=255 &&
			   Integer.parseInt(strs[2])>=0 &&Integer.parseInt(strs[2])<=255 &&
			   Integer.parseInt(strs[3])>=0 &&Integer.parseInt(strs[3])<=255 
					){
				long total=0;
				for (int i = 0; i < 4; i++) {
					total =256*total+ Long.parseLong(strs[i]);						
				}
				String l=Long.toBinaryString(total);
				if(l.indexOf("1")==-1){
					return false;
				}else if(l.lastIndexOf("1")<l.indexOf("0")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		
		}catch(Exception e){
			System.out.println("Invalid SubnetMask format");
			return false;
		}
		
	}
	
	
	/**
	 * Null, empty and whitespace-only text all count as blank.
	 */
	public boolean isBlankString(String str){
		boolean ret=true;
		if(str!=null){
			if(str.trim() ==null){
				ret=true;
			}else if(str.trim().length()!=0){
				ret=false;
			}
		}
		return ret;
	}
	
	public boolean isDouble(String val){
		boolean ret=true;
		try{
			Double.parseDouble(val);
		}catch(Exception e){
			ret=false;
		}
		return ret;
	}
	
	
	/**
	 * Requires no dot, or exactly one character after it. "3.5" has its dot at index 1, which
	 * equals length 3 minus 2, so it passes. "3.50" and "3." fail, and "1e3" passes.
	 */
	public boolean isDouble_1digit(String val){
		boolean ret=false;
		if(isDouble(val)){
			int indx=val.indexOf(".");
			if(indx>=0){
				if(indx==val.length()-2){
					ret=true;
				}else{
					ret=false;
				}
			}else{
				ret=true;
			}
			
		}else{
			return ret;
		}
		return ret;
		
	}
	
	
	/**
	 * A leading sign is accepted; 2147483648 is outside int range and gives false.
	 */
	public boolean isNumber_digit(String val){
		boolean ret=false;
		try{
			Integer.parseInt(val);
			ret=true;
		}catch(Exception e){
			ret=false;
		}
		return ret;
	}

	

}
