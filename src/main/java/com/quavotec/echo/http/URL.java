/*
 * Holds two base address constants for the client's HTTP requests.
 */
package com.quavotec.echo.http;

public class URL {

    public static final String basUrl = "https://api.speaker.example";

    public static final String doubanbasUrl = "https://api.douban.com/v2/";
}
