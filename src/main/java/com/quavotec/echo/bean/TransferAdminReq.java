/*
 * Holder of a circle uuid, a user uuid and a candidate uuid, built empty for setters or in one
 * step through the three-argument constructor. toString prints them in that order, with null for
 * unset values.
 */
package com.quavotec.echo.bean;

/**
 * 说明 TransferAdminReq
 */
public class TransferAdminReq {
    private String circle_uuid;
    private String user_uuid;
    private String candidate_uuid;

    public TransferAdminReq() {
    }

    /**
     * Each argument is a String stored unchanged, so passing the user and candidate in reversed
     * order still compiles. Keep call sites in field order.
     */
    public TransferAdminReq(String circle_uuid, String user_uuid, String candidate_uuid) {
        this.circle_uuid = circle_uuid;
        this.user_uuid = user_uuid;
        this.candidate_uuid = candidate_uuid;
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

    public String getCandidate_uuid() {
        return candidate_uuid;
    }

    public void setCandidate_uuid(String candidate_uuid) {
        this.candidate_uuid = candidate_uuid;
    }

    @Override
    public String toString() {
        return "TransferAdminReq{" +
                "circle_uuid='" + circle_uuid + '\'' +
                ", user_uuid='" + user_uuid + '\'' +
                ", candidate_uuid='" + candidate_uuid + '\'' +
                '}';
    }
}
