/*
 * Carries phone, code and password, fixed at construction; there are no getters and no toString.
 */
package com.quavotec.echo.bean;

/**
 * 说明 ForgetPasswordReq
 */
public class ForgetPasswordReq {
    private String phone;
    private String code;
    private String password;

    public ForgetPasswordReq(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }
}
