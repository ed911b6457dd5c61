/*
 * Sends one short UDP text datagram to the current Wi-Fi subnet's broadcast address on port 4000,
 * closing the socket whether or not sending succeeds.
 */
package com.quavotec.echo.http;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.quavotec.AppMain;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpBroadCast {
    /**
     * 发送广播给中控端
     */
    public static void sendBroadCastToCenter() {
        WifiManager util = (WifiManager) AppMain.getContext().getApplicationContext().getSystemService(AppMain.getContext().WIFI_SERVICE);
        WifiInfo wifiinfo = util.getConnectionInfo();

        int abBroadIntValue = wifiinfo.getIpAddress() | 0xff << 24;
        String abBroadIp = Formatter.formatIpAddress(abBroadIntValue);

        DatagramSocket socket = null;
        try {
            InetAddress serverAddress = InetAddress.getByName(abBroadIp);
            String data = "Hello";
            int msg_length = data.length();
            byte[] message = data.getBytes();
            DatagramPacket p = new DatagramPacket(message, msg_length, serverAddress, 4000);
            socket = new DatagramSocket();
            socket.send(p);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null)
                socket.close();
        }
    }
}
