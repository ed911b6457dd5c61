/*
 * The user's devices list, printable whole for logging.
 */
package com.quavotec.echo.bean;

import java.util.List;

public class QueryDevicesResp {
    /**
     * Every device bound to the user.
     */
    private List<DevicesBean> devices;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    @Override
    public String toString() {
        // Concatenating the list calls each DevicesBean's toString, so the log shows every
        // device's id, channel and name; a missing list prints devices=null.
        return "QueryDevicesResp{" +
                "devices=" + devices +
                '}';
    }

    /**
     * Each device has an id, a channel uuid and a display name, all returned as received.
     */
    public static class DevicesBean {
        private String device_id;
        private String channel_uuid;
        private String name;

        public String getDevice_id() {
            return device_id;
        }

        public String getChannel_uuid() {
            return channel_uuid;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "DevicesBean{" +
                    "device_id='" + device_id + '\'' +
                    ", channel_uuid='" + channel_uuid + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
