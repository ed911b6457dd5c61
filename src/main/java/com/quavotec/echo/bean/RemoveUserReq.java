/*
 * Holder of three uuids, for a circle, a user and a deportee. It is created empty for setter use,
 * or all at once through the three-argument constructor, and toString prints each value in that
 * order.
 */
package com.quavotec.echo.bean;

/**
 * 说明 RemoveUserReq
 */
public class RemoveUserReq {
    private String circle_uuid;
    private String user_uuid;
    private String deportee_uuid;

    public RemoveUserReq() {
    }

    /**
     * Arguments are stored in parameter order with no checks. Because all three are Strings,
     * swapping user_uuid and deportee_uuid at a call site still compiles, and nulls are kept as
     * null.
     */
    public RemoveUserReq(String circle_uuid, String user_uuid, String deportee_uuid) {
        this.circle_uuid = circle_uuid;
        this.user_uuid = user_uuid;
        this.deportee_uuid = deportee_uuid;
    }

    public String getCircle_uuid() {
        return circle_uuid;
    }

    public void setCircle_uuid(String circle_uuid) {
        this.circle_uuid = circle_uuid;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getDeportee_uuid() {
        return deportee_uuid;
    }

    public void setDeportee_uuid(String deportee_uuid) {
        this.deportee_uuid = deportee_uuid;
    }

    @Override
    public String toString() {
        return "RemoveUserReq{" +
                "circle_uuid='" + circle_uuid + '\'' +
                ", user_uuid='" + user_uuid + '\'' +
                ", deportee_uuid='" + deportee_uuid + '\'' +
                '}';
    }
}
