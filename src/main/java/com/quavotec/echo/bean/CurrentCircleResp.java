/*
 * Response holding a circle with two lists. Admins carry only a uuid, so an admin's name and
 * avatar come from the users entry with the same uuid.
 */
package com.quavotec.echo.bean;

import java.util.List;

/**
 * 说明 CurrentCircleResp
 */
public class CurrentCircleResp {
    private CircleBean circle;

    public CircleBean getCircle() {
        return circle;
    }

    /**
     * The getters return the lists as stored, with no empty default, so a list the response leaves
     * out reads as null.
     */
    public static class CircleBean {
        /**
         * Every member of the device's family circle, admins included.
         */
        private List<UsersBean> users;
        private List<AdminsBean> admins;

        public List<UsersBean> getUsers() {
            return users;
        }

        public List<AdminsBean> getAdmins() {
            return admins;
        }

        /**
         * Family's constructor copies these three fields into one grid cell.
         */
        public static class UsersBean {
            private String uuid;
            private String display_name;
            private String avatar_url;

            public String getUuid() {
                return uuid;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }
        }

        public static class AdminsBean {
            private String uuid;

            public String getUuid() {
                return uuid;
            }
        }
    }
}
