package com.quavotec.echo.bean;

/**
 * 说明 SendSmsResp
 */
public class SendSmsResp {
    /**
     * A primitive boolean, so a reply without this value reads as false.
     */
    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
