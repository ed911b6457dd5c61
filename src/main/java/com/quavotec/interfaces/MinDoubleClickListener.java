/*
 * Listener handed a device and a channel id through startVideo_Max.
 */
package com.quavotec.interfaces;

import com.bean.DevInfo;

public interface MinDoubleClickListener {
    public  void startVideo_Max(DevInfo dev, int chid);
}
