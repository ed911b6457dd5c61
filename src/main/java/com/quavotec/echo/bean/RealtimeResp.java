package com.quavotec.echo.bean;

/**
 * 说明 RealtimeResp
 */
public class RealtimeResp {
}
