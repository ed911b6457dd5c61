/*
 * Carries the five sign-up fields, which Gson writes under their own names into the body that
 * ApiManager.signUp posts to user/signup; the password is in that body even though toString leaves
 * it out.
 */
package com.quavotec.echo.bean;

/**
 * 说明 SignUpReq
 */
public class SignUpReq {
    private String username;
    private String password;
    private String phone;
    private String verify_code;
    private String invite_code;

    /**
     * A null argument leaves its key out of the JSON, since default Gson skips null fields.
     */
    public SignUpReq(String username, String password, String phone, String verify_code, String invite_code) {
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.verify_code = verify_code;
        this.invite_code = invite_code;
    }

    /**
     * The password is left out, so the text can go to the log.
     */
    @Override
    public String toString() {
        return "SignUpReq{" +
                "username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", verify_code='" + verify_code + '\'' +
                ", invite_code='" + invite_code + '\'' +
                '}';
    }
}
