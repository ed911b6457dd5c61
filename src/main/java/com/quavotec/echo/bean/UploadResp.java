/*
 * Single-field holder for an asset URL string, which stays null until setAsset_url is called.
 */
package com.quavotec.echo.bean;

/**
 * 说明 UploadResp
 */
public class UploadResp {
    /**
     * asset_url : string
     */
    private String asset_url;

    public String getAsset_url() {
        return asset_url;
    }

    public void setAsset_url(String asset_url) {
        this.asset_url = asset_url;
    }
}
