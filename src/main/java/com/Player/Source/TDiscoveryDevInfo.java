/*
 * Holds one discovered device's identity, versions, address, ports, p2p type and channel count as
 * public fields, with toString giving a one-line text form.
 */
package com.Player.Source;

import java.io.Serializable;

public class TDiscoveryDevInfo implements Serializable {
    public String uid;
    /**
     * 协议，可以为bxs、fh等*/
    public String protocol;
    public String sn;
    public String name;
    public String swVersion;
    public String hwVersion;
    public String devAddr;
    public String macAddr;
    public int port;
    public int httpport;
    public int p2pType;
    public int chnTotalNum;

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order and wraps the String ones in single quotes,
        // so a null String prints as null inside the quotes.
        return "TDiscoveryDevInfo{" +
                "uid='" + uid + '\'' +
                ", protocol='" + protocol + '\'' +
                ", sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", swVersion='" + swVersion + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", devAddr='" + devAddr + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", port=" + port +
                ", httpport=" + httpport +
                ", p2pType=" + p2pType +
                ", chnTotalNum=" + chnTotalNum +
                '}';
    }
}
