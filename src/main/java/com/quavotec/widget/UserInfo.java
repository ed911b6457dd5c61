package com.quavotec.widget;

/**
 * 登录用户信息
 */
public class UserInfo {
}
