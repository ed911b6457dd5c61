package com.quavotec.echo.bean;

/**
 * 说明 BindResp
 */
public class BindResp {
}
