/*
 * Stores app settings and objects in the default SharedPreferences and converts objects to and
 * from Base64 text. String settings read back as "none" when a key is missing. Objects go through
 * Java serialization, then Base64. setObjectToStr and getObjectFromStr pair with each other, and
 * setObjectToShare and getObjectFromShare do the same conversion against a preference key.
 * createDir makes a directory path on the file system.
 */
package com.zenvatec.smart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileUtil {

	//save config value to android system
	public static void setConf(Context context,String key,String setVal){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, setVal);
        // commit writes synchronously, but its success result is dropped here.
        editor.commit();
	}
	
	//get config value from android system
	public static String getConf(Context context,String key){
		 return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "none");
	}
	
	//save config value to android system
	public static void setConf(Context context,Map<?, ?> map){
		SharedPreferences.Editor editor=PreferenceManager.getDefaultSharedPreferences(context).edit();
		Iterator it_set=map.entrySet().iterator();
		Map.Entry entry;
		while(it_set.hasNext()){
			entry=(Map.Entry)it_set.next();
			// Keys and values are cast to String, so any other type throws ClassCastException
			// before commit, and no entry from this call is saved.
			editor.putString((String)entry.getKey(), (String)entry.getValue());
		}
        editor.commit();
	}
	
	//get config values and save into map from android system
	public static HashMap<String,String> getConf(Context context,HashMap<?, ?> map){
		HashMap<String,String> ret=new HashMap<String, String>();
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context);
		Iterator it_set=map.entrySet().iterator();
		Map.Entry entry;
		String key;
		while(it_set.hasNext()){
			entry=(Map.Entry)it_set.next();
			key=(String)entry.getKey();
			ret.put(key, sp.getString(key, "none"));
		}
		return ret;
	}

	
	
	public static boolean setObjectToShare(Context context, String key, Object object){ 
	     SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); 
	     // A null object clears the key instead of storing anything.
	     if(object == null){ 
	         return sp.edit().remove(key).commit(); 
	     } 
	     ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
	     ObjectOutputStream oos = null; 
	     try { 
	         oos = new ObjectOutputStream(bo); 
	         // The object graph must be Serializable; otherwise writeObject throws, and false is
	         // returned with nothing stored.
	         oos.writeObject(object); 
	     } catch (IOException e) { 
	         e.printStackTrace(); 
	         return false; 
	     } 
	     String string_Base64 = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT)); 
	     try { 
	         bo.close(); 
	         oos.close(); 
	     } catch (IOException e) { 
	         e.printStackTrace(); 
	     } 
	     SharedPreferences.Editor editor = sp.edit(); 
	     editor.putString(key, string_Base64); 
	     return editor.commit(); 
	} 

	public static Object getObjectFromShare(Context context, String key){ 
	     SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context); 
	     try { 
	         String string_Base64 = sp.getString(key, ""); 
	         // A missing key, an empty value and any decode or deserialization failure all return
	         // null, so callers cannot tell these cases apart.
	         if(string_Base64 == null || string_Base64.equals("")){ 
	             return null; 
	         } 
	         byte[] base64Bytes = Base64.decode(string_Base64.getBytes(), Base64.DEFAULT); 
	         ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes); 
	         ObjectInputStream ois = new ObjectInputStream(bis); 
	         Object obj = ois.readObject(); 
	         bis.close(); 
	         ois.close(); 
	         return obj; 
	     } catch (Exception e) { 
	         e.printStackTrace(); 
	     } 
	     return null; 
	} 
	

	/**
	 * Reverses setObjectToStr; null input or unreadable text returns null.
	 */
	public static Object getObjectFromStr( String str){ 
	     try { 
	         byte[] base64Bytes = Base64.decode(str.getBytes(), Base64.DEFAULT); 
	         ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes); 
	         ObjectInputStream ois = new ObjectInputStream(bis); 
	         Object obj = ois.readObject(); 
	         bis.close(); 
	         ois.close(); 
	         return obj; 
	     } catch (Exception e) { 
	         e.printStackTrace(); 
	     } 
	     return null; 
	} 
	
	
	
	public static String setObjectToStr( Object object){ 
	     ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
	     ObjectOutputStream oos = null; 
	     try { 
	         oos = new ObjectOutputStream(bo); 
	         oos.writeObject(object); 
	     } catch (IOException e) { 
	         e.printStackTrace(); 
	         return null; 
	     } 
	     String str = new String(Base64.encode(bo.toByteArray(), Base64.DEFAULT)); 
	     try { 
	         bo.close(); 
	         oos.close(); 
	     } catch (IOException e) { 
	         e.printStackTrace(); 
	     } 	    
	     return str; 
	} 
	
	/**
	 * Returns false if the path already exists, even as a plain file. mkdirs also creates missing
	 * parents. The appended separator only changes the logged text, because dir was built before
	 * it.
	 */
	public static boolean createDir(String destDirName) {
		  File dir = new File(destDirName);
		  if (dir.exists()) {
		   System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
		   return false;
		  }
		  if (!destDirName.endsWith(File.separator)) {
		   destDirName = destDirName + File.separator;
		  }
		  //创建目录
		  if (dir.mkdirs()) {
		   System.out.println("创建目录" + destDirName + "成功！");
		   return true;
		  } else {
		   System.out.println("创建目录" + destDirName + "失败！");
		   return false;
		  }
		 }
	
}
