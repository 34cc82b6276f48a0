/*
 * Builds fixed sample lists of scan entries with the same six keys that WifiUtil.scanWlan puts in
 * its maps, so list handling can run without a real scan. getScanData returns five entries and
 * getScanData2 returns the first three of the same entries. All entries share one SSID and BSSID
 * and differ only in capab, frequ, level and signalLevel.
 */
package com.zenvatec.smart.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestUtil {
	public static List getScanData(){
		
		List list = new ArrayList();

		Map map1 = new HashMap();
			
		map1.put("ssid", "360WiFi-GE");
		map1.put("bssid", "11:11:11:11:11:11");
		// capab holds a short numeric string here, not the capability text a real scan stores.
		map1.put("capab", "33");
		map1.put("frequ", 1);
		// map1 has level 2 and every later entry has level 5, so getMaxLevelWlan returns map2:
		// map3 onward tie at 5 and never replace it, because replacement needs a strictly greater
		// level.
		map1.put("level", 2);
		map1.put("signalLevel", 1);
		
		Map map2 = new HashMap();
			
		map2.put("ssid", "360WiFi-GE");
		map2.put("bssid", "11:11:11:11:11:11");
		map2.put("capab", "35");
		map2.put("frequ", 2);
		map2.put("level", 5);
		map2.put("signalLevel", 2);
		
		Map map3 = new HashMap();
		
		map3.put("ssid", "360WiFi-GE");
		map3.put("bssid", "11:11:11:11:11:11");
		map3.put("capab", "35");
		map3.put("frequ", 2);
		map3.put("level", 5);
		map3.put("signalLevel", 3);
		
		Map map4 = new HashMap();
		
		map4.put("ssid", "360WiFi-GE");
		map4.put("bssid", "11:11:11:11:11:11");
		map4.put("capab", "35");
		map4.put("frequ", 2);
		map4.put("level", 5);
		map4.put("signalLevel", 4);
		
		Map map5 = new HashMap();
		
		map5.put("ssid", "360WiFi-GE");
		map5.put("bssid", "11:11:11:11:11:11");
		map5.put("capab", "35");
		map5.put("frequ", 2);
		map5.put("level", 5);
		map5.put("signalLevel", 5);
		
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		list.add(map5);
		
		// Each element is a HashMap, which getMaxLevelWlan relies on when it casts list elements.
		return list;
	}
	
	public static List getScanData2(){
		
		List list = new ArrayList();

		Map map1 = new HashMap();
			
		map1.put("ssid", "360WiFi-GE");
		map1.put("bssid", "11:11:11:11:11:11");
		map1.put("capab", "33");
		map1.put("frequ", 1);
		map1.put("level", 2);
		map1.put("signalLevel", 1);
		
		Map map2 = new HashMap();
			
		map2.put("ssid", "360WiFi-GE");
		map2.put("bssid", "11:11:11:11:11:11");
		map2.put("capab", "35");
		map2.put("frequ", 2);
		map2.put("level", 5);
		map2.put("signalLevel", 2);
		
		Map map3 = new HashMap();
		
		map3.put("ssid", "360WiFi-GE");
		map3.put("bssid", "11:11:11:11:11:11");
		map3.put("capab", "35");
		map3.put("frequ", 2);
		map3.put("level", 5);
		map3.put("signalLevel", 3);
		
		list.add(map1);
		list.add(map2);
		list.add(map3);
		
		return list;
	}
}
