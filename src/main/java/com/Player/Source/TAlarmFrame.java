package com.Player.Source;

/**
 * An alarm reported by a device.
 */
public class TAlarmFrame {
}
