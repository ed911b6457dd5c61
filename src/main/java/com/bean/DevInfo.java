/*
 * Describes one device as public fields with getters and setters: identity, login, preview and
 * playback types, port, channel count, the channel in use, tree position and protocol. DeepCopy
 * and the channel constructor carry the same twelve fields. Neither copy path carries parentid,
 * level or echoID.
 */
package com.bean;

import java.io.Serializable;

public class DevInfo implements Serializable {
    /**
     * A fixed UID keeps serialized objects readable after compatible field changes.
     */
    private static final long serialVersionUID = 7554226968057611293L;
    public int id;
    public int devType;
    public int currentChannel = 0;
    /**
     * Strings start empty rather than null, but the field-list constructors store whatever they
     * are passed, null included.
     */
    public String devName = "";
    public String devSerial = "";
    public String devUsername = "";
    public String devPassword = "";
    public int devPreviewType;
    public int devPlaybackType;
    public int port;
    public int channelNum;
    public String parentid;
    public int level;
    public String echoID;//返回报文中echoid字段
    /**
     * Stays -1 until set; the two field-list constructors never assign it, so objects they build
     * keep -1.
     */
    public int protocalType = -1;//协议类型

    public DevInfo() {

    }

    /**
     * No constructor and not DeepCopy sets echoID; only this setter pair or direct field access
     * does.
     */
    public String getEchoID() {
        return echoID;
    }

    public void setEchoID(String echoID) {
        this.echoID = echoID;
    }

    public int getProtocalType() {
        return protocalType;
    }

    public void setProtocalType(int protocalType) {
        this.protocalType = protocalType;
    }

    /**
     * Reads src through getters and fields alike, so a null src throws NullPointerException.
     * String fields are shared by reference, and parentid, level and echoID stay null, 0 and null
     * in the copy.
     */
    public static DevInfo DeepCopy(DevInfo src){
        DevInfo dst = new DevInfo();
        dst.setId(src.getId());
        dst.setDevType(src.getDevType());
        dst.devName = src.devName;
        dst.devSerial = src.devSerial;
        dst.setDevUsername(src.getDevUsername());
        dst.setDevPassword(src.getDevPassword());
        dst.setDevPreviewType(src.getDevPreviewType());
        dst.setDevPlaybackType(src.getDevPlaybackType());
        dst.setPort(src.getPort());
        dst.setChannelNum(src.getChannelNum());
        dst.setCurrentChannel(src.getCurrentChannel());
        dst.setProtocalType(src.getProtocalType());
        return dst;
    }

    /**
     * Leaves port, channelNum and currentChannel at 0 and protocalType at -1.
     */
    public DevInfo(int id, int devType, String devName, String devSerial,
                   String devUsername, String devPassWord, int devPreviewType,
                   int devPlaybackType) {
        this.id = id;
        this.devType = devType;
        this.devName = devName;
        this.devSerial = devSerial;
        this.devUsername = devUsername;
        this.devPassword = devPassWord;
        this.devPreviewType = devPreviewType;
        this.devPlaybackType = devPlaybackType;
    }

    /**
     * Works like the eight-argument form but also sets port and channelNum; currentChannel stays 0
     * and protocalType -1.
     */
    public DevInfo(int id, int devType, String devName, String devSerial,
                   String devUsername, String devPassWord, int devPreviewType,
                   int devPlaybackType, int port, int channelNum) {
        this.id = id;
        this.devType = devType;
        this.devName = devName;
        this.devSerial = devSerial;
        this.devUsername = devUsername;
        this.devPassword = devPassWord;
        this.devPreviewType = devPreviewType;
        this.devPlaybackType = devPlaybackType;
        this.port = port;
        this.channelNum = channelNum;
    }

    /**
     * Builds a per-channel view of devInfo from the same fields DeepCopy copies, with
     * currentChannel taken from channel. A 4-channel device with channel 2 yields channelNum 4 and
     * currentChannel 2.
     */
    public DevInfo(DevInfo devInfo, int channel) {
        this.id = devInfo.id;
        this.devType = devInfo.devType;
        this.devName = devInfo.devName;
        this.devSerial = devInfo.devSerial;
        this.devUsername = devInfo.devUsername;
        this.devPassword = devInfo.devPassword;
        this.devPreviewType = devInfo.devPreviewType;
        this.devPlaybackType = devInfo.devPlaybackType;
        this.port = devInfo.port;
        this.channelNum = devInfo.channelNum;
        this.currentChannel = channel;
        this.protocalType = devInfo.protocalType;
    }

    public int getId() {
        return id;
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(int currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevSerial() {
        return devSerial;
    }

    public void setDevSerial(String devSerial) {
        this.devSerial = devSerial;
    }

    public String getDevUsername() {
        return devUsername;
    }

    public void setDevUsername(String devUsername) {
        this.devUsername = devUsername;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public void setDevPassword(String devPassWord) {
        this.devPassword = devPassWord;
    }

    public int getDevPreviewType() {
        return devPreviewType;
    }

    public void setDevPreviewType(int devPreviewType) {
        this.devPreviewType = devPreviewType;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getDevPlaybackType() {
        return devPlaybackType;
    }

    public void setDevPlaybackType(int devPlaybackType) {
        this.devPlaybackType = devPlaybackType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    /**
     * Prints every field except parentid, level, echoID and protocalType, with currentChannel last
     * instead of in declaration order.
     */
    @Override
    public String toString() {
        return "DevInfo [id=" + id + ", devType=" + devType + ", devName="
                + devName + ", devSerial=" + devSerial + ", devUsername="
                + devUsername + ", devPassword=" + devPassword
                + ", devPreviewType=" + devPreviewType + ", devPlaybackType="
                + devPlaybackType + ", port=" + port + ", channelNum="
                + channelNum + ", currentChannel=" + currentChannel + "]";
    }


}
