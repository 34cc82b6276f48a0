/*
 * Finds a bonded device by exact name in the adapter's paired set and returns null when there is
 * no match. Devices with a null name are skipped, and when several devices match, the last one
 * iterated wins.
 */
package com.zenvatec.smart.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BTUtil {

    //按名称查找已配对的蓝牙设备，未配对时返回null
    public static BluetoothDevice getBTPair(BluetoothAdapter adapter, String BTName){
        BluetoothDevice btDevice = null;
        //获取已经配对的蓝牙设备
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

        for (BluetoothDevice device : bondedDevices) {
            if (device.getName() != null && device.getName().equals(BTName)) {
                btDevice = device;
            }
        }
        return btDevice;
    }

}
