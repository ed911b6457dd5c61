package com.quavotec.echo.constant;

public class Constants {
    /**
     * Key in the "Setting" preferences that holds the uuid of the signed-in user.
     */
    public static final String CURRENT_USER_INFO_SP = "CURRENT_USER_INFO";

    /**
     * Preferences file holding the cookies, and the user file used while nobody is signed in.
     */
    public static final String USER_INFO = "USER_INFO";
}
