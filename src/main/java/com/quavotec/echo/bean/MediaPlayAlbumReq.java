/*
 * Request that pairs a device id and a channel uuid with an index and a nested QueryBean holding
 * an album uuid and a type. The sole constructor takes all five values and wraps the album uuid
 * and type into a new QueryBean, so query is non-null until setQuery replaces it. The accessors
 * for the device_id field are named getDevice_uuid and setDevice_uuid.
 */
package com.quavotec.echo.bean;

/**
 * 说明 MediaPlay_album
 */
public class MediaPlayAlbumReq {
    private String device_id;
    private String channel_uuid;
    private QueryBean query;
    /**
     * Stored as given with no bounds check, so a negative or out-of-range index passes through
     * unchanged.
     */
    private int index;

    public MediaPlayAlbumReq(String device_id, String channel_uuid, String album_uuid, String type, int index) {
        this.device_id = device_id;
        this.channel_uuid = channel_uuid;
        query = new QueryBean(album_uuid, type);
        this.index = index;
    }

    public String getDevice_uuid() {
        return device_id;
    }

    public void setDevice_uuid(String device_id) {
        this.device_id = device_id;
    }

    public String getChannel_uuid() {
        return channel_uuid;
    }

    public void setChannel_uuid(String channel_uuid) {
        this.channel_uuid = channel_uuid;
    }

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Needs a non-null query, since it calls query.toString(). The nested part prints as
        // QueryBean{album_uuid='a1', type='t1'}.
        return "MediaPlayAlbumReq{" +
                "device_id='" + device_id + '\'' +
                ", channel_uuid='" + channel_uuid + '\'' +
                ", query=" + query.toString() +
                ", index=" + index +
                '}';
    }

    public static class QueryBean {
        private String album_uuid;
        private String type;

        public QueryBean(String album_uuid, String type) {
            this.album_uuid = album_uuid;
            this.type = type;
        }

        public String getAlbum_uuid() {
            return album_uuid;
        }

        public void setAlbum_uuid(String album_uuid) {
            this.album_uuid = album_uuid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "QueryBean{" +
                    "album_uuid='" + album_uuid + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

}
