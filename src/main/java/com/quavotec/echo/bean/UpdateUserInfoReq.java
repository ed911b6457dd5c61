/*
 * ApiManager.updateUserInfo posts this as
 * {"user_uuid":...,"data":{"display_name":...,"avatar_url":...}}; default Gson drops null values,
 * so a null avatar_url leaves that key out.
 */
package com.quavotec.echo.bean;

/**
 * 说明 UpdateUserInfoReq
 */
public class UpdateUserInfoReq {
    private String user_uuid;
    private DataBean data;

    public UpdateUserInfoReq(String user_uuid, DataBean data) {
        this.user_uuid = user_uuid;
        this.data = data;
    }

    public static class DataBean {
        private String display_name;
        private String avatar_url;

        public DataBean(String display_name, String avatar_url) {
            this.display_name = display_name;
            this.avatar_url = avatar_url;
        }
    }
}
