/*
 * Opens a Bluetooth RFCOMM client connection to a bonded device through the serial port service
 * and exchanges text over its streams. socketConnect must succeed before sendPack, receivePack or
 * isConnected are used, because they rely on the socket and streams it assigns. close releases
 * those resources. readData is a private helper that reads one line of up to 30 characters.
 */
package com.zenvatec.smart.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class DTSocketUtil {
    /**
     * Assigned by socketConnect even when connect() then fails, and set back to null only by
     * close.
     */
    public BluetoothSocket clientSocket;
    private OutputStream dos = null;
    private InputStream in = null;// 输入流，用来接收蓝牙数据

    /**
     * Discovery is cancelled first because an ongoing scan slows RFCOMM connections. Returns true
     * only when connect() and both stream lookups succeed.
     */
    public boolean socketConnect(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        // A socket that is still connected is closed before the field is replaced by a new one.
        if (clientSocket != null && clientSocket.isConnected()) {
            try {
                clientSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.d("c700", "sock conn btDeviceName = " + device.getName());

        try {
            // 串口服务 (SPP) UUID
            clientSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));// 创建一个蓝牙客户端
            // connect() blocks until the link is up or throws. Any exception leaves clientSocket
            // holding the unconnected socket, and the method returns false.
            clientSocket.connect();// 请求连接
            in = clientSocket.getInputStream();
            dos = clientSocket.getOutputStream();
            return true;
        } catch (Exception e) {
            Log.d("c700", "blue conn failed ! (IOException)");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Call only after socketConnect has assigned clientSocket. close() sets it back to null.
     */
    public boolean isConnected() {
        return clientSocket.isConnected();
    }

    /**
     * 发送客户端数据
     */
    public void sendPack(String send_pack) throws IOException {
        Log.d("c700", "send_pack : " + send_pack);
        // The text is encoded with the platform default charset, then written and flushed in a
        // single write.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(send_pack.length());
        bos.write(send_pack.getBytes());
        dos.write(bos.toByteArray());
        dos.flush();
    }

    /**
     * 接收数据，最多读取30次，凑满30个字符即返回
     */
    public String receivePack() throws IOException {
        String res = "";
        int blockSize = 0;
        byte[] buffer = new byte[30];
        int i = 0;
        // Up to 30 reads. The loop stops early once the text has 30 characters or more, e.g.
        // after reads of 12 and then 18 bytes.
        for (i = 0; i < 30; i++) {
            // in.read blocks until data arrives. A return of -1 at end of stream adds nothing but
            // still uses one of the 30 attempts.
            blockSize = in.read(buffer);
            if (blockSize > 0) {
                byte[] newb = new byte[blockSize];
                for (int j = 0; j < blockSize; j++) {
                    newb[j] = buffer[j];
                }
                res += new String(newb);
            }
            if (res.length() >= 30) {
                break;
            }
        }
        Log.d("c700", "receive_pack : " + res);
        return res;
    }

    /**
     * 关闭Socket
     */
    public void close() {
        // Only clientSocket is reset to null, while dos and in keep their closed streams. An
        // IOException from one close skips the closes after it.
        try {
            if (dos != null) {
                dos.close();
            }
            if (in != null) {
                in.close();
            }
            if (clientSocket != null) {
                clientSocket.close();
                clientSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取一行，最多30个字符
     */
    private String readData(BufferedReader bufferReader) throws IOException {
        // Stops at end of stream or at a newline (10), which is not included. For example, "OK\nX"
        // yields "OK", and a longer line is cut at 30 characters.
        StringBuffer buffer = new StringBuffer();
        int ch = 0;
        // 当未达到流结尾时，ch不返回-1或者10(换行)，逐个追加到字符串结尾
        for (int i = 0; i < 30; i++) {
            if ((ch = bufferReader.read()) == -1 || ch == 10) {
                return buffer.toString();
            }
            buffer.append(String.valueOf((char) ch));
        }
        return buffer.toString();

    }
}
