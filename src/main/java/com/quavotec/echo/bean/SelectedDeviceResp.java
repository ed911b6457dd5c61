/*
 * Holds a device reference, a device id plus a channel uuid nested under a device key; with no
 * setters or constructors, the fields are only ever filled reflectively, as Gson does.
 */
package com.quavotec.echo.bean;

public class SelectedDeviceResp {
    /**
     * The user's selected device. The server sends it with empty strings when none is selected.
     */
    private DeviceBean device;

    public DeviceBean getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "SelectedDeviceResp{" +
                "device=" + device +
                '}';
    }

    public static class DeviceBean {
        private String device_id;
        private String channel_uuid;

        public String getDevice_id() {
            return device_id;
        }

        public String getChannel_uuid() {
            return channel_uuid;
        }

        @Override
        public String toString() {
            // The quotes make an empty id print as device_id='' and a null one as
            // device_id='null', so the two cases stay apart in a log.
            return "DeviceBean{" +
                    "device_id='" + device_id + '\'' +
                    ", channel_uuid='" + channel_uuid + '\'' +
                    '}';
        }
    }
}
