/*
 * Login result: an access token, a refresh token and the user. It has getters only.
 */
package com.quavotec.echo.bean;

/**
 * 说明 LoginResp
 */
public class LoginResp {
    private String token;
    private String refresh_token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The user's uuid, display name, username and phone as received, none of them checked.
     */
    public static class UserBean {
        private String uuid;
        private String display_name;
        private String username;
        private String phone;

        public String getUuid() {
            return uuid;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }
    }
}
