/*
 * Holds one TCP client socket to a host and port, using the connect and read timeouts from GValue,
 * and exchanges text over it. socketConnect opens a socket only when none is held, so a repeat
 * call returns true without connecting again, even for a different ip or port. sendPack and
 * receivePack use the streams that a successful socketConnect sets. close clears every field so
 * that the next socketConnect builds a fresh socket.
 */
package com.zenvatec.smart.socket;

import android.util.Log;

import com.zenvatec.smart.util.GValue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketUtil {
    /**
     * Null before socketConnect and after close. While this is non-null, socketConnect skips
     * connecting.
     */
    private Socket sock = null;// 建立套接字的Socket变量
    private DataOutputStream dos = null; // 定义写Socket流对象
    private DataInputStream in = null;// 定义读获Socket流对象

    public boolean socketConnect(String ip, int ipPort) {
        Log.d("c700", "sock conn ip=" + ip + ":" + ipPort);
        // socket已存在时直接视为已连接
        if (sock == null) {
            try {
                sock = new Socket();
                // 指定通信目的主机的套接字地址，以及连接的超时时间
                InetSocketAddress socketAddress = new InetSocketAddress(ip,
                        ipPort);
                // If the host is not reached within SOCK_CONN_TIMEOUT milliseconds, this throws a
                // SocketTimeoutException, which is an IOException and is caught below.
                sock.connect(socketAddress, GValue.SOCK_CONN_TIMEOUT);
                // With this read timeout, in.read in receivePack throws SocketTimeoutException
                // when no data arrives in time.
                sock.setSoTimeout(GValue.SOCK_READ_TIMEOUT);

                // 获取套接字输出字节流
                dos = new DataOutputStream(sock.getOutputStream());
                // 获取套接字输入字节流
                in = new DataInputStream(sock.getInputStream());

            } catch (IOException e) {
                Log.d("c700", "socket连接失败：" + e.toString());
                e.printStackTrace();
                // The unconnected socket is dropped, so the next call connects again.
                close();
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a held socket: sock is null before socketConnect and after close.
     */
    public boolean isClose() {
        return sock.isClosed();
    }

    /**
     * 发送客户端数据
     */
    public void sendPack(String send_pack) throws IOException {
        Log.d("c700", "send_pack : " + send_pack);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(send_pack.length());
        bos.write(send_pack.getBytes());
        // The bytes use the platform default charset and are flushed right away, so nothing waits
        // in the stream.
        dos.write(bos.toByteArray());
        dos.flush();
    }

    /**
     * 接收数据，读取一次，缓冲区28字节
     */
    public String receivePack() throws IOException {
        byte[] buffer = new byte[28];
        // A single read returns whatever has arrived, from 1 to 28 bytes. For example, 10 waiting
        // bytes give a 10-byte string, and any further data stays for the next call.
        int size = in.read(buffer);
        // The string holds only the bytes read; the end of the stream gives "".
        String res = new String(buffer, 0, Math.max(size, 0));
        Log.d("c700", "receive_pack : " + res);
        return res;
    }

    /**
     * 关闭Socket
     */
    public void close() {
        // The fields are reset, so socketConnect opens a new socket. An IOException from one
        // close skips the other closes.
        try {
            if (dos != null) {
                dos.close();
            }
            if (in != null) {
                in.close();
            }
            if (sock != null) {
                sock.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sock = null;
        dos = null;
        in = null;
    }

    /**
     * 读取一行，最多28个字符
     */
    private String readData(BufferedReader bufferReader) throws IOException {
        // Stops at end of stream or at a newline (10), which is excluded. For example, "AB\n"
        // gives "AB", and a longer line is cut at 28 characters.
        StringBuffer buffer = new StringBuffer();
        int ch = 0;
        // 当未达到流结尾时，ch不返回-1或者10(换行)，逐个追加到字符串结尾
        for (int i = 0; i < 28; i++) {
            if ((ch = bufferReader.read()) == -1 || ch == 10) {
                return buffer.toString();
            }
            buffer.append(String.valueOf((char) ch));
        }
        return buffer.toString();

    }
}
