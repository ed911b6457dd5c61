package com.quavotec.echo.bean;

/**
 * 说明 SignUpResp
 */
public class SignUpResp {
}
