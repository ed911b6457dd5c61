/*
 * Request for one page of an album's songs, with all four values fixed by the constructor and no
 * getters.
 */
package com.quavotec.echo.bean;

/**
 * 说明 FindAlbumByUUIDReq
 */
public class FindAlbumByUUIDReq {
    private String type;
    /**
     * The album's uuid.
     */
    private String uuid;
    private int offset;
    private int limit;

    public FindAlbumByUUIDReq(String type, String uuid, int offset, int limit) {
        this.type = type;
        this.uuid = uuid;
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * Prints every field, for logging the request.
     */
    @Override
    public String toString() {
        return "FindAlbumByUUIDReq{" +
                "type='" + type + '\'' +
                ", uuid='" + uuid + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                '}';
    }
}
