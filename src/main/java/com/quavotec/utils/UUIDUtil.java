package com.quavotec.utils;

import java.util.UUID;

public class UUIDUtil {

    /**
     * A new random uuid on every call, in its 36-character text form.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
