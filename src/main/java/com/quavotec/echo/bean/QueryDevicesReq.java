/*
 * Request carrying only the user's uuid, set once at construction; toString prints it for logging.
 */
package com.quavotec.echo.bean;

public class QueryDevicesReq {
    private String user_uuid;

    public QueryDevicesReq(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    @Override
    public String toString() {
        return "QueryDevicesReq{" +
                "user_uuid='" + user_uuid + '\'' +
                '}';
    }
}
