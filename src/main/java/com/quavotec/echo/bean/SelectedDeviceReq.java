/*
 * Request with only the user's uuid, given to the constructor or set later through the setter.
 */
package com.quavotec.echo.bean;

public class SelectedDeviceReq {
    private String user_uuid;

    public SelectedDeviceReq() {
    }

    public SelectedDeviceReq(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }
}
