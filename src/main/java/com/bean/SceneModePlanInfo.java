package com.bean;

import java.io.Serializable;

/**
 * One entry of a device's scene plan: from its start (seconds of the day) on the days set in
 * weekDay, the device switches to scene type (a SceneModeState.SceneModeType ordinal), if enabled.
 */
public class SceneModePlanInfo implements Serializable {
    public int type;
    public byte weekDay;
    private int seconds;
    private boolean bEnable;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(byte weekDay) {
        this.weekDay = weekDay;
    }

    public boolean isbEnable() {
        return bEnable;
    }

    public void setbEnable(boolean bEnable) {
        this.bEnable = bEnable;
    }
}
