/*
 * Favourites query for one device and channel, filled through setters.
 */
package com.quavotec.echo.bean;

/**
 * 说明 FindFavByDeviceReq
 */
public class FindFavByDeviceReq {
    private String device_id;
    private String channel_uuid;
    private int offset;
    private int limit;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setChannel_uuid(String channel_uuid) {
        this.channel_uuid = channel_uuid;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Unset strings print as 'null' and unset ints as 0, so the log shows which setters were never
     * called.
     */
    @Override
    public String toString() {
        return "FindFavByDeviceReq{" +
                "device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                '}';
    }
}
