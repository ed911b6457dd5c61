package com.quavotec.echo.bean;

/**
 * 说明 BindReq
 */
public class BindReq {
    private String user_uuid;
    /**
     * The device number typed by the user, or the name of a camera found on the LAN.
     */
    private String device_id;

    public BindReq(String user_uuid, String device_id) {
        this.user_uuid = user_uuid;
        this.device_id = device_id;
    }
}
