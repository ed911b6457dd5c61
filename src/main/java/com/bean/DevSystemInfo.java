package com.bean;

/**
 * System information of a device.
 */
public class DevSystemInfo {
}
