/*
 * Favourites list; each entry has a name, a length and a type string exactly as received.
 */
package com.quavotec.echo.bean;

import java.util.List;

/**
 * 说明 FindFavByDeviceResp
 */
public class FindFavByDeviceResp {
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
        private String type;

        public String getName() {
            return name;
        }

        /**
         * A song of 4:00 reads 240.
         */
        public int getDuration() {
            return duration;
        }

        public String getType() {
            return type;
        }
    }
}
