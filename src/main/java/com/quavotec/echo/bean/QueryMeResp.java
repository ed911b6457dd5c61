/*
 * The current user's profile, with a toString for logging.
 */
package com.quavotec.echo.bean;

/**
 * 说明 QueryMeResp
 */
public class QueryMeResp {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    @Override
    public String toString() {
        // Concatenation calls UserBean's toString, so the log line holds the uuid, name, phone and
        // avatar URL; a missing user prints user=null.
        return "QueryMeResp{" +
                "user=" + user +
                '}';
    }

    /**
     * All four fields are returned as received, with no defaults; an absent field reads as null.
     */
    public static class UserBean {
        private String uuid;
        private String display_name;
        private String phone;
        private String avatar_url;

        public String getUuid() {
            return uuid;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        @Override
        public String toString() {
            return "UserBean{" +
                    "uuid='" + uuid + '\'' +
                    ", display_name='" + display_name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", avatar_url='" + avatar_url + '\'' +
                    '}';
        }
    }
}
