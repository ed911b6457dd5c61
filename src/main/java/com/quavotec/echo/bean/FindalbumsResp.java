package com.quavotec.echo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 说明 FindalbumsResp
 */
public class FindalbumsResp {
    private List<AlbumsBean> albums;

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    /**
     * Serializable so a screen can hand an album to AlbumsActivity as an intent extra. The fields
     * are public because banners fill them directly.
     */
    public static class AlbumsBean implements Serializable {
        public String uuid;
        public String name;
        public String image_url;
        public String description;
        /**
         * Number of songs in the album.
         */
        public int art_count;
        public String type;

        public AlbumsBean() {
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getDescription() {
            return description;
        }

        public int getArt_count() {
            return art_count;
        }

        public String getType() {
            return type;
        }
    }
}
