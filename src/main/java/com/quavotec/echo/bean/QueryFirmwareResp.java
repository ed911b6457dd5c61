/*
 * Holder of a current version, a newest version and a has_new flag, read through the getters and
 * isHas_new. The flag is a primitive boolean, so it reads false when never set, and the version
 * strings are not compared here.
 */
package com.quavotec.echo.bean;

public class QueryFirmwareResp {
    private String current_version;
    private boolean has_new;
    private String newest_version;

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public boolean isHas_new() {
        return has_new;
    }

    public void setHas_new(boolean has_new) {
        this.has_new = has_new;
    }

    public String getNewest_version() {
        return newest_version;
    }

    public void setNewest_version(String newest_version) {
        this.newest_version = newest_version;
    }
}
