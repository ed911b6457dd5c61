/*
 * One page of an album's songs, each with a name and a length.
 */
package com.quavotec.echo.bean;

import java.util.List;

/**
 * 说明 FindAlbumByUUIDResp
 */
public class FindAlbumByUUIDResp {
    private List<ArtsBean> arts;

    public List<ArtsBean> getArts() {
        return arts;
    }

    public static class ArtsBean {
        private String name;
        /**
         * Length in seconds.
         */
        private int duration;

        public String getName() {
            return name;
        }

        /**
         * A song of 3:05 reads 185.
         */
        public int getDuration() {
            return duration;
        }
    }
}
