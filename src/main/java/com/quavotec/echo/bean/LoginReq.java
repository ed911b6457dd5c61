package com.quavotec.echo.bean;

/**
 * 说明 LoginReq
 */
public class LoginReq {
    private String username;
    /**
     * Sent as typed.
     */
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * The password is left out, so the text can go to the log.
     */
    @Override
    public String toString() {
        return "LoginReq{" +
                "username='" + username + '\'' +
                '}';
    }
}
