/*
 * Carries one phone number, which ApiManager.sendSms posts to sms/send as the JSON body
 * {"phone":...}.
 */
package com.quavotec.echo.bean;

/**
 * 说明 SendSmsReq
 */
public class SendSmsReq {
    private String phone;

    public SendSmsReq(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "SendSmsReq{" +
                "phone='" + phone + '\'' +
                '}';
    }
}
