package com.bean;

import java.io.Serializable;

/**
 * The channels a scene mode turns on (1) or off (0), indexed by channel. A device keeps one per
 * scene type, in SceneModeType order.
 */
public class SceneModeState implements Serializable {
    public enum SceneModeType {
        SceneMode_OUTSIDE, SceneMode_HOME, SceneMode_SLEEP
    }

    public int[] m_chstate = new int[32];
}
