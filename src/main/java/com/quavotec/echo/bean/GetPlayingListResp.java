package com.quavotec.echo.bean;

/**
 * 说明 GetPlayingListResp
 */
public class GetPlayingListResp {
}
