/*
 * Serializable set of three public strings, type, filter and name, which the only constructor
 * fixes but which stay writable directly.
 */
package com.quavotec.echo.bean;

import java.io.Serializable;

/**
 * 说明 Filter
 */
public class Filter implements Serializable {
    public String type;
    public String filter;
    public String name;

    public Filter(String type, String filter, String name) {
        this.type = type;
        this.filter = filter;
        this.name = name;
    }
}
