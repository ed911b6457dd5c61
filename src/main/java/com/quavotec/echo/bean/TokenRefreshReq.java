package com.quavotec.echo.bean;

/**
 * 说明 TokenRefreshReq
 */
public class TokenRefreshReq {
}
