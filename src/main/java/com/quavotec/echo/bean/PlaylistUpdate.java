package com.quavotec.echo.bean;

/**
 * Pushed by the device's event stream when its playlist changes (event "playlist_update").
 */
public class PlaylistUpdate {
}
