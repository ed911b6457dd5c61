/*
 * Holds one banner's name, description, type, album uuid and two image URLs, each set one by one.
 * Nothing is checked or defaulted, so a field never set reads as null.
 */
package com.quavotec.echo.bean;

/**
 * A banner of the resource page, filled in code. art_count has no setter, so it stays 0.
 */
public class Banner {
    private String name;
    private String description;
    private String type;
    private String album_uuid;
    /**
     * banner_url and image_url are kept apart, and neither getter falls back to the other, so the
     * caller chooses which one to show.
     */
    private String banner_url;
    private String image_url;
    private int art_count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlbum_uuid() {
        return album_uuid;
    }

    public void setAlbum_uuid(String album_uuid) {
        this.album_uuid = album_uuid;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getArt_count() {
        return art_count;
    }
}
