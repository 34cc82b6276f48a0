/*
 * Wraps WifiManager and ConnectivityManager to find and join particular access points. A typical
 * sequence is openWlan to bring the radio up, then scanWlan to refresh the cached scan and
 * configured-network lists and keep only matching networks. getMaxLevelWlan then picks the
 * strongest, connWlan adds a WPA configuration and polls until the device is on that SSID and
 * BSSID, and getGetwayIp reads the DHCP gateway. The manager, connection info and lists are shared
 * fields set by the constructor, startScan and checkConnStatus, so getters return whatever the
 * last of those stored. Several methods sleep in loops and block the calling thread.
 */
package com.zenvatec.smart.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenvatec.smart.util.DcUtil;
import com.zenvatec.smart.util.GValue;
import com.zenvatec.smart.util.Ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这里封装了wifi的所有操作*
 */
public class WifiUtil implements Serializable {
	private static final long serialVersionUID = 1L;
	private WifiManager wifiManager = null;
	/**
	 * Assigned only in startScan, so it stays null until the first scanWlan call.
	 */
	private List<ScanResult> mWifiList = null;
	/**
	 * Also filled by startScan; connectConfiguration indexes into it, so a scan has to run first.
	 */
	private List<WifiConfiguration> mWifiConfigurationList = null;
	/**
	 * Assigned only in the constructor, so getWifiNetworkInfo reports the Wi-Fi state as it was at
	 * construction.
	 */
	private NetworkInfo networkInfo;
	/**
	 * Starts as the connection at construction; checkConnStatus overwrites it on every poll, and
	 * reConn uses whichever value is current.
	 */
	private WifiInfo mWifiInfo;
	private ConnectivityManager mConnManager;
	WifiManager.WifiLock mWifiLock;
	Context context = null;

	public WifiUtil(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = wifiManager.getConnectionInfo();
		mConnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = mConnManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		this.context = context;
	}

	/**
	 * 打开网卡并等待其启用*
	 */

	public boolean openWlan() {
		// After requesting enable, polls the state up to 50 times with Ui.threadSleep(200) between
		// checks. It returns true as soon as the state reads enabled and false if it never does.
		int state = checkState();
		if (WifiManager.WIFI_STATE_ENABLED != state) {
			openWifi();
			for (int i = 0; i < 50; i++) {
				Ui.threadSleep(200);
				state = checkState();
				Log.d("c700", "Wlan Class 网卡状态:" + state);
				if (state == WifiManager.WIFI_STATE_ENABLED) {
					try {
						// Gives the radio 200 ms more after the state first reads enabled, before
						// reporting success.
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return true;
				}
			}
			return false;
		} else {

			return true;
		}
	}

	/**
	 * Refreshes the cached lists and turns each scan result into a map with keys ssid, bssid,
	 * capab, frequ, level and signalLevel; a missing or empty scan gives an empty list.
	 */
	public List scanWlan() {
		//扫描网中WIFI
		startScan();
		if (mWifiList == null || mWifiList.size() == 0)
			return new ArrayList();
		List listwlan = new ArrayList();
		Log.d("c700", "扫描到的网络数(所有网络)：" + mWifiList.size());
		for (int i = 0; i < mWifiList.size(); i++) {
			ScanResult sResult = mWifiList.get(i);
			String strSSID = sResult.SSID;
			String strBSSID = sResult.BSSID;
			String strCapabilities = sResult.capabilities;
			int freq = sResult.frequency;
			int level = sResult.level;
			// Maps the dBm level onto five buckets, 0 to 4.
			int signalLevel = WifiManager.calculateSignalLevel(level, 5);

			Log.d("c700", "SSID：" + strSSID + "(" + strBSSID + ")");
			Log.d("c700", strCapabilities);
			Map map = new HashMap();

			map.put("ssid", strSSID);
			map.put("bssid", strBSSID);
			map.put("capab", strCapabilities);
			map.put("frequ", freq);
			map.put("level", level);
			map.put("signalLevel", signalLevel);
			Log.d("c700", strSSID);
			// Only SSIDs containing this marker substring reach the returned list; every other
			// network is just logged.
			if (strSSID.indexOf("@smart.zenvatec.com") >= 0) {
				Log.d("c700", "扫描到的网络(RRTX网络)SSID：" + strSSID);
				listwlan.add(map);
			}
		}
		return listwlan;
	}

	//连接指定WLAN
	public boolean connWlan(String strSSID, String strBSSID, String strPWD) {
		// Always builds a WPA configuration (type 3). A rejected enableNetwork returns false at
		// once; otherwise the result depends on whether polling confirms the given SSID and BSSID.
		if (!addNetwork(createWifiInfo(strSSID, strBSSID, strPWD, 3))) {
			return false;
		} else {
			return checkConnStatus(strSSID, strBSSID);
		}
	}

	/**
	 * 设置申请信息*
	 */
	public WifiConfiguration createWifiInfo(String SSID, String bssidPoint,
			String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();

		// WifiConfiguration expects the SSID in double quotes, so the plain name is wrapped; the
		// password below is quoted the same way.
		config.SSID = "\"" + SSID + "\"";
		if (type == 1) // WIFICIPHER_NOPASS
		{
			config.hiddenSSID = true;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			System.out.println("无密配置");
		} else if (type == 2) // WIFICIPHER_WEP
		{
			config.preSharedKey = "\"" + pwd + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == 3) // WIFICIPHER_WPA
		{
			config.preSharedKey = "\"" + pwd + "\"";
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);

			config.status = WifiConfiguration.Status.ENABLED;
		} else {
			// Any type other than 1, 2 or 3 yields null instead of a configuration.
			return null;
		}
		return config;
	}

	public boolean addNetwork(WifiConfiguration wcg) {
		// Drops the current connection first, then enables the new network with disableOthers set
		// to true. The result only says whether enableNetwork accepted the request, not that a
		// connection exists.
		wifiManager.disconnect();// 切断wifi
		int wcgID = wifiManager.addNetwork(wcg);
		boolean enabled = wifiManager.enableNetwork(wcgID, true);
		Log.d("c700", "enableNetwork=" + enabled);
		return enabled;
	}

	public void removeNetConf(String str) {
		// Quotes are stripped so the name can be found as a substring of the quoted SSIDs stored
		// in configurations; a name AB therefore also matches a stored "ABC". Every match is
		// disabled, removed and saved.
		String str_ssid = str.replace("\"", "");

		List<WifiConfiguration> mWifiConfigList = wifiManager
				.getConfiguredNetworks();
		if (mWifiConfigList == null) {
			Log.d("c700", "设备存在的网络配置为空！existingConfigs==null");
			return;
		}
		for (WifiConfiguration conf : mWifiConfigList) {
			if (conf.SSID == null)
				continue;
			if (conf.SSID.indexOf(str_ssid) > -1) {
				Log.d("c700", "删除网络配置    SSID = " + conf.SSID);
				wifiManager.disableNetwork(conf.networkId);

				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo wifiNetworkInfo = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				String ssidCapitalization = wifiInfo.getSSID().replace("\"", "");
				String ssidCapitalization_tmp = conf.SSID.replace("\"", "");
				Boolean connected = wifiNetworkInfo.isConnected();
				if (connected
						&& ssidCapitalization.equals(ssidCapitalization_tmp)) {
				}

				wifiManager.removeNetwork(conf.networkId);
				wifiManager.saveConfiguration();

			}
		}// end for
	}

	/**
	 * 打开WIFI*
	 */
	private void openWifi() {
		// Enabling happens asynchronously after this request, which is why openWlan polls
		// checkState afterwards.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public boolean wifiEnable() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 关闭WIFI*
	 */
	public void closeWifi() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	public boolean checkConnStatus(String strSSID, String strBSSID) {
		String chk_ssid;
		String chk_bssid;
		// Polls GValue.WIFI_CONN_TIMEOUT times, sleeping GValue.WIFI_CONN_STATUS_CHK_LOOP_TIME
		// before each check, and returns true on the first poll that matches.
		for (int i = 0; i < GValue.WIFI_CONN_TIMEOUT; i++) {
			Ui.threadSleep(GValue.WIFI_CONN_STATUS_CHK_LOOP_TIME);
			// Re-reads the manager and connection info on every pass, so each check sees the
			// current association and not the one from before connecting.
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			mWifiInfo = wifiManager.getConnectionInfo();
			// getSSID reports the name in quotes, so the quotes are stripped before comparing with
			// the plain strSSID.
			chk_ssid = mWifiInfo.getSSID().replaceAll("\"", "");
			chk_bssid = mWifiInfo.getBSSID();
			Log.d("c700", "chk conn ssid  = " + chk_ssid);
			Log.d("c700", "chk conn bssid = " + chk_bssid);
			// A match needs a non-empty SSID and BSSID and a BSSID other than all zeros. The SSID
			// must be equal ignoring case, the BSSID equal ignoring case and colons, and the Wi-Fi
			// network must be CONNECTED.
			if ((chk_bssid != null) && (!chk_bssid.equals(""))
					&& (chk_ssid != null) && (!chk_ssid.equals(""))
					&& (!chk_bssid.equals("00:00:00:00:00:00"))
					&& strSSID.equalsIgnoreCase(chk_ssid)
					&& strBSSID.replace(":", "").equalsIgnoreCase(
							chk_bssid.replace(":", ""))
					&& isWifiAvailable(context)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查当前WIFI状态*
	 */
	public boolean isWifiAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only CONNECTED counts; CONNECTING or any other state gives false.
		return NetworkInfo.State.CONNECTED == networkinfo.getState() ? true
				: false;
	}

	public String getGetwayIp() {
		DcUtil util = new DcUtil();
		String getway_ip = "";
		// Reads the DHCP info up to 10 times with Ui.threadSleep(1000) before each read, stopping
		// once DcUtil.isValidIP accepts the gateway and it is not 0.0.0.0. If that never happens,
		// the last value read is returned.
		for (int i = 0; i < 10; i++) {
			Ui.threadSleep(1000);
			DhcpInfo info = ((WifiManager) context
					.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
			getway_ip = long2ip(info.gateway);
			Log.d("c700", "获得网关IP：" + getway_ip);
			if (util.isValidIP(getway_ip) && !getway_ip.equals("0.0.0.0")) {
				break;
			}
		}

		return getway_ip;
	}

	/**
	 * 获得最大电平的WLAN*
	 */
	public HashMap<?, ?> getMaxLevelWlan(List<?> mlist) {
		// Keeps the first entry with the highest level, and an empty list returns null. The i == 0
		// test seeds the choice even when every level is negative, as dBm readings are, and ties
		// keep the earlier entry.
		int i = 0;
		HashMap map = null;
		int maxLevel = 0;
		while (i < mlist.size()) {
			HashMap tempmap = (HashMap) mlist.get(i);
			int level = (Integer) tempmap.get("level");
			if ((i == 0) || (level > maxLevel)) {
				map = tempmap;
				maxLevel = level;
			}
			i++;
		}
		return map;
	}

	/**
	 * 重新连接当前Wifi*
	 */
	public void reConn() {
		// Re-enables the network in mWifiInfo, which is the connection captured at construction
		// unless checkConnStatus has since replaced it.
		if (mWifiInfo != null) {
			wifiManager
					.enableNetwork(mWifiInfo.getNetworkId(), true
			);
		}

	}

	/**
	 * 链接指定Wifi index*
	 */
	public void connectConfiguration(int index) {
		// An out-of-range index is ignored; the list comes from the last scanWlan.
		if (index >= mWifiConfigurationList.size()) {
			return;
		}

		wifiManager.enableNetwork(mWifiConfigurationList.get(index).networkId,
				true
		);
	}

	/**
	 * 断开指定ID的网络*
	 */
	public void disconnectWifi(int index) {
		// The argument is used as a network ID, not a list position; that network is disabled
		// before the current connection is dropped.
		wifiManager.disableNetwork(index);
		wifiManager.disconnect();
	}

	public NetworkInfo getWifiNetworkInfo() {
		return networkInfo;
	}

	public int checkState() {
		return wifiManager.getWifiState();
	}

	private void startScan() {
		wifiManager.startScan();
		// Read right after startScan returns, so this holds the latest results the system already
		// has, not necessarily those of this scan.
		mWifiList = wifiManager.getScanResults();
		mWifiConfigurationList = wifiManager.getConfiguredNetworks();

	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	public List<WifiConfiguration> getConfiguration() {
		return mWifiConfigurationList;
	}

	public WifiInfo getMWifiInfo() {
		return mWifiInfo;
	}

	/**
	 * Takes the lowest byte as the first octet and moves upward, so 0x0100000A becomes 10.0.0.1.
	 */
	private String long2ip(long ip) {
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf((int) (ip & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
		return sb.toString();
	}

}
