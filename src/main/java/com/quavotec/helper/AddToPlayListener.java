/*
 * Callback that hands one device or an array of devices over for playback.
 */
package com.quavotec.helper;

import com.bean.DevInfo;

public interface AddToPlayListener {
    void addToPlay(DevInfo[] deviceList);
    void addToPlay(DevInfo mDevInfo);
}
