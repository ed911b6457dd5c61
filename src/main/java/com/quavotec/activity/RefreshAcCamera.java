/*
 * Mutable holder pairing a DevChannel with a channel name, a serial string and an update flag. The
 * constructor sets all four, and each field has a getter and a setter that store and return
 * references as given. It holds no behaviour of its own, so the meaning of the fields comes only
 * from the code that builds and reads it.
 */
package com.quavotec.activity;

import com.quavotec.bean.DevChannel;

public class RefreshAcCamera {

    private DevChannel mDevChannel;
    private String mDevNameChannel;
    private String mDevSerial;
    private boolean mUpdate;

    /**
     * No argument is checked, so any of the object fields may be null.
     */
    public RefreshAcCamera(DevChannel mDevChannel, String mDevNameChannel, String mDevSerial, boolean mUpdate) {
        this.mDevChannel = mDevChannel;
        this.mDevNameChannel = mDevNameChannel;
        this.mDevSerial = mDevSerial;
        this.mUpdate = mUpdate;
    }

    public DevChannel getmDevChannel() {
        return mDevChannel;
    }

    public void setmDevChannel(DevChannel mDevChannel) {
        this.mDevChannel = mDevChannel;
    }

    public String getmDevNameChannel() {
        return mDevNameChannel;
    }

    public void setmDevNameChannel(String mDevNameChannel) {
        this.mDevNameChannel = mDevNameChannel;
    }

    public String getmDevSerial() {
        return mDevSerial;
    }

    public void setmDevSerial(String mDevSerial) {
        this.mDevSerial = mDevSerial;
    }

    public boolean ismUpdate() {
        return mUpdate;
    }

    public void setmUpdate(boolean mUpdate) {
        this.mUpdate = mUpdate;
    }
}
