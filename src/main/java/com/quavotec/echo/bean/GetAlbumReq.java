package com.quavotec.echo.bean;

/**
 * 说明 GetAlbumReq
 */
public class GetAlbumReq {
}
